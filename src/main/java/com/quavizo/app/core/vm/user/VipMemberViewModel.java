/*
 * Forwards the paid-card purchase and the card info lookup to the inherited VipMemberRepository,
 * keeping no state.
 */
package com.quavizo.app.core.vm.user;

import android.app.Application;

import androidx.annotation.NonNull;

import com.mvvm.base.AbsViewModel;
import com.quavizo.app.core.data.model.user.MoneyCardInfoVo;
import com.quavizo.app.core.data.model.user.PayInfoVo;
import com.quavizo.app.core.data.repository.VipMemberRepository;
import com.quavizo.app.core.inner.OnBaseCallback;

public class VipMemberViewModel extends AbsViewModel<VipMemberRepository> {
    public VipMemberViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Calls the repository's buyMoneyCard, so this name and the repository's differ; cardType and
     * payType pass through unchanged.
     */
    public void buySuperVipMember(int cardType, int payType, OnBaseCallback<PayInfoVo> callback) {
        mRepository.buyMoneyCard(cardType, payType, callback);
    }

    /**
     * The answer arrives as a MoneyCardInfoVo through the callback.
     */
    public void getMoneyCardInfo(OnBaseCallback<MoneyCardInfoVo> callback) {
        mRepository.getMoneyCardInfo(callback);
    }
}
