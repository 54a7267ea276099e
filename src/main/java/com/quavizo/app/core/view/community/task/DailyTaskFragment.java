/*
 * Reuses the points-balance screen under its own title. newInstance takes no arguments because the
 * parent reads everything from UserInfoModel, not from a bundle.
 */
package com.quavizo.app.core.view.community.task;

import com.quavizo.app.core.view.community.integral.CommunityIntegralMallFragment;

/**
 * 每日任务: the user's points balance.
 */
public class DailyTaskFragment extends CommunityIntegralMallFragment {

    public static DailyTaskFragment newInstance() {
        return new DailyTaskFragment();
    }

    @Override
    protected String getUmengPageName() {
        return "每日任务";
    }
}
