/*
 * Models the template response: data holds the page list and the service QQ string. PageBean pairs
 * a page type with a title and two icons, normal and active. Its select flag starts false and
 * changes only through the setter, so it carries tab state beside the parsed fields.
 */
package com.quavizo.app.core.data.model.splash;

import com.quavizo.app.core.data.model.BaseVo;

import java.util.List;

/**
 * The app template: its pages (bottom tabs) and the service QQ. DataBean is what SP
 * "SP_MARKET_INIT" keeps under "pageIds", and its qq_kefu under "qq_kefu".
 */
public class TemplateInitBean extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PageBean> page_list;
        private String qq_kefu;

        public List<PageBean> getPage_list() {
            return page_list;
        }

        public String getQq_kefu() {
            return qq_kefu;
        }

        public static class PageBean {
            private int page_type;
            private String title;
            private String icon;
            private String icon_active;
            private boolean select;

            /**
             * No-argument constructor for reflective creation such as Gson parsing.
             */
            public PageBean() {
            }

            /**
             * Builds a page of the given type with null title and icons and select false, for
             * pages made in code rather than parsed.
             */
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
