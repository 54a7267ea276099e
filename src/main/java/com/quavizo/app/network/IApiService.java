/*
 * Retrofit interface for the app's server calls. Each method form-encodes its one String as the
 * field data, POSTs it to a path relative to the base URL, and returns a Flowable that sends the
 * request when subscribed. A network failure reaches onError as an IOException and a non-2xx
 * status as Retrofit's HttpException, so RxSubscriber sends the first to onNoNetWork and the
 * second to onFailure.
 */
package com.quavizo.app.network;

import com.quavizo.app.core.data.model.BaseResponseVo;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Every endpoint is a form POST of the createPostData string (field "data") to a path of its own
 * name, answering {state, msg, data}.
 */
public interface IApiService {
    @FormUrlEncoded
    @POST("getMarketPage")
    Flowable<BaseResponseVo> getMarketPage(@Field("data") String data);

    /**
     * The paths have no leading slash, so they are appended to the base URL's path; a leading
     * slash would replace that path.
     */
    @FormUrlEncoded
    @POST("templateInit")
    Flowable<BaseResponseVo> templateInit(@Field("data") String data);

    @FormUrlEncoded
    @POST("extendList")
    Flowable<BaseResponseVo> extendList(@Field("data") String data);

    @FormUrlEncoded
    @POST("tradeGoodsList")
    Flowable<BaseResponseVo> tradeGoodsList(@Field("data") String data);

    @FormUrlEncoded
    @POST("gameList")
    Flowable<BaseResponseVo> gameList(@Field("data") String data);

    @FormUrlEncoded
    @POST("tradeGoodsInfo")
    Flowable<BaseResponseVo> tradeGoodsInfo(@Field("data") String data);

    /**
     * The trailing 1 is part of the path. Renaming any Java method here leaves its URL unchanged,
     * while editing the path string changes it.
     */
    @FormUrlEncoded
    @POST("authAutoLogin1")
    Flowable<BaseResponseVo> authAutoLogin1(@Field("data") String data);

    @FormUrlEncoded
    @POST("newsList")
    Flowable<BaseResponseVo> newsList(@Field("data") String data);

    @FormUrlEncoded
    @POST("couponList")
    Flowable<BaseResponseVo> couponList(@Field("data") String data);

    /**
     * A null data argument makes Retrofit leave the field out, so the POST goes out with an empty
     * form.
     */
    @FormUrlEncoded
    @POST("receiveCoupon")
    Flowable<BaseResponseVo> receiveCoupon(@Field("data") String data);

    @FormUrlEncoded
    @POST("lsbIndex")
    Flowable<BaseResponseVo> lsbIndex(@Field("data") String data);

    @FormUrlEncoded
    @POST("getCard")
    Flowable<BaseResponseVo> getCard(@Field("data") String data);

    @FormUrlEncoded
    @POST("marketCommentList")
    Flowable<BaseResponseVo> marketCommentList(@Field("data") String data);

    @FormUrlEncoded
    @POST("commentAdd")
    Flowable<BaseResponseVo> commentAdd(@Field("data") String data);

    /**
     * Each subscription sends a new POST. Resubscribing to or retrying this call, or calls such as
     * commentAdd, buyMemberCard or receiveCoupon, repeats the request on the server.
     */
    @FormUrlEncoded
    @POST("tradePurchase")
    Flowable<BaseResponseVo> tradePurchase(@Field("data") String data);

    @FormUrlEncoded
    @POST("tradeCollect")
    Flowable<BaseResponseVo> tradeCollect(@Field("data") String data);

    /**
     * Every method returns BaseResponseVo, so the return type alone does not tell what data holds
     * for a given path.
     */
    @FormUrlEncoded
    @POST("getUserInfo")
    Flowable<BaseResponseVo> getUserInfo(@Field("data") String data);

    @FormUrlEncoded
    @POST("register")
    Flowable<BaseResponseVo> register(@Field("data") String data);

    /**
     * Retrofit URL-encodes the field value, so callers pass the string unescaped.
     */
    @FormUrlEncoded
    @POST("login")
    Flowable<BaseResponseVo> login(@Field("data") String data);

