/*
 * Shows the user's coupons for one list type, chosen by three tab TextViews in its own layout.
 * couponListType is the shared state: the tab listeners set it and reload page 1, and
 * getNetWorkData sends it with every page request. As in the other welfare lists, page 1 replaces
 * the data and load-more requests page + 1.
 */
package com.quavizo.app.core.view.user.welfare;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import com.wbzkb.xunyou.R;
import com.quavizo.app.base.BaseListFragment;
import com.quavizo.app.base.BaseRecyclerAdapter;
import com.quavizo.app.core.data.model.nodata.EmptyDataVo;
import com.quavizo.app.core.data.model.welfare.UserCombineVo;
import com.quavizo.app.core.inner.OnBaseCallback;
import com.quavizo.app.core.tool.ToastT;
import com.quavizo.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.quavizo.app.core.view.user.welfare.holder.NewCouponsItemHolder;
import com.quavizo.app.core.vm.user.welfare.MyCouponsListViewModel;

/**
 * 我的代金券: paged list of the user's coupons of one list type, 12 per page, drawn by
 * NewCouponsItemHolder; the tabs above it pick the type (可使用, 已使用, 已过期).
 */
public class NewMyCouponsListFragment extends BaseListFragment<MyCouponsListViewModel> {

    /**
     * The list asked for; NewCouponsItemHolder reads it to pick its colours ("usable" = red).
     */
    public String couponListType = "usable";
    /**
     * The last page requested; onLoadMore adds 1 to it, and every tab switch resets it to 1.
     */
    private int page = 1;
    private int pageCount = 12;

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new BaseRecyclerAdapter.Builder<>()
                .bind(EmptyDataVo.class, new EmptyItemHolder(_mActivity))
                .bind(UserCombineVo.CombineBean.class, new NewCouponsItemHolder(_mActivity))
                .build().setTag(R.id.tag_fragment, this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_coupons_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initActionBackBarAndTitle("我的代金券");
        // The two arrays are matched by index, so tab i always selects types[i], and their orders
        // must stay in step.
        TextView[] tabs = {findViewById(R.id.tv_usable), findViewById(R.id.tv_used), findViewById(R.id.tv_expired)};
        String[] types = {"usable", "used", "expired"};
        for (int i = 0; i < tabs.length; i++) {
            // Copied into a local because a lambda cannot capture the changing loop variable; each
            // listener keeps its own type.
            String type = types[i];
            tabs[i].setOnClickListener(v -> {
                for (TextView tab : tabs) {
                    // Every tab is restyled on each click, so only the clicked tab ends up
                    // highlighted; tab == v compares view identity.
                    tab.setTextColor(Color.parseColor(tab == v ? "#4E76FF" : "#666666"));
                    tab.setBackgroundResource(tab == v ? R.drawable.shape_big_radius_white_line_4e76ff : R.drawable.ts_shape_666666_big_radius_with_line);
                    tab.setTypeface(Typeface.defaultFromStyle(tab == v ? Typeface.BOLD : Typeface.NORMAL));
                }
                // The type is set before the reload because getNetWorkData reads couponListType
                // when it builds the request.
                couponListType = type;
                getNetWorkData(1);
            });
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        getNetWorkData(1);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        getNetWorkData(1);
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        getNetWorkData(1);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        getNetWorkData(page + 1);
    }

    @Override
    public int getPageCount() {
        return pageCount;
    }

    private void getNetWorkData(int page) {
        if (mViewModel != null) {
            this.page = page;
            // The request sends the type current at call time, and the callback's page is the
            // parameter, so a page-1 response always clears the list first.
            mViewModel.getCouponList(couponListType, page, pageCount, new OnBaseCallback<UserCombineVo>() {
                @Override
                public void onAfter() {
                    super.onAfter();
                    showSuccess();
                    refreshAndLoadMoreComplete();
                }

                @Override
                public void onSuccess(UserCombineVo data) {
                    if (data.isStateOK()) {
                        if (page == 1) {
                            clearData();
                        }
                        if (data.getData() != null && data.getData().size() > 0) {
                            addAllData(data.getData());
                        } else if (page == 1) {
                            addDataWithNotifyData(new EmptyDataVo(R.mipmap.img_empty_data_1));
                        } else {
                            // Paging ends only when a later page is empty; a short page, such as 7
                            // of 12 coupons, is appended and load-more stays on.
                            setListNoMore(true);
                        }
                    } else {
                        ToastT.error(_mActivity, data.getMsg());
                    }
                }
            });
        }
    }

    @Override
    protected String getUmengPageName() {
        return "我的代金券";
    }
}
