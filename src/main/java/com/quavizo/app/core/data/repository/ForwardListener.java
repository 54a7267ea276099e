/*
 * Wraps a caller's OnNetWorkListener so a repository can act on a reply before the caller sees it.
 * Subclasses supply onResult, and every callback is then passed through unchanged. A null caller
 * listener is allowed: onResult still runs and nothing is forwarded.
 */
package com.quavizo.app.core.data.repository;

import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.inner.OnNetWorkListener;

/**
 * Hands every call on to the caller's listener; on a response, onResult runs first.
 */
abstract class ForwardListener<T extends BaseVo> implements OnNetWorkListener<T> {
    private final OnNetWorkListener<T> listener;

    ForwardListener(OnNetWorkListener<T> listener) {
        this.listener = listener;
    }

    protected abstract void onResult(T data);

    @Override
    public void onBefore() {
        if (listener != null) {
            listener.onBefore();
        }
    }

    @Override
    public void onFailure(String message) {
        if (listener != null) {
            listener.onFailure(message);
        }
    }

    @Override
    public void onSuccess(T data) {
        // onResult runs first, so any state it stores, such as a login, is already in place when
        // the caller's onSuccess runs.
        onResult(data);
        if (listener != null) {
            listener.onSuccess(data);
        }
    }

    @Override
    public void onAfter() {
        if (listener != null) {
            listener.onAfter();
        }
    }
}
