/*
 * Wraps one DataBean holding only the prize title; data is null when the response has no data key.
 */
package com.quavizo.app.core.data.model.user.newvip;

import com.quavizo.app.core.data.model.BaseVo;

/**
 * One lottery draw: the prize's title.
 */
public class LotteryVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
