/*
 * Defines the per-class drawing unit for BaseRecyclerAdapter. The adapter calls createHolder once
 * for each new item view, so initView can read the item view's tags before the subclass makes its
 * view holder, and bindHolder casts and forwards each item to onBindViewHolder.
 */
package com.quavizo.app.base.holder;

import android.content.Context;
import android.view.View;

import com.quavizo.app.base.BaseFragment;
import com.wbzkb.xunyou.R;

/**
 * Draws the items of one class in a BaseRecyclerAdapter. _mFragment is the fragment the adapter
 * was tagged with (R.id.tag_fragment).
 */
public abstract class AbsItemHolder<T, VH extends AbsHolder> {
    protected Context mContext;
    protected BaseFragment _mFragment;

    public AbsItemHolder(Context context) {
        mContext = context;
    }

    public abstract int getLayoutResId();

    public abstract VH createViewHolder(View itemView);

    protected abstract void onBindViewHolder(VH holder, T data);

    /**
     * Called with each new item view, which carries the adapter's tags.
     */
    protected void initView(View view) {
        Object fragment = view.getTag(R.id.tag_fragment);
        if (fragment instanceof BaseFragment) {
            _mFragment = (BaseFragment) fragment;
        }
    }

    public VH createHolder(View itemView) {
        initView(itemView);
        return createViewHolder(itemView);
    }

    @SuppressWarnings("unchecked")
    public void bindHolder(AbsHolder holder, Object data) {
        // The casts hold because the adapter passes only items of the class bound to this holder,
        // as long as that class matches T.
        onBindViewHolder((VH) holder, (T) data);
    }
}
