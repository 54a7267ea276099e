/*
 * addListener has to run before the subscriber is subscribed, because onStart reads the listener
 * as soon as the subscription begins. params is only stored here, for subclasses to use.
 */
package com.quavizo.app.network.rx;

import com.quavizo.app.core.inner.OnNetWorkListener;

import java.io.IOException;
import java.util.Map;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Maps a request's outcome to onSuccess / onFailure / onNoNetWork. A listener added with
 * addListener is told when the request starts (onBefore) and ends (onAfter).
 */
public abstract class RxSubscriber<T> extends DisposableSubscriber<T> {
    protected final Map<String, String> params;
    private OnNetWorkListener listener;

    public RxSubscriber(Map<String, String> params) {
        this.params = params;
    }

    public RxSubscriber<T> addListener(OnNetWorkListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onStart() {
        // super.onStart requests all items; without it, onNext would never be called.
        super.onStart();
        if (listener != null) {
            listener.onBefore();
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // Transport failures are IOExceptions. Anything else, including an HTTP error status, goes
        // to onFailure with its message, which may be null.
        if (e instanceof IOException) {
            onNoNetWork();
        } else {
            onFailure(e.getMessage());
        }
        // Either terminal path calls onAfter exactly once, after the result callbacks.
        if (listener != null) {
            listener.onAfter();
        }
    }

    @Override
    public void onComplete() {
        if (listener != null) {
            listener.onAfter();
        }
    }

    protected void onNoNetWork() {
        onFailure("网络异常，请检查网络");
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(String msg);
}
