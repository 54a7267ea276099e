/*
 * Inflates item_favourite_game_header for a FavouriteGameHeadVo item and binds nothing; the
 * ViewHolder looks up no views. Its only role is to give that bean type a fixed row in an adapter.
 */
package com.quavizo.app.core.view.user.welfare.holder;

import android.content.Context;
import android.view.View;

import com.wbzkb.xunyou.R;
import com.quavizo.app.base.holder.AbsHolder;
import com.quavizo.app.base.holder.AbsItemHolder;
import com.quavizo.app.core.data.model.welfare.FavouriteGameHeadVo;

/**
 * Header row of a game list; its content comes entirely from the static layout.
 */
public class FavouriteGameHeaderItemHolder extends AbsItemHolder<FavouriteGameHeadVo, FavouriteGameHeaderItemHolder.ViewHolder> {

    public FavouriteGameHeaderItemHolder(Context context) {
        super(context);
    }

    /**
     * Left empty: the row has no views to update, so a reused header needs no reset.
     */
    @Override
    protected void onBindViewHolder(ViewHolder holder, FavouriteGameHeadVo data) {

    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_favourite_game_header;
    }

    public class ViewHolder extends AbsHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
