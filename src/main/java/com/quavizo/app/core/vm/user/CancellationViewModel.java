/*
 * Passes the account-cancellation request to the inherited CancellationRepository and keeps no
 * state; the outcome arrives only through the callback.
 */
package com.quavizo.app.core.vm.user;

import android.app.Application;

import androidx.annotation.NonNull;

import com.mvvm.base.AbsViewModel;
import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.data.repository.CancellationRepository;
import com.quavizo.app.core.inner.OnBaseCallback;

public class CancellationViewModel extends AbsViewModel<CancellationRepository> {
    public CancellationViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The password is forwarded as given, whether empty or null.
     */
    public void cancellation(String password, OnBaseCallback<BaseVo> callback) {
        mRepository.cancellation(password, callback);
    }
}
