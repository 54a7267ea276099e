/*
 * Wraps one DataBean holding the card on sale, with its type, name and amount, and the user's own
 * card expiry.
 */
package com.quavizo.app.core.data.model.user;

import com.quavizo.app.core.data.model.BaseVo;

/**
 * The money-saving card on sale and the user's own card expiry (seconds).
 */
public class MoneyCardInfoVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int card_type;
        private String card_name;
        /**
         * An int, unlike the string amounts elsewhere, so Gson rejects a fractional value such as
         * 12.5.
         */
        private int amount;
        /**
         * Seconds, so multiply by 1000 for Java's millisecond time APIs: 3600 becomes 3,600,000
         * ms.
         */
        private long user_card_expiry_time;

        public int getCard_type() {
            return card_type;
        }

        public String getCard_name() {
            return card_name;
        }

        public int getAmount() {
            return amount;
        }

        public long getUser_card_expiry_time() {
            return user_card_expiry_time;
        }
    }
}
