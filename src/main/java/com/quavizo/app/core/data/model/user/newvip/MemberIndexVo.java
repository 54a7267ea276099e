/*
 * Models the VIP page response as one DataBean: membership status and expiry in seconds, a day
 * status, three AdInfo lists, member coupons with a link for more, and benefit games that reuse
 * GameInfoVo. AdInfo pairs pictures and titles with a page type and parameter, and keeps its show
 * window as two strings that nothing here parses. Only day_status and a coupon's status have
 * setters, so those two can be changed in place without reloading the page.
 */
package com.quavizo.app.core.data.model.user.newvip;

import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.data.model.game.GameInfoVo;

import java.util.List;

/**
 * The VIP page: membership state (expiry_time in seconds), activities, coupons and games.
 */
public class MemberIndexVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String user_help_url;
        private String demo_url;
        private int status;
        /**
         * Seconds; 86400 is one day, which is 86,400,000 ms for Java time APIs.
         */
        private long expiry_time;
        private int day_status;
        /**
         * ad_info, hd_info and hd_more share the AdInfo bean, and each is null when its key is
         * missing.
         */
        private List<AdInfo> ad_info;
        private List<AdInfo> hd_info;
        private List<AdInfo> hd_more;
        private List<CouponListItem> coupon_list;
        private String coupon_more;
        /**
         * Reuses GameInfoVo, so these games parse the same way as in the game lists.
         */
        private List<GameInfoVo> benefit_list;
        private String benefit_more;

        public String getUser_help_url() {
            return user_help_url;
        }

        public String getDemo_url() {
            return demo_url;
        }

        public int getStatus() {
            return status;
        }

        public long getExpiry_time() {
            return expiry_time;
        }

        public int getDay_status() {
            return day_status;
        }

        public void setDay_status(int day_status) {
            this.day_status = day_status;
        }

        public List<AdInfo> getAd_info() {
            return ad_info;
        }

        public List<AdInfo> getHd_info() {
            return hd_info;
        }

        public List<AdInfo> getHd_more() {
            return hd_more;
        }

        public List<CouponListItem> getCoupon_list() {
            return coupon_list;
        }

        public String getCoupon_more() {
            return coupon_more;
        }

        public List<GameInfoVo> getBenefit_list() {
            return benefit_list;
        }

        public String getBenefit_more() {
            return benefit_more;
        }
    }

    public static class AdInfo {
        private String pic;
        private String pic_new;
        private String title;
        private String sub_title;
        /**
         * Held as text; comparing with the current time needs these parsed first.
         */
        private String show_start_time;
        private String show_end_time;
        private int page_type;
        private String param;

        public String getPic() {
            return pic;
        }

        public String getPic_new() {
            return pic_new;
        }

        public String getTitle() {
            return title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getShow_start_time() {
            return show_start_time;
        }

        public String getShow_end_time() {
            return show_end_time;
        }

        public int getPage_type() {
            return page_type;
        }

        public String getParam() {
            return param;
        }
    }

    /**
     * A member coupon; status 10 = claimed.
     */
    public static class CouponListItem {
        private int id;
        private String title;
        private int status;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Lets a coupon be marked claimed (status 10) locally.
         */
        public void setStatus(int status) {
            this.status = status;
        }
    }
}
