/*
 * Runs a two-mode phone screen: the isSetBindPhone argument picks binding a new number or
 * unbinding the cached one. bindView sets the title, texts and listeners for the chosen mode, and
 * onClick routes each button to the bind or unbind path. Sending a code calls
 * BindPhoneViewModel.getCode. On success it starts a 60-second countdown, driven by a Runnable
 * that reposts itself on the fragment's Handler and swaps the send button for a timer. A
 * successful bind swaps the form for a success panel whose close button returns result -1. A
 * successful unbind clears the cached mobile in UserInfoModel, returns the same result and pops.
 */
package com.quavizo.app.auditmedia.view.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wbzkb.xunyou.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.config.Constants;
import com.quavizo.app.core.data.model.BaseResponseVo;
import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.data.model.user.BindPhoneTempVo;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.data.model.user.VerificationCodeVo;
import com.quavizo.app.core.inner.OnBaseCallback;
import com.quavizo.app.core.tool.ToastT;
import com.quavizo.app.core.view.kefu.NewKefuCenterFragment;
import com.quavizo.app.core.vm.user.BindPhoneViewModel;
import com.quavizo.app.model.UserInfoModel;
import com.quavizo.app.utils.CommonUtils;

/**
 * 绑定/解绑 手机页面
 */
public class MediaBindPhoneFragment extends BaseFragment<BindPhoneViewModel> implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private LinearLayout mLlContentLayout;
    private LinearLayout mFlUnbind;
    private LinearLayout mLlBindSuccess;

    private TextView mTvUnbindTips;
    private LinearLayout mLlBindPhone;
    private EditText mEtBindPhoneUnbind;
    private LinearLayout mLlBindCode;
    private EditText mEtVerificationCodeUnbind;
    private TextView mTvSendCodeUnbind;
    private LinearLayout mLlReSendUnbind;
    private TextView mTvSecondUnbind;
    private Button mBtnBindPhone;
    private TextView mTvUnablePhone;

    /**
     * Frame behind the send-code controls. setCodeViewBg switches its background between the idle
     * and counting looks.
     */
    private FrameLayout mFlCode;
    private TextView mTvBindPhoneNum;
    private Button mBtnClose;

    /**
     * Phone number taken from the fragment arguments.
     */
    private String mob;

    /**
     * Keeps the data string returned by the last successful code request.
     */
    private String mobile;
    /**
     * Seconds left on the resend timer. The runnable resets it to 60 when the countdown finishes.
     */
    private int recLen = 60;//倒计时时长

    /**
     * Created with the looper of the thread that builds the fragment, and runs each countdown step
     * posted to it.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The value is decremented before display, so the first step shows 59s and the last
            // shows 0s. The next step takes recLen to -1 and ends the countdown, about 60 seconds
            // after the first post.
            recLen--;
            if (recLen < 0) {
                // Brings back the send button and hides the timer so a new code can be requested.
                mTvSendCodeUnbind.setVisibility(View.VISIBLE);
                mLlReSendUnbind.setVisibility(View.GONE);

                // Reset here, so the next send starts again from 60.
                recLen = 60;

                setCodeViewBg(false);

                handler.removeCallbacks(this);
                return;
            }
            // While counting, the send view is gone, so it cannot be tapped again until the timer
            // ends.
            mTvSendCodeUnbind.setVisibility(View.GONE);
            mLlReSendUnbind.setVisibility(View.VISIBLE);

            mTvSecondUnbind.setText(String.valueOf(recLen) + "s");

            setCodeViewBg(true);

            // Reschedules itself every second. It stops only through the branch above or through
            // onDestroy.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Opens in bind mode with an empty number.
     */
    public static MediaBindPhoneFragment newInstance() {
        return newInstance(false, "");
    }

    /**
     * Stores the mode flag and number as arguments, which initView reads back.
     */
    public static MediaBindPhoneFragment newInstance(boolean isSetBindPhone, String mob) {
        MediaBindPhoneFragment fragment = new MediaBindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSetBindPhone", isSetBindPhone);
        bundle.putString("mob", mob);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * True selects unbind mode, and false selects bind mode.
     */
    private boolean isSetBindPhone;

    @Override
    public void initView(Bundle state) {
        // The arguments are read before bindView runs, because bindView branches on
        // isSetBindPhone.
        if (getArguments() != null) {
            isSetBindPhone = getArguments().getBoolean("isSetBindPhone");
            mob = getArguments().getString("mob");
        }
        super.initView(state);
        showSuccess();

        bindView();
    }

    private void bindView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(com.library.R.id.tv_title);
        mLlContentLayout = findViewById(R.id.ll_content_layout);
        mFlUnbind = findViewById(R.id.fl_unbind);
        mLlBindSuccess = findViewById(R.id.ll_bind_success);

        mTvUnbindTips = findViewById(R.id.tv_unbind_tips);
        mLlBindPhone = findViewById(R.id.ll_bind_phone);
        mEtBindPhoneUnbind = findViewById(R.id.et_bind_phone_unbind);
        mLlBindCode = findViewById(R.id.ll_bind_code);
        mEtVerificationCodeUnbind = findViewById(R.id.et_verification_code_unbind);
        mTvSendCodeUnbind = findViewById(R.id.tv_send_code_unbind);
        mLlReSendUnbind = findViewById(R.id.ll_re_send_unbind);
        mTvSecondUnbind = findViewById(R.id.tv_second_unbind);

        mBtnBindPhone = findViewById(R.id.btn_bind_phone);
        mTvUnablePhone = findViewById(R.id.tv_unable_phone);

        mFlCode = findViewById(R.id.fl_code);
        mTvBindPhoneNum = findViewById(R.id.tv_bind_phone_num);
        mBtnClose = findViewById(R.id.btn_close);

        setViewBackground();
        // Starts with the idle background, before any countdown.
        setCodeViewBg(false);

        mIvBack.setOnClickListener(view -> pop());

        mTvSendCodeUnbind.setOnClickListener(this);
        mBtnBindPhone.setOnClickListener(this);
        mTvUnablePhone.setOnClickListener(this);

        mBtnClose.setOnClickListener(this);

        // Bind mode leaves the phone field editable and uses larger bold tip text.
        if (!isSetBindPhone) {
            mTvTitle.setText("绑定手机");
            mEtBindPhoneUnbind.setEnabled(true);
            mBtnBindPhone.setText("确认绑定");
            mTvUnbindTips.setText("绑定手机，保护账号安全！");
            mTvUnbindTips.setTextSize(18);
            mTvUnbindTips.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗
        } else {
            mTvTitle.setText("解绑手机");
            // Unbind mode disables the phone field and shows the cached mobile through
            // CommonUtils.getHidePhoneNumber. With no cached user, the field is left as it is.
            UserInfoVo.DataBean userInfo = UserInfoModel.getInstance().getUserInfo();
            if (userInfo != null) {
                mEtBindPhoneUnbind.setEnabled(false);
                mEtBindPhoneUnbind.setText(CommonUtils.getHidePhoneNumber(userInfo.getMobile()));
            }
            mBtnBindPhone.setText("确认解绑");
            mTvUnbindTips.setText("* 解绑须知：\n1、绑定手机3天后，可进行验证解绑；\n2、解绑后不可再使用该手机号登录，仅能使用用户名、密码登录。因此请牢记你的用户名。");
            mTvUnbindTips.setTextSize(13);
            mTvUnbindTips.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//常规
        }

    }

    @Override
    public void onClick(View v) {
        // For both the send view and the confirm button, isSetBindPhone picks the bind or unbind
        // method to call.
        switch (v.getId()) {
            case R.id.tv_send_code_unbind://发送验证码
                if (!isSetBindPhone) {
                    bindingSendCode();
                } else {
                    unbindSendCode();
                }
                break;
            case R.id.btn_bind_phone://绑定手机、解绑手机
                if (!isSetBindPhone) {
                    doBindPhone();
                } else {
                    doUnBindPhone();
                }
                break;
            case R.id.tv_unable_phone://无法接收验证码
                // Opens NewKefuCenterFragment for users who cannot receive a code.
                start(new NewKefuCenterFragment());
                break;

            case R.id.btn_close:
                // Close sits on the success panel. It passes result code -1 to the caller and then
                // leaves the screen.
                setFragmentResult(-1, null);
                pop();
                break;
        }
    }

    private void setCodeViewBg(boolean isStart) {
        // Uses the grey background while the countdown runs and the tinted one when idle.
        if (isStart) {
            mFlCode.setBackgroundResource(R.drawable.ts_shape_d6d6d6_big_radius);
        } else {
            mFlCode.setBackgroundResource(R.drawable.media_shape_e1d8ff_big_radius);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending countdown step, so the runnable cannot touch views after the
        // fragment is destroyed.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();

        // Whenever either event key delivers a value, the loading dialog is dismissed.
        registerObserver(Constants.EVENT_KEY_USER_BIND_PHONE, BindPhoneTempVo.class).observe(this, vo -> loadingComplete());
        registerObserver(Constants.EVENT_KEY_USER_UN_BIND_PHONE, BaseResponseVo.class).observe(this, vo -> loadingComplete());

    }

    private void bindingSendCode() {
        // A trimmed, empty number shows an error and sends no request.
        String bind_phone_num = mEtBindPhoneUnbind.getText().toString().trim();
        if (TextUtils.isEmpty(bind_phone_num)) {
            ToastT.error(_mActivity, _mActivity.getResources().getString(R.string.string_phone_number_tips));
            return;
        }
        getVerificationCodeByPhone(bind_phone_num);
    }


    private void unbindSendCode() {
        //绑定过手机，提交了手机号
        UserInfoVo.DataBean userInfo = UserInfoModel.getInstance().getUserInfo();
        // Unbinding sends the code to the cached mobile, not to the text field. With no cached
        // user, nothing happens.
        if (userInfo == null) {
            return;
        }
        getVerificationCodeByName(userInfo.getMobile());
    }

    private void getVerificationCodeByPhone(String phoneNumber) {
        if (mViewModel != null) {
            // Calls getCode with mode 2. An OK response shows a toast, starts the countdown and
            // stores the returned data; any other response shows the server message.
            mViewModel.getCode(phoneNumber, 2, new OnBaseCallback<VerificationCodeVo>() {
                @Override
                public void onBefore() {
                    super.onBefore();
                    loading("发送中...");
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
                            // post runs the first countdown step immediately, which switches the
                            // view to the timer showing 59s.
                            handler.post(runnable);
                            mobile = verificationCodeVo.getData();
                        } else {
                            ToastT.error(_mActivity, verificationCodeVo.getMsg());
                        }
                    }
                }
            });
        }
    }

    private void getVerificationCodeByName(String phoneNumber) {
        if (mViewModel != null) {
            // The loading dialog is opened before the call and again in onBefore, then closed in
            // onAfter.
            loading("");
            mViewModel.getCode(phoneNumber, 2, new OnBaseCallback<VerificationCodeVo>() {
                @Override
                public void onBefore() {
                    super.onBefore();
                    loading("");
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
                            handler.post(runnable);
                            mobile = verificationCodeVo.getData();
                        } else {
                            ToastT.error(_mActivity, verificationCodeVo.getMsg());
                        }
                    }
                }
            });
        }
    }

    private void doUnBindPhone() {
        // The code is required. The mobile comes from the cached profile, and an empty string is
        // sent when there is no cached user.
        String verification_code = mEtVerificationCodeUnbind.getText().toString().trim();
        if (TextUtils.isEmpty(verification_code)) {
            ToastT.warning(_mActivity, _mActivity.getResources().getString(R.string.string_verification_code_tips));
            return;
        }
        UserInfoVo.DataBean userInfo = UserInfoModel.getInstance().getUserInfo();
        String mob = "";
        if (userInfo != null) {
            mob = userInfo.getMobile();
        }
        unBindPhone(mob, verification_code);//解绑手机
    }

