/*
 * Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview), which no registry here serves in an
 * AndroidX build. A RecyclerView whose LoadingListener gets onRefresh when the list, already at its
 * top, is pulled down and released, and onLoadMore when the last row comes into view on a list
 * longer than the screen, or when the list is scrolled to its end and can't scroll further (a last
 * row taller than the screen). It draws no refresh header, so there is no refresh time to show.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class XRecyclerView extends RecyclerView {
    private static final int PULL_DISTANCE_DP = 80;
    private LoadingListener mLoadingListener;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mNoMore;
    private boolean mAtTopOnDown;
    private float mDownY;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = e.getY();
            mAtTopOnDown = !canScrollVertically(-1);
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && mAtTopOnDown && !mRefreshing
                && mLoadingListener != null
                && e.getY() - mDownY > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density) {
            mRefreshing = true;
            mNoMore = false;
            mLoadingListener.onRefresh();
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // The cast fails for a StaggeredGridLayoutManager, which XRecyclerView itself handles; any
        // LinearLayoutManager, GridLayoutManager included, works here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (mLoadingListener == null || mRefreshing || mLoadingMore || mNoMore || layoutManager == null) {
            return;
        }
        int count = layoutManager.getItemCount();
        if (layoutManager.findLastVisibleItemPosition() == count - 1
                && (count > layoutManager.getChildCount() || dy > 0 && !canScrollVertically(1))) {
            mLoadingMore = true;
            // Posted, because this runs inside a layout pass.
            post(mLoadingListener::onLoadMore);
        }
    }

    public void refreshComplete() {
        mRefreshing = false;
    }

    public void loadMoreComplete() {
        mLoadingMore = false;
    }

    /**
     * true stops onLoadMore until the next pull-to-refresh.
     */
    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
        mLoadingMore = false;
    }

    public void setRefreshTimeVisible(boolean visible) {
    }
}
