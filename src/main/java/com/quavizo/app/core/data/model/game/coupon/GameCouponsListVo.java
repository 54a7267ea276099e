/*
 * Lists claimable coupons under data, each with an id and a name; Gson leaves data null when the
 * key is absent.
 */
package com.quavizo.app.core.data.model.game.coupon;

import com.quavizo.app.core.data.model.BaseVo;

import java.util.List;

/**
 * The game coupons that can be claimed (couponList).
 */
public class GameCouponsListVo extends BaseVo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * coupon_id stays 0 when its key is missing.
     */
    public static class DataBean {
        private int coupon_id;
        private String coupon_name;

        public int getCoupon_id() {
            return coupon_id;
        }

        public String getCoupon_name() {
            return coupon_name;
        }
    }
}
