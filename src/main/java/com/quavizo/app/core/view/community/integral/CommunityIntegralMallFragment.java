/*
 * Shows a titled screen with the signed-in user's points, and the two subclasses reuse it under
 * other titles by overriding getUmengPageName. Everything runs in initView: showSuccess, then the
 * back bar titled from getUmengPageName, then the balance text.
 */
package com.quavizo.app.core.view.community.integral;

import android.os.Bundle;
import android.widget.TextView;

import com.wbzkb.xunyou.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.vm.user.UserViewModel;
import com.quavizo.app.model.UserInfoModel;

/**
 * 积分商城: the title bar and the user's points balance. IntegralDetailFragment and
 * DailyTaskFragment show the same under their own titles (getUmengPageName).
 */
public class CommunityIntegralMallFragment extends BaseFragment<UserViewModel> {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showSuccess();
        initActionBackBarAndTitle(getUmengPageName());
        TextView tvIntegral = findViewById(R.id.tv_integral);
        // Both checks are needed because getIntegral is read from the stored user. A signed-out
        // state, or a signed-in state with no user object, shows 0.
        if (UserInfoModel.getInstance().isLogined() && UserInfoModel.getInstance().getUserInfo() != null) {
            tvIntegral.setText("积分余额：" + UserInfoModel.getInstance().getUserInfo().getIntegral());
        } else {
            tvIntegral.setText("积分余额：0");
        }
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_integral;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    protected String getUmengPageName() {
        return "积分商城";
    }
}
