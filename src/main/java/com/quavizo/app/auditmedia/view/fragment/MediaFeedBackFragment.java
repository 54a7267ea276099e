/*
 * Feedback page. The hasBack argument decides whether the title bar shows a back arrow, and submit
 * sends the trimmed text through KefuViewModel.feedback. Empty input is refused with a warning
 * before any request is made. A loading dialog covers the call; a good state pops the page, and
 * any other state shows the server's message.
 */
package com.quavizo.app.auditmedia.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.wbzkb.xunyou.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.inner.OnBaseCallback;
import com.quavizo.app.core.tool.ToastT;
import com.quavizo.app.core.vm.kefu.KefuViewModel;

/**
 * 意见反馈: a text and a submit button. hasBack shows the back arrow.
 */
public class MediaFeedBackFragment extends BaseFragment<KefuViewModel> {
    private EditText mEtContent;

    /**
     * hasBack is kept in the arguments and read back in initView.
     */
    public static MediaFeedBackFragment newInstance(boolean hasBack) {
        MediaFeedBackFragment fragment = new MediaFeedBackFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("hasBack", hasBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showSuccess();
        initActionBackBarAndTitle("意见反馈", getArguments().getBoolean("hasBack"));
        mEtContent = findViewById(R.id.et_content);
        findViewById(R.id.tv_commit).setOnClickListener(v -> commit());
    }

    private void commit() {
        // Trimming makes input of only spaces or line breaks count as empty.
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastT.warning(_mActivity, "请输入反馈内容");
            return;
        }
        // Without a view model the submit does nothing and shows no message.
        if (mViewModel != null) {
            mViewModel.feedback(content, new OnBaseCallback<BaseVo>() {
                @Override
                public void onBefore() {
                    super.onBefore();
                    loading("正在提交");
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    loadingComplete();
                }

                @Override
                public void onSuccess(BaseVo data) {
                    if (data.isStateOK()) {
                        ToastT.success(_mActivity, "提交成功");
                        // pop removes this page from the fragment stack, uncovering the screen
                        // beneath it.
                        pop();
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
        return R.layout.media_fragment_feedback;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    protected String getUmengPageName() {
        return "意见反馈";
    }
}
