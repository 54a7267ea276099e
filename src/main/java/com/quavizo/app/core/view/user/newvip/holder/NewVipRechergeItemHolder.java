/*
 * Binds one recharge-gift coupon row for NewUserVipFragment1: the title, plus a button whose text,
 * colour, background and enabled state follow the coupon's status. The claim itself is done by the
 * fragment's getCoupon with the coupon id; this holder only shows the status it is given.
 */
package com.quavizo.app.core.view.user.newvip.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.wbzkb.xunyou.R;
import com.quavizo.app.base.holder.AbsHolder;
import com.quavizo.app.base.holder.AbsItemHolder;
import com.quavizo.app.core.data.model.user.newvip.MemberIndexVo;
import com.quavizo.app.core.view.user.newvip.NewUserVipFragment1;

/**
 * One recharge-gift coupon of the VIP page. Status 10 is claimed; otherwise the button claims it
 * through NewUserVipFragment1.getCoupon.
 */
public class NewVipRechergeItemHolder extends AbsItemHolder<MemberIndexVo.CouponListItem, NewVipRechergeItemHolder.ViewHolder> {

    public NewVipRechergeItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, MemberIndexVo.CouponListItem bean) {
        holder.mTvName.setText(bean.getTitle());
        // Every branch sets all four button properties, so a reused row that showed a claimed
        // coupon is fully restored for an unclaimed one, and the reverse.
        if (bean.getStatus() == 10) {
            holder.mTvGet.setText("已领取");
            holder.mTvGet.setTextColor(Color.parseColor("#ADADAD"));
            holder.mTvGet.setBackgroundResource(R.drawable.shape_f2f2f2_10_radius);
            holder.mTvGet.setEnabled(false);
        } else {
            holder.mTvGet.setText("领取");
            holder.mTvGet.setTextColor(Color.parseColor("#FFFFFF"));
            holder.mTvGet.setBackgroundResource(R.drawable.ts_shape_4e76ff_10_radius);
            holder.mTvGet.setEnabled(true);
        }
        // The listener is set in both states, but a disabled view delivers no clicks, so it fires
        // only when the status is not 10. The cast assumes the fragment is a NewUserVipFragment1.
        holder.mTvGet.setOnClickListener(v -> ((NewUserVipFragment1) _mFragment).getCoupon(bean.getId()));
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_vip_recharge;
    }

    public class ViewHolder extends AbsHolder {
        private TextView mTvName;
        private TextView mTvGet;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = findViewById(R.id.tv_name);
            mTvGet = findViewById(R.id.tv_get);
        }
    }
}
