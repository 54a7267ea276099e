/*
 * Repository that sends market, trade, game, coupon, gift bag, comment and login requests and
 * hands typed results back through OnNetWorkListener callbacks. Each method builds a string map of
 * request fields, turns it into the request body with createPostData, and calls an IApiService
 * endpoint. That endpoint comes either from the inherited iApiService or from HttpHelper bound to
 * one of two hosts (a template host or a trade host). The Rx chain is composed with
 * RxSchedulers.io_main, subscribed with an RxSubscriber that also receives the same map, and the
 * subscription is passed to addDisposable. Most success handlers copy the generic BaseResponseVo
 * into a concrete bean by a Gson round trip before calling the listener. templateInit and
 * authAutoLogin1 take no listener: they store results in SPUtils, or log the user into
 * UserInfoModel and then call getUserInfo.
 */
package com.quavizo.app.auditmedia.repository;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mvvm.http.HttpHelper;
import com.mvvm.http.rx.RxSchedulers;
import com.quavizo.app.App;
import com.quavizo.app.auditmedia.data.BannerBean;
import com.quavizo.app.auditmedia.data.CommentListVo;
import com.quavizo.app.auditmedia.data.GiftBagBean;
import com.quavizo.app.auditmedia.data.MarketPageBean;
import com.quavizo.app.auditmedia.data.NewsBean;
import com.quavizo.app.core.data.BaseRepository;
import com.quavizo.app.core.data.model.BaseResponseVo;
import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.data.model.game.GameListVo;
import com.quavizo.app.core.data.model.game.GetCardInfoVo;
import com.quavizo.app.core.data.model.game.coupon.GameCouponsListVo;
import com.quavizo.app.core.data.model.splash.TemplateInitBean;
import com.quavizo.app.core.data.model.transaction.CollectionBeanVo;
import com.quavizo.app.core.data.model.transaction.PayBeanVo;
import com.quavizo.app.core.data.model.transaction.TradeGoodDetailInfoVo;
import com.quavizo.app.core.data.model.transaction.TradeGoodInfoListVo1;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.inner.OnNetWorkListener;
import com.quavizo.app.model.UserInfoModel;
import com.quavizo.app.network.IApiService;
import com.quavizo.app.network.rx.RxSubscriber;
import com.quavizo.app.utils.sp.SPUtils;

import java.util.Map;
import java.util.TreeMap;

