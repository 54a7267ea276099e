/*
 * Renders a bottom tab bar from server page entries and shows at most five tabs. For each entry,
 * convert uses page_type to pick a bundled selected/unselected icon pair and a default title. It
 * prefers the remote icon_active or icon URL and the server title when they are not empty, and it
 * colours the title by isSelect. Taps go to the itemClick callback with the row's position. The
 * adapter never changes isSelect itself, so moving the highlight depends on whoever handles
 * itemClick.
 */
package com.quavizo.app.auditmedia.adapter

import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wbzkb.xunyou.R
import com.quavizo.app.core.data.model.splash.TemplateInitBean

/**
 * pageCount comes from the caller, not from the data list, and is used only by getItemCount.
 * LoadMoreModule adds the adapter library's load-more support.
 */
class MainTabAdapter(layoutResId : Int,private val pageCount: Int ): BaseQuickAdapter<TemplateInitBean.DataBean.PageBean,BaseViewHolder>(layoutResId), LoadMoreModule {
    /**
     * Tap callback that receives the adapter position. It defaults to a no-op, so taps do nothing
     * until a caller assigns it.
     */
    var itemClick : (position : Int)->Unit = {}
    override fun convert(holder: BaseViewHolder, item: TemplateInitBean.DataBean.PageBean) {
        val mTvTab = holder.getView<TextView>(R.id.tv_tab)
        val mIvIcon = holder.getView<ImageView>(R.id.iv_icon)
        // Only page types 1 and 15 through 20 are handled. For any other value this method sets
        // neither the icon nor the title, so the recycled view keeps whatever it showed before.
        when(item.page_type){
            //首页
            1 ->{
                // Selected tabs use icon_active and unselected tabs use icon. A null or empty URL
                // falls back to this type's bundled mipmap; otherwise Glide loads the URL. Every
                // branch below follows the same pattern with its own mipmap pair.
                if (item.isSelect){
                    if (TextUtils.isEmpty(item.icon_active)){
                        mIvIcon.setImageResource(R.mipmap.ic_media_main_home_tab_selected)
                    }else{
                        Glide.with(context).load(item.icon_active).into(mIvIcon)
                    }
                }else{
                    if (TextUtils.isEmpty(item.icon)){
                        mIvIcon.setImageResource(R.mipmap.ic_media_main_home_tab_unselect)
                    }else{
                        Glide.with(context).load(item.icon).into(mIvIcon)
                    }
                }
                // A null or empty server title falls back to this tab type's built-in label, as in
                // each branch below.
                mTvTab.text = if (TextUtils.isEmpty(item.title)){"首页"}else{item.title}
            }
            //领福利
            15 ->{
                if (item.isSelect){
                    if (TextUtils.isEmpty(item.icon_active)){
                        mIvIcon.setImageResource(R.mipmap.ic_media_main_welfare_tab_selected)
                    }else{
                        Glide.with(context).load(item.icon_active).into(mIvIcon)
                    }
                }else{
                    if (TextUtils.isEmpty(item.icon)){
                        mIvIcon.setImageResource(R.mipmap.ic_media_main_welfare_tab_unselect)
                    }else{
                        Glide.with(context).load(item.icon).into(mIvIcon)
                    }
                }
                mTvTab.text = if (TextUtils.isEmpty(item.title)){"领福利"}else{item.title}
            }
            //互动社区
            16 ->{
                if (item.isSelect){
                    if (TextUtils.isEmpty(item.icon_active)){
                        mIvIcon.setImageResource(R.mipmap.ic_media_main_comunity_tab_selected)
                    }else{
                        Glide.with(context).load(item.icon_active).into(mIvIcon)
                    }
                }else{
                    if (TextUtils.isEmpty(item.icon)){
                        mIvIcon.setImageResource(R.mipmap.ic_media_main_comunity_tab_unselect)
                    }else{
                        Glide.with(context).load(item.icon).into(mIvIcon)
                    }
                }
                mTvTab.text = if (TextUtils.isEmpty(item.title)){"互动社区"}else{item.title}
            }
            //资讯
            17 ->{
                if (item.isSelect){
                    if (TextUtils.isEmpty(item.icon_active)){
                        mIvIcon.setImageResource(R.mipmap.ic_media_main_news_tab_selected)
                    }else{
                        Glide.with(context).load(item.icon_active).into(mIvIcon)
                    }
                }else{
                    if (TextUtils.isEmpty(item.icon)){
                        mIvIcon.setImageResource(R.mipmap.ic_media_main_news_tab_unselect)
                    }else{
                        Glide.with(context).load(item.icon).into(mIvIcon)
                    }
                }
                mTvTab.text = if (TextUtils.isEmpty(item.title)){"资讯"}else{item.title}
            }
            //个人中心
            18 ->{
                if (item.isSelect){
                    if (TextUtils.isEmpty(item.icon_active)){
                        mIvIcon.setImageResource(R.mipmap.ic_media_main_me_tab_selected)
                    }else{
                        Glide.with(context).load(item.icon_active).into(mIvIcon)
                    }
                }else{
                    if (TextUtils.isEmpty(item.icon)){
                        mIvIcon.setImageResource(R.mipmap.ic_media_main_me_tab_unselect)
                    }else{
                        Glide.with(context).load(item.icon).into(mIvIcon)
                    }
                }
                mTvTab.text = if (TextUtils.isEmpty(item.title)){"个人中心"}else{item.title}
            }
            //联系客服
            19 ->{
                if (item.isSelect){
                    if (TextUtils.isEmpty(item.icon_active)){
                        mIvIcon.setImageResource(R.mipmap.ic_media_main_server_tab_selected)
                    }else{
                        Glide.with(context).load(item.icon_active).into(mIvIcon)
                    }
                }else{
                    if (TextUtils.isEmpty(item.icon)){
                        mIvIcon.setImageResource(R.mipmap.ic_media_main_server_tab_unselect)
                    }else{
                        Glide.with(context).load(item.icon).into(mIvIcon)
                    }
                }
                mTvTab.text = if (TextUtils.isEmpty(item.title)){"联系客服"}else{item.title}
            }
            //交易中心
            20 ->{
                if (item.isSelect){
                    if (TextUtils.isEmpty(item.icon_active)){
                        mIvIcon.setImageResource(R.mipmap.ic_media_main_transaction_tab_selected)
                    }else{
                        Glide.with(context).load(item.icon_active).into(mIvIcon)
                    }
                }else{
                    if (TextUtils.isEmpty(item.icon)){
                        mIvIcon.setImageResource(R.mipmap.ic_media_main_transaction_tab_unselect)
                    }else{
                        Glide.with(context).load(item.icon).into(mIvIcon)
                    }
                }
                mTvTab.text = if (TextUtils.isEmpty(item.title)){"交易中心"}else{item.title}
            }
        }
        // Text colour follows isSelect for every entry, including entries whose page_type matched
        // no branch.
        if (item.isSelect){
            mTvTab.setTextColor(Color.parseColor("#F1514D"))
        }else{
            mTvTab.setTextColor(Color.parseColor("#000000"))
        }

        // layoutPosition is read when the tap happens rather than at bind time, so it reflects the
        // row's current layout position.
        holder.itemView.setOnClickListener {
            itemClick.invoke(holder.layoutPosition)
        }
    }

    /**
     * Caps the tab count at five: pageCount 7 shows 5 tabs and pageCount 3 shows 3. The count
     * ignores the data list's size, yet binding reads data by position, so pageCount must not
     * exceed the number of entries.
     */
    override fun getItemCount(): Int {
        return if (pageCount>=5){
            5
        }else{
            pageCount
        }
    }
}
