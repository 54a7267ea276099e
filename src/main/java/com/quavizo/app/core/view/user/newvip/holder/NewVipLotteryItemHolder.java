/*
 * Fills a lottery-record row with two strings from LotteryLogVo.DataBean: the user's nickname and
 * the prize title. The views are looked up once when the ViewHolder is built, each bind rewrites
 * only their text, and the row has no listeners.
 */
package com.quavizo.app.core.view.user.newvip.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wbzkb.xunyou.R;
import com.quavizo.app.base.holder.AbsHolder;
import com.quavizo.app.base.holder.AbsItemHolder;
import com.quavizo.app.core.data.model.user.newvip.LotteryLogVo;

/**
 * One draw record in the lottery dialog: who drew and what was won.
 */
public class NewVipLotteryItemHolder extends AbsItemHolder<LotteryLogVo.DataBean, NewVipLotteryItemHolder.ViewHolder> {

    public NewVipLotteryItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, LotteryLogVo.DataBean bean) {
        // Both fields go straight to setText, so the server's text is shown unchanged.
        holder.mTvNickname.setText(bean.getUser_nickname());
        holder.mTvName.setText(bean.getTitle());
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_vip_lottery;
    }

    public class ViewHolder extends AbsHolder {
        private TextView mTvNickname;
        private TextView mTvName;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvNickname = findViewById(R.id.tv_nickname);
            mTvName = findViewById(R.id.tv_name);
        }
    }
}
