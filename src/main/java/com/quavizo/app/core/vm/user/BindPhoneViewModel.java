/*
 * Forwards the phone-number screens' three requests (sending a verification code, binding a number
 * and unbinding it) to the inherited BindPhoneRepository and keeps no state of its own. Each
 * answer reaches the caller only through the callback it passed in.
 */
package com.quavizo.app.core.vm.user;

import android.app.Application;

import androidx.annotation.NonNull;

import com.mvvm.base.AbsViewModel;
import com.quavizo.app.core.data.model.BaseResponseVo;
import com.quavizo.app.core.data.model.user.BindPhoneTempVo;
import com.quavizo.app.core.data.model.user.VerificationCodeVo;
import com.quavizo.app.core.data.repository.BindPhoneRepository;
import com.quavizo.app.core.inner.OnBaseCallback;

public class BindPhoneViewModel extends AbsViewModel<BindPhoneRepository> {
    public BindPhoneViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * phone and type are passed on unchanged, and nothing here checks them.
     */
    public void getCode(String phone, int type, OnBaseCallback<VerificationCodeVo> callback) {
        mRepository.getCode(phone, type, callback);
    }

    public void bindPhone(String mob, String code, OnBaseCallback<BindPhoneTempVo> callback) {
        mRepository.bindPhone(mob, code, callback);
    }

    public void unBindPhone(String mob, String code, OnBaseCallback<BaseResponseVo> callback) {
        mRepository.unBindPhone(mob, code, callback);
    }
}
