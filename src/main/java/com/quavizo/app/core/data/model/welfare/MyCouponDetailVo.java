/*
 * Lists each use of a coupon under data, with the game name, the amount as a string and the use
 * time.
 */
package com.quavizo.app.core.data.model.welfare;

import com.quavizo.app.core.data.model.BaseVo;

import java.util.List;

/**
 * Where a coupon was used: one row per use, use_time in seconds.
 */
public class MyCouponDetailVo extends BaseVo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String gamename;
        private String amount;
        /**
         * Seconds; multiply by 1000 for Date, so 60 becomes 60,000 ms.
         */
        private long use_time;

        public String getGamename() {
            return gamename;
        }

        public String getAmount() {
            return amount;
        }

        public long getUse_time() {
            return use_time;
        }
    }
}
