/*
 * Reuses CommunityIntegralMallFragment's layout and balance view, changing only the title through
 * getUmengPageName.
 */
package com.quavizo.app.core.view.community.integral;

/**
 * 积分明细: the user's points balance.
 */
public class IntegralDetailFragment extends CommunityIntegralMallFragment {

    @Override
    protected String getUmengPageName() {
        return "积分明细";
    }
}