    @FormUrlEncoded
    @POST("getCode")
    Flowable<BaseResponseVo> getCode(@Field("data") String data);

    @FormUrlEncoded
    @POST("mobileLogin")
    Flowable<BaseResponseVo> mobileLogin(@Field("data") String data);

    @FormUrlEncoded
    @POST("bindPassword")
    Flowable<BaseResponseVo> bindPassword(@Field("data") String data);

    @FormUrlEncoded
    @POST("bindPhone")
    Flowable<BaseResponseVo> bindPhone(@Field("data") String data);

    @FormUrlEncoded
    @POST("unBindPhone")
    Flowable<BaseResponseVo> unBindPhone(@Field("data") String data);

    @FormUrlEncoded
    @POST("cancellation")
    Flowable<BaseResponseVo> cancellation(@Field("data") String data);

    @FormUrlEncoded
    @POST("userCertification")
    Flowable<BaseResponseVo> userCertification(@Field("data") String data);

    @FormUrlEncoded
    @POST("memberCardInfo")
    Flowable<BaseResponseVo> memberCardInfo(@Field("data") String data);

    @FormUrlEncoded
    @POST("buyMemberCard")
    Flowable<BaseResponseVo> buyMemberCard(@Field("data") String data);

    @FormUrlEncoded
    @POST("monthCoupon")
    Flowable<BaseResponseVo> monthCoupon(@Field("data") String data);

    @FormUrlEncoded
    @POST("memberIndex")
    Flowable<BaseResponseVo> memberIndex(@Field("data") String data);

    @FormUrlEncoded
    @POST("lotteryLog")
    Flowable<BaseResponseVo> lotteryLog(@Field("data") String data);

    @FormUrlEncoded
    @POST("adSwiperList")
    Flowable<BaseResponseVo> adSwiperList(@Field("data") String data);

    @FormUrlEncoded
    @POST("memberLottery")
    Flowable<BaseResponseVo> memberLottery(@Field("data") String data);

    @FormUrlEncoded
    @POST("birthdayRewardStatus")
    Flowable<BaseResponseVo> birthdayRewardStatus(@Field("data") String data);

    @FormUrlEncoded
    @POST("birthdayReward")
    Flowable<BaseResponseVo> birthdayReward(@Field("data") String data);

    /**
     * The Flowable emits the one parsed body and then completes, so RxSubscriber's onSuccess runs
     * once before onAfter.
     */
    @FormUrlEncoded
    @POST("buyMoneyCard")
    Flowable<BaseResponseVo> buyMoneyCard(@Field("data") String data);

    @FormUrlEncoded
    @POST("moneyCardInfo")
    Flowable<BaseResponseVo> moneyCardInfo(@Field("data") String data);

    @FormUrlEncoded
    @POST("kefuInfo")
    Flowable<BaseResponseVo> kefuInfo(@Field("data") String data);

    @FormUrlEncoded
    @POST("kefuQuestionList")
    Flowable<BaseResponseVo> kefuQuestionList(@Field("data") String data);

    @FormUrlEncoded
    @POST("feedback")
    Flowable<BaseResponseVo> feedback(@Field("data") String data);

    @FormUrlEncoded
    @POST("userCouponList")
    Flowable<BaseResponseVo> userCouponList(@Field("data") String data);

    @FormUrlEncoded
    @POST("couponDetail")
    Flowable<BaseResponseVo> couponDetail(@Field("data") String data);

    @FormUrlEncoded
    @POST("userGameList")
    Flowable<BaseResponseVo> userGameList(@Field("data") String data);

    @FormUrlEncoded
    @POST("reserveList")
    Flowable<BaseResponseVo> reserveList(@Field("data") String data);

    @FormUrlEncoded
    @POST("cancelReserve")
    Flowable<BaseResponseVo> cancelReserve(@Field("data") String data);

    @FormUrlEncoded
    @POST("favouriteGameList")
    Flowable<BaseResponseVo> favouriteGameList(@Field("data") String data);

    /**
     * A new endpoint follows the same three lines: both annotations, a path string and one String
     * parameter named data.
     */
    @FormUrlEncoded
    @POST("cancelFavourite")
    Flowable<BaseResponseVo> cancelFavourite(@Field("data") String data);
}
