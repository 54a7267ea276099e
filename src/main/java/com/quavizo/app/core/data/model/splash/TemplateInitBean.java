package com.quavizo.app.core.data.model.splash;

import com.quavizo.app.core.data.model.BaseVo;

import java.util.List;

/**
 * The app template: its pages (bottom tabs). DataBean is what SP "SP_MARKET_INIT" keeps under "pageIds".
 */
public class TemplateInitBean extends BaseVo {

    public static class DataBean {
        private List<PageBean> page_list;

        public List<PageBean> getPage_list() {
            return page_list;
        }

        public static class PageBean {
            private int page_type;
            private String title;
            private String icon;
            private String icon_active;
            private boolean select;

            public PageBean() {
            }

            public PageBean(int page_type) {
                this.page_type = page_type;
            }

            public int getPage_type() {
                return page_type;
            }

            public String getTitle() {
                return title;
            }

            public String getIcon() {
                return icon;
            }

            public String getIcon_active() {
                return icon_active;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
