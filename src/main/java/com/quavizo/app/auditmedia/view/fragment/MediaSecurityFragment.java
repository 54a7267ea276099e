/*
 * Shows the privacy and security settings screen, with each row in the layout leading somewhere.
 * Three rows open pages in BrowserActivity: the user agreement, the privacy policy and the
 * data-sharing list. Each passes a URL from AppConfig as the "url" extra. The feedback and
 * account-cancellation rows check the login state in the shared UserInfoModel and open
 * MediaLoginFragment when no user is logged in. The record-code row is filled from a fixed string.
 */
package com.quavizo.app.auditmedia.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wbzkb.xunyou.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.config.AppConfig;
import com.quavizo.app.core.view.browser.BrowserActivity;
import com.quavizo.app.core.vm.user.UserViewModel;
import com.quavizo.app.model.UserInfoModel;

/**
 * 隐私权限安全
 */
public class MediaSecurityFragment extends BaseFragment<UserViewModel> {
    /**
     * Creates the fragment with an empty argument Bundle, and no options are read back from it.
     */
    public static MediaSecurityFragment newInstance() {
        MediaSecurityFragment fragment = new MediaSecurityFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getUmengPageName() {
        return "隐私权限安全";
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showSuccess();

        bindView();
    }

    private void bindView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> pop());

        // The record-code row opens a fixed web address through BrowserActivity's static helper,
        // not through the "url" extra that the three go methods below use.
        findViewById(R.id.cl_record_code).setOnClickListener(v -> {
            BrowserActivity.newInstance(_mActivity, "https://beian.miit.gov.cn/");
        });

        findViewById(R.id.cl_user_agreement).setOnClickListener(v -> {
            goUserAgreement();
        });

        findViewById(R.id.cl_privacy_agreement).setOnClickListener(v -> {
            goPrivacyAgreement();
        });

        findViewById(R.id.cl_data_sharing).setOnClickListener(v -> {
            goDataDeclaration();
        });

        findViewById(R.id.cl_feedback).setOnClickListener(v -> {
            // A logged-out user is sent to MediaLoginFragment instead, and the feedback page gets
            // true as its only argument.
            if (UserInfoModel.getInstance().isLogined()) {
                startFragment(MediaFeedBackFragment.newInstance(true));
            } else {
                startFragment(MediaLoginFragment.newInstance());
            }
        });

        findViewById(R.id.cl_cancellation).setOnClickListener(v -> {
            if (UserInfoModel.getInstance().isLogined()) {
                startFragment(MediaCancellationOneFragment.newInstance());
            } else {
                startFragment(MediaLoginFragment.newInstance());
            }
        });

        String recordCode = "鄂ICP备2026003431号-3A";
        // The row is hidden only when the string is empty; otherwise it is made visible and its
        // TextView shows the code.
        if (TextUtils.isEmpty(recordCode)) {
            findViewById(R.id.cl_record_code).setVisibility(View.GONE);
        } else {
            findViewById(R.id.cl_record_code).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_record_code)).setText(recordCode);
        }

    }


    /**
     * 跳转用户协议页面
     */
    @Override
    public void goUserAgreement() {
        // The three go methods build the same explicit Intent and differ only in which AppConfig
        // constant is stored under "url".
        Intent intent = new Intent(_mActivity, BrowserActivity.class);
        intent.putExtra("url", AppConfig.APP_REGISTRATION_PROTOCOL);
        startActivity(intent);
    }

    /**
     * 跳转隐私协议页面
     */
    @Override
    public void goPrivacyAgreement() {
        Intent intent = new Intent(_mActivity, BrowserActivity.class);
        intent.putExtra("url", AppConfig.APP_PRIVACY_PROTOCOL);
        startActivity(intent);
    }

    /**
     * 跳转数据共享清单页面
     */
    public void goDataDeclaration() {
        Intent intent = new Intent(_mActivity, BrowserActivity.class);
        intent.putExtra("url", AppConfig.APP_DATA_DECLARATION);
        startActivity(intent);
    }


    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.media_fragment_security;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
