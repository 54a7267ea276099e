/*
 * Lists banners under data, each a picture with the page type and parameter a tap uses, the same
 * pair that AppBaseJumpInfoBean holds.
 */
package com.quavizo.app.core.data.model.user;

import com.quavizo.app.core.data.model.BaseVo;

import java.util.List;

/**
 * The banners of the VIP page.
 */
public class AdSwiperListVo extends BaseVo {
    private List<AdSwiperBean> data;

    public List<AdSwiperBean> getData() {
        return data;
    }

    public static class AdSwiperBean {
        private String pic;
        /**
         * Raw int code; it is not mapped to meanings here.
         */
        private int page_type;
        private String param;

        public String getPic() {
            return pic;
        }

        public int getPage_type() {
            return page_type;
        }

        public String getParam() {
            return param;
        }
    }
}
