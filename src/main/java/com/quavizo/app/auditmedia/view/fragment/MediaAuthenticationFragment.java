/*
 * Shows a real-name verification form and submits the entered name and ID number through
 * CertificationViewModel. initView calls bindView, which finds the views, styles the tip text and
 * sets the listeners, then calls initData. initData reads the shared UserInfoModel singleton. If
 * certification is already set, it shows masked, locked values and hides the submit button;
 * otherwise it leaves the fields editable with submit visible. A successful submission asks the
 * view model to refresh user data and then runs initData again, so the same method decides the
 * form's state both at start and after submitting.
 */
package com.quavizo.app.auditmedia.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wbzkb.xunyou.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.inner.OnBaseCallback;
import com.quavizo.app.core.tool.ToastT;
import com.quavizo.app.core.vm.user.CertificationViewModel;
import com.quavizo.app.model.UserInfoModel;

public class MediaAuthenticationFragment extends BaseFragment<CertificationViewModel> {

    private ImageView mIvBack;

    private TextView mTvTips;
    private EditText mEtRealName;
    private EditText mEtIdCard;

    private TextView mTvCommit;

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        showSuccess();

        bindView();
    }

    private void bindView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvTips = findViewById(R.id.tv_tips);
        mEtRealName = findViewById(R.id.et_realname);
        mEtIdCard = findViewById(R.id.et_idcard);
        mTvCommit = findViewById(R.id.tv_commit);

        SpannableString spannableString = new SpannableString("根据相关法律要求，需要核实您的真实身份。该信息仅为认证您的身份，请您放心进行填写。（根据国家法律规定，未满18周岁的实名用户将不提供充值服务！）");
        // Index 41 is the full-width opening parenthesis, so the red colour and the 0.75 size span
        // cover only the final parenthetical sentence. Editing any text before it shifts that
        // index and changes the highlighted range.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FE5454")), 41, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(0.75f), 41, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvTips.setText(spannableString);

        // The back arrow pops this fragment without submitting anything.
        mIvBack.setOnClickListener(view -> pop());

        mTvCommit.setOnClickListener(view -> {
            // Both fields are trimmed and checked in order. The first empty one shows a warning
            // and returns, so no request is sent with a blank name or ID.
            String realName = mEtRealName.getText().toString().trim();
            if (TextUtils.isEmpty(realName)) {
                ToastT.warning(_mActivity, "请输入真实姓名");
                return;
            }
            String idcard = mEtIdCard.getText().toString().trim();
            if (TextUtils.isEmpty(idcard)) {
                ToastT.warning(_mActivity, "请输入真实身份证号");
                return;
            }
            // Phone and code are passed as null. The last argument is 2 when UserInfoModel reports
            // a bound mobile and 1 otherwise.
            userCertification(realName, idcard, null, null, UserInfoModel.getInstance().isBindMobile() ? 2 : 1);
        });

        initData();
    }

    private void initData() {
        // Uses the cached profile. A certified user sees the saved values masked and read-only
        // instead of a form.
        if (UserInfoModel.getInstance().isSetCertification()) {//设置过实名认证
            String real_name = UserInfoModel.getInstance().getUserInfo().getReal_name();
            // Names are masked after the first character. For example, "AB" becomes "A*" and "ABC"
            // becomes "A**". "ABCD" becomes "A**D", because substring(3) keeps everything from the
            // fourth character on. A name of length 0 or 1 is shown unchanged.
            if (real_name.length() > 1) {
                if (real_name.length() == 2) {
                    mEtRealName.setText(real_name.substring(0, 1) + "*");
                } else if (real_name.length() == 3) {
                    mEtRealName.setText(real_name.substring(0, 1) + "**");
                } else {
                    mEtRealName.setText(real_name.substring(0, 1) + "**" + real_name.substring(3));
                }
            } else {
                mEtRealName.setText(real_name);
            }
            String id_card = UserInfoModel.getInstance().getUserInfo().getId_card();
            // An 18-character number keeps its first three and last three characters around eight
            // asterisks, 14 characters in all. Values shorter than 15 are shown unmasked.
            if (id_card.length() >= 15) {
                mEtIdCard.setText(id_card.substring(0, 3) + "********" + id_card.substring(id_card.length() - 3));
            } else {
                mEtIdCard.setText(id_card);
            }

            // Turning off both focus flags keeps the masked text from being edited. Hiding the
            // commit button removes the only submit path.
            mEtRealName.setFocusable(false);
            mEtRealName.setFocusableInTouchMode(false);
            mEtIdCard.setFocusable(false);
            mEtIdCard.setFocusableInTouchMode(false);

            mEtRealName.setBackgroundResource(R.drawable.media_shape_10_radius_line_e2e2e2);
            mEtIdCard.setBackgroundResource(R.drawable.media_shape_10_radius_line_e2e2e2);
            mTvCommit.setVisibility(View.GONE);
        } else {
            // Focus is restored explicitly, so the form becomes editable again even if this method
            // previously locked it.
            mEtRealName.setFocusable(true);
            mEtRealName.setFocusableInTouchMode(true);
            mEtIdCard.setFocusable(true);
            mEtIdCard.setFocusableInTouchMode(true);

            mEtRealName.setBackgroundResource(R.drawable.media_shape_white_10_radius_with_line_e2e2e2);
            mEtIdCard.setBackgroundResource(R.drawable.media_shape_white_10_radius_with_line_e2e2e2);
            mTvCommit.setVisibility(View.VISIBLE);

        }
    }

    //用户实名认证信息提交
    private void userCertification(String real_name, String id_card, String mob, String code, int act) {
        // Does nothing when there is no view model. The loading dialog opens in onBefore and
        // closes in onAfter, and onSuccess ignores a null response.
        if (mViewModel != null) {
            mViewModel.userCertificationV2(real_name, id_card, code, mob, act, new OnBaseCallback() {
                @Override
                public void onBefore() {
                    super.onBefore();
                    loading("正在实名认证...");
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    loadingComplete();
                }

                @Override
                public void onSuccess(BaseVo baseVo) {
                    if (baseVo != null) {
                        if (baseVo.isStateOK()) {
                            //操作成功
                            mViewModel.refreshUserData();
                            initData();
                        } else {
                            // On rejection the server message is shown and the form stays editable
                            // for another try.
                            ToastT.error(_mActivity, baseVo.getMsg());
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.media_fragment_authentication;
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public Object getStateEventKey() {
        // No state event key is supplied for this fragment.
        return null;
    }
}
