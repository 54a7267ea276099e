/*
 * Runs a phone-number and SMS-code login screen. A tap on the send-code view checks the phone
 * field, asks the view model for a code, and on success starts a once-a-second countdown on the
 * shared handler that keeps the view unclickable until it runs out. The login button checks the
 * phone, the code and the agreement flag `isChecked`, in that order. If the flag is unset, a
 * dialog asks for consent before logging in. A successful login, marked by a non-empty token, is
 * reported by its `act` value, then either finishes the activity or opens a set-password dialog,
 * which binds a password before finishing.
 */
package com.quavizo.app.auditmedia.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.wbzkb.xunyou.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.data.model.user.VerificationCodeVo;
import com.quavizo.app.core.inner.OnBaseCallback;
import com.quavizo.app.core.tool.ToastT;
import com.quavizo.app.core.ui.dialog.CustomDialog;
import com.quavizo.app.core.ui.eventbus.EventCenter;
import com.quavizo.app.core.vm.login.LoginViewModel;
import com.quavizo.app.report.AllDataReportAgency;

import org.greenrobot.eventbus.EventBus;

public class MediaPhoneLoginFragment extends BaseFragment<LoginViewModel> {
    private Button mBtLogin;
    private EditText mEtPhone;
    private ImageView mIvPhoneDelete;
    private EditText mEtVerificationCode;
    private TextView mTvSendCode;
    private TextView mTvVerifyLogin;
    private ImageView mIvAgree;
    private TextView mTvAgree;
    /**
     * Agreement consent flag, shared by the checkbox icon, the agreement text, the login button
     * and the consent dialog. Each toggle changes it together with the icon, so the two stay in
     * sync.
     */
    private boolean isChecked = false;

    /**
     * Attaches an empty argument bundle, so callers get a fragment whose arguments are non-null.
     */
    public static MediaPhoneLoginFragment newInstance() {
        MediaPhoneLoginFragment fragment = new MediaPhoneLoginFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.media_fragment_phone_login;
    }