public class MediaMainRepository extends BaseRepository {
    public void getMarketPage(String page_id, OnNetWorkListener onNetWorkListener) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("page_id", page_id);
        // Uses a service created by HttpHelper.templateCreate for the template host instead of the
        // inherited iApiService, so this request goes to a different base address than the
        // iApiService calls.
        addDisposable(HttpHelper.getInstance().templateCreate("http://dev-market-api.example", IApiService.class)
                .getMarketPage(createPostData(params)).
                compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<BaseResponseVo>(params) {
                    @Override
                    public void onFailure(String msg) {
                        if (onNetWorkListener != null) {
                            onNetWorkListener.onFailure(msg);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponseVo baseVo) {
                        Gson gson = new Gson();
                        // Gson writes the generic response to JSON and reads it back as
                        // MarketPageBean. This is how every typed result in this class is
                        // produced. Fields absent from the JSON keep their defaults, and a JSON
                        // shape that does not fit the bean's field types makes Gson throw here,
                        // inside onSuccess.
                        MarketPageBean marketPageBean = gson.fromJson(gson.toJson(baseVo), new TypeToken<MarketPageBean>() {
                        }.getType());
                        // The listener is null-checked on every call, so callers may pass null and
                        // the request still runs.
                        if (onNetWorkListener != null) {
                            onNetWorkListener.onSuccess(marketPageBean);
                        }
                    }
                }.addListener(onNetWorkListener))
        );
    }

    //模板（底部页面、客服QQ）
    public void templateInit() {
        // The map is empty, yet it still goes through createPostData and into RxSubscriber, so the
        // body is built the same way as for calls that have fields.
        TreeMap<String, String> params = new TreeMap<>();
        addDisposable(HttpHelper.getInstance().templateCreate("http://dev-market-api.example", IApiService.class)
                .templateInit(createPostData(params))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<BaseResponseVo>(params) {
                    @Override
                    public void onFailure(String msg) {
                    }

                    @Override
                    public void onSuccess(BaseResponseVo baseVo) {
                        Gson gson = new Gson();
                        TemplateInitBean templateInitBean = gson.fromJson(gson.toJson(baseVo), new TypeToken<TemplateInitBean>() {
                        }.getType());
                        // Values are stored only when the response state is OK and data is
                        // non-null. Otherwise the values stored by an earlier successful call stay
                        // in place.
                        if (templateInitBean.isStateOK() && templateInitBean.getData() != null) {
                            // The whole data object is stored as a JSON string under pageIds, so
                            // readers must parse it back with Gson. qq_kefu is also stored on its
                            // own as a plain string.
                            SPUtils spUtils = new SPUtils(App.instance(), "SP_MARKET_INIT");
                            spUtils.put("pageIds", gson.toJson(templateInitBean.getData()));
                            spUtils.put("qq_kefu", templateInitBean.getData().getQq_kefu());
                        }
                    }
                }));
    }

    /**
     *
     * @param visible_genre 可见类型
     * @param listener 回调
     */
    public void extendList(int visible_genre,OnNetWorkListener listener){
        TreeMap<String, String> params = new TreeMap<>();
        // eid is a fixed value sent with every call. visible_genre is converted by string
        // concatenation, for example 2 becomes "2".
        params.put("eid","11");
        params.put("visible_genre",visible_genre+"");
        addDisposable(HttpHelper.getInstance().templateCreate("http://dev-market-api.example", IApiService.class)
                .extendList(createPostData(params)).
                compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<BaseResponseVo>(params) {
                    @Override
                    public void onFailure(String msg) {
                        if (listener != null) {
                            listener.onFailure(msg);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponseVo vo) {
                        Gson gson = new Gson();
                        // The Gson round trip turns the response into a BannerBean, which is what
                        // the listener receives on success.
                        BannerBean bannerBean = gson.fromJson(gson.toJson(vo), new TypeToken<BannerBean>() {}.getType());
                        if (listener != null) {
                            listener.onSuccess(bannerBean);
                        }
                    }
                }.addListener(listener)));
    }


    // 获取商品列表
    public void getTradeGoodList(Map<String, String> params, OnNetWorkListener onNetWorkListener) {
        // A null map is replaced by an empty TreeMap so that createPostData and RxSubscriber get a
        // non-null map. A non-null map from the caller is used as it is, without copying.
        if (params == null) {
            params = new TreeMap<>();
        }
        String req_content = createPostData(params);
        // transactionCreate binds the service to the trade host; the detail, purchase and
        // collection calls below use the same host.
        addDisposable(HttpHelper.getInstance().transactionCreate("https://tradeapi.example/", IApiService.class)
                .tradeGoodsList(req_content)
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<BaseResponseVo>(params) {
                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onSuccess(BaseResponseVo baseVo) {
                        Gson gson = new Gson();
                        // The listener receives a TradeGoodInfoListVo1 built from the response by
                        // the Gson round trip.
                        TradeGoodInfoListVo1 tradeGoodInfoListVo = gson.fromJson(gson.toJson(baseVo), new TypeToken<TradeGoodInfoListVo1>() {
                        }.getType());
                        if (onNetWorkListener != null) {
                            onNetWorkListener.onSuccess(tradeGoodInfoListVo);
                        }
                    }
                }.addListener(onNetWorkListener))
        );

    }

    //游戏列表
    public void getGameList(Map<String, String> params, OnNetWorkListener onNetWorkListener) {
        // Unlike getTradeGoodList, params is not replaced when null; it goes straight to
        // createPostData and RxSubscriber.
        addDisposable(iApiService.gameList(createPostData(params))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<BaseResponseVo>(params) {
                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onSuccess(BaseResponseVo baseVo) {
                        Gson gson = new Gson();
                        // The response is reshaped into a GameListVo before it is delivered.
                        GameListVo gameListVo = gson.fromJson(gson.toJson(baseVo), new TypeToken<GameListVo>() {
                        }.getType());
                        if (onNetWorkListener != null) {
                            onNetWorkListener.onSuccess(gameListVo);
                        }
                    }
                }.addListener(onNetWorkListener))
        );
    }


    // 获取商品详情
    public void getTradeGoodDetail(String gid, OnNetWorkListener onNetWorkListener) {
        TreeMap<String, String> params = new TreeMap<>();
        // gid is sent exactly as given, with no null or empty check.
        params.put("gid", gid);
        String req_content = createPostData(params);
        addDisposable(HttpHelper.getInstance().transactionCreate(
                "https://tradeapi.example/", IApiService.class)
                .tradeGoodsInfo(req_content)
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<BaseResponseVo>(params) {
                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onSuccess(BaseResponseVo baseVo) {
                        Gson gson = new Gson();
                        // The detail response is reshaped into a TradeGoodDetailInfoVo for the
                        // listener.
                        TradeGoodDetailInfoVo detailInfoVo = gson.fromJson(gson.toJson(baseVo), new TypeToken<TradeGoodDetailInfoVo>() {
                        }.getType());
                        if (onNetWorkListener != null) {
                            onNetWorkListener.onSuccess(detailInfoVo);
                        }
                    }
                }.addListener(onNetWorkListener)));


    }


    //登入
    public void authAutoLogin1() {
        TreeMap<String, String> params = new TreeMap<>();
        // Reads the uid and auth saved under the SP_USER_INFO_MODEL file to replay the last login.
        // This method has no caller callback; its only results are the model update and the
        // follow-up request.
        SPUtils userInfoSp = new SPUtils(App.instance(), "SP_USER_INFO_MODEL");
        int uid = userInfoSp.getInt("KEY_USER_INFO_MODEL_LAST_LOGIN_UID");
        String auth = userInfoSp.getString("KEY_USER_INFO_MODEL_LAST_LOGIN_AUTH");
        // The int uid is sent as its decimal string, for example 1024 becomes "1024".
        params.put("uid",String.valueOf(uid));
        params.put("auth",auth);
        String reqData = createPostData(params);
        addDisposable(iApiService.authAutoLogin1(reqData)
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<BaseResponseVo>(params) {
                    @Override
                    public void onFailure(String msg) {
                    }

                    @Override
                    public void onSuccess(BaseResponseVo baseVo) {
                        Gson gson = new Gson();
                        UserInfoVo userInfoVo = gson.fromJson(gson.toJson(baseVo), new TypeToken<UserInfoVo>() {
                        }.getType());
                        // The login runs only when the state is OK and data is present; any other
                        // response is dropped silently.
                        if (userInfoVo.isStateOK()) {
                            if (userInfoVo.getData() != null) {
                                UserInfoVo.DataBean dataBean = userInfoVo.getData();
                                dataBean.setUid(userInfoVo.getData().getUid());
                                dataBean.setToken(userInfoVo.getData().getToken());
                                dataBean.setAuth(userInfoVo.getData().getAuth());
                                // UserInfoModel.login receives the data bean before getUserInfo is
                                // called with the uid, token and username taken from that same
                                // data.
                                UserInfoModel.getInstance().login(dataBean);
                                getUserInfo(userInfoVo.getData().getUid(),userInfoVo.getData().getToken(),userInfoVo.getData().getUsername());
                            }
                        }

                    }
                }));
    }

    //新闻
    public void newsList(Map<String,String> map,OnNetWorkListener listener){
        // Writes into the caller's map, replacing any existing type_id, so the caller sees the
        // change afterwards. The map must be non-null and mutable, because put on an unmodifiable
        // map throws UnsupportedOperationException.
        map.put("type_id","13");
        addDisposable(HttpHelper.getInstance().templateCreate("http://dev-market-api.example", IApiService.class)
                .newsList(createPostData(map))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<BaseResponseVo>(map) {
                    @Override
                    public void onFailure(String msg) {
                        if (listener != null) {
                            listener.onFailure(msg);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponseVo baseVo) {
                        Gson gson = new Gson();
                        // The news response becomes a NewsBean. Failures are also forwarded to the
                        // listener, as in getMarketPage and extendList.
                        NewsBean newsBean = gson.fromJson(gson.toJson(baseVo), new TypeToken<NewsBean>() {
                        }.getType());
                        if (listener != null) {
                            listener.onSuccess(newsBean);
                        }
                    }
                }.addListener(listener)));
    }



    /**
     * 我的优惠券
     */
    public void getGameCoupon(Map<String, String> map,OnNetWorkListener listener) {
        // The caller's map is used directly as the body source and as the RxSubscriber argument.
        String reqData = createPostData(map);
        addDisposable(iApiService.couponList(reqData)
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<BaseResponseVo>(map) {
                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();

                    }

                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onSuccess(BaseResponseVo baseVo) {

                        Gson gson = new Gson();
                        // The coupon list reaches the listener as a GameCouponsListVo.
                        GameCouponsListVo couponsListVo = gson.fromJson(gson.toJson(baseVo), new TypeToken<GameCouponsListVo>() {
                        }.getType());

                        if (listener != null) {
                            listener.onSuccess(couponsListVo);
                        }
                    }
                }.addListener(listener))
        );
    }

    //领取优惠券
    public void getCoupon(int coupon_id, OnNetWorkListener listener) {
        TreeMap<String, String> params = new TreeMap<>();
        // The int coupon_id is sent as its string form, for example 7 becomes "7".
        params.put("coupon_id", String.valueOf(coupon_id));
        String json = createPostData(params);
        addDisposable(iApiService.receiveCoupon(json)
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<BaseResponseVo>(params) {
                    @Override
                    public void onFailure(String msg) {
                    }

                    @Override
                    public void onSuccess(BaseResponseVo baseVo) {
                        // No Gson conversion happens here, so the listener receives the raw
                        // BaseResponseVo rather than a typed bean.
                        if (listener != null) {
                            listener.onSuccess(baseVo);
                        }
                    }
                }.addListener(listener))
        );
    }


    // 礼包列表
    public void lsbIndex(Map<String, String> params, OnNetWorkListener onNetWorkListener) {
        // The gift bag query map from the caller is sent unchanged.
        String reqContent = createPostData(params);
        addDisposable(iApiService.lsbIndex(reqContent)
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<BaseResponseVo>(params) {
                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onSuccess(BaseResponseVo baseVo) {
                        Gson gson = new Gson();
                        // The response is reshaped into a GiftBagBean.
                        GiftBagBean giftBagListVo = gson.fromJson(gson.toJson(baseVo), new TypeToken<GiftBagBean>() {
                        }.getType());
                        if (onNetWorkListener != null) {
                            onNetWorkListener.onSuccess(giftBagListVo);
                        }
                    }
                }.addListener(onNetWorkListener)));
    }

    //获取卡密

    public void getCard(Map<String, String> params, OnNetWorkListener onNetWorkListener) {
        // Request fields come entirely from the caller's map; nothing is added here.
        String reqContent = createPostData(params);
        addDisposable(iApiService.getCard(reqContent)
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<BaseResponseVo>(params) {

                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onSuccess(BaseResponseVo baseVo) {
                        Gson gson = new Gson();
                        // The card response is reshaped into a GetCardInfoVo for the listener.
                        GetCardInfoVo getCardInfoVo = gson.fromJson(gson.toJson(baseVo), new TypeToken<GetCardInfoVo>() {
                        }.getType());
                        if (onNetWorkListener != null) {
                            onNetWorkListener.onSuccess(getCardInfoVo);
                        }
                    }
                }.addListener(onNetWorkListener)));
    }

    //评论列表
    public void getCommentList(Map<String, String> map, OnNetWorkListener listener) {
        String json = createPostData(map);
        // Comment list fields come from the caller's map, which is also passed to RxSubscriber.
        addDisposable(iApiService.marketCommentList(json)
                .compose(RxSchedulers.io_main()).subscribeWith(new RxSubscriber<BaseResponseVo>(map) {

                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onSuccess(BaseResponseVo baseVo) {

                        Gson gson = new Gson();
                        // The listener receives a CommentListVo built by the Gson round trip.
                        CommentListVo listVo = gson.fromJson(gson.toJson(baseVo), new TypeToken<CommentListVo>() {
                        }.getType());

                        if (listener != null) {
                            listener.onSuccess(listVo);
                        }
                    }


                }.addListener(listener)));
    }


    //评论
    public void commentAdd(String content, OnNetWorkListener onNetWorkListener) {
        TreeMap<String, String> params = new TreeMap<>();
        // content is the only field this method sends; it is passed as given.
        params.put("content", content);
        String reqData = createPostData(params);
        addDisposable(iApiService.commentAdd(reqData)
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<BaseResponseVo>(params) {
                    @Override
                    public void onFailure(String msg) {
                        if (onNetWorkListener != null) {
                            onNetWorkListener.onFailure(msg);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponseVo baseVo) {
                        Gson gson = new Gson();
                        // The response is parsed as a plain BaseVo, so only the fields BaseVo
                        // declares reach the listener. Failures are forwarded through onFailure as
                        // well.
                        BaseVo baseVo1 = gson.fromJson(gson.toJson(baseVo), new TypeToken<BaseVo>() {
                        }.getType());
                        if (onNetWorkListener != null) {
                            onNetWorkListener.onSuccess(baseVo1);
                        }
                    }
                }.addListener(onNetWorkListener)));
    }

    // 购买商品
    public void buyTradeGood(String gid, int pay_type, OnNetWorkListener onNetWorkListener) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("gid", gid);
        // pay_type is sent as its decimal string next to gid, for example 2 becomes "2".
        params.put("pay_type", String.valueOf(pay_type));
        String req_content = createPostData(params);

        addDisposable(HttpHelper.getInstance().transactionCreate("https://tradeapi.example/", IApiService.class)
                .tradePurchase(req_content)
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<BaseResponseVo>(params) {
                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onSuccess(BaseResponseVo baseVo) {
                        Gson gson = new Gson();
                        // The purchase response becomes a PayBeanVo for the listener.
                        PayBeanVo payBeanVo = gson.fromJson(gson.toJson(baseVo), new TypeToken<PayBeanVo>() {
                        }.getType());
                        if (onNetWorkListener != null) {
                            onNetWorkListener.onSuccess(payBeanVo);
                        }
                    }
                }.addListener(onNetWorkListener))
        );

    }

    // 收藏商品
    public void setCollectionGood(String gid, OnNetWorkListener onNetWorkListener) {
        TreeMap<String, String> params = new TreeMap<>();
        // Only gid is sent; the request carries no add or remove flag.
        params.put("gid", gid);
        String req_content = createPostData(params);

        addDisposable(HttpHelper.getInstance().transactionCreate("https://tradeapi.example/", IApiService.class)
                .tradeCollect(req_content)
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<BaseResponseVo>(params) {
                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onSuccess(BaseResponseVo baseVo) {
                        Gson gson = new Gson();
                        // The collect response is reshaped into a CollectionBeanVo before it is
                        // delivered.
                        CollectionBeanVo collectionBeanVo = gson.fromJson(gson.toJson(baseVo), new TypeToken<CollectionBeanVo>() {
                        }.getType());
                        if (onNetWorkListener != null) {
                            onNetWorkListener.onSuccess(collectionBeanVo);
                        }
                    }
                }.addListener(onNetWorkListener)));
    }
}
