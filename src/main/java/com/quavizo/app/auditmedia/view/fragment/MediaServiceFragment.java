/*
 * Shows a customer-service contact page whose title and QQ number come from the SP_MARKET_INIT
 * preferences. The hasBack flag passed to newInstance is read back in initView and decides whether
 * the back button is visible. bindView parses the cached page-list JSON to find a page of type 19
 * for the title, falling back to a default title when none is found. It then shows the stored QQ
 * number and hands it to CommonUtils.copyString when the copy text is tapped.
 */
package com.quavizo.app.auditmedia.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wbzkb.xunyou.R;
import com.quavizo.app.auditmedia.vm.MediaMainViewModel;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.splash.TemplateInitBean;
import com.quavizo.app.utils.CommonUtils;
import com.quavizo.app.utils.sp.SPUtils;

import java.util.List;

/**
 * 客服
 */
public class MediaServiceFragment extends BaseFragment<MediaMainViewModel> {

    /**
     * Set from the "hasBack" argument, and false when there are no arguments or the key is
     * missing.
     */
    private boolean hasBack;

    /**
     * Holds the last page of type 19 in the cached list, or null if there is none or parsing
     * failed.
     */
    private TemplateInitBean.DataBean.PageBean pageBean;
    private ImageView mIvBack;
    private TextView mTvCopy;

    public static MediaServiceFragment newInstance(boolean hasBack) {
        MediaServiceFragment fragment = new MediaServiceFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("hasBack", hasBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // hasBack must be set before bindView runs, because bindView reads it to choose the back
        // button's visibility.
        if (getArguments() != null) {
            hasBack = getArguments().getBoolean("hasBack", false);
        }
        super.initView(savedInstanceState);

        showSuccess();

        bindView();
    }

    private void bindView() {

        SPUtils spUtils = new SPUtils(_mActivity, "SP_MARKET_INIT");

        String pageIds = spUtils.getString("pageIds");
        if (!TextUtils.isEmpty(pageIds)) {
            Gson gson = new Gson();
            try {
                // Any parse error is swallowed by the empty catch, which leaves pageBean null so
                // the default title is shown.
                TemplateInitBean.DataBean dataBean = gson.fromJson(pageIds, new TypeToken<TemplateInitBean.DataBean>() {
                }.getType());
                if (dataBean != null) {
                    List<TemplateInitBean.DataBean.PageBean> pageList = dataBean.getPage_list();
                    if (pageList != null && pageList.size() > 0) {
                        // The loop never breaks, so when several entries have type 19 the last one
                        // wins.
                        for (TemplateInitBean.DataBean.PageBean pageBean : pageList) {
                            if (pageBean.getPage_type() == 19) {
                                this.pageBean = pageBean;
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }


        mIvBack = findViewById(R.id.iv_back);
        if (hasBack) {
            mIvBack.setVisibility(View.VISIBLE);
        } else {
            mIvBack.setVisibility(View.GONE);
        }
        mTvCopy = findViewById(R.id.tv_copy);
        mIvBack.setOnClickListener(v -> {
            pop();
        });


        if (pageBean != null && !TextUtils.isEmpty(pageBean.getTitle())) {
            ((TextView) findViewById(com.library.R.id.tv_title)).setText(pageBean.getTitle());
        } else {
            ((TextView) findViewById(com.library.R.id.tv_title)).setText("联系客服");
        }

        // When no number is stored this is an empty string, so the label shows only its prefix and
        // an empty string is copied.
        String qq = spUtils.getString("qq_kefu", "");
        ((TextView) findViewById(R.id.tv_qq_num)).setText("客服QQ：" + qq);

        mTvCopy.setOnClickListener(v -> {
            // The confirmation toast appears only when copyString returns true.
            if (CommonUtils.copyString(_mActivity, qq)) {
                Toast.makeText(_mActivity, "复制成功，请打开QQ添加好友会话", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.media_fragment_service;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
