/*
 * Lets a caller override onSuccess alone, since the other three OnNetWorkListener callbacks do
 * nothing unless overridden.
 */
package com.quavizo.app.core.inner;

import com.quavizo.app.core.data.model.BaseVo;

public abstract class OnBaseCallback<T extends BaseVo> implements OnNetWorkListener<T> {
    @Override
    public void onBefore() {
    }

    @Override
    public void onFailure(String message) {
    }

    @Override
    public void onAfter() {
    }
}
