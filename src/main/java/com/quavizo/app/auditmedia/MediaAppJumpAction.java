/*
 * A jump action for the media pages that adds nothing to AppJumpAction and only passes the
 * activity on.
 */
package com.quavizo.app.auditmedia;

import android.app.Activity;

import com.quavizo.app.core.AppJumpAction;

/**
 * The jump action of the media pages.
 */
public class MediaAppJumpAction extends AppJumpAction {

    public MediaAppJumpAction(Activity activity) {
        super(activity);
    }
}
