/*
 * The callbacks a repository request reports to. ForwardListener and OnBaseCallback implement it,
 * and onSuccess gets the parsed response.
 */
package com.quavizo.app.core.inner;

import com.quavizo.app.core.data.model.BaseVo;

public interface OnNetWorkListener<T extends BaseVo> {
    void onBefore();

    void onFailure(String message);

    void onSuccess(T data);

    void onAfter();
}
