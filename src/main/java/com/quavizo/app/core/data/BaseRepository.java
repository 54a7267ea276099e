/*
 * Shares the request plumbing for all repositories. iApiService is made once per repository by
 * HttpHelper, and createPostData builds a JSON body carrying the signed-in session. request runs a
 * call on an I/O thread, delivers the answer on the main thread and converts it into the caller's
 * response type, handing the subscription to addDisposable. getUserInfo uses request to reload the
 * user and store it in UserInfoModel.
 */
package com.quavizo.app.core.data;

import com.google.gson.Gson;
import com.mvvm.base.AbsRepository;
import com.mvvm.http.HttpHelper;
import com.mvvm.http.rx.RxSchedulers;
import com.quavizo.app.core.data.model.BaseResponseVo;
import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.inner.OnNetWorkListener;
import com.quavizo.app.model.UserInfoModel;
import com.quavizo.app.network.IApiService;
import com.quavizo.app.network.rx.RxSubscriber;

import java.util.Map;
import java.util.TreeMap;

import io.reactivex.Flowable;

public class BaseRepository extends AbsRepository {
    protected IApiService iApiService = HttpHelper.getInstance().create(IApiService.class);

    /**
     * The request's fields as JSON, with the signed-in user's uid and token added.
     */
    protected String createPostData(Map<String, String> params) {
        // TreeMap sorts the keys, so the JSON fields come out in key order, and uid and token
        // replace any same-named keys in params.
        Map<String, String> data = new TreeMap<>();
        if (params != null) {
            data.putAll(params);
        }
        if (UserInfoModel.getInstance().isLogined()) {
            UserInfoVo.DataBean user = UserInfoModel.getInstance().getUserInfo();
            data.put("uid", String.valueOf(user.getUid()));
            data.put("token", user.getToken());
        }
        // Example: page 2 and pagecount 12 for a signed-in user with uid 7 give
        // {"page":"2","pagecount":"12","token":"t","uid":"7"}.
        return new Gson().toJson(data);
    }

    /**
     * Posts the request and hands the response, read as type, to the listener (onBefore, onSuccess
     * or onFailure, onAfter).
     */
    protected <T extends BaseVo> void request(Flowable<BaseResponseVo> flowable, Map<String, String> params,
                                              Class<T> type, OnNetWorkListener<T> listener) {
        addDisposable(flowable.compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<BaseResponseVo>(params) {
                    @Override
                    public void onSuccess(BaseResponseVo baseVo) {
                        Gson gson = new Gson();
                        if (listener != null) {
                            // The JSON round trip copies the generic response into type's fields;
                            // a field absent from the response keeps its default.
                            listener.onSuccess(gson.fromJson(gson.toJson(baseVo), type));
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (listener != null) {
                            listener.onFailure(msg);
                        }
                    }
                }.addListener(listener)));
    }

    /**
     * Reloads the user and stores it, keeping the session's token.
     */
    protected void getUserInfo(int uid, String token, String username) {
        Map<String, String> params = new TreeMap<>();
        params.put("uid", String.valueOf(uid));
        params.put("token", token);
        params.put("username", username);
        // This body is plain JSON of params rather than createPostData, so the stored session is
        // not added to it.
        request(iApiService.getUserInfo(new Gson().toJson(params)), params, UserInfoVo.class, new OnNetWorkListener<UserInfoVo>() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(UserInfoVo userInfoVo) {
                if (userInfoVo != null && userInfoVo.isStateOK() && userInfoVo.getData() != null) {
                    UserInfoVo.DataBean dataBean = userInfoVo.getData();
                    dataBean.setToken(token);
                    UserInfoModel.getInstance().login(dataBean);
                }
            }

            @Override
            public void onAfter() {
            }
        });
    }
}
