/*
 * Renders one membership card row for OpenVipFragment from a CardInfoVo. It shows the name, the
 * day count as "N天会员时长" and the price with a leading ¥. The selected flag picks the row background
 * and the open flag shows or hides tv_open. The two link TextViews pass the card's id back to the
 * fragment, which opens the dialog or loads the game list.
 */
package com.quavizo.app.core.view.user.newvip.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.wbzkb.xunyou.R;
import com.quavizo.app.base.holder.AbsHolder;
import com.quavizo.app.base.holder.AbsItemHolder;
import com.quavizo.app.core.data.model.user.newvip.MemberCardInfoVo;
import com.quavizo.app.core.view.user.newvip.OpenVipFragment;

/**
 * One VIP card in OpenVipFragment: name, days and price, highlighted when selected, marked when it is the
 * opened card. Its two links show the card's benefits and its games through the fragment.
 */
public class NewCardInfoItemHolder extends AbsItemHolder<MemberCardInfoVo.CardInfoVo, NewCardInfoItemHolder.ViewHolder> {

    public NewCardInfoItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, MemberCardInfoVo.CardInfoVo bean) {
        holder.mTvName.setText(bean.getName());
        // For day 30 and price 68 the row reads "30天会员时长" and "¥68"; the values are concatenated
        // as given, with no formatting.
        holder.mTvDay.setText(bean.getDay() + "天会员时长");
        holder.mTvPrice.setText("¥" + bean.getPrice());
        // Both states are set on every bind because rows are reused.
        holder.itemView.setBackgroundColor(Color.parseColor(bean.isSelect() ? "#FFF2E5" : "#FFFFFF"));
        holder.mTvOpen.setVisibility(bean.isOpen() ? View.VISIBLE : View.GONE);
        // Both casts assume the holder is bound only in an adapter whose fragment is an
        // OpenVipFragment; with any other fragment, or none, tapping a link throws.
        holder.mTvEquity.setOnClickListener(v -> ((OpenVipFragment) _mFragment).showTipsDialog(bean.getId()));
        holder.mTvGames.setOnClickListener(v -> ((OpenVipFragment) _mFragment).getGameList(bean.getId()));
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_info_new;
    }

    public class ViewHolder extends AbsHolder {
        private TextView mTvName;
        private TextView mTvDay;
        private TextView mTvPrice;
        private TextView mTvOpen;
        private TextView mTvEquity;
        private TextView mTvGames;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = findViewById(R.id.tv_name);
            mTvDay = findViewById(R.id.tv_day);
            mTvPrice = findViewById(R.id.tv_price);
            mTvOpen = findViewById(R.id.tv_open);
            mTvEquity = findViewById(R.id.tv_equity);
            mTvGames = findViewById(R.id.tv_games);
        }
    }
}
