/*
 * Final step of account cancellation. The confirm button sends the string passed in as code to
 * CancellationViewModel.cancellation, with a loading dialog around the call. A good state shows a
 * success toast and finishes the hosting activity; any other state shows the server's message.
 */
package com.quavizo.app.auditmedia.view.fragment;

import android.os.Bundle;

import com.wbzkb.xunyou.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.inner.OnBaseCallback;
import com.quavizo.app.core.tool.ToastT;
import com.quavizo.app.core.vm.user.CancellationViewModel;

/**
 * @desc 账号注销, step 3: confirming cancels the account on the server with the password from
 * step 2; on success the user is logged out and the screen closes.
 */
public class MediaCancellationThreeFragment extends BaseFragment<CancellationViewModel> {

    /**
     * The code is kept in the arguments bundle, so it survives the fragment being recreated.
     */
    public static MediaCancellationThreeFragment newInstance(String code) {
        MediaCancellationThreeFragment fragment = new MediaCancellationThreeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showSuccess();
        initActionBackBarAndTitle("账号注销");
        findViewById(R.id.tv_confirm).setOnClickListener(v -> cancellation());
    }

    private void cancellation() {
        // Without a view model the tap does nothing.
        if (mViewModel != null) {
            // The code is read from the arguments at tap time, so the fragment must have been made
            // by newInstance.
            mViewModel.cancellation(getArguments().getString("code"), new OnBaseCallback<BaseVo>() {
                @Override
                public void onBefore() {
                    super.onBefore();
                    loading("正在注销");
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    loadingComplete();
                }

                @Override
                public void onSuccess(BaseVo data) {
                    if (data.isStateOK()) {
                        ToastT.success(_mActivity, "账号已注销");
                        // Finishes the whole hosting activity rather than popping this fragment.
                        _mActivity.finish();
                    } else {
                        ToastT.error(_mActivity, data.getMsg());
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
        return R.layout.media_fragment_cancellation_three;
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
