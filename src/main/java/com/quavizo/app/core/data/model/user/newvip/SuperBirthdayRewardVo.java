/*
 * Wraps the birthday reward's state string and its list of levels, each with a title and a day
 * count.
 */
package com.quavizo.app.core.data.model.user.newvip;

import com.quavizo.app.core.data.model.BaseVo;

import java.util.List;

/**
 * The birthday reward's state ("is_get", "no_yet", "now", "repair", "no_cert", "no_super_user")
 * and its levels.
 */
public class SuperBirthdayRewardVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Compared as text; a value outside the listed states matches none of them.
         */
        private String status;
        private List<InfoBean> info;

        public String getStatus() {
            return status;
        }

        /**
         * The only setter here, so the state can be changed locally without a new response.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public List<InfoBean> getInfo() {
            return info;
        }
    }

    public static class InfoBean {
        private String title;
        private int day;

        public String getTitle() {
            return title;
        }

        public int getDay() {
            return day;
        }
    }
}
