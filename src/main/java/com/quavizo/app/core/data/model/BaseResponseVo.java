/*
 * Holds a response's data as a plain Object, beside the state and message it inherits from BaseVo.
 */
package com.quavizo.app.core.data.model;

/**
 * The untyped response body; repositories re-read it with Gson as the bean they need.
 */
public class BaseResponseVo extends BaseVo {
    private Object data;

    public Object getData() {
        return data;
    }
}
