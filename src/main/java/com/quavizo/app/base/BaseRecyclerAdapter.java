/*
 * Dispatches mixed items to holders chosen by item class. Builder.bind records class and holder
 * pairs in order, and an item's view type is the index of the first class it is an instance of.
 * onCreateViewHolder inflates that holder's layout, stamps every tag on the view, and lets the
 * holder make the view holder; onBindViewHolder hands the item to the same holder. Except
 * addData(position, item), the data methods do not notify, so callers must do so.
 */
package com.quavizo.app.base;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavizo.app.base.holder.AbsHolder;
import com.quavizo.app.base.holder.AbsItemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of mixed items: each item is drawn by the holder bound to its class. Every tag set with
 * setTag is put on each item view, where the holders read it.
 */
public class BaseRecyclerAdapter extends RecyclerView.Adapter<AbsHolder> {
    /**
     * Parallel to mItemHolders: index i in both lists is one binding, and that index is the view
     * type.
     */
    private final List<Class<?>> mItemClasses;
    private final List<AbsItemHolder> mItemHolders;
    private final List<Object> mDatas = new ArrayList<>();
    /**
     * Keys become View.setTag ids, which Android requires to be id resources.
     */
    private final SparseArray<Object> mTags = new SparseArray<>();
    private OnItemClickListener mOnItemClickListener;

    private BaseRecyclerAdapter(List<Class<?>> itemClasses, List<AbsItemHolder> itemHolders) {
        mItemClasses = itemClasses;
        mItemHolders = itemHolders;
    }

    public BaseRecyclerAdapter setTag(int key, Object value) {
        mTags.put(key, value);
        return this;
    }

    /**
     * Replaces the items with a copy of list (which may be a view of this adapter's own list).
     */
    public void setDatas(List<?> list) {
        // The copy is made before clearing because list may be mDatas itself or a view of it,
        // which clear would empty.
        List<Object> copy = list == null ? new ArrayList<>() : new ArrayList<>(list);
        mDatas.clear();
        mDatas.addAll(copy);
    }

    public void addAllData(List<?> list) {
        mDatas.addAll(list);
    }

    public void addData(Object item) {
        mDatas.add(item);
    }

    public void addData(int position, Object item) {
        // Unlike the other data methods, this one notifies the insertion itself.
        mDatas.add(position, item);
        notifyItemInserted(position);
    }

    public void clear() {
        mDatas.clear();
    }

    public List<Object> getData() {
        return mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = mDatas.get(position);
        // The first match wins, so a subclass must be bound before its superclass; binding Object
        // first would catch every item.
        for (int i = 0; i < mItemClasses.size(); i++) {
            if (mItemClasses.get(i).isInstance(item)) {
                return i;
            }
        }
        // An item whose class was never bound throws here.
        throw new IllegalStateException("No holder bound for " + item.getClass().getName());
    }

    @NonNull
    @Override
    public AbsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AbsItemHolder itemHolder = mItemHolders.get(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(itemHolder.getLayoutResId(), parent, false);
        for (int i = 0; i < mTags.size(); i++) {
            // Tags are copied only when a view is created, so a tag set later reaches only views
            // made after it.
            view.setTag(mTags.keyAt(i), mTags.valueAt(i));
        }
        return itemHolder.createHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AbsHolder holder, int position) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time, so an item that moved since binding reports
                // its current place.
                int adapterPosition = holder.getAdapterPosition();
                mOnItemClickListener.onItemClick(v, adapterPosition, mDatas.get(adapterPosition));
            });
        }
        // The view type is worked out again to pick the holder that owns this item's class.
        mItemHolders.get(getItemViewType(position)).bindHolder(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, Object data);
    }

    public static class Builder<T> {
        private final List<Class<?>> mItemClasses = new ArrayList<>();
        private final List<AbsItemHolder> mItemHolders = new ArrayList<>();

        public Builder<T> bind(Class<? extends T> itemClass, AbsItemHolder itemHolder) {
            mItemClasses.add(itemClass);
            mItemHolders.add(itemHolder);
            return this;
        }

        public BaseRecyclerAdapter build() {
            return new BaseRecyclerAdapter(mItemClasses, mItemHolders);
        }
    }
}