    /**
     * Calls `showSuccess()` before binding the views so the content layout is shown at once, since
     * this screen has no loading state of its own.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showSuccess();
        initActionBackBarAndTitle("");
        setTitleBottomLine(View.GONE);
        bindView();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    /**
     * Looks up every view first, because the listeners below read the other fields, such as
     * `mIvPhoneDelete` and `mIvAgree`, when they fire.
     */
    private void bindView() {
        mBtLogin = findViewById(R.id.btn_login);
        mEtPhone = findViewById(R.id.et_phone);
        mIvPhoneDelete = findViewById(R.id.iv_phone_delete);
        mEtVerificationCode = findViewById(R.id.et_verification_code);
        mTvSendCode = findViewById(R.id.tv_send_code);
        mTvVerifyLogin = findViewById(R.id.tv_verify_login);
        mIvAgree = findViewById(R.id.iv_agree);
        mTvAgree = findViewById(R.id.tv_agree);

        findViewById(R.id.iv_login_back).setOnClickListener(v -> pop());


        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trims before testing, so input of only spaces still hides the clear icon.
                if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
                    mIvPhoneDelete.setVisibility(View.GONE);
                } else {
                    mIvPhoneDelete.setVisibility(View.VISIBLE);
                }
            }
        });
        // Clearing the field fires `afterTextChanged`, which hides this icon again.
        mIvPhoneDelete.setOnClickListener(v -> mEtPhone.setText(""));
        // Toggles both the flag and the icon. The consent dialog calls `performClick()` on this
        // view, so that path takes the same route.
        mIvAgree.setOnClickListener(v -> {
            if (!isChecked) {
                isChecked = true;
                mIvAgree.setImageResource(R.mipmap.ic_login_checked);
            } else {
                isChecked = false;
                mIvAgree.setImageResource(R.mipmap.ic_login_un_check);
            }
        });
        SpannableString spannableString = new SpannableString("我已阅读并同意用户协议、隐私协议接受免除或者限制责任、诉讼管辖约定等粗体标示条款");
        // The span offsets count characters in the fixed text above: 7 to 11 covers the four
        // characters of the user-agreement words, and 12 to 16 covers the privacy-agreement words,
        // skipping the separator at 11. Both ranges must be moved if the text changes.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#5571FE"));
            }

            @Override
            public void onClick(View widget) {
                goUserAgreement();
            }
        }, 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#5571FE"));
            }

            @Override
            public void onClick(View widget) {
                goPrivacyAgreement();
            }
        }, 12, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvAgree.setText(spannableString);
        mTvAgree.setMovementMethod(LinkMovementMethod.getInstance());
        mTvAgree.setOnClickListener(v -> {
            // A tap on a link selects it and only opens the agreement.
            if (mTvAgree.getSelectionStart() != -1) {
                return;
            }
            if (!isChecked) {
                isChecked = true;
                mIvAgree.setImageResource(R.mipmap.ic_login_checked);
            } else {
                isChecked = false;
                mIvAgree.setImageResource(R.mipmap.ic_login_un_check);
            }
        });
        // Checks run in order (phone, then code, then agreement). Only the first failure is
        // reported, and nothing is sent to the server until all three pass.
        mBtLogin.setOnClickListener(v -> {
            String phone = mEtPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastT.warning(_mActivity, R.string.string_phone_number_tips);
                return;
            }
            String code = mEtVerificationCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastT.warning(_mActivity, R.string.string_verification_code_tips);
                return;
            }
            // Rather than rejecting, this defers the login to the consent dialog, which carries
            // the already-checked phone and code.
            if (!isChecked) {
                showAgreementTipsDialog(phone, code);
                return;
            }
            mobileAutoLogin(phone, code);
        });
        // Switches to the other login fragment and leaves this one on the back stack.
        mTvVerifyLogin.setOnClickListener(v -> startFragment(new MediaLoginFragment()));
        mTvSendCode.setOnClickListener(v -> sendCode());
    }

    /**
     * The phone number is only checked for being non-empty here. Any other validation is left to
     * the view model or server.
     */
    public void sendCode() {
        String phone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastT.warning(_mActivity, R.string.string_phone_number_tips);
            return;
        }
        getVerificationCode(phone);
    }

    /**
     * Countdown state. `recLen` holds the seconds left and is reset to 60 when the countdown ends,
     * so the next successful send starts from 60 again.
     */
    Handler handler = new Handler();
    private int recLen = 60;

    /**
     * Each tick first decrements and then decides. Starting at 60, the first tick shows "59s", the
     * sixtieth shows "0s", and the sixty-first makes `recLen` equal to -1, which resets the view.
     * The view stays unclickable for about a minute.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            recLen = recLen - 1;
            // Once the count goes negative, the text, colour and clickability are restored and no
            // further tick is posted, which ends the loop.
            if (recLen < 0) {
                recLen = 60;
                mTvSendCode.setText("获取验证码");
                mTvSendCode.setTextColor(Color.parseColor("#5571FE"));
                mTvSendCode.setClickable(true);
                handler.removeCallbacks(this);
            } else {
                mTvSendCode.setText(recLen + "s");
                mTvSendCode.setTextColor(Color.parseColor("#5571FE"));
                mTvSendCode.setClickable(false);
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending tick, so a countdown still running cannot update `mTvSendCode` after
        // the fragment is destroyed.
        handler.removeCallbacks(runnable);
    }

    /**
     * Nothing happens when `mViewModel` is null, not even a warning. The loading overlay is opened
     * in `onBefore` and closed in `onAfter`.
     */
    private void getVerificationCode(String phone) {
        if (mViewModel != null) {
            mViewModel.getCode(phone, 3, new OnBaseCallback<VerificationCodeVo>() {

                @Override
                public void onBefore() {
                    super.onBefore();
                    loading("正在发送验证码");
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    loadingComplete();
                }

                @Override
                public void onSuccess(VerificationCodeVo verificationCodeVo) {
                    if (verificationCodeVo != null) {
                        if (verificationCodeVo.isStateOK()) {
                            ToastT.success(_mActivity, _mActivity.getResources().getString(R.string.string_verification_code_sent));
                            // The countdown starts only after the server confirms the send. A null
                            // response or one whose state is not OK leaves the send view
                            // clickable.
                            handler.post(runnable);
                        } else {
                            ToastT.error(_mActivity, verificationCodeVo.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * Used by the login button and by the consent dialog's confirm button. Both call it only after
     * the phone and code have passed the non-empty checks.
     */
    private void mobileAutoLogin(String phone, String code) {
        if (mViewModel != null) {
            mViewModel.mobileAutoLogin(phone, code, new OnBaseCallback<UserInfoVo>() {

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
                    // Success here means a non-null body with a non-empty token. A body without a
                    // token shows the server message, and a null body shows nothing.
                    if (userInfoVo != null && userInfoVo.getData() != null && !TextUtils.isEmpty(userInfoVo.getData().getToken())) {
                        Logger.e(userInfoVo.getData().toString());
                        ToastT.success("登录成功");

                        //==============================数据上报===========================================
                        if (!TextUtils.isEmpty(userInfoVo.getData().getAct()) && "register".equals(userInfoVo.getData().getAct())) {
                            AllDataReportAgency.getInstance().register(String.valueOf(userInfoVo.getData().getUid()), userInfoVo.getData().getUsername(), userInfoVo.getData().getTgid());
                        } else if (!TextUtils.isEmpty(userInfoVo.getData().getAct()) && "login".equals(userInfoVo.getData().getAct())) {
                            AllDataReportAgency.getInstance().login(String.valueOf(userInfoVo.getData().getUid()), userInfoVo.getData().getUsername(), userInfoVo.getData().getTgid());
                        }
                        // The reporting above has already run, so a user who then cancels the
                        // password dialog still has the login or registration recorded. Only an
                        // `act` of exactly "register" or "login" is reported.
                        if (userInfoVo.getData().isCan_bind_password()) {
                            showSetPasswordDialog();
                        } else {
                            _mActivity.finish();
                        }
                    } else if (userInfoVo != null) {
                        ToastT.error(_mActivity, userInfoVo.getMsg());
                    }
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                }
            });
        }
    }

    /**
     * Success again requires a non-empty token. The dialog is dismissed only on that path, so on
     * an error message the user stays in the dialog and can retry.
     */
    private void bindPassword(String password) {
        if (mViewModel != null) {
            mViewModel.bindPassword(password, new OnBaseCallback<UserInfoVo>() {

                @Override
                public void onSuccess(UserInfoVo data) {
                    if (data != null && data.getData() != null && !TextUtils.isEmpty(data.getData().getToken())) {
                        if (null != setPwdDialog && setPwdDialog.isShowing()) {
                            setPwdDialog.dismiss();
                        }
                        // Broadcasts an event on the default EventBus before finishing, so any
                        // subscriber keyed to this code can react to the new password.
                        EventBus.getDefault().post(new EventCenter<>(20066));
                        _mActivity.finish();
                    } else if (data != null) {
                        ToastT.error(_mActivity, data.getMsg());
                    }
                }
            });
        }
    }

    /**
     * Kept in a field so the dialog view is inflated once and reused. The field text entered
     * before survives a second show.
     */
    private CustomDialog setPwdDialog;
    public void showSetPasswordDialog() {
        if (null == setPwdDialog) {
            View view = LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_login_set_pwd,null);
            setPwdDialog = new CustomDialog(_mActivity,view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        }
        // Not cancelable, so the dialog can only close through its cancel or confirm buttons.
        setPwdDialog.setCancelable(false);
        EditText etPassword = setPwdDialog.findViewById(R.id.et_password);
        EditText etRePassword = setPwdDialog.findViewById(R.id.et_repassword);
        // Cancelling closes the whole activity, not just the dialog, because the user is already
        // logged in at this point.
        setPwdDialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (null != setPwdDialog && setPwdDialog.isShowing()) {
                setPwdDialog.dismiss();
            }
            _mActivity.finish();
        });
        // Both fields are trimmed before comparing, so leading or trailing spaces cannot make
        // otherwise equal entries differ.
        setPwdDialog.findViewById(com.library.R.id.tv_confirm).setOnClickListener(v -> {
            String password = etPassword.getText().toString().trim();
            String rePassword = etRePassword.getText().toString().trim();
            if (TextUtils.isEmpty(password)){
                ToastT.error("请输入密码");
                return;
            }
            if (TextUtils.isEmpty(rePassword)){
                ToastT.error("请输入密码");
                return;
            }
            // Only equality is checked. Length and strength are left to whatever `bindPassword`
            // hands the password to.
            if (!password.equals(rePassword)){
                ToastT.error("两次密码不一致");
                return;
            }
            bindPassword(password);
        });
        setPwdDialog.show();
    }


    /**
     * Builds a new dialog each time it is called. The phone and code come from the login button's
     * checks, so confirming does not read the fields again.
     */
    private void showAgreementTipsDialog(String phone, String code) {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.media_layout_dialog_agreement_tips, null);
        CustomDialog dialog = new CustomDialog(_mActivity, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        SpannableString spannableString = new SpannableString("进入下一步前，请先阅读并同意" + getString(com.lihang.R.string.app_name)+ "的《服务条款》、《隐私政策》");
        // Offsets shift by the app name's length L, because the 14-character prefix comes first
        // and "的" follows at 14+L. 15+L to 21+L spans the bracketed terms-of-service title, and
        // 22+L to 28+L spans the bracketed privacy title. With L = 4, these are 19–25 and 26–32.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#5571FE"));
            }

            @Override
            public void onClick(View widget) {
                goUserAgreement();
            }
        }, 15 + getString(com.lihang.R.string.app_name).length(), 21 + getString(com.lihang.R.string.app_name).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#5571FE"));
            }

            @Override
            public void onClick(View widget) {
                goPrivacyAgreement();
            }
        }, 22 + getString(com.lihang.R.string.app_name).length(), 28 + getString(com.lihang.R.string.app_name).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ((TextView) dialog.findViewById(com.library.R.id.tv_content)).setText(spannableString);
        ((TextView) dialog.findViewById(com.library.R.id.tv_content)).setMovementMethod(LinkMovementMethod.getInstance());
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        // Confirming counts as consent. It ticks the checkbox through its own click handler, and
        // only when unticked, so a tick is never undone. It then logs in.
        dialog.findViewById(com.library.R.id.tv_confirm).setOnClickListener(v -> {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (!isChecked) {
                mIvAgree.performClick();
            }
            mobileAutoLogin(phone, code);
        });
        dialog.show();
    }



}
