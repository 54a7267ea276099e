/*
 * Lists the user's coupons under data. Each CombineBean carries id, type, balance, title, expiry,
 * condition and label, plus a GameinfoBean naming the game and a RangeBean describing where the
 * coupon applies. All three classes implement Serializable because a CombineBean goes into a
 * Bundle. Any field added to them must also be Serializable, or writing the bean throws
 * NotSerializableException.
 */
package com.quavizo.app.core.data.model.welfare;

import com.quavizo.app.core.data.model.BaseVo;

import java.io.Serializable;
import java.util.List;

/**
 * The user's coupons; a coupon is handed to its detail page in a Bundle, hence Serializable.
 */
public class UserCombineVo extends BaseVo {
    private List<CombineBean> data;

    public List<CombineBean> getData() {
        return data;
    }

    /**
     * No serialVersionUID is declared, so the JVM computes one from the class shape; adding or
     * removing fields changes it.
     */
    public static class CombineBean implements Serializable {
        private int id;
        private int type;
        /**
         * Kept as text so the amount stays exactly as sent.
         */
        private String balance;
        private String title;
        private String expiry;
        private String condition;
        private String label;
        private GameinfoBean gameinfo;
        private RangeBean range;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getBalance() {
            return balance;
        }

        public String getTitle() {
            return title;
        }

        public String getExpiry() {
            return expiry;
        }

        public String getCondition() {
            return condition;
        }

        public String getLabel() {
            return label;
        }

        public GameinfoBean getGameinfo() {
            return gameinfo;
        }

        public RangeBean getRange() {
            return range;
        }
    }

    public static class GameinfoBean implements Serializable {
        private int gameid;
        private int game_type;

        public int getGameid() {
            return gameid;
        }

        public int getGame_type() {
            return game_type;
        }
    }

    /**
     * Where a coupon applies: a text, and with tip_type "url" an address that explains it.
     */
    public static class RangeBean implements Serializable {
        private String text;
        /**
         * Only the value "url" gives the url field a purpose; compare it as text.
         */
        private String tip_type;
        private String url;

        public String getText() {
            return text;
        }

        public String getTip_type() {
            return tip_type;
        }

        public String getUrl() {
            return url;
        }
    }
}
