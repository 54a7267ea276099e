/*
 * Passes three customer-service calls (the issue-type info, one type's question list and a
 * feedback text) straight through to KefuRepository and adds no logic of its own; results reach
 * the caller only through the callback it supplies.
 */
package com.quavizo.app.core.vm.kefu;

import android.app.Application;

import androidx.annotation.NonNull;

import com.mvvm.base.AbsViewModel;
import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.data.model.kefu.KefuInfoDataVo;
import com.quavizo.app.core.data.repository.KefuRepository;
import com.quavizo.app.core.inner.OnBaseCallback;

public class KefuViewModel extends AbsViewModel<KefuRepository> {
    public KefuViewModel(@NonNull Application application) {
        super(application);
    }

    public void getKefuInfo(OnBaseCallback<KefuInfoDataVo> callback) {
        mRepository.getKefuInfo(callback);
    }

    /**
     * Answers with the same KefuInfoDataVo type that getKefuInfo uses.
     */
    public void getKefuQuestionList(int typeId, OnBaseCallback<KefuInfoDataVo> callback) {
        mRepository.getKefuQuestionList(typeId, callback);
    }

    public void feedback(String content, OnBaseCallback<BaseVo> callback) {
        mRepository.feedback(content, callback);
    }
}