//绑定相关=========================================================================================================================================S

    private void doBindPhone() {
        // The phone number is checked before the code. Each empty value shows its own warning and
        // stops before any request.
        String bind_phone_num = mEtBindPhoneUnbind.getText().toString().trim();
        if (TextUtils.isEmpty(bind_phone_num)) {
            ToastT.warning(_mActivity, _mActivity.getResources().getString(R.string.string_phone_number_tips));
            return;
        }
        String verification_code = mEtVerificationCodeUnbind.getText().toString().trim();
        if (TextUtils.isEmpty(verification_code)) {
            ToastT.warning(_mActivity, _mActivity.getResources().getString(R.string.string_verification_code_tips));
            return;
        }
        bindPhone(bind_phone_num, verification_code);//绑定手机
    }

//绑定相关=========================================================================================================================================E

    private void bindPhone(final String mob, String code) {
        // On success, the form container is hidden and the success panel shows the number that was
        // entered. The close button on that panel ends the screen.
        if (mViewModel != null) {
            mViewModel.bindPhone(mob, code, new OnBaseCallback<BindPhoneTempVo>() {

                @Override
                public void onAfter() {
                    super.onAfter();
                    loadingComplete();
                }

                @Override
                public void onBefore() {
                    super.onBefore();
                    loading("");
                }

                @Override
                public void onSuccess(BindPhoneTempVo bindPhoneTempVo) {
                    if (bindPhoneTempVo != null) {
                        if (bindPhoneTempVo.isStateOK()) {
                            ToastT.success(_mActivity, "绑定成功");
                            // mob here is the number captured from bindPhone's final parameter,
                            // not the mob field.
                            mTvBindPhoneNum.setText("已绑定手机号：" + mob);
                            mFlUnbind.setVisibility(View.GONE);
                            mLlBindSuccess.setVisibility(View.VISIBLE);
                        } else {
                            ToastT.error(_mActivity, bindPhoneTempVo.getMsg());
                        }
                    }
                }
            });
        }
    }

    private void unBindPhone(String mob, String code) {
        // On success, the cached mobile is set to an empty string, so later reads of UserInfoModel
        // see no bound phone. Then result -1 is returned and the fragment pops.
        if (mViewModel != null) {
            mViewModel.unBindPhone(mob, code, new OnBaseCallback() {

                @Override
                public void onAfter() {
                    super.onAfter();
                    loadingComplete();
                }

                @Override
                public void onBefore() {
                    super.onBefore();
                    loading("");
                }

                @Override
                public void onSuccess(BaseVo baseVo) {
                    if (baseVo != null) {
                        if (baseVo.isStateOK()) {
                            ToastT.success(_mActivity, "解绑成功");
                            UserInfoModel.getInstance().getUserInfo().setMobile("");
                            setFragmentResult(-1, null);
                            pop();
                        } else {
                            ToastT.error(_mActivity, baseVo.getMsg());
                        }
                    }
                }
            });
        }
    }

    private void setViewBackground() {

    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.media_fragment_user_bind_phone;
    }

    @Override
    public Object getStateEventKey() {
        // No state event key is supplied for this fragment.
        return null;
    }
}
