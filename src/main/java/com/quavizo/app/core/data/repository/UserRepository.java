/*
 * Sends the requests for the signed-in user's account: reloading the profile, member cards and
 * their purchase, monthly and single coupons, the lottery and its log, birthday rewards, banner
 * adverts and a game list. All but refreshUserData pass the caller's listener straight to the
 * inherited request. refreshUserData wraps the listener in a ForwardListener, so the reloaded
 * profile is saved to UserInfoModel before the caller hears of it. Most calls send an empty
 * parameter map and differ only in the endpoint and the response class.
 */
package com.quavizo.app.core.data.repository;

import com.quavizo.app.core.data.BaseRepository;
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
import com.quavizo.app.core.inner.OnNetWorkListener;
import com.quavizo.app.model.UserInfoModel;

import java.util.Map;
import java.util.TreeMap;

public class UserRepository extends BaseRepository {
    /**
     * Reloads the signed-in user and stores it, keeping the session's token and auth, then tells
     * the listener.
     */
    public void refreshUserData(OnNetWorkListener<UserInfoVo> listener) {
        // The current user is read before the request goes out and is captured by the listener
        // below. The token and auth copied back later therefore come from this object, read at
        // call time.
        UserInfoVo.DataBean user = UserInfoModel.getInstance().getUserInfo();
        Map<String, String> params = new TreeMap<>();
        // The profile is looked up by user name alone.
        params.put("username", user.getUsername());
        request(iApiService.getUserInfo(createPostData(params)), params, UserInfoVo.class, new ForwardListener<UserInfoVo>(listener) {
            @Override
            protected void onResult(UserInfoVo vo) {
                if (vo != null && vo.isStateOK() && vo.getData() != null) {
                    // The reloaded profile is stored whole, so the token and auth are copied over
                    // first. Without these two lines, the stored session would take whatever the
                    // reply holds in those fields.
                    vo.getData().setToken(user.getToken());
                    vo.getData().setAuth(user.getAuth());
                    UserInfoModel.getInstance().login(vo.getData());
                }
            }
        });
    }

    public void memberCardInfo(OnNetWorkListener<MemberCardInfoVo> listener) {
        Map<String, String> params = new TreeMap<>();
        request(iApiService.memberCardInfo(createPostData(params)), params, MemberCardInfoVo.class, listener);
    }

    public void buyMemberCard(int cardId, int payType, OnNetWorkListener<PayInfoVo> listener) {
        Map<String, String> params = new TreeMap<>();
        params.put("card_id", String.valueOf(cardId));
        // Both ids are sent as decimal strings. The reply is parsed as PayInfoVo, the type whose
        // DataBean AbsPayBuyFragment.doPay pays with.
        params.put("pay_type", String.valueOf(payType));
        request(iApiService.buyMemberCard(createPostData(params)), params, PayInfoVo.class, listener);
    }

    public void getMonthCoupon(OnNetWorkListener<BaseVo> listener) {
        Map<String, String> params = new TreeMap<>();
        request(iApiService.monthCoupon(createPostData(params)), params, BaseVo.class, listener);
    }

    /**
     * Unlike the other calls here, the parameter map comes from the caller and is encoded as
     * given, with nothing added.
     */
    public void getGameList(Map<String, String> params, OnNetWorkListener<GameListVo> listener) {
        request(iApiService.gameList(createPostData(params)), params, GameListVo.class, listener);
    }

    public void getMemberIndex(OnNetWorkListener<MemberIndexVo> listener) {
        Map<String, String> params = new TreeMap<>();
        request(iApiService.memberIndex(createPostData(params)), params, MemberIndexVo.class, listener);
    }

    public void getCoupon(String couponId, OnNetWorkListener<BaseVo> listener) {
        Map<String, String> params = new TreeMap<>();
        // couponId is already a string and is sent unchanged.
        params.put("coupon_id", couponId);
        request(iApiService.receiveCoupon(createPostData(params)), params, BaseVo.class, listener);
    }

    public void getLotteryLog(OnNetWorkListener<LotteryLogVo> listener) {
        Map<String, String> params = new TreeMap<>();
        request(iApiService.lotteryLog(createPostData(params)), params, LotteryLogVo.class, listener);
    }

    public void getAdSwiperList(OnNetWorkListener<AdSwiperListVo> listener) {
        Map<String, String> params = new TreeMap<>();
        request(iApiService.adSwiperList(createPostData(params)), params, AdSwiperListVo.class, listener);
    }

    public void memberLottery(OnNetWorkListener<LotteryVo> listener) {
        Map<String, String> params = new TreeMap<>();
        request(iApiService.memberLottery(createPostData(params)), params, LotteryVo.class, listener);
    }

    public void getSuperBirthdayRewardStatus(OnNetWorkListener<SuperBirthdayRewardVo> listener) {
        Map<String, String> params = new TreeMap<>();
        request(iApiService.birthdayRewardStatus(createPostData(params)), params, SuperBirthdayRewardVo.class, listener);
    }

    public void getBirthdayReward(OnNetWorkListener<BirthdayRewardVo> listener) {
        Map<String, String> params = new TreeMap<>();
        request(iApiService.birthdayReward(createPostData(params)), params, BirthdayRewardVo.class, listener);
    }
}
