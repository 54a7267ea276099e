/*
 * Binds one GameInfoVo to a list row built from the item_province_game_new layout.
 * createViewHolder wraps the root view in a ViewHolder that looks up one icon and two text views
 * once. onBindViewHolder then fills them with the game's icon, its name and its other-name text.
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

public class NewProvinceGameItemHolder extends AbsItemHolder<GameInfoVo, NewProvinceGameItemHolder.ViewHolder> {
    public NewProvinceGameItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void onBindViewHolder(final ViewHolder holder, final GameInfoVo data) {
        // The icon is loaded through GlideUtils with the inherited mContext, while both texts are
        // copied straight from the data object.
        GlideUtils.loadGameIcon(mContext, data.getGameicon(), holder.mIvIcon);
        holder.mTvGameName.setText(data.getGamename());
        holder.mTvGameSuffix.setText(data.getOtherGameName());
    }

    @Override
    public ViewHolder createViewHolder(View root) {
        return new ViewHolder(root);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_province_game_new;
    }

    public class ViewHolder extends AbsHolder {
        private ImageView mIvIcon;
        private TextView mTvGameName;
        private TextView mTvGameSuffix;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvIcon = findViewById(R.id.iv_icon);
            mTvGameName = findViewById(R.id.tv_game_name);
            mTvGameSuffix = findViewById(R.id.tv_game_suffix);

        }
    }
}
