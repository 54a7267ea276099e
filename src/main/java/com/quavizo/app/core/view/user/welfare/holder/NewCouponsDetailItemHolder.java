/*
 * Formats one coupon usage record from MyCouponDetailVo.DataBean into three texts: the game name,
 * the amount with a leading minus sign, and the usage time as "yyyy-MM-dd HH:mm" from
 * CommonUtils.formatTimeStamp.
 */
package com.quavizo.app.core.view.user.welfare.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wbzkb.xunyou.R;
import com.quavizo.app.base.holder.AbsHolder;
import com.quavizo.app.base.holder.AbsItemHolder;
import com.quavizo.app.core.data.model.welfare.MyCouponDetailVo;
import com.quavizo.app.utils.CommonUtils;

/**
 * One usage record of a coupon: the game it was spent in, the amount and the time (seconds).
 */
public class NewCouponsDetailItemHolder extends AbsItemHolder<MyCouponDetailVo.DataBean, NewCouponsDetailItemHolder.ViewHolder> {

    public NewCouponsDetailItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, MyCouponDetailVo.DataBean data) {
        holder.mTvGameName.setText(data.getGamename());
        // The sign is plain string concatenation, so an amount of 10 shows as "-10".
        holder.mTvAmount.setText("-" + data.getAmount());
        // The 1000L literal makes the product a long: 1,700,000,000 seconds times 1000 would
        // overflow an int, but as a long it is 1,700,000,000,000 ms.
        holder.mTvTime.setText(CommonUtils.formatTimeStamp(data.getUse_time() * 1000L, "yyyy-MM-dd HH:mm"));
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_coupon_detail_new;
    }

    public class ViewHolder extends AbsHolder {
        private TextView mTvGameName;
        private TextView mTvAmount;
        private TextView mTvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvGameName = findViewById(R.id.tv_game_name);
            mTvAmount = findViewById(R.id.tv_amount);
            mTvTime = findViewById(R.id.tv_time);
        }
    }
}
