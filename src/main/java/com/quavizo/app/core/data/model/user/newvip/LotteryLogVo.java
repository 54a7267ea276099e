/*
 * Lists past draws under data, each with a user id, nickname and prize title. Unlike most beans
 * here, DataBean has a public no-argument constructor and setters, so code can build or edit
 * entries as well as parse them.
 */
package com.quavizo.app.core.data.model.user.newvip;

import com.quavizo.app.core.data.model.BaseVo;

import java.util.List;

/**
 * The latest lottery draws.
 */
public class LotteryLogVo extends BaseVo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int uid;
        private String user_nickname;
        private String title;

        /**
         * Leaves uid 0 and the strings null until the setters run.
         */
        public DataBean() {
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
