/*
 * Binds one GameInfoVo to a row from the item_province_game layout that shows only the game icon
 * and name. createViewHolder wraps the root view in a ViewHolder that finds the two views once,
 * and onBindViewHolder fills them on each bind.
 */
package com.quavizo.app.core.view.user.provincecard.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wbzkb.xunyou.R;
import com.quavizo.app.base.holder.AbsHolder;
import com.quavizo.app.base.holder.AbsItemHolder;
import com.quavizo.app.core.data.model.game.GameInfoVo;
import com.quavizo.app.glide.GlideUtils;

public class ProvinceGameItemHolder extends AbsItemHolder<GameInfoVo, ProvinceGameItemHolder.ViewHolder> {
    public ProvinceGameItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void onBindViewHolder(final ViewHolder holder, final GameInfoVo data) {
        // The icon goes through GlideUtils with the inherited mContext, while the name is set
        // directly from getGamename.
        GlideUtils.loadGameIcon(mContext, data.getGameicon(), holder.mIvIcon);
        holder.mTvName.setText(data.getGamename());
    }

    @Override
    public ViewHolder createViewHolder(View root) {
        return new ViewHolder(root);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_province_game;
    }

    public class ViewHolder extends AbsHolder {
        private ImageView mIvIcon;
        private TextView mTvName;
        public ViewHolder(View itemView) {
            super(itemView);
            mIvIcon = findViewById(R.id.iv_icon);
            mTvName = findViewById(R.id.tv_name);
        }
    }
}
