/*
 * Hands the real-name certification request and a reload of the user's data to the inherited
 * CertificationRepository, holding no state itself.
 */
package com.quavizo.app.core.vm.user;

import android.app.Application;

import androidx.annotation.NonNull;

import com.mvvm.base.AbsViewModel;
import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.data.repository.CertificationRepository;
import com.quavizo.app.core.inner.OnBaseCallback;

public class CertificationViewModel extends AbsViewModel<CertificationRepository> {
    public CertificationViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Note the order: code before mob.
     */
    public void userCertificationV2(String realName, String idCard, String code, String mob, int act, OnBaseCallback<BaseVo> callback) {
        // The view-model method keeps the repository's argument order; only the method names
        // differ.
        mRepository.userCertification(realName, idCard, code, mob, act, callback);
    }

    /**
     * It takes no callback, so nothing here reports when or whether the reload finishes.
     */
    public void refreshUserData() {
        mRepository.refreshUserData();
    }
}
