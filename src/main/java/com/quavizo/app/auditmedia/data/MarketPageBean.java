/*
 * Gson model of a market page response: a list of modules. Each module has an itemType that
 * selects its layout, a title, a statistic text, an optional more entry and a list of items. The
 * items carry pictures, target page fields, game and price texts, and a trade time.
 */
package com.quavizo.app.auditmedia.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavizo.app.core.data.model.BaseVo;

import java.util.List;

/**
 * A market page: data is its list of modules, each drawn by HomeTabAdapter after its itemType.
 */
public class MarketPageBean extends BaseVo {
    private List<ModulesBean> data;

    public List<ModulesBean> getData() {
        return data;
    }

    /**
     * getItemType exposes itemType through MultiItemEntity, which lets a multi-type adapter pick
     * the view for each module.
     */
    public static class ModulesBean implements MultiItemEntity {
        private int itemType;
        private String title;
        private String statistic;
        private MoreBean more;
        /**
         * A module whose JSON has no data key keeps this list null, not empty, so readers must
         * test it before iterating.
         */
        private List<DataBean> data;

        @Override
        public int getItemType() {
            return itemType;
        }

        public String getTitle() {
            return title;
        }

        public String getStatistic() {
            return statistic;
        }

        public MoreBean getMore() {
            return more;
        }

        public List<DataBean> getData() {
            return data;
        }
    }

    public static class MoreBean {
        private String text;

        public String getText() {
            return text;
        }
    }

    /**
     * One item of a module. Keys missing from the item's JSON leave the strings and the pics list
     * null, and page_type and trade_time 0.
     */
    public static class DataBean {
        private String pic;
        private int page_type;
        private String param;
        private String title;
        private List<PicsBean> pics;
        private String gamename;
        private String game_suffix;
        private String goods_price;
        private String gid;
        private String xh_pay_total;
        private long trade_time;

        public String getPic() {
            return pic;
        }

        public int getPage_type() {
            return page_type;
        }

        public String getParam() {
            return param;
        }

        public String getTitle() {
            return title;
        }

        public List<PicsBean> getPics() {
            return pics;
        }

        public String getGamename() {
            return gamename;
        }

        public String getGame_suffix() {
            return game_suffix;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getGid() {
            return gid;
        }

        public String getXh_pay_total() {
            return xh_pay_total;
        }

        public long getTrade_time() {
            return trade_time;
        }
    }

    public static class PicsBean {
        private String pic_path;

        public String getPic_path() {
            return pic_path;
        }
    }
}
