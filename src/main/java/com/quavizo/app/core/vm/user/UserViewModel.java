/*
 * Gathers the signed-in user's account and membership requests and passes each straight to the
 * inherited UserRepository. These cover the user reload, member card info and purchase, monthly
 * and single coupons, a game list, the member index, the lottery and its log, the ad carousel and
 * birthday rewards. It keeps no state, and each result goes back only through the callback or
 * listener the caller supplies.
 */
package com.quavizo.app.core.vm.user;

import android.app.Application;

import androidx.annotation.NonNull;

import com.mvvm.base.AbsViewModel;
import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.data.model.game.GameListVo;
import com.quavizo.app.core.data.model.user.AdSwiperListVo;
import com.quavizo.app.core.data.model.user.PayInfoVo;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.data.model.user.newvip.BirthdayRewardVo;
import com.quavizo.app.core.data.model.user.newvip.LotteryLogVo;
import com.quavizo.app.core.data.model.user.newvip.LotteryVo;
import com.quavizo.app.core.data.model.user.newvip.MemberCardInfoVo;
import com.quavizo.app.core.data.model.user.newvip.MemberIndexVo;
import com.quavizo.app.core.data.model.user.newvip.SuperBirthdayRewardVo;
import com.quavizo.app.core.data.repository.UserRepository;
import com.quavizo.app.core.inner.OnBaseCallback;
import com.quavizo.app.core.inner.OnNetWorkListener;

import java.util.Map;

public class UserViewModel extends AbsViewModel<UserRepository> {
    public UserViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Reloads and stores the signed-in user, then hands the answer to the listener.
     */
    public void refreshUserDataWithNotification(OnNetWorkListener<UserInfoVo> listener) {
        // Unlike the other methods, this one takes an OnNetWorkListener, the type on which
        // RxSubscriber calls onBefore and onAfter around a request.
        mRepository.refreshUserData(listener);
    }

    public void memberCardInfo(OnBaseCallback<MemberCardInfoVo> callback) {
        mRepository.memberCardInfo(callback);
    }

    /**
     * cardId and payType are forwarded as given, and the answer comes back as a PayInfoVo.
     */
    public void buyMemberCard(int cardId, int payType, OnBaseCallback<PayInfoVo> callback) {
        mRepository.buyMemberCard(cardId, payType, callback);
    }

    /**
     * Calls getMonthCoupon on the repository, so callers must use this view model's own spelling
     * of the name.
     */
    public void getMouthCoupon(OnBaseCallback<BaseVo> callback) {
        mRepository.getMonthCoupon(callback);
    }

    /**
     * The params map goes through unchanged, so its keys are whatever the caller puts in.
     */
    public void getGameList(Map<String, String> params, OnBaseCallback<GameListVo> callback) {
        mRepository.getGameList(params, callback);
    }

    public void getMemberIndex(OnBaseCallback<MemberIndexVo> callback) {
        mRepository.getMemberIndex(callback);
    }

    /**
     * id is a String here, whereas the ids passed in the other view models here are ints.
     */
    public void getCoupon(String id, OnBaseCallback<BaseVo> callback) {
        mRepository.getCoupon(id, callback);
    }

    public void getLotteryLog(OnBaseCallback<LotteryLogVo> callback) {
        mRepository.getLotteryLog(callback);
    }

    public void getAdSwiperList(OnBaseCallback<AdSwiperListVo> callback) {
        mRepository.getAdSwiperList(callback);
    }

    public void memberLottery(OnBaseCallback<LotteryVo> callback) {
        mRepository.memberLottery(callback);
    }

    public void getSuperBirthdayRewardStatus(OnBaseCallback<SuperBirthdayRewardVo> callback) {
        mRepository.getSuperBirthdayRewardStatus(callback);
    }

    public void getBirthdayReward(OnBaseCallback<BirthdayRewardVo> callback) {
        mRepository.getBirthdayReward(callback);
    }
}
