/*
 * data is a plain string here, not a nested bean, so it is read as sent.
 */
package com.quavizo.app.core.data.model.user;

import com.quavizo.app.core.data.model.BaseVo;

/**
 * Answer to a code request; data is the mobile number the code was sent to.
 */
public class VerificationCodeVo extends BaseVo {
    private String data;

    public String getData() {
        return data;
    }
}
