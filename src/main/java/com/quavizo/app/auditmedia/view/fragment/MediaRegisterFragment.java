/*
 * Runs the username registration screen. bindViews wires the account field, the two password
 * fields, their clear icons, the visibility toggles and the agreement controls. registerByUserName
 * checks the input locally. Once the agreement is accepted, either directly or through a bottom
 * dialog, userNameRegister sends the data through the LoginViewModel. A successful response with a
 * token reports the event, caches the credentials and opens a storage-permission dialog whose
 * result goes to SaveAccountPermissionListener, and every exit from that dialog finishes the host
 * activity. The isChecked field is the agreement state shared by the three toggles, the validation
 * and the agreement dialog.
 */
package com.quavizo.app.auditmedia.view.fragment;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.wbzkb.xunyou.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.config.Constants;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.inner.OnBaseCallback;
import com.quavizo.app.core.tool.ToastT;
import com.quavizo.app.core.tool.utilcode.RegularUtils;
import com.quavizo.app.core.ui.dialog.CustomDialog;
import com.quavizo.app.core.vm.login.LoginViewModel;
import com.quavizo.app.report.AllDataReportAgency;
import com.quavizo.app.utils.CommonUtils;
import com.quavizo.app.utils.PermissionHelper;

public class MediaRegisterFragment extends BaseFragment<LoginViewModel> {
    private EditText mEtRegisterAccount;
    private EditText mEtRegisterAccountPassword;
    private CheckBox mCbPasswordVisible;
    private EditText mEtRegisterAccountPasswordConfirm;
    private CheckBox mCbPasswordVisibleConfirm;
    /**
     * The image on this view is the only visible sign of isChecked, so every toggle of the flag
     * swaps it between the checked and unchecked icons.
     */
    private ImageView mIvAgree;
    private TextView mTvAgree;
    private Button mBtnRegister;

    @Override
    public Object getStateEventKey() {
        return Constants.EVENT_KEY_REGISTER_STATE;
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.media_fragment_register;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        showSuccess();
        initActionBackBarAndTitle("账号注册");
        setTitleBottomLine(View.GONE);
        // bindViews looks views up with findViewById, so it runs last, after the base setup and
        // title bar.
        bindViews();
    }


