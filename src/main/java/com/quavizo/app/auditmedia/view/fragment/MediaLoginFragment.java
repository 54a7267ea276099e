/*
 * Account login page. Login checks the account and then the password for emptiness, warns on the
 * first one missing, and calls LoginViewModel.accountLogin with a loading dialog around it. The
 * register and phone-login links push those pages onto the same fragment stack.
 */
package com.quavizo.app.auditmedia.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.wbzkb.xunyou.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.inner.OnBaseCallback;
import com.quavizo.app.core.tool.ToastT;
import com.quavizo.app.core.vm.login.LoginViewModel;

/**
 * Account and password login. A token in the answer means logged in, and the activity closes.
 */
public class MediaLoginFragment extends BaseFragment<LoginViewModel> {
    private EditText mEtAccount;
    private EditText mEtPassword;

    public static MediaLoginFragment newInstance() {
        return new MediaLoginFragment();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showSuccess();
        initActionBackBarAndTitle("账号登录");
        mEtAccount = findViewById(R.id.et_account);
        mEtPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
        findViewById(R.id.tv_register).setOnClickListener(v -> startFragment(new MediaRegisterFragment()));
        findViewById(R.id.tv_phone_login).setOnClickListener(v -> startFragment(MediaPhoneLoginFragment.newInstance()));
    }

    private void login() {
        // Both fields are trimmed, so leading and trailing spaces are never sent.
        String account = mEtAccount.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastT.warning(_mActivity, "请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastT.warning(_mActivity, "请输入密码");
            return;
        }
        if (mViewModel != null) {
            mViewModel.accountLogin(account, password, new OnBaseCallback<UserInfoVo>() {
                @Override
                public void onBefore() {
                    super.onBefore();
                    loading("正在登录");
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    loadingComplete();
                }

                @Override
                public void onSuccess(UserInfoVo userInfoVo) {
                    // Success is judged by a non-empty token in data, not by the state flag. A
                    // response with data but an empty token counts as a failure and shows its
                    // message.
                    if (userInfoVo.getData() != null && !TextUtils.isEmpty(userInfoVo.getData().getToken())) {
                        ToastT.success("登录成功");
                        // Finishes the hosting activity instead of popping back to an earlier
                        // page.
                        _mActivity.finish();
                    } else {
                        ToastT.error(_mActivity, userInfoVo.getMsg());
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
        return R.layout.media_fragment_login;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
