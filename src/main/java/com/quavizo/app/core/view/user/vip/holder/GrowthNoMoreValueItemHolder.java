/*
 * Binds the vip score list's "no more data" row: it names the layout to inflate and wraps the row
 * view in a plain holder, with no data written into it.
 */
package com.quavizo.app.core.view.user.vip.holder;

import android.content.Context;
import android.view.View;

import com.wbzkb.xunyou.R;
import com.quavizo.app.base.holder.AbsHolder;
import com.quavizo.app.base.holder.AbsItemHolder;
import com.quavizo.app.core.data.model.nodata.NoMoreDataVo;

public class GrowthNoMoreValueItemHolder extends AbsItemHolder<NoMoreDataVo, GrowthNoMoreValueItemHolder.ViewHolder> {

    public GrowthNoMoreValueItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_layout_no_more_data_vip_score;
    }

    /**
     * Left empty because the layout is fixed and nothing from NoMoreDataVo is shown.
     */
    @Override
    protected void onBindViewHolder(ViewHolder holder, NoMoreDataVo data) {

    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends AbsHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