    private void bindViews() {
        mEtRegisterAccount = findViewById(R.id.et_register_account);
        mEtRegisterAccountPassword = findViewById(R.id.et_register_account_password);
        mCbPasswordVisible = findViewById(R.id.cb_password_visible);
        mEtRegisterAccountPasswordConfirm = findViewById(R.id.et_register_account_password_confirm);
        mCbPasswordVisibleConfirm = findViewById(R.id.cb_password_visible_confirm);
        mBtnRegister = findViewById(R.id.btn_register);
        mIvAgree = findViewById(R.id.iv_agree);
        mTvAgree = findViewById(R.id.tv_agree);

        mIvAgree.setClickable(false);
        mBtnRegister.setOnClickListener(v -> registerByUserName());

        // Each of the three watchers shows its clear icon only while the trimmed text is
        // non-empty, so a field holding only spaces keeps its icon hidden.
        mEtRegisterAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(mEtRegisterAccount.getText().toString().trim())) {
                    findViewById(R.id.iv_account_delete).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.iv_account_delete).setVisibility(View.VISIBLE);
                }
            }
        });
        mEtRegisterAccountPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(mEtRegisterAccountPassword.getText().toString().trim())) {
                    findViewById(R.id.iv_password_delete).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.iv_password_delete).setVisibility(View.VISIBLE);
                }
            }
        });
        mEtRegisterAccountPasswordConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(mEtRegisterAccountPasswordConfirm.getText().toString().trim())) {
                    findViewById(R.id.iv_repassword_delete).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.iv_repassword_delete).setVisibility(View.VISIBLE);
                }
            }
        });
        // setText("") fires the matching afterTextChanged, which hides the clear icon again.
        findViewById(R.id.iv_account_delete).setOnClickListener(view -> mEtRegisterAccount.setText(""));
        findViewById(R.id.iv_password_delete).setOnClickListener(view -> mEtRegisterAccountPassword.setText(""));
        findViewById(R.id.iv_repassword_delete).setOnClickListener(view -> mEtRegisterAccountPasswordConfirm.setText(""));
        // One listener serves both toggles and picks the target field by the toggle's view id.
        mCbPasswordVisible.setOnCheckedChangeListener(onCheckedChangeListener);
        mCbPasswordVisibleConfirm.setOnCheckedChangeListener(onCheckedChangeListener);
        // setChecked(true) runs the listener at once, so the confirm field starts with the
        // visible-password input type.
        mCbPasswordVisibleConfirm.setChecked(true);
        // The row, the icon and the text all flip the same isChecked flag and icon, so a change to
        // the toggle logic must be made in all three places.
        findViewById(R.id.ll_agree).setOnClickListener(view -> {
            if (!isChecked) {
                isChecked = true;
                mIvAgree.setImageResource(R.mipmap.ic_login_checked);
            } else {
                isChecked = false;
                mIvAgree.setImageResource(R.mipmap.ic_login_un_check);
            }
        });
        findViewById(R.id.iv_agree).setOnClickListener(view -> {
            if (!isChecked) {
                isChecked = true;
                mIvAgree.setImageResource(R.mipmap.ic_login_checked);
            } else {
                isChecked = false;
                mIvAgree.setImageResource(R.mipmap.ic_login_un_check);
            }
        });
        // The span offsets count characters in this literal. Offsets 7 to 11 cover "用户协议" and 12
        // to 16 cover "隐私协议", so editing the text means recounting them.
        SpannableString agreementText = new SpannableString("我已阅读并同意用户协议、隐私协议接受免除或者限制责任、诉讼管辖约定等粗体标示条款");
        agreementText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                goUserAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#5571FE"));
            }
        }, 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                goPrivacyAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#5571FE"));
            }
        }, 12, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvAgree.setText(agreementText);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        mTvAgree.setMovementMethod(LinkMovementMethod.getInstance());

        // A tap on the agreement text outside the links toggles the agreement like the icon does.
        mTvAgree.setOnClickListener(view -> {
            if (!isChecked) {
                isChecked = true;
                mIvAgree.setImageResource(R.mipmap.ic_login_checked);
            } else {
                isChecked = false;
                mIvAgree.setImageResource(R.mipmap.ic_login_un_check);
            }
        });
    }

    /**
     * The lambda parameter isChecked shadows the field and holds the toggle's checked state, not
     * the agreement flag.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = (buttonView, isChecked) -> {
        switch (buttonView.getId()) {
            case R.id.cb_password_visible:
                CBCheckChange(mEtRegisterAccountPassword, isChecked);
                break;
            case R.id.cb_password_visible_confirm:
                CBCheckChange(mEtRegisterAccountPasswordConfirm, isChecked);
                break;
        }
    };

    /**
     * When checked, the field shows its text. When unchecked, it is masked as a password. The
     * cursor is then put back at the end of the text, so typing continues after the last
     * character.
     */
    private void CBCheckChange(EditText editText, boolean isChecked) {
        if (isChecked) {
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        Editable text = editText.getText();
        Selection.setSelection(text, text.length());
    }


    /**
     * This is the agreement flag. It starts false and changes only through the agreement toggles
     * or through the confirm button of the agreement dialog.
     */
    private boolean isChecked = false;

    /**
     * Checks run in order, and the first failure shows a warning and returns. Several warnings
     * reuse the field's hint as their message.
     */
    private void registerByUserName() {
        String account = mEtRegisterAccount.getText().toString().trim();
        String password = mEtRegisterAccountPassword.getText().toString().trim();
        String confirmPassword = mEtRegisterAccountPasswordConfirm.getText().toString().trim();

        if (!RegularUtils.isUserName(account)) {
            ToastT.warning(_mActivity, mEtRegisterAccount.getHint());
            return;
        }
        if (CommonUtils.isChinese(password)) {
            ToastT.warning(_mActivity, "密码不支持中文");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastT.warning(_mActivity, mEtRegisterAccountPassword.getHint());
            return;
        }
        // The length limit applies to the trimmed text and is inclusive. For example, "abc12" (5
        // characters) is rejected, while 6 to 18 characters pass.
        if (password.length() < 6 || password.length() > 18) {
            ToastT.warning(_mActivity, mEtRegisterAccountPassword.getHint());
            return;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastT.warning(_mActivity, mEtRegisterAccountPasswordConfirm.getHint());
            return;
        }
        // Both values are trimmed, so "abc123 " and "abc123" count as equal.
        if (!TextUtils.equals(password, confirmPassword)) {
            ToastT.warning(_mActivity, "两次密码不一致");
            return;
        }

        // An unticked agreement does not block registration. It routes through the agreement
        // dialog, whose confirm button can still register.
        if (!isChecked) {
            showAgreementTipsDialog(account, password);
        } else {
            userNameRegister(account, password);
        }
    }

    /**
     * If mViewModel is null, the call does nothing and shows no message. onBefore and onAfter
     * bracket the request with the loading indicator.
     */
    private void userNameRegister(String account, String password) {
        if (mViewModel != null) {
            mViewModel.userNameRegister(account, password, new OnBaseCallback<UserInfoVo>() {
                @Override
                public void onBefore() {
                    super.onBefore();
                    loading("正在注册...");
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    loadingComplete();
                }

                @Override
                public void onSuccess(UserInfoVo data) {
                    // The entered password is passed along because registerResponse caches it with
                    // the account.
                    registerResponse(data, password);
                }
            });
        }
    }

    /**
     * Success needs an OK state, non-null data and a non-empty token. Otherwise the server message
     * is shown, and a null response only hides the loading indicator.
     */
    private void registerResponse(UserInfoVo data, String password) {
        loadingComplete();
        if (data != null) {
            if (data.isStateOK() && data.getData() != null && !TextUtils.isEmpty(data.getData().getToken())) {
                Logger.e(data.getData().toString());
                ToastT.success("注册成功");
                //上报注册事件
                AllDataReportAgency.getInstance().register(String.valueOf(data.getData().getUid()), data.getData().getUsername(), data.getData().getTgid());
                //缓存账号密码
                saveUserInfo(data.getLoginAccount(), password, data.getData());
                // The credentials are already cached before this dialog, so they stay saved
                // whatever the user chooses about the permission.
                showPermissionsTipDialog(data.getLoginAccount(), data.getData());
            } else {
                ToastT.error(_mActivity, data.getMsg());
            }
        }
    }

    private void saveUserInfo(String account, String password, UserInfoVo.DataBean dataBean) {
        if (mViewModel != null) {
            mViewModel.saveUserInfo(account, password, dataBean);
        }
    }

    /**
     * These are the storage permissions requested when the user confirms the permission dialog.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The dialog cannot be cancelled by back press or an outside touch, so one of its two buttons
     * must be tapped, and both lead to the activity finishing.
     */
    public void showPermissionsTipDialog(String loginAccount, UserInfoVo.DataBean dataBean) {
        if (_mActivity != null) {
            LayoutInflater layoutInflater = LayoutInflater.from(_mActivity);
            View view = layoutInflater.inflate(R.layout.dialog_login_authority_tips, null);
            CustomDialog authorityTipsDialog = new CustomDialog(_mActivity, view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            authorityTipsDialog.setCancelable(false);
            authorityTipsDialog.setCanceledOnTouchOutside(false);
            TextView mTvContent = authorityTipsDialog.findViewById(com.library.R.id.tv_content);
            TextView mTvCancel = authorityTipsDialog.findViewById(R.id.tv_cancel);
            TextView mTvConfirm = authorityTipsDialog.findViewById(com.library.R.id.tv_confirm);
            mTvContent.setText("\"" + _mActivity.getResources().getString(com.lihang.R.string.app_name) + "\"正在向您获取“存储”权限，同意后，将用于本APP账号缓存，以后登录均可快速选择缓存的账号直接登录。");
            mTvCancel.setOnClickListener(v -> {
                if (authorityTipsDialog != null && authorityTipsDialog.isShowing()) {
                    authorityTipsDialog.dismiss();
                }
                // Cancel finishes the activity directly and skips the permission request.
                _mActivity.finish();
            });
            mTvConfirm.setOnClickListener(v -> {
                if (authorityTipsDialog != null && authorityTipsDialog.isShowing()) {
                    authorityTipsDialog.dismiss();
                }
                // The listener receives the account and data bean so that it can save the account
                // once the permission is granted.
                PermissionHelper.checkPermissions(new SaveAccountPermissionListener(this, loginAccount, dataBean), permissions);
            });
            authorityTipsDialog.show();
        }
    }

    /**
     * Cancel here only closes the dialog, leaving isChecked false with nothing registered. Confirm
     * counts as accepting the agreement.
     */
    private void showAgreementTipsDialog(String account, String password) {
        LayoutInflater layoutInflater = LayoutInflater.from(_mActivity);
        View view = layoutInflater.inflate(R.layout.media_layout_dialog_agreement_tips, null);
        CustomDialog dialog = new CustomDialog(_mActivity, view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // With n as the app name length, the prefix before the name is 14 characters. So 15+n to
        // 21+n covers "《服务条款》" and 22+n to 28+n covers "《隐私政策》", and editing the text means
        // recounting these offsets.
        SpannableString agreementText = new SpannableString("进入下一步前，请先阅读并同意" + getString(com.lihang.R.string.app_name) + "的《服务条款》、《隐私政策》");
        agreementText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                goUserAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#5571FE"));
            }
        }, 15 + getString(com.lihang.R.string.app_name).length(), 21 + getString(com.lihang.R.string.app_name).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                goPrivacyAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#5571FE"));
            }
        }, 22 + getString(com.lihang.R.string.app_name).length(), 28 + getString(com.lihang.R.string.app_name).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ((TextView) dialog.findViewById(com.library.R.id.tv_content)).setText(agreementText);
        ((TextView) dialog.findViewById(com.library.R.id.tv_content)).setMovementMethod(LinkMovementMethod.getInstance());
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(view1 -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        // performClick on the icon sets isChecked to true and swaps the icon, so a later attempt
        // skips this dialog. The isChecked guard keeps the click from turning the flag back off.
        dialog.findViewById(com.library.R.id.tv_confirm).setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (!isChecked) {
                mIvAgree.performClick();
            }
            userNameRegister(account, password);
        });
        dialog.show();
    }
}
