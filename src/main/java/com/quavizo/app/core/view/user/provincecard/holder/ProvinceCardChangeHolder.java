/*
 * Shows one card-change record as a list row from the item_new_province_card_order layout.
 * createViewHolder supplies the ViewHolder that finds four text views. onBindViewHolder writes the
 * change time and the new expiry date as yyyy-MM-dd, picks a card label from the record's type
 * code, and marks every row "已变更" in a fixed red.
 */
package com.quavizo.app.core.view.user.provincecard.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.wbzkb.xunyou.R;
import com.quavizo.app.base.holder.AbsHolder;
import com.quavizo.app.base.holder.AbsItemHolder;
import com.quavizo.app.core.data.model.user.MoneyCardChangeVo;
import com.quavizo.app.utils.CommonUtils;

public class ProvinceCardChangeHolder extends AbsItemHolder<MoneyCardChangeVo.CardChangeInfo, ProvinceCardChangeHolder.ViewHolder> {


    public ProvinceCardChangeHolder(Context context) {
        super(context);
    }

    @Override
    protected void onBindViewHolder(ProvinceCardChangeHolder.ViewHolder holder, MoneyCardChangeVo.CardChangeInfo data) {
        // Both times are multiplied by 1000L before formatting, so the stored value is treated as
        // seconds and converted to milliseconds in long arithmetic; 1700000000 times 1000 is past
        // the int limit of 2147483647.
        holder.pay_time.setText("变更时间："+ CommonUtils.formatTimeStamp(data.getCreate_time() * 1000L,"yyyy-MM-dd"));
        holder.expiry_time.setText("有效期至："+ CommonUtils.formatTimeStamp(data.getEdit_expiry_time() * 1000L,"yyyy-MM-dd"));
        if(data.getType() == 7){
            holder.purchase_days.setText("省钱卡");
        }else if(data.getType() == 9){
            holder.purchase_days.setText("特惠卡");
        } else{
            // Any type other than 7 or 9 clears the label, so the row never keeps text from an
            // earlier bind.
            holder.purchase_days.setText("");
        }

        holder.purchase_member_type.setText("已变更");
        holder.purchase_member_type.setTextColor(Color.parseColor("#FF2D3F"));
    }

    @Override
    public ProvinceCardChangeHolder.ViewHolder createViewHolder(View root) {
        return new ProvinceCardChangeHolder.ViewHolder(root);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_new_province_card_order;
    }

    public class ViewHolder extends AbsHolder {
        private TextView pay_time;
        private TextView expiry_time;
        private TextView purchase_member_type;
        private TextView  purchase_days;


        public ViewHolder(View itemView) {
            super(itemView);
            pay_time = findViewById(R.id.pay_time);
            expiry_time = findViewById(R.id.expiry_time);
            purchase_member_type = findViewById(R.id.purchase_member_type);
            purchase_days = findViewById(R.id.purchase_days);
        }
    }
}
