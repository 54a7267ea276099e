/*
 * Builds a paged list screen on BaseFragment: the subclass supplies the adapter and, optionally,
 * the layout manager. initView wires them to the XRecyclerView and makes this fragment the loading
 * listener. Subclasses override onRefresh and onLoadMore to fetch, fill the list with clearData
 * and addAllData, and stop the spinners with refreshAndLoadMoreComplete.
 */
package com.quavizo.app.base;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.mvvm.base.AbsViewModel;
import com.wbzkb.xunyou.R;

import java.util.List;

/**
 * A paged list: an XRecyclerView inside a LinearLayout, with pull-to-refresh (onRefresh) and
 * load-more (onLoadMore). A page shorter than getPageCount ends load-more.
 */
public abstract class BaseListFragment<VM extends AbsViewModel> extends BaseFragment<VM> implements XRecyclerView.LoadingListener {
    protected XRecyclerView mRecyclerView;
    private BaseRecyclerAdapter mAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.base_fragment_list;
    }

    @Override
    public int getContentResId() {
        return R.id.base_ll_list;
    }

    protected abstract BaseRecyclerAdapter createAdapter();

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mRecyclerView = findViewById(R.id.base_recycler_view);
        mRecyclerView.setLayoutManager(createLayoutManager());
        mAdapter = createAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Because this fragment is the listener, pull and load-more do nothing until onRefresh and
        // onLoadMore are overridden.
        mRecyclerView.setLoadingListener(this);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    public int getPageCount() {
        return 12;
    }

    protected void clearData() {
        // Does not notify the adapter; addAllData or notifyData must follow for the screen to
        // change.
        mAdapter.clear();
    }

    protected void addAllData(List<?> list) {
        mAdapter.addAllData(list);
        // Example with 12 per page: 7 rows end load-more; exactly 12 keep it on, and a following
        // empty page then ends it.
        setListNoMore(list.size() < getPageCount());
        notifyData();
    }

    protected void addDataWithNotifyData(Object item) {
        mAdapter.addData(item);
        notifyData();
    }

    protected void setListNoMore(boolean noMore) {
        mRecyclerView.setNoMore(noMore);
    }

    protected void notifyData() {
        mAdapter.notifyDataSetChanged();
    }

    protected void refreshAndLoadMoreComplete() {
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
    }
}
