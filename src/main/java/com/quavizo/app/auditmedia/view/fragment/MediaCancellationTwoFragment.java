/*
 * Second step of an account-cancellation flow: it shows a titled screen with a back action, reads
 * the text typed into a field and, once that text is non-blank, opens the third step with it. The
 * fragment itself is the click listener for both buttons.
 */
package com.quavizo.app.auditmedia.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wbzkb.xunyou.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.tool.ToastT;
import com.quavizo.app.core.vm.user.CancellationViewModel;

/**
 * @desc 账号注销
 */
public class MediaCancellationTwoFragment extends BaseFragment<CancellationViewModel> implements View.OnClickListener {


    /**
     * Creates the fragment with an empty argument bundle, so nothing is passed in from the caller.
     */
    public static MediaCancellationTwoFragment newInstance() {
        Bundle args = new Bundle();
        MediaCancellationTwoFragment fragment = new MediaCancellationTwoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private EditText etCode;
    private TextView tvSendCode;
    private TextView tvNext;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showSuccess();
        initActionBackBarAndTitle("账号注销");
        bindView();

    }

    private void bindView() {
        etCode = findViewById(R.id.et_code);
        tvSendCode = findViewById(R.id.tv_send_code);
        tvNext = findViewById(R.id.tv_next);

        tvSendCode.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only tv_next is handled here, so a click on any other view reaches this method and does
        // nothing.
        if (id == R.id.tv_next) {
            // The text is trimmed before the check, so input of only spaces shows the warning and
            // stops.
            if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
                ToastT.warning(_mActivity, "请输入密码");
                return;
            }


            // The trimmed value is passed on, so " 1234 " reaches the next step as "1234".
            startFragment(MediaCancellationThreeFragment.newInstance(etCode.getText().toString().trim()));
        }
    }

    @Override
    public int getContentResId() {
        // Returns a view ID, not a layout ID.
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.media_fragment_cancellation_two;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    protected String getUmengPageName() {
        return "账号注销";
    }
}
