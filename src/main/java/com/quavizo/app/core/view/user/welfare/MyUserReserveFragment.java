/*
 * Loads the user's reserved games page by page, but adds each whole GameListVo response as a
 * single adapter item, which UserReserveHeadItemHolder draws as a block of rows. Page 1 clears the
 * list and sets the block's showHead flag, and later pages append blocks without it. lazyLoad,
 * refresh and state retry all restart at page 1, and load-more requests page + 1. A reservation
 * cancelled from a row goes through gameAppointment, which reloads page 1.
 */
package com.quavizo.app.core.view.user.welfare;

import com.wbzkb.xunyou.R;
import com.quavizo.app.base.BaseListFragment;
import com.quavizo.app.base.BaseRecyclerAdapter;
import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.data.model.game.GameInfoVo;
import com.quavizo.app.core.data.model.game.GameListVo;
import com.quavizo.app.core.data.model.nodata.EmptyDataVo;
import com.quavizo.app.core.inner.OnBaseCallback;
import com.quavizo.app.core.tool.ToastT;
import com.quavizo.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.quavizo.app.core.view.user.welfare.holder.UserReserveHeadItemHolder;
import com.quavizo.app.core.vm.user.welfare.MyPlayGameViewModel;

/**
 * The user's reserved games: the reserved tab of GameWelfareTabFragment. Each loaded page is one
 * GameListVo block drawn by UserReserveHeadItemHolder; its rows can cancel a reservation.
 */
public class MyUserReserveFragment extends BaseListFragment<MyPlayGameViewModel> {

    /**
     * The last page requested; it is written before each request and read by onLoadMore.
     */
    private int page = 1;
    private int pageCount = 12;

    @Override
    public Object getStateEventKey() {
        return null;
    }

    /**
     * The same fragment is stored under both tag_fragment and tag_sub_fragment, so a row that
     * reads either tag reaches this instance.
     */
    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // The rows reach gameAppointment through tag_fragment, so it must be this fragment.
        return new BaseRecyclerAdapter.Builder<>()
                .bind(EmptyDataVo.class, new EmptyItemHolder(_mActivity))
                .bind(GameListVo.class, new UserReserveHeadItemHolder(_mActivity))
                .build().setTag(R.id.tag_fragment, this).setTag(R.id.tag_sub_fragment, this);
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
            // The callback below reads the parameter page, so each response is handled as the page
            // it was for, even if the field changes in the meantime.
            this.page = page;
            mViewModel.getUserReserveList(page, pageCount, new OnBaseCallback<GameListVo>() {
                @Override
                public void onAfter() {
                    super.onAfter();
                    showSuccess();
                    refreshAndLoadMoreComplete();
                }

                @Override
                public void onSuccess(GameListVo data) {
                    if (data.isStateOK()) {
                        if (page == 1) {
                            clearData();
                        }
                        // Each page is one block, the first with the head; a short or empty page ends paging.
                        if (data.getData() != null && data.getData().size() > 0) {
                            // For example, page 1 with 12 games gets the head and paging stays on;
                            // page 2 with 5 games gets no head, and 5 < 12 ends paging.
                            data.setShowHead(page == 1);
                            addDataWithNotifyData(data);
                            setListNoMore(data.getData().size() < pageCount);
                        } else if (page == 1) {
                            addDataWithNotifyData(new EmptyDataVo(R.mipmap.img_empty_data_1));
                        } else {
                            // An empty later page adds nothing and only ends paging.
                            setListNoMore(true);
                        }
                    } else {
                        ToastT.error(_mActivity, data.getMsg());
                    }
                }
            });
        }
    }

    /**
     * Cancels the reservation of gameid, then reloads the list from page 1.
     */
    public void gameAppointment(int gameid, GameInfoVo bean) {
        // A failed cancel leaves the list unchanged and shows the server's message; a successful
        // one reloads page 1, which also resets paging.
        if (mViewModel != null) {
            mViewModel.cancelGameReserve(gameid, new OnBaseCallback<BaseVo>() {
                @Override
                public void onSuccess(BaseVo data) {
                    if (data.isStateOK()) {
                        ToastT.success(_mActivity, "已取消预约");
                        getNetWorkData(1);
                    } else {
                        ToastT.error(_mActivity, data.getMsg());
                    }
                }
            });
        }
    }

    @Override
    protected String getUmengPageName() {
        return "我的预约";
    }
}
