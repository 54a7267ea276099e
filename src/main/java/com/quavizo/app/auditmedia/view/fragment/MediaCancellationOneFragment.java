/*
 * First step of account cancellation. It shows its content at once, sets the back bar and title,
 * and opens step two when next is tapped.
 */
package com.quavizo.app.auditmedia.view.fragment;

import android.os.Bundle;

import com.wbzkb.xunyou.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.vm.user.CancellationViewModel;

/**
 * @desc 账号注销, step 1: the notice, and "next" to step 2.
 */
public class MediaCancellationOneFragment extends BaseFragment<CancellationViewModel> {

    public static MediaCancellationOneFragment newInstance() {
        return new MediaCancellationOneFragment();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showSuccess();
        initActionBackBarAndTitle("账号注销");
        // Step two is pushed with startFragment onto this fragment stack, above this step.
        findViewById(R.id.tv_next).setOnClickListener(v -> startFragment(MediaCancellationTwoFragment.newInstance()));
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.media_fragment_cancellation_one;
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
