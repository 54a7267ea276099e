/*
 * Turns a jump bean into navigation: page types 19 and 20 open a fragment in
 * FragmentHolderActivity, and a param beginning with "http" opens in BrowserActivity. A null bean
 * is ignored, and all screens start from the activity given to the constructor.
 */
package com.quavizo.app.core;

import android.app.Activity;

import com.quavizo.app.auditmedia.view.fragment.MediaServiceFragment;
import com.quavizo.app.auditmedia.view.fragment.MediaTransactionFragment;
import com.quavizo.app.core.data.model.jump.AppBaseJumpInfoBean;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.browser.BrowserActivity;

/**
 * Opens what a banner or menu entry points at: page type 19 the customer service, 20 the
 * trading screen, otherwise a web address in the browser. Anything else is ignored.
 */
public class AppJumpAction {
    protected Activity mActivity;

    public AppJumpAction(Activity activity) {
        mActivity = activity;
    }

    public void jumpAction(AppBaseJumpInfoBean jumpInfo) {
        if (jumpInfo == null) {
            return;
        }
        if (jumpInfo.getPage_type() == 19) {
            // true shows the back arrow, since the screen is pushed rather than shown as a tab.
            FragmentHolderActivity.startFragmentInActivity(mActivity, MediaServiceFragment.newInstance(true));
        } else if (jumpInfo.getPage_type() == 20) {
            FragmentHolderActivity.startFragmentInActivity(mActivity, MediaTransactionFragment.newInstance(true));
        } else if (jumpInfo.getParam() != null && jumpInfo.getParam().startsWith("http")) {
            BrowserActivity.newInstance(mActivity, jumpInfo.getParam());
        }
    }
}
