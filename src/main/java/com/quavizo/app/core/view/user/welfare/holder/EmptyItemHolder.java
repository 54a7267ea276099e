/*
 * Draws the placeholder row that the list fragments add when page 1 comes back empty. The only
 * bound value is the image resource id carried by the EmptyDataVo, so each list picks its own
 * picture while the caption stays in the layout.
 */
package com.quavizo.app.core.view.user.welfare.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.wbzkb.xunyou.R;
import com.quavizo.app.base.holder.AbsHolder;
import com.quavizo.app.base.holder.AbsItemHolder;
import com.quavizo.app.core.data.model.nodata.EmptyDataVo;

/**
 * Placeholder row of an empty list: the bean's image above the fixed "暂无数据" caption.
 */
public class EmptyItemHolder extends AbsItemHolder<EmptyDataVo, EmptyItemHolder.ViewHolder> {

    public EmptyItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, EmptyDataVo data) {
        // The image is set on every bind, so a reused placeholder shows the current bean's image.
        holder.mIvImage.setImageResource(data.getImageResId());
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_empty_data;
    }

    public class ViewHolder extends AbsHolder {
        private ImageView mIvImage;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvImage = findViewById(R.id.iv_image);
        }
    }
}
