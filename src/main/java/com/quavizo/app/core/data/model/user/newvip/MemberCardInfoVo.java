/*
 * Models the member card response. DataBean holds the user's status, current card id and expiry, a
 * month status, a link and the list of cards on sale. Each CardInfoVo gives one card's id, name,
 * length in days and price, plus two CouponBean blocks for rebate and month coupons. The select
 * and open flags start false and change only through their setters, so they carry screen state
 * beside the parsed data.
 */
package com.quavizo.app.core.data.model.user.newvip;

import com.quavizo.app.core.data.model.BaseVo;

import java.util.List;

/**
 * The member cards on sale and the user's membership (status 1 = open, with card_id and expiry).
 */
public class MemberCardInfoVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int status;
        private int card_id;
        /**
         * Text, not a timestamp, so it reaches callers exactly as sent.
         */
        private String expiry;
        private int month_status;
        private String url;
        private List<CardInfoVo> card_info;

        public int getStatus() {
            return status;
        }

        public int getCard_id() {
            return card_id;
        }

        public String getExpiry() {
            return expiry;
        }

        public int getMonth_status() {
            return month_status;
        }

        public String getUrl() {
            return url;
        }

        public List<CardInfoVo> getCard_info() {
            return card_info;
        }
    }

    /**
     * One card; select and open are set on screen only.
     */
    public static class CardInfoVo {
        private int id;
        private String name;
        private int day;
        /**
         * A string, so a price such as 19.9 stays exact instead of passing through a float.
         */
        private String price;
        /**
         * Either coupon block is null when its key is absent; check it before reading amount or
         * num.
         */
        private CouponBean rebate;
        private CouponBean month;
        private boolean select;
        private boolean open;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getDay() {
            return day;
        }

        public String getPrice() {
            return price;
        }

        public CouponBean getRebate() {
            return rebate;
        }

        public CouponBean getMonth() {
            return month;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }
    }

    /**
     * Coupons a card gives: num coupons of amount yuan, valid expiry days.
     */
    public static class CouponBean {
        /**
         * For example amount 5 with num 4 means four coupons of 5 each, 20 in all.
         */
        private int amount;
        private int num;
        private int expiry;

        public int getAmount() {
            return amount;
        }

        public int getNum() {
            return num;
        }

        public int getExpiry() {
            return expiry;
        }
    }
}
