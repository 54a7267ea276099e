/*
 * Home tab. It shows its list at once, then asks MediaMainViewModel for market page "1" and hands
 * the page's modules to HomeTabAdapter, which lays out each one by its item type.
 */
package com.quavizo.app.auditmedia.view.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wbzkb.xunyou.R;
import com.quavizo.app.auditmedia.adapter.HomeTabAdapter;
import com.quavizo.app.auditmedia.data.MarketPageBean;
import com.quavizo.app.auditmedia.vm.MediaMainViewModel;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.inner.OnBaseCallback;

/**
 * 首页: the modules of the market page, each drawn by HomeTabAdapter.
 */
public class MediaHomeFragment extends BaseFragment<MediaMainViewModel> {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The list shows at once and fills when the page comes.
        showSuccess();
        HomeTabAdapter adapter = new HomeTabAdapter(_mActivity);
        RecyclerView recyclerView = findViewById(R.id.rv_home);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setAdapter(adapter);
        if (mViewModel != null) {
            // On a null body or a failed state the list stays empty and no message is shown.
            mViewModel.getMarketPage("1", new OnBaseCallback<MarketPageBean>() {
                @Override
                public void onSuccess(MarketPageBean data) {
                    if (data != null && data.isStateOK()) {
                        adapter.setList(data.getData());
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
        return R.layout.media_fragment_home;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
