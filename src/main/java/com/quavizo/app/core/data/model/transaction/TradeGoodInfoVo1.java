/*
 * Holds a trade good's pictures, game name and suffix, display time and prices, all read through
 * plain getters.
 */
package com.quavizo.app.core.data.model.transaction;

import java.util.List;

/**
 * One trade good of the transaction list.
 */
public class TradeGoodInfoVo1 {
    private List<PicBean> pic;
    private String gamename;
    private String game_suffix;
    /**
     * A long, so the value can exceed int range; no unit conversion happens here.
     */
    private long show_time;
    /**
     * Prices stay strings, so nothing is rounded here; callers parse them when they need numbers.
     */
    private String goods_price;
    private String xh_pay_total;

    public List<PicBean> getPic() {
        return pic;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGame_suffix() {
        return game_suffix;
    }

    public long getShow_time() {
        return show_time;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getXh_pay_total() {
        return xh_pay_total;
    }

    public static class PicBean {
        private String pic_path;

        public String getPic_path() {
            return pic_path;
        }
    }
}
