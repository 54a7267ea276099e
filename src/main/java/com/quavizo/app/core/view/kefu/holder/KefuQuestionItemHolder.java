/*
 * Binds one FAQ question to a row that shows only its title. The holder finds tv_name once when
 * the row is created, and onBindViewHolder just sets the text on each bind.
 */
package com.quavizo.app.core.view.kefu.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wbzkb.xunyou.R;
import com.quavizo.app.base.holder.AbsHolder;
import com.quavizo.app.base.holder.AbsItemHolder;
import com.quavizo.app.core.data.model.kefu.KefuInfoDataVo;

/**
 * One FAQ row. The adapter's item click opens its answer page.
 */
public class KefuQuestionItemHolder extends AbsItemHolder<KefuInfoDataVo.DataBean.QuestionistBean, KefuQuestionItemHolder.ViewHolder> {

    public KefuQuestionItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, KefuInfoDataVo.DataBean.QuestionistBean bean) {
        holder.mTvName.setText(bean.getTitle());
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_kefu_item;
    }

    /**
     * ViewHolder is an inner class, so each instance keeps a reference to the
     * KefuQuestionItemHolder that created it.
     */
    public class ViewHolder extends AbsHolder {
        private TextView mTvName;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = findViewById(R.id.tv_name);
        }
    }
}
