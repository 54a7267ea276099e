package com.quavizo.app.core.view.user.welfare;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.wbzkb.xunyou.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.base.BaseRecyclerAdapter;
import com.quavizo.app.config.Constants;
import com.quavizo.app.core.data.model.nodata.EmptyDataVo;
import com.quavizo.app.core.data.model.welfare.MyCouponDetailVo;
import com.quavizo.app.core.data.model.welfare.UserCombineVo;
import com.quavizo.app.core.inner.OnBaseCallback;
import com.quavizo.app.core.tool.ToastT;
import com.quavizo.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.quavizo.app.core.view.user.welfare.holder.NewCouponsDetailItemHolder;
import com.quavizo.app.core.vm.user.welfare.MyCouponsListViewModel;

/**
 * Shows one coupon's header (amount, title, expiry) from the CombineBean passed in the arguments,
 * with a paged list of its usage records from MyCouponsListViewModel.rechargeCardDetail below it.
 * The page field drives paging: lazyLoad, state refresh and pull-to-refresh set it to 1, load-more
 * adds one, a short page sets it to -1 to stop loading, and a failed later page steps it back.
 * Page 1 replaces the list, later pages append to it, and an empty first page shows an EmptyDataVo
 * placeholder.
 */
public class MyCouponsDetailFragment extends BaseFragment<MyCouponsListViewModel> {

    /**
     * 1 means the first page, values above 1 are later pages, and -1 means the last page has
     * arrived.
     */
    private int page = 1;
    private XRecyclerView mRecyclerView;
    private BaseRecyclerAdapter mAdapter;
    /**
     * Read from the arguments in initView; the header and every request use it.
     */
    private UserCombineVo.CombineBean item;
    private TextView mTvCouponPrice;
    private TextView mTvCouponName;
    private TextView mTvCouponExpiry;


    /**
     * The bean is stored as Serializable under "item" and cast back in initView.
     */
    public static MyCouponsDetailFragment newInstance(UserCombineVo.CombineBean item) {
        MyCouponsDetailFragment fragment = new MyCouponsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_coupon_detail_new;
    }

    @Override
    public Object getStateEventKey() {
        return Constants.EVENT_KEY_MY_COUPONS_STATE;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if (getArguments() != null) {
            item = (UserCombineVo.CombineBean) getArguments().getSerializable("item");
        }
        initActionBackBarAndTitle("使用详情", true);
        mTvCouponPrice = findViewById(R.id.tv_coupon_price);
        mTvCouponName = findViewById(R.id.tv_coupon_name);
        mTvCouponExpiry = findViewById(R.id.tv_coupon_expiry);
        // Drops a whole-number suffix from the amount: "50.00" shows as "50", while "12.50" is
        // shown unchanged.
        if (item.getBalance().contains(".00")) {
            mTvCouponPrice.setText(item.getBalance().replace(".00", ""));
        } else {
            mTvCouponPrice.setText(item.getBalance());
        }
        mTvCouponName.setText(item.getTitle());
        mTvCouponExpiry.setText(item.getExpiry());
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        // Detail records and the empty placeholder each map to their own holder, so one list can
        // show either kind of row.
        mAdapter = new BaseRecyclerAdapter.Builder<>()
                .bind(MyCouponDetailVo.DataBean.class, new NewCouponsDetailItemHolder(_mActivity))
                .bind(EmptyDataVo.class, new EmptyItemHolder(_mActivity))
                .build()
                .setTag(R.id.tag_fragment, this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts again at page 1, which also replaces the list.
                page = 1;
                getNetWorkData();
            }

            @Override
            public void onLoadMore() {
                // Once the end is marked with -1, load-more sends no request; only a refresh sets
                // page back to 1.
                if (page < 0) {
                    return;
                }
                page++;
                getNetWorkData();
            }
        });
        mRecyclerView.setRefreshTimeVisible(true);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        initData();
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        initData();
    }

    private void initData() {
        page = 1;
        getNetWorkData();
    }

    private void getNetWorkData() {
        if (mViewModel != null) {
            // The callbacks read page at reply time, so they see the page this request was sent
            // for, as long as no other request changes it in between.
            mViewModel.rechargeCardDetail(page, item.getId(), new OnBaseCallback<MyCouponDetailVo>() {
                @Override
                public void onAfter() {
                    super.onAfter();
                    showSuccess();
                    if (mRecyclerView != null) {
                        mRecyclerView.refreshComplete();
                        mRecyclerView.loadMoreComplete();
                    }
                }

                @Override
                public void onSuccess(MyCouponDetailVo myCouponDetailVo) {
                    if (myCouponDetailVo != null) {
                        if (myCouponDetailVo.isStateOK()) {
                            if (myCouponDetailVo.getData() != null && myCouponDetailVo.getData().size() > 0) {
                                // The first page clears any old rows or placeholder before the new
                                // rows go in.
                                if (page == 1) {
                                    mAdapter.clear();
                                    mAdapter.setDatas(myCouponDetailVo.getData());
                                } else {
                                    mAdapter.addAllData(myCouponDetailVo.getData());
                                }
                                //判断是否到尽头
                                if (myCouponDetailVo.getData().size() < 12) {
                                    page = -1;
                                    mRecyclerView.setNoMore(true);
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // An empty first page shows the placeholder image. An empty later
                                // page marks the end instead, and the rows already loaded stay.
                                if (page == 1) {
                                    mAdapter.clear();
                                    mAdapter.addData(new EmptyDataVo(R.mipmap.img_empty_data_1));
                                } else {
                                    page = -1;
                                    mRecyclerView.setNoMore(true);
                                    mAdapter.notifyDataSetChanged();
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastT.error(_mActivity, myCouponDetailVo.getMsg());
                            // The failed page is asked again by the next load-more.
                            if (page > 1) {
                                page--;
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                    if (page > 1) {
                        page--;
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
    protected String getUmengPageName() {
        return "我的代金券";
    }
}
