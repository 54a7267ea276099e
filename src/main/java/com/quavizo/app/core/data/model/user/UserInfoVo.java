/*
 * Holds the signed-in user's record and the account string used to sign in. DataBean carries
 * identity, session token and auth, profile and certification fields. Only some fields have
 * setters, and those are the ones updated in place after login: the bind-phone repository sets
 * mobile, and the certification repository sets real name and id card. These repositories reach
 * the same DataBean through UserInfoModel, so a setter call changes what every later reader of it
 * sees.
 */
package com.quavizo.app.core.data.model.user;

import com.quavizo.app.core.data.model.BaseVo;

/**
 * A signed-in user. loginAccount is not sent by the server: the login repository sets it to the
 * account that was signed in with.
 */
public class UserInfoVo extends BaseVo {
    private DataBean data;
    /**
     * Not a server field; it is null until setLoginAccount runs.
     */
    private String loginAccount;

    public DataBean getData() {
        return data;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public static class DataBean {
        private int uid;
        /**
         * Sent with uid and username by CertificationRepository.refreshUserData when it reloads
         * the user.
         */
        private String token;
        private String auth;
        private String username;
        private String password;
        private String tgid;
        private String act;
        private boolean can_bind_password;
        private String mobile;
        /**
         * Set locally by CertificationRepository right after a successful certification, before
         * any reload.
         */
        private String real_name;
        private String id_card;
        /**
         * Kept as a string, not a flag, so compare its text.
         */
        private String adult;
        private String user_icon;
        private String nickname;
        private int integral;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getAuth() {
            return auth;
        }

        public void setAuth(String auth) {
            this.auth = auth;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getTgid() {
            return tgid;
        }

        public String getAct() {
            return act;
        }

        public boolean isCan_bind_password() {
            return can_bind_password;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getId_card() {
            return id_card;
        }

        public void setId_card(String id_card) {
            this.id_card = id_card;
        }

        public String getAdult() {
            return adult;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public String getNickname() {
            return nickname;
        }

        public int getIntegral() {
            return integral;
        }
    }
}
