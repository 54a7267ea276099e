/*
 * Keeps the signed-in user in one eager singleton. login stores the user in memory, writes uid and
 * auth to preferences and broadcasts; logout clears all three the same way. The query methods read
 * only the in-memory user.
 */
package com.quavizo.app.model;

import android.text.TextUtils;

import com.quavizo.app.App;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.ui.eventbus.EventCenter;
import com.quavizo.app.utils.sp.SPUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The signed-in user. The last login's uid and auth are kept in "SP_USER_INFO_MODEL", where the
 * app reads them to sign in again on start. Login and logout post EventCenter 20000.
 */
public class UserInfoModel {
    private static final String SP_USER_INFO_MODEL = "SP_USER_INFO_MODEL";
    private static final String KEY_LAST_LOGIN_UID = "KEY_USER_INFO_MODEL_LAST_LOGIN_UID";
    private static final String KEY_LAST_LOGIN_AUTH = "KEY_USER_INFO_MODEL_LAST_LOGIN_AUTH";
    private static final UserInfoModel instance = new UserInfoModel();
    /**
     * Held in memory only; it is null after a process start until login runs, even when uid and
     * auth are stored.
     */
    private UserInfoVo.DataBean userInfo;

    public static UserInfoModel getInstance() {
        return instance;
    }

    public void login(UserInfoVo.DataBean userInfo) {
        // userInfo must be non-null, because its getters are called right after.
        this.userInfo = userInfo;
        SPUtils spUtils = new SPUtils(App.instance(), SP_USER_INFO_MODEL);
        spUtils.put(KEY_LAST_LOGIN_UID, userInfo.getUid());
        spUtils.put(KEY_LAST_LOGIN_AUTH, userInfo.getAuth());
        // Posted last, so subscribers that call getInstance already see the new user and the
        // stored keys.
        EventBus.getDefault().post(new EventCenter<>(20000));
    }

    public void logout() {
        userInfo = null;
        SPUtils spUtils = new SPUtils(App.instance(), SP_USER_INFO_MODEL);
        spUtils.remove(KEY_LAST_LOGIN_UID);
        spUtils.remove(KEY_LAST_LOGIN_AUTH);
        EventBus.getDefault().post(new EventCenter<>(20000));
    }

    public boolean isLogined() {
        return userInfo != null;
    }

    public UserInfoVo.DataBean getUserInfo() {
        return userInfo;
    }

    public boolean isBindMobile() {
        // An empty mobile counts as unbound, and so does having no user.
        return userInfo != null && !TextUtils.isEmpty(userInfo.getMobile());
    }

    public boolean isSetCertification() {
        return userInfo != null && !TextUtils.isEmpty(userInfo.getReal_name()) && !TextUtils.isEmpty(userInfo.getId_card());
    }
}
