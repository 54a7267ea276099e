/*
 * Sends code requests and bind or unbind calls through BaseRepository's request. Each call builds
 * a TreeMap of parameters, which is encoded by createPostData and also passed to request. Bind and
 * unbind wrap the caller's listener in a ForwardListener whose onResult adds a side effect:
 * updating the cached user or posting an event.
 */
package com.quavizo.app.core.data.repository;

import com.quavizo.app.config.Constants;
import com.quavizo.app.core.data.BaseRepository;
import com.quavizo.app.core.data.model.BaseResponseVo;
import com.quavizo.app.core.data.model.user.BindPhoneTempVo;
import com.quavizo.app.core.data.model.user.VerificationCodeVo;
import com.quavizo.app.core.inner.OnNetWorkListener;
import com.quavizo.app.model.UserInfoModel;

import java.util.Map;
import java.util.TreeMap;

public class BindPhoneRepository extends BaseRepository {
    public void getCode(String mobile, int type, OnNetWorkListener<VerificationCodeVo> listener) {
        // TreeMap keeps the keys sorted, so the map given to createPostData and request is always
        // in key order.
        Map<String, String> params = new TreeMap<>();
        params.put("mobile", mobile);
        // type goes out as its decimal string, so 2 becomes "2".
        params.put("type", String.valueOf(type));
        request(iApiService.getCode(createPostData(params)), params, VerificationCodeVo.class, listener);
    }

    /**
     * On success the signed-in user's mobile becomes the bound one. Every answer is posted under
     * EVENT_KEY_USER_BIND_PHONE.
     */
    public void bindPhone(String mobile, String code, OnNetWorkListener<BindPhoneTempVo> listener) {
        Map<String, String> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        request(iApiService.bindPhone(createPostData(params)), params, BindPhoneTempVo.class, new ForwardListener<BindPhoneTempVo>(listener) {
            @Override
            protected void onResult(BindPhoneTempVo vo) {
                // Updates only on an ok state with a user signed in; a failed bind or no user
                // leaves the cached mobile alone.
                if (vo != null && vo.isStateOK() && UserInfoModel.getInstance().getUserInfo() != null) {
                    UserInfoModel.getInstance().getUserInfo().setMobile(mobile);
                }
                // Posted even when vo is null or failed, so observers must check the state
                // themselves.
                postData(Constants.EVENT_KEY_USER_BIND_PHONE, vo);
            }
        });
    }

    /**
     * Every answer is posted under EVENT_KEY_USER_UN_BIND_PHONE.
     */
    public void unBindPhone(String mobile, String code, OnNetWorkListener<BaseResponseVo> listener) {
        Map<String, String> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        request(iApiService.unBindPhone(createPostData(params)), params, BaseResponseVo.class, new ForwardListener<BaseResponseVo>(listener) {
            @Override
            protected void onResult(BaseResponseVo vo) {
                // Posted for every answer, null or failed ones included, and without touching the
                // cached mobile.
                postData(Constants.EVENT_KEY_USER_UN_BIND_PHONE, vo);
            }
        });
    }
}
