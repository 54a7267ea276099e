/*
 * Sends the sign-up and sign-in requests, and through signIn turns a successful reply into a
 * signed-in session before the caller's listener hears of it. register, login, mobileLogin and
 * bindPassword all wrap their listener with signIn, passing whatever credentials they know.
 * getCode alone passes the listener straight through. The session is kept by the UserInfoModel
 * singleton, which every wrapped request may overwrite.
 */
package com.quavizo.app.core.data.repository;

import android.text.TextUtils;

import com.quavizo.app.core.data.BaseRepository;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.data.model.user.VerificationCodeVo;
import com.quavizo.app.core.inner.OnNetWorkListener;
import com.quavizo.app.model.UserInfoModel;

import java.util.Map;
import java.util.TreeMap;

public class LoginRepository extends BaseRepository {
    public void register(String account, String password, OnNetWorkListener<UserInfoVo> listener) {
        Map<String, String> params = new TreeMap<>();
        params.put("username", account);
        params.put("password", password);
        // A register reply that carries a token signs the user in at once, the same way a login
        // reply does.
        request(iApiService.register(createPostData(params)), params, UserInfoVo.class, signIn(account, password, listener));
    }

    public void login(String account, String password, OnNetWorkListener<UserInfoVo> listener) {
        Map<String, String> params = new TreeMap<>();
        params.put("username", account);
        params.put("password", password);
        request(iApiService.login(createPostData(params)), params, UserInfoVo.class, signIn(account, password, listener));
    }

    public void getCode(String mobile, int type, OnNetWorkListener<VerificationCodeVo> listener) {
        Map<String, String> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("type", String.valueOf(type));
        request(iApiService.getCode(createPostData(params)), params, VerificationCodeVo.class, listener);
    }

    public void mobileLogin(String mobile, String code, OnNetWorkListener<UserInfoVo> listener) {
        Map<String, String> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        // No password is known for a code login, so signIn leaves the password in the reply as the
        // server returned it.
        request(iApiService.mobileLogin(createPostData(params)), params, UserInfoVo.class, signIn(mobile, null, listener));
    }

    public void bindPassword(String password, OnNetWorkListener<UserInfoVo> listener) {
        Map<String, String> params = new TreeMap<>();
        params.put("password", password);
        // No account is known here, so the reply's login account is set to null when signIn
        // accepts it.
        request(iApiService.bindPassword(createPostData(params)), params, UserInfoVo.class, signIn(null, password, listener));
    }

    /**
     * A response with a token signs the user in, keeping the account and password it was made with.
     */
    private OnNetWorkListener<UserInfoVo> signIn(String account, String password, OnNetWorkListener<UserInfoVo> listener) {
        return new ForwardListener<UserInfoVo>(listener) {
            @Override
            protected void onResult(UserInfoVo vo) {
                // All four checks must pass. A failed state, missing data or an empty token leaves
                // the current session untouched, yet the caller's listener is still told of the
                // success.
                if (vo != null && vo.isStateOK() && vo.getData() != null && !TextUtils.isEmpty(vo.getData().getToken())) {
                    vo.setLoginAccount(account);
                    if (password != null) {
                        vo.getData().setPassword(password);
                    }
                    UserInfoModel.getInstance().login(vo.getData());
                }
            }
        };
    }
}
