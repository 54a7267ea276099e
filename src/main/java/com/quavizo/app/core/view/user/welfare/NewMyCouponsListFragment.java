package com.quavizo.app.core.view.user.welfare;

import android.os.Bundle;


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
 * NewCouponsItemHolder.
 */
public class NewMyCouponsListFragment extends BaseListFragment<MyCouponsListViewModel> {

    /**
     * The list asked for; NewCouponsItemHolder reads it to pick its colours ("usable" = red).
     */
    public String couponListType = "usable";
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
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initActionBackBarAndTitle("我的代金券");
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
