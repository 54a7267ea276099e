/*
 * Shows trade goods listings through a plain RecyclerView adapter over a fixed list passed at
 * construction. Each row is bound from one TradeGoodInfoVo1: the first picture or a placeholder,
 * the name, the suffix text, a formatted listing time, the current price and a struck-through old
 * price.
 */
package com.quavizo.app.auditmedia.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.wbzkb.xunyou.R
import com.quavizo.app.core.data.model.transaction.TradeGoodInfoVo1
import com.quavizo.app.utils.CommonUtils

/**
 * 交易中心
 */
class TransactionAdapter(val context: Context,val list: List<TradeGoodInfoVo1>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false so that RecyclerView attaches the view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.media_transaction_item,parent,false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder.
        val myHolder = holder as MyViewHolder
        // Only the first picture is shown, and only when the list has at least one entry; loading,
        // failing or having no picture shows the game placeholder.
        if (item.pic != null&&item.pic?.size?:0>0){
            Glide.with(context)
                .load(item.pic?.get(0)?.pic_path?:"")
                .placeholder(R.drawable.yhjy_ic_place_holder_game)
                .error(R.drawable.yhjy_ic_place_holder_game)
                .into(myHolder.mIvImage)
        } else {
            // Clearing cancels any load still pending on a recycled row, so a previous item's
            // image cannot arrive after the placeholder is set.
            Glide.with(context).clear(myHolder.mIvImage)
            myHolder.mIvImage.setImageResource(R.drawable.yhjy_ic_place_holder_game)
        }
        myHolder.mTvName.text = item.gamename
        myHolder.mTvContent.text = item.game_suffix
        // show_time is multiplied by 1000 before formatting, so a value of 60 is passed as 60000.
        // The pattern adds a fixed suffix after the time.
        val time = CommonUtils.formatTimeStamp(item.show_time*1000, "MM/dd HH:mm上架")
        myHolder.mTvTime.text = time.toString()
        myHolder.mTvPrice.text = item.goods_price
        // Only the old price gets the currency sign here; goods_price is shown unchanged.
        myHolder.mTvPriceOld.text = "¥" + item.xh_pay_total
        // The old price is drawn struck through, keeping the paint's other flags.
        myHolder.mTvPriceOld.paintFlags = myHolder.mTvPriceOld.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    /**
     * Views are looked up once per holder. tv_content comes from the library module's R class and
     * the other ids from the app's.
     */
    inner class  MyViewHolder(itemView : View) :RecyclerView.ViewHolder(itemView){
        val mIvImage = itemView.findViewById<ImageView>(R.id.iv_image)
        val mTvName = itemView.findViewById<TextView>(R.id.tv_name)
        val mTvContent = itemView.findViewById<TextView>(com.library.R.id.tv_content)
        val mTvTime = itemView.findViewById<TextView>(R.id.tv_time)
        val mTvPrice = itemView.findViewById<TextView>(R.id.tv_price)
        val mTvPriceOld = itemView.findViewById<TextView>(R.id.tv_price_old)
    }
}
