/*
 * Shows one game as an icon and a name, and sends the row's gestures to the fragment the holder is
 * bound for. A tap always goes to that fragment's goGameDetail with the game id and type. A long
 * press is wired only when the fragment is a MyFavouriteGameListFragment. Views are looked up once
 * in ViewHolder, and the listeners are set again on every bind, so a reused row always acts on its
 * current game.
 */
package com.quavizo.app.core.view.main.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wbzkb.xunyou.R;
import com.quavizo.app.base.holder.AbsHolder;
import com.quavizo.app.base.holder.AbsItemHolder;
import com.quavizo.app.core.data.model.game.GameInfoVo;
import com.quavizo.app.core.view.user.welfare.MyFavouriteGameListFragment;
import com.quavizo.app.glide.GlideUtils;

/**
 * A game row (icon and name). Tapping it opens the game's detail page; in the favourites list a
 * long press removes it from them.
 */
public class GameNormalItemHolder extends AbsItemHolder<GameInfoVo, GameNormalItemHolder.ViewHolder> {

    public GameNormalItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, GameInfoVo bean) {
        GlideUtils.loadGameIcon(mContext, bean.getGameicon(), holder.mIvIcon);
        holder.mTvName.setText(bean.getGamename());
        holder.itemView.setOnClickListener(v -> {
            // _mFragment may be null, and then the tap does nothing.
            if (_mFragment != null) {
                _mFragment.goGameDetail(bean.getGameid(), bean.getGame_type());
            }
        });
        // In any other fragment the listener is null, which also replaces one left on a reused
        // row; returning true consumes the press so no click follows it.
        holder.itemView.setOnLongClickListener(_mFragment instanceof MyFavouriteGameListFragment ? v -> {
            ((MyFavouriteGameListFragment) _mFragment).cancelFavourite(bean.getGameid());
            return true;
        } : null);
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_game_normal;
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
