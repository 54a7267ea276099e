/*
 * Personal centre tab. It has a user line showing the nickname or the login prompt, and rows that
 * open user screens through FragmentHolderActivity. Most rows act only when checkLogin returns
 * true; the VIP and security rows open regardless. The user line is refreshed on every resume and
 * on event code 20000. The card row first fetches the card on sale, then opens its buy screen.
 */
package com.quavizo.app.auditmedia.view.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.wbzkb.xunyou.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.user.MoneyCardInfoVo;
import com.quavizo.app.core.inner.OnBaseCallback;
import com.quavizo.app.core.tool.ToastT;
import com.quavizo.app.core.ui.eventbus.EventCenter;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.user.newvip.NewUserVipFragment1;
import com.quavizo.app.core.view.user.provincecard.ProvinceCardBuyFragment;
import com.quavizo.app.core.view.user.welfare.GameWelfareTabFragment;
import com.quavizo.app.core.view.user.welfare.NewMyCouponsListFragment;
import com.quavizo.app.core.vm.user.VipMemberViewModel;
import com.quavizo.app.model.UserInfoModel;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 个人中心: the user line and one row for each of the user's screens.
 */
public class MediaMeFragment extends BaseFragment<VipMemberViewModel> {

    /**
     * Set in initView. onEvent checks it for null because an event can arrive before the view is
     * built.
     */
    private TextView mTvUser;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showSuccess();
        mTvUser = findViewById(R.id.tv_me_user);
        // The result of checkLogin is ignored here; the tap only runs its check.
        mTvUser.setOnClickListener(v -> checkLogin());
        findViewById(R.id.tv_me_game).setOnClickListener(v -> {
            if (checkLogin()) {
                open(GameWelfareTabFragment.newInstance(0));
            }
        });
        findViewById(R.id.tv_me_coupon).setOnClickListener(v -> {
            if (checkLogin()) {
                open(new NewMyCouponsListFragment());
            }
        });
        // The VIP and security screens serve signed-out users too and ask for a login themselves.
        findViewById(R.id.tv_me_vip).setOnClickListener(v -> open(NewUserVipFragment1.newInstance(true)));
        findViewById(R.id.tv_me_card).setOnClickListener(v -> {
            if (checkLogin()) {
                getMoneyCardInfo();
            }
        });
        findViewById(R.id.tv_me_certification).setOnClickListener(v -> {
            if (checkLogin()) {
                open(new MediaAuthenticationFragment());
            }
        });
        findViewById(R.id.tv_me_bind_phone).setOnClickListener(v -> {
            if (checkLogin()) {
                // Whether a phone is bound, and the current number, are read at tap time, so the
                // screen receives the state as of that moment.
                open(MediaBindPhoneFragment.newInstance(UserInfoModel.getInstance().isBindMobile(),
                        UserInfoModel.getInstance().getUserInfo().getMobile()));
            }
        });
        findViewById(R.id.tv_me_security).setOnClickListener(v -> open(MediaSecurityFragment.newInstance()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Signing in and out happen in other screens, so the user line is read again on return.
        showUser();
    }

    @Override
    public void onEvent(EventCenter event) {
        // A sign-in or out that lands while this tab is shown or hidden (the start's auto login).
        if (event.getEventCode() == 20000 && mTvUser != null) {
            showUser();
        }
    }

    private void showUser() {
        // Login state and nickname are read from UserInfoModel on every call; when signed out, the
        // line shows 登录.
        mTvUser.setText(UserInfoModel.getInstance().isLogined()
                ? UserInfoModel.getInstance().getUserInfo().getNickname() : "登录");
    }

    /**
     * Every row opens its screen through FragmentHolderActivity.startFragmentInActivity with the
     * hosting activity, not through this tab's fragment stack.
     */
    private void open(SupportFragment fragment) {
        FragmentHolderActivity.startFragmentInActivity(_mActivity, fragment);
    }

    /**
     * The card on sale, bought on its own screen.
     */
    private void getMoneyCardInfo() {
        if (mViewModel != null) {
            // A null body does nothing, and a failed state shows the server's message. A good
            // state with data opens the buy screen with the card's type, name, amount and expiry;
            // a good state without data does nothing.
            mViewModel.getMoneyCardInfo(new OnBaseCallback<MoneyCardInfoVo>() {
                @Override
                public void onSuccess(MoneyCardInfoVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            if (data.getData() != null) {
                                MoneyCardInfoVo.DataBean card = data.getData();
                                open(ProvinceCardBuyFragment.newInstance(card.getCard_type(), card.getCard_name(),
                                        card.getAmount(), card.getUser_card_expiry_time()));
                            }
                        } else {
                            ToastT.error(_mActivity, data.getMsg());
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.media_fragment_me;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
