/*
 * Defines CardChangeInfo, one card change record with its creation time and edited expiry time,
 * both long seconds, plus an int type.
 */
package com.quavizo.app.core.data.model.user;

import com.quavizo.app.core.data.model.BaseVo;

/**
 * Card change records; times are in seconds.
 */
public class MoneyCardChangeVo extends BaseVo {

    public static class CardChangeInfo {
        private long create_time;
        private long edit_expiry_time;
        /**
         * A raw int code with no mapping here.
         */
        private int type;

        public long getCreate_time() {
            return create_time;
        }

        public long getEdit_expiry_time() {
            return edit_expiry_time;
        }

        public int getType() {
            return type;
        }
    }
}
