/*
 * Passes the page type and parameter straight to its parent, adding nothing.
 */
package com.quavizo.app.core.data.model.jump;

public class AppJumpInfoBean extends AppBaseJumpInfoBean {
    public AppJumpInfoBean(int page_type, String param) {
        super(page_type, param);
    }
}
