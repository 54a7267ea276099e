/*
 * Shows market page entries as image rows. Glide loads each item's pic into iv_image, and a tap
 * wraps the item's page_type and param in an AppBaseJumpInfoBean that MediaAppJumpAction handles
 * for the activity given at construction.
 */
package com.quavizo.app.auditmedia.adapter

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wbzkb.xunyou.R
import com.quavizo.app.auditmedia.MediaAppJumpAction
import com.quavizo.app.auditmedia.data.MarketPageBean
import com.quavizo.app.core.data.model.jump.AppBaseJumpInfoBean

class HomeBannerColumnAdapter(layoutResId : Int,private val mActivity: Activity ):BaseQuickAdapter<MarketPageBean.DataBean,BaseViewHolder>(layoutResId), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: MarketPageBean.DataBean) {
        Glide.with(context).load(item.pic).into(holder.getView<ImageView>(R.id.iv_image))

        holder.itemView.setOnClickListener {
            // A new MediaAppJumpAction is created on each tap, bound to the activity passed in.
            MediaAppJumpAction(mActivity).jumpAction(AppBaseJumpInfoBean(item.page_type, item.param))
        }
    }
}
