/*
 * Fetches the trade goods page by page through MediaMainViewModel into mList, which
 * TransactionAdapter shows in an XRecyclerView. lazyLoad asks for page 1 the first time the
 * fragment shows, and a pull-to-refresh asks for page 1 again. Load-more asks for page + 1 unless
 * the last page has been reached. On every answer the callback's onAfter reveals the content and
 * stops both spinners, while onSuccess alone changes the list and the page counter.
 */
package com.quavizo.app.auditmedia.view.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.wbzkb.xunyou.R;
import com.quavizo.app.auditmedia.adapter.TransactionAdapter;
import com.quavizo.app.auditmedia.vm.MediaMainViewModel;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.transaction.TradeGoodInfoListVo1;
import com.quavizo.app.core.data.model.transaction.TradeGoodInfoVo1;
import com.quavizo.app.core.inner.OnBaseCallback;
import com.quavizo.app.core.tool.ToastT;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 交易中心: the trade goods, 12 per page, with pull to refresh and load more. hasBack shows the
 * back arrow (the tab form has none).
 */
public class MediaTransactionFragment extends BaseFragment<MediaMainViewModel> {

    /**
     * Pages are 1-based; -1 marks the last page until a refresh.
     */
    private int page = 1;
    private XRecyclerView mRecyclerView;
    private TransactionAdapter mAdapter;
    /**
     * Shared with the adapter, which is given this same list, so rows only change here and show
     * after notifyDataSetChanged.
     */
    private final List<TradeGoodInfoVo1> mList = new ArrayList<>();

    public static MediaTransactionFragment newInstance(boolean hasBack) {
        MediaTransactionFragment fragment = new MediaTransactionFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("hasBack", hasBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Arguments come only from newInstance, so the fragment must be built through it for this
        // lookup to work.
        initActionBackBarAndTitle("交易中心", getArguments().getBoolean("hasBack"));
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecyclerView.setAdapter(mAdapter = new TransactionAdapter(_mActivity, mList));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getNetWorkData(1);
            }

            @Override
            public void onLoadMore() {
                // A negative page means the last page has already arrived, so nothing more is
                // asked until a refresh resets it.
                if (page < 0) {
                    return;
                }
                getNetWorkData(page + 1);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        getNetWorkData(1);
    }

    /**
     * Asks for the page; only an answered page moves the counter, so a failed one is asked again.
     */
    private void getNetWorkData(int page) {
        // With no view model, nothing is requested.
        if (mViewModel != null) {
            TreeMap<String, String> params = new TreeMap<>();
            params.put("page", String.valueOf(page));
            // Must agree with the 12-row check in onSuccess, or a full page would be taken for the
            // last one.
            params.put("pagecount", "12");
            mViewModel.getTradeGoodList(params, new OnBaseCallback<TradeGoodInfoListVo1>() {
                @Override
                public void onAfter() {
                    super.onAfter();
                    // Runs after success and failure alike, so the loading state goes away even
                    // when the request fails.
                    showSuccess();
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                }

                @Override
                public void onSuccess(TradeGoodInfoListVo1 data) {
                    if (data.isStateOK()) {
                        // Example: page 2 answered with 12 rows sets page to 2, so the next
                        // load-more asks for 3; answered with 5 rows, page becomes -1 below.
                        MediaTransactionFragment.this.page = page;
                        // Page 1 replaces the list and turns load-more back on after an earlier
                        // end.
                        if (page == 1) {
                            mList.clear();
                            mRecyclerView.setNoMore(false);
                        }
                        if (data.getData() != null) {
                            mList.addAll(data.getData());
                        }
                        // A page shorter than 12 rows is the last one.
                        if (data.getData() == null || data.getData().size() < 12) {
                            MediaTransactionFragment.this.page = -1;
                            mRecyclerView.setNoMore(true);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // A refused answer only shows its message, and the list and page stay as
                        // they were.
                        ToastT.error(_mActivity, data.getMsg());
                    }
                }
            });
        }
    }

    @Override
    public int getContentResId() {
        // This view stays hidden behind BaseFragment's loading text until showSuccess.
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.media_fragment_transaction;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
