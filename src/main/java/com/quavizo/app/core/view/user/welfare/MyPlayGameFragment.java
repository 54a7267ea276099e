package com.quavizo.app.core.view.user.welfare;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wbzkb.xunyou.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.base.BaseListFragment;
import com.quavizo.app.base.BaseRecyclerAdapter;
import com.quavizo.app.config.Constants;
import com.quavizo.app.core.data.model.game.GameInfoVo;
import com.quavizo.app.core.data.model.game.GameListVo;
import com.quavizo.app.core.data.model.nodata.EmptyDataVo;
import com.quavizo.app.core.data.model.welfare.FavouriteGameHeadVo;
import com.quavizo.app.core.inner.OnBaseCallback;
import com.quavizo.app.core.tool.ScreenUtil;
import com.quavizo.app.core.tool.ToastT;
import com.quavizo.app.core.view.main.holder.GameNormalItemHolder;
import com.quavizo.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.quavizo.app.core.view.user.welfare.holder.FavouriteGameHeaderItemHolder;
import com.quavizo.app.core.vm.user.welfare.MyPlayGameViewModel;
import com.quavizo.app.model.UserInfoModel;

/**
 * Lists the games the logged-in user is playing, 12 per request, fetched through
 * MyPlayGameViewModel.getUserGameData for that user's uid. BaseListFragment supplies the recycler,
 * the refresh and load-more callbacks and the list helpers. This class supplies the row bindings
 * and layout manager and moves the page field. lazyLoad, onRefresh and onStateRefresh reset page
 * to 1, and onLoadMore adds one. No request goes out when no user is logged in.
 */
public class MyPlayGameFragment extends BaseListFragment<MyPlayGameViewModel> {

    private int page = 1;
    /**
     * Sent as the page size with every request and returned by getPageCount.
     */
    private int pageCount = 12;

    @Override
    public Object getStateEventKey() {
        return Constants.EVENT_KEY_MY_FAVOURITE_GAME_STATE;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // When this fragment is a child, for example inside GameWelfareTabFragment, tag_fragment
        // holds that parent and tag_sub_fragment this list; used alone, both tags hold this
        // fragment.
        BaseFragment parentFragment = getParentFragment() == null ? this : ((BaseFragment) getParentFragment());
        return new BaseRecyclerAdapter.Builder<>()
                .bind(EmptyDataVo.class, new EmptyItemHolder(_mActivity))
                .bind(GameInfoVo.class, new GameNormalItemHolder(_mActivity))
                .bind(FavouriteGameHeadVo.class, new FavouriteGameHeaderItemHolder(_mActivity))
                .build().setTag(R.id.tag_fragment, parentFragment).setTag(R.id.tag_sub_fragment, this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The cast needs the recycler's parent to be a LinearLayout. Each side margin is 20dp
        // turned into pixels for the screen density.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
        layoutParams.leftMargin = ScreenUtil.dp2px(_mActivity, 20);
        layoutParams.rightMargin = ScreenUtil.dp2px(_mActivity, 20);
        mRecyclerView.setLayoutParams(layoutParams);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadNetWork();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadNetWork();
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        loadNetWork();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // A negative page stops load-more before page is increased.
        if (page < 0) {
            return;
        }
        loadMoreNetWork();
    }

    @Override
    public int getPageCount() {
        return pageCount;
    }

    private void loadNetWork() {
        // Without a view model, page is left as it was and no request is made.
        if (mViewModel != null) {
            page = 1;
            getUserGameData();
        }
    }

    private void loadMoreNetWork() {
        if (mViewModel != null) {
            page++;
            getUserGameData();
        }
    }

    private void getUserGameData() {
        // With no user logged in the method returns before any request, so no callback runs.
        if (!UserInfoModel.getInstance().isLogined()) {
            return;
        }
        int uid = UserInfoModel.getInstance().getUserInfo().getUid();
        if (mViewModel != null) {
            mViewModel.getUserGameData(uid, page, pageCount, new OnBaseCallback<GameListVo>() {
                @Override
                public void onAfter() {
                    super.onAfter();
                    showSuccess();
                    refreshAndLoadMoreComplete();
                }

                @Override
                public void onSuccess(GameListVo gameListVo) {
                    if (gameListVo != null) {
                        if (gameListVo.isStateOK()) {
                            if (gameListVo.getData() != null) {
                                // The first page clears old rows, including an empty placeholder,
                                // before the new games are added.
                                if (page == 1) {
                                    clearData();
                                }
                                addAllData(gameListVo.getData());
                            } else {
                                // Null data on the first page shows the placeholder image; on a
                                // later page it marks the list as having no more rows.
                                if (page == 1) {
                                    clearData();
                                    addDataWithNotifyData(new EmptyDataVo(R.mipmap.img_empty_data_1));
                                } else {
                                    setListNoMore(true);
                                }
                                notifyData();
                            }
                        } else {
                            ToastT.error(_mActivity, gameListVo.getMsg());
                        }
                    }
                }
            });
        }
    }


    @Override
    protected String getUmengPageName() {
        return "正在玩";
    }
}
