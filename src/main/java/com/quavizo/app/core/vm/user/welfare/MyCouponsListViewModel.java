/*
 * Passes the user's coupon-list and coupon-detail requests to the inherited
 * MyCouponsListRepository. Paging values come from the caller, and nothing is kept here.
 */
package com.quavizo.app.core.vm.user.welfare;

import android.app.Application;

import androidx.annotation.NonNull;

import com.mvvm.base.AbsViewModel;
import com.quavizo.app.core.data.model.welfare.MyCouponDetailVo;
import com.quavizo.app.core.data.model.welfare.UserCombineVo;
import com.quavizo.app.core.data.repository.MyCouponsListRepository;
import com.quavizo.app.core.inner.OnBaseCallback;

public class MyCouponsListViewModel extends AbsViewModel<MyCouponsListRepository> {
    public MyCouponsListViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * couponListType is a String chosen by the caller and is not checked here.
     */
    public void getCouponList(String couponListType, int page, int pageCount, OnBaseCallback<UserCombineVo> callback) {
        mRepository.getCouponList(couponListType, page, pageCount, callback);
    }

    /**
     * Forwards to couponDetail with page first and couponId second.
     */
    public void rechargeCardDetail(int page, int couponId, OnBaseCallback<MyCouponDetailVo> callback) {
        mRepository.couponDetail(page, couponId, callback);
    }
}
