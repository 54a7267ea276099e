/*
 * An immutable pair of page type and parameter fixed in the constructor; there are no setters, so
 * changing either needs a new bean.
 */
package com.quavizo.app.core.data.model.jump;

/**
 * Where a tap leads: a page type and its parameter (an address or an id).
 */
public class AppBaseJumpInfoBean {
    private int page_type;
    private String param;

    public AppBaseJumpInfoBean(int page_type, String param) {
        this.page_type = page_type;
        this.param = param;
    }

    public int getPage_type() {
        return page_type;
    }

    public String getParam() {
        return param;
    }
}
