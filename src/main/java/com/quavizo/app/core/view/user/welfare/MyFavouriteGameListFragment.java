/*
 * Runs a paged list of favourite games on BaseListFragment, with every request going through
 * getNetWorkData. lazyLoad, pull-to-refresh and the state view's retry all reload page 1, and
 * load-more asks for the page after the last one requested. The adapter maps GameInfoVo to
 * GameNormalItemHolder and EmptyDataVo to the placeholder. It carries this fragment, so rows can
 * call cancelFavourite. The page field is the only paging state shared by these entry points.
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
import com.quavizo.app.core.view.main.holder.GameNormalItemHolder;
import com.quavizo.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.quavizo.app.core.vm.user.welfare.MyPlayGameViewModel;

/**
 * Paged list of the user's favourite games, 12 per page: the collected tab of
 * GameWelfareTabFragment.
 */
public class MyFavouriteGameListFragment extends BaseListFragment<MyPlayGameViewModel> {

    /**
     * The last page requested, written before each response arrives; onLoadMore adds 1 to it.
     */
    private int page = 1;
    private int pageCount = 12;

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // The fragment is stored under tag_fragment on the adapter; GameNormalItemHolder offers
        // long-press removal only when its fragment is a MyFavouriteGameListFragment.
        return new BaseRecyclerAdapter.Builder<>()
                .bind(EmptyDataVo.class, new EmptyItemHolder(_mActivity))
                .bind(GameInfoVo.class, new GameNormalItemHolder(_mActivity))
                .build().setTag(R.id.tag_fragment, this);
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
            // Inside the callback, page is this method's parameter, not the field, so each
            // response is handled as the page it asked for.
            mViewModel.getFavouriteGameList(page, pageCount, new OnBaseCallback<GameListVo>() {
                @Override
                public void onAfter() {
                    super.onAfter();
                    showSuccess();
                    // Both the loading state and the refresh and load-more indicators are finished
                    // here, whatever onSuccess did.
                    refreshAndLoadMoreComplete();
                }

                @Override
                public void onSuccess(GameListVo data) {
                    if (data.isStateOK()) {
                        // Page 1 replaces the list (an empty one shows the placeholder); a short
                        // page ends paging.
                        if (page == 1) {
                            clearData();
                        }
                        if (data.getData() != null && data.getData().size() > 0) {
                            addAllData(data.getData());
                        } else if (page == 1) {
                            addDataWithNotifyData(new EmptyDataVo(R.mipmap.img_empty_data_1));
                        } else {
                            // Here setListNoMore is called only when a page after the first comes
                            // back empty; a page with fewer than 12 games is still appended and
                            // paging goes on.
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
     * Removes the game from the user's favourites (a long press on its row), then reloads the list
     * from page 1.
     */
    public void cancelFavourite(int gameid) {
        if (mViewModel != null) {
            mViewModel.cancelFavouriteGame(gameid, new OnBaseCallback<BaseVo>() {
                @Override
                public void onSuccess(BaseVo data) {
                    if (data.isStateOK()) {
                        ToastT.success(_mActivity, "已取消收藏");
                        // Reloading from page 1 clears the list, so the removed game disappears,
                        // and a list that is now empty shows the placeholder.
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
        return "我的收藏";
    }
}
