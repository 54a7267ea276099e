/*
 * Wraps one DataBean with the reward's amount and title, both strings, so no number parsing
 * happens here.
 */
package com.quavizo.app.core.data.model.user.newvip;

import com.quavizo.app.core.data.model.BaseVo;

/**
 * The birthday reward claimed.
 */
public class BirthdayRewardVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String amount;
        private String title;

        public String getAmount() {
            return amount;
        }

        public String getTitle() {
            return title;
        }
    }
}
