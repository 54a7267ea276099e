/*
 * Lists the FAQ entries of one customer-service issue type and opens an entry's answer in
 * BrowserActivity. newInstance puts the type id and name in the arguments. initView titles the
 * screen with the name and wires a RecyclerView whose adapter binds QuestionistBean rows to
 * KefuQuestionItemHolder. lazyLoad then fetches that type's questions through the view model and
 * hands them to the adapter.
 */
package com.quavizo.app.core.view.kefu;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wbzkb.xunyou.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.base.BaseRecyclerAdapter;
import com.quavizo.app.core.data.model.kefu.KefuInfoDataVo;
import com.quavizo.app.core.inner.OnBaseCallback;
import com.quavizo.app.core.tool.ToastT;
import com.quavizo.app.core.view.browser.BrowserActivity;
import com.quavizo.app.core.view.kefu.holder.KefuQuestionItemHolder;
import com.quavizo.app.core.vm.kefu.KefuViewModel;

/**
 * The questions of one issue type, titled with the type's name. A question opens its answer page.
 */
public class KefuIssueFragment extends BaseFragment<KefuViewModel> {
    private BaseRecyclerAdapter mAdapter;

    public static KefuIssueFragment newInstance(int typeId, String typeName) {
        KefuIssueFragment fragment = new KefuIssueFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("typeId", typeId);
        bundle.putString("typeName", typeName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initActionBackBarAndTitle(getArguments().getString("typeName"));
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mAdapter = new BaseRecyclerAdapter.Builder<>()
                .bind(KefuInfoDataVo.DataBean.QuestionistBean.class, new KefuQuestionItemHolder(_mActivity))
                .build()
                .setTag(R.id.tag_fragment, this);
        recyclerView.setAdapter(mAdapter);
        // The click listener receives the row's data as an Object, so it is checked for
        // QuestionistBean before its answer is read. That answer string is what BrowserActivity
        // loads as the page URL.
        mAdapter.setOnItemClickListener((view, position, data) -> {
            if (data instanceof KefuInfoDataVo.DataBean.QuestionistBean) {
                BrowserActivity.newInstance(_mActivity, ((KefuInfoDataVo.DataBean.QuestionistBean) data).getAnswer(), false);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (mViewModel != null) {
            mViewModel.getKefuQuestionList(getArguments().getInt("typeId"), new OnBaseCallback<KefuInfoDataVo>() {
                @Override
                public void onAfter() {
                    super.onAfter();
                    showSuccess();
                }

                @Override
                public void onSuccess(KefuInfoDataVo data) {
                    if (data.isStateOK() && data.getData() != null && data.getData().getQuestion_list() != null) {
                        // The list is handed to the adapter and every row is redrawn. A successful
                        // reply with a null list keeps the rows already shown, and only a failed
                        // state shows the server's message.
                        mAdapter.setDatas(data.getData().getQuestion_list());
                        mAdapter.notifyDataSetChanged();
                    } else if (!data.isStateOK()) {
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
        return R.layout.fragment_kefu_issue;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
