/*
 * Renders a home feed of mixed modules, where each ModulesBean's itemType picks a layout
 * registered in init and a branch in convert. Grid and list modules get one of the inner
 * RecyclerView adapters. Banner and paged-trade modules get a ViewPager paired with an
 * IndicatorAdapter, whose selected dot is moved from onPageSelected. The paged-trade branch groups
 * its data into two-item pages through getPageView and createGameItemView, then hands the finished
 * views to DynamicPagerAdapter. Taps either open a detail or transaction fragment through
 * FragmentHolderActivity, or route a page_type and param pair through MediaAppJumpAction, with
 * mActivity as the launching activity.
 */
package com.quavizo.app.auditmedia.adapter

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wbzkb.xunyou.R
import com.quavizo.app.auditmedia.MediaAppJumpAction
import com.quavizo.app.auditmedia.data.MarketPageBean
import com.quavizo.app.auditmedia.view.fragment.MediaGameDetailFragment
import com.quavizo.app.auditmedia.view.fragment.MediaTransactionFragment
import com.quavizo.app.core.data.model.jump.AppBaseJumpInfoBean
import com.quavizo.app.core.tool.ScreenUtil
import com.quavizo.app.core.view.FragmentHolderActivity
import com.quavizo.app.utils.CommonUtils
import com.quavizo.app.widget.WarpHeightViewPager

class HomeTabAdapter(private val mActivity: Activity) : BaseMultiItemQuickAdapter<MarketPageBean.ModulesBean, BaseViewHolder>(){

    /**
     * Every itemType that convert handles must be registered here with its layout. Type -1 has a
     * layout but no branch in convert, so its view is shown exactly as the layout defines it.
     */
    init {
        addItemType(-1, R.layout.media_home_item_empty)
        addItemType(0, R.layout.media_home_item_banner)
        addItemType(1, R.layout.media_home_item_block_nav)
        addItemType(2, R.layout.media_home_item_trade_goods_list_1)
        addItemType(3, R.layout.media_home_item_trade_goods_list_2)
        addItemType(4, R.layout.media_home_item_trade_goods_list_3)
        addItemType(5, R.layout.media_new_home_item_banner_column)
    }


    /**
     * Holders are recycled across modules of the same type, so each branch assigns a fresh layout
     * manager, adapter and listeners rather than updating old ones; a reused view therefore never
     * keeps children from the module it showed before.
     */
    override fun convert(holder: BaseViewHolder, item: MarketPageBean.ModulesBean) {
        when (item.itemType) {
            1 -> {
                // Type 1 is a four-column grid of navigation tiles; null data becomes an empty
                // list, so the grid shows nothing rather than failing.
                holder.getView<RecyclerView>(R.id.recyclerView).layoutManager =
                    GridLayoutManager(context, 4)
                holder.getView<RecyclerView>(R.id.recyclerView).adapter =
                    MyAdapter(item.data?: ArrayList<MarketPageBean.DataBean>())
            }
            // Type 2 is a horizontally paged list holding two trade goods per page, with one
            // indicator dot per page.
            2 -> {
                val viewPager = holder.getView<WarpHeightViewPager>(R.id.view_pager)
                val recyclerView = holder.getView<RecyclerView>(R.id.indicator_recycler_view)
                val tvTitle = holder.getView<TextView>(com.library.R.id.tv_title)
                val tvMore = holder.getView<TextView>(R.id.tv_more)
                val pageViews: MutableList<View> = ArrayList()
                tvTitle.text = item.title
                if (item.more != null) {
                    if (!TextUtils.isEmpty(item.more?.text)) {
                        tvMore.visibility = View.VISIBLE
                        tvMore.text = item.more?.text ?: ""
                    } else {
                        tvMore.visibility = View.GONE
                    }
                } else {
                    tvMore.visibility = View.GONE
                }
                tvMore.visibility = View.GONE
                // The tap opens the transaction fragment with the same argument whatever item.more
                // contains.
                tvMore.setOnClickListener { view: View? ->
                    FragmentHolderActivity.startFragmentInActivity(mActivity,
                        MediaTransactionFragment.newInstance(true))
                }
                // A null data list counts as zero items, which yields zero pages, an empty pager
                // and no dots.
                val itemSize = if (item.data != null)  item.data!!.size else 0
                val layoutParams = viewPager.layoutParams
                if (layoutParams != null) {
                    // The fixed 210dp height fits one page of at most two 100dp rows built by
                    // getPageView.
                    layoutParams.height = ScreenUtil.dp2px(context, 210f)
                    // A new adapter starts again at page 0, so the margins a swipe set are cleared.
                    (layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, 0, 0, 0)
                    viewPager.layoutParams = layoutParams
                }
                // Rounds the page count up: 5 items give 5 / 2 + 1 = 3 pages, the last holding one
                // item, while 4 items give exactly 2 pages.
                val pageSize = if (itemSize % 2 == 0) itemSize / 2 else itemSize / 2 + 1
                // index is a cursor that runs across all pages, so page i receives items 2i and
                // 2i+1 in data order. It stops at itemSize, which is why only the last page can be
                // short. The !! below is only reached when itemSize > 0, which requires data to be
                // non-null.
                var index = 0
                for (i in 0 until pageSize) {
                    val itemChildList: MutableList<MarketPageBean.DataBean> = ArrayList()
                    for (j in 0..1) {
                        if (j < 2 && index < itemSize) {
                            itemChildList.add(item.data?.get(index)!!)
                            index++
                        }
                    }
                    val pageView = getPageView(itemChildList)
                    pageViews.add(pageView)
                }
                val indicatorLayoutManager =
                    LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                recyclerView.layoutManager = indicatorLayoutManager
                // The dot count equals pageSize, so each pager position maps to exactly one dot.
                val indicatorAdapter = IndicatorAdapter(context, pageSize)
                recyclerView.adapter = indicatorAdapter
                viewPager.adapter = DynamicPagerAdapter(pageViews)
                // setOnPageChangeListener replaces the single listener the pager holds, so
                // rebinding a recycled holder does not stack listeners from earlier binds.
                viewPager.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        if (viewPager.layoutParams != null) {
                            val clp = viewPager.layoutParams as ViewGroup.MarginLayoutParams
                            // Worked case with pageSize 3: on pages 0 and 1 a 90dp right margin
                            // lets the next page peek in, and on page 2 the margin moves to the
                            // left so the previous page shows instead. With pageSize 1 the only
                            // page counts as the last. onPageSelected does not fire for the first
                            // page shown, so the zero margins set above hold until the first
                            // swipe.
                            if (position == pageSize - 1) {
                                clp.leftMargin = ScreenUtil.dp2px(context, 90f)
                                clp.rightMargin = 0
                            } else {
                                clp.leftMargin = 0
                                clp.rightMargin = ScreenUtil.dp2px(context, 90f)
                            }
                            viewPager.layoutParams = clp
                        }
                        // Storing the position and then rebinding every dot gives the selected
                        // drawable to the dot at position and the unselected one to all others.
                        indicatorAdapter.setPosition(position)
                        indicatorAdapter.notifyDataSetChanged()
                    }
                })
                // A limit equal to the page count keeps every prebuilt page attached, so
                // DynamicPagerAdapter rarely has to remove and re-add the same view objects.
                viewPager.offscreenPageLimit = pageViews.size
            }
            // Type 3 is a two-column grid of trade goods; both tv_more and tv_more1 open the same
            // transaction fragment.
            3 -> {
                val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
                val tvTitle = holder.getView<TextView>(com.library.R.id.tv_title)
                val tvMore = holder.getView<TextView>(R.id.tv_more)
                val tvMore1 = holder.getView<TextView>(R.id.tv_more1)
                tvTitle.text = item.title
                if (item.more != null) {
                    if (!TextUtils.isEmpty(item.more?.text)) {
                        tvMore.visibility = View.VISIBLE
                        tvMore.text = item.more?.text ?: ""
                    } else {
                        tvMore.visibility = View.GONE
                    }
                } else {
                    tvMore.visibility = View.GONE
                }
                tvMore.setOnClickListener { view: View? ->
                    FragmentHolderActivity.startFragmentInActivity(mActivity,
                        MediaTransactionFragment.newInstance(true))
                }
                tvMore1.setOnClickListener { view: View? ->
                    FragmentHolderActivity.startFragmentInActivity(
                        mActivity,
                        MediaTransactionFragment.newInstance(true)
                    )
                }
                recyclerView.layoutManager =
                    GridLayoutManager(context, 2)
                recyclerView.adapter =
                    TradeAdapter(item.data?: ArrayList<MarketPageBean.DataBean>())

            }
            // Type 4 is a vertical list of sold records drawn by TradeAdapter2.
            4 -> {
                val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
                val tvTitle = holder.getView<TextView>(com.library.R.id.tv_title)
                val tvMore = holder.getView<TextView>(R.id.tv_more)
                tvTitle.text = item.title
                if (!TextUtils.isEmpty(item.statistic)) {
                    tvMore.visibility = View.VISIBLE
                    tvMore.text = item.statistic
                } else {
                    tvMore.visibility = View.GONE
                }
                tvMore.visibility=View.GONE

                recyclerView.layoutManager = LinearLayoutManager(context)
                recyclerView.adapter = TradeAdapter2(item.data?: ArrayList<MarketPageBean.DataBean>())
            }

            // Type 0 is an image banner. The width is the screen width minus 40dp, and the height
            // keeps a 710:180 ratio. For example, a 1080px-wide screen at density 3 loses 120px,
            // giving a width of 960 and a height of 960 * 180 / 710 = 243 after integer division.
            0 -> {
                val viewPager = holder.getView<ViewPager>(R.id.viewPager)
                val recyclerView = holder.getView<RecyclerView>(R.id.recycler_indicator)
                val layoutParams = viewPager.layoutParams
                layoutParams.width = ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 40f)
                layoutParams.height = layoutParams.width * 180 / 710
                viewPager.layoutParams = layoutParams

                viewPager.adapter = MyBannerAdapter(item.data?: ArrayList<MarketPageBean.DataBean>())
                // Keeping every banner page offscreen-alive means no page is destroyed and
                // re-inflated while swiping; a null list gives 0.
                viewPager.offscreenPageLimit = if (item.data != null) item.data!!.size else 0
                // Starting at item 0 matches the IndicatorAdapter default of currentPosition 0, so
                // the first dot is already selected before any swipe.
                viewPager.currentItem = 0
                recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                val indicatorAdapter = IndicatorAdapter(context, if (item.data != null) item.data!!.size else 0)
                recyclerView.adapter = indicatorAdapter
                viewPager.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        indicatorAdapter.setPosition(position)
                        indicatorAdapter.notifyDataSetChanged()
                    }
                })
            }

            // Type 5 hands its data list straight to HomeBannerColumnAdapter, which inflates each
            // entry from its own item layout.
            5 -> {
                val recyclerViewColumn = holder.getView<RecyclerView>(R.id.recyclerView)
                recyclerViewColumn.layoutManager = LinearLayoutManager(context)
                val adapter=HomeBannerColumnAdapter(R.layout.media_new_home_item_banner_column_item,mActivity)
                recyclerViewColumn.adapter = adapter
                adapter.setList(item.data)
            }
        }
    }

    /**
     * Builds one pager page as a vertical LinearLayout, with one 100dp-high centred row per item.
     * A full page of two rows is therefore 200dp, inside the 210dp pager height set in convert.
     */
    private fun getPageView(pageItemChildList: List<MarketPageBean.DataBean>): View {
        val linearLayout = LinearLayout(context)
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        linearLayout.removeAllViews()
        val size = pageItemChildList.size
        for (i in 0 until size) {
            val data = pageItemChildList[i]
            //添加游戏
            val resourcesGameView: View = createGameItemView(data)
            val llp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtil.dp2px(context, 100f)
            )
            llp.gravity = Gravity.CENTER
            linearLayout.addView(resourcesGameView, llp)
        }
        return linearLayout
    }

    private fun createGameItemView(dataBean: MarketPageBean.DataBean): View {
        // Inflating with a null parent discards the layout params of the XML root, so
        // getPageView's LinearLayout.LayoutParams decide each row's size when the row is added.
        val tView = LayoutInflater.from(context).inflate(R.layout.media_home_item_trade_goods_item_1, null)
        val mIvImage = tView.findViewById<ImageView>(R.id.iv_image)
        val mTvName = tView.findViewById<TextView>(R.id.tv_name)
        val mTvContent = tView.findViewById<TextView>(com.library.R.id.tv_content)
        val mTvPrice = tView.findViewById<TextView>(R.id.tv_price)
        // The image is loaded only when at least one picture exists, and only the first entry's
        // pic_path is used. Since the view is freshly inflated, having no pictures simply leaves
        // the layout's default image.
        if (dataBean.pics != null && dataBean.pics.size > 0) {
            Glide.with(context)
                .load(dataBean.pics[0]?.pic_path ?: "")
                .placeholder(R.drawable.yhjy_ic_place_holder_game)
                .error(R.drawable.yhjy_ic_place_holder_game)
                .into(mIvImage)
        }
        mTvName.text = dataBean.gamename
        mTvContent.text = dataBean.game_suffix
        // The price is shown through toString with no currency prefix, unlike the struck-through
        // old price in TradeAdapter.
        mTvPrice.text = dataBean.goods_price.toString()
        // The detail fragment is keyed by gid converted to a string.
        tView.setOnClickListener { view: View? ->
            FragmentHolderActivity.startFragmentInActivity(
                mActivity,
                MediaGameDetailFragment.newInstance(dataBean.gid.toString())
            )
        }
        return tView
    }

    /**
     * Binds navigation tiles for type 1, each with an image from pic and a caption from title. A
     * tile tap is routed through MediaAppJumpAction using the tile's page_type and param.
     */
    internal inner class MyAdapter(val list: List<MarketPageBean.DataBean>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context).inflate(
                R.layout.media_new_home_item_banner_item,
                parent,
                false
            )
            return MyViewHolder(view)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as MyViewHolder)
            val data:MarketPageBean.DataBean = list[position]
            Glide.with(context)
                .load(data.pic?:"")
                .placeholder(R.drawable.yhjy_ic_place_holder_game)
                .error(R.drawable.yhjy_ic_place_holder_game)
                .into(holder.mIvImage)
            holder.mTvName.text = data.title
            // The listener is replaced on every bind and captures this position's data, so a
            // recycled tile never jumps to the target of the item it showed earlier.
            holder.itemView.setOnClickListener {
                MediaAppJumpAction(mActivity).jumpAction(
                    AppBaseJumpInfoBean(
                        data.page_type,
                        data.param
                    )
                )
            }
        }

        internal inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val mIvImage: ImageView = itemView.findViewById(R.id.iv_image)
            val mTvName: TextView = itemView.findViewById(R.id.tv_name)
        }
    }

    /**
     * Binds the two-column grid cells for type 3: cover image, name, suffix, current price and
     * struck-through old price, with taps opening the game detail fragment.
     */
    internal inner class TradeAdapter(val list: List<MarketPageBean.DataBean>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context).inflate(
                R.layout.media_home_item_trade_goods_item_2,
                parent,
                false
            )
            return MyViewHolder(view)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as MyViewHolder)
            val data:MarketPageBean.DataBean = list[position]
            if (data.pics != null && data.pics.size > 0) {
                Glide.with(context)
                    .load(data.pics[0]?.pic_path ?: "")
                    .placeholder(R.drawable.yhjy_ic_place_holder_game)
                    .error(R.drawable.yhjy_ic_place_holder_game)
                    .into(holder.mIvImage)
            } else {
                // Clearing the pending Glide request before setting the placeholder stops a
                // recycled cell from later receiving the image of the item it showed earlier.
                Glide.with(context).clear(holder.mIvImage)
                holder.mIvImage.setImageResource(R.drawable.yhjy_ic_place_holder_game)
            }
            holder.mTvName.text = data.gamename
            holder.mTvContent.text = data.game_suffix
            holder.mTvPrice.text = data.goods_price.toString()
            // The old price gets a ¥ prefix, and the strike-through flag is OR-ed in so the view's
            // other paint flags are kept. Because the flag is only ever added, recycled cells stay
            // struck through, as every cell should be.
            holder.mTvPriceOld.text = "¥" + data.xh_pay_total
            holder.mTvPriceOld.paintFlags = holder.mTvPriceOld.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.itemView.setOnClickListener {
                FragmentHolderActivity.startFragmentInActivity(
                    mActivity,
                    MediaGameDetailFragment.newInstance(data.gid.toString())
                )
            }
        }

        internal inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val mIvImage: ImageView = itemView.findViewById(R.id.iv_image)
            val mTvName: TextView = itemView.findViewById(R.id.tv_name)
            val mTvContent: TextView = itemView.findViewById(com.library.R.id.tv_content)
            val mTvPrice: TextView = itemView.findViewById(R.id.tv_price)
            val mTvPriceOld: TextView = itemView.findViewById(R.id.tv_price_old)
        }
    }

    /**
     * Binds the rows for type 4: cover image, name, suffix, price and a formatted sale time.
     */
    internal inner class TradeAdapter2(val list: List<MarketPageBean.DataBean>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context).inflate(
                R.layout.media_home_item_trade_goods_item_3,
                parent,
                false
            )
            return MyViewHolder(view)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as MyViewHolder)
            val data:MarketPageBean.DataBean = list[position]
            if (data.pics != null && data.pics.size > 0) {
                Glide.with(context)
                    .load(data.pics[0]?.pic_path ?: "")
                    .placeholder(R.drawable.yhjy_ic_place_holder_game)
                    .error(R.drawable.yhjy_ic_place_holder_game)
                    .into(holder.mIvImage)
            } else {
                // As in TradeAdapter, clearing first keeps a late-finishing load from an earlier
                // bind from overwriting the placeholder.
                Glide.with(context).clear(holder.mIvImage)
                holder.mIvImage.setImageResource(R.drawable.yhjy_ic_place_holder_game)
            }
            holder.mTvName.text = data.gamename
            holder.mTvContent.text = data.game_suffix
            holder.mTvPrice.text = data.goods_price.toString()
            // trade_time is treated as seconds and scaled to milliseconds. The L suffix makes the
            // product Long, so a value such as 1,700,000,000 becomes 1,700,000,000,000 without
            // overflowing Int.
            holder.mTvTime.text = CommonUtils.formatTimeStamp(
                data.trade_time * 1000L,
                "MM/dd HH:mm售出"
            ).toString()
            holder.itemView.setOnClickListener { view: View? ->
            }
        }

        internal inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val mIvImage: ImageView = itemView.findViewById(R.id.iv_image)
            val mTvName: TextView = itemView.findViewById(R.id.tv_name)
            val mTvContent: TextView = itemView.findViewById(com.library.R.id.tv_content)
            val mTvTime: TextView = itemView.findViewById(R.id.tv_time)
            val mTvPrice: TextView = itemView.findViewById(R.id.tv_price)

        }
    }

    /*轮播mItem*/
    internal inner class MyBannerAdapter(val list: List<MarketPageBean.DataBean>) :
        PagerAdapter() {
        /**
         * Each page comes from instantiateItem as its own view, so removing that view from the
         * container is the whole cleanup.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun getCount(): Int {
            return list.size
        }

        /**
         * Inflates a new page on every call and sizes the image to the same width and 710:180
         * ratio used for the pager in convert, so the image fills the page. The click reads
         * list[position] at tap time, so the jump uses this page's page_type and param.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = View.inflate(context, R.layout.media_new_home_item_banner_item, null)
            val mIvImage = item.findViewById<ImageView>(R.id.iv_image)
            val layoutParams = mIvImage.layoutParams
            layoutParams.width =
                ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 40f)
            layoutParams.height = layoutParams.width * 180 / 710
            mIvImage.layoutParams = layoutParams
            Glide.with(context)
                .load(list[position].pic)
                .placeholder(R.drawable.yhjy_ic_place_holder_game)
                .error(R.drawable.yhjy_ic_place_holder_game)
                .into(mIvImage)
            item.setOnClickListener {
                MediaAppJumpAction(mActivity).jumpAction(
                    AppBaseJumpInfoBean(
                        list[position].page_type,
                        list[position].param
                    )
                )
            }
            container.addView(item)
            return item
        }

        /**
         * instantiateItem returns the page view itself as the key, so identity comparison is
         * enough to match a view with its key.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }
    }

    /*指示器*/
    internal inner class IndicatorAdapter(private val context: Context, private var bannerSize: Int) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Both drawables are built once in init and shared by every dot this adapter creates.
         */
        private var mSelectedDrawable: Drawable? = null
        private var mUnselectedDrawable: Drawable? = null
        /**
         * Defaults to 0, so the first dot is selected until setPosition is called from a page
         * change.
         */
        private var currentPosition = 0
        private var indicatorMargin = 0
        fun setPosition(currentPosition: Int) {
            this.currentPosition = currentPosition
        }

        /**
         * Changes the dot count and rebinds all dots; the selected index is left as it was.
         */
        fun notifyIndicator(bannerSize: Int) {
            this.bannerSize = bannerSize
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // Each dot is a bare ImageView with wrap_content size. Its size therefore comes from
            // the 10dp intrinsic size of the background drawable set in onBindViewHolder, plus a
            // 5dp margin on the left and bottom only.
            val image = ImageView(context)
            val layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(
                indicatorMargin,
                0,
                0,
                indicatorMargin
            )
            image.layoutParams = layoutParams
            return object : RecyclerView.ViewHolder(image) {}
        }

        /**
         * A dot gets the selected drawable only when its position equals currentPosition, so a
         * full rebind after setPosition moves the highlight.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as ImageView).background =
                if (currentPosition == position) mSelectedDrawable else mUnselectedDrawable
        }

        override fun getItemCount(): Int {
            return bannerSize
        }

        /**
         * Converts using the system display metrics rather than the context's, and toInt
         * truncates. For example, dp 5 at density 3 gives 15px.
         */
        protected fun dp2px(dp: Int): Int {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                Resources.getSystem().displayMetrics
            ).toInt()
        }

        /**
         * The property initializers above run first, so both drawables are still null here and are
         * created as the adapter is constructed. A 90dp corner radius is larger than half the 10dp
         * side, so the rounded rectangle is drawn as a circle.
         */
        init {
            indicatorMargin = dp2px(5)
            if (mSelectedDrawable == null) {
                val background = GradientDrawable()
                background.shape = GradientDrawable.RECTANGLE
                background.setColor(Color.parseColor("#FE5454"))
                background.setSize(dp2px(10), dp2px(10))
                background.cornerRadius = dp2px(90).toFloat()
                mSelectedDrawable = LayerDrawable(arrayOf<Drawable>(background))
            }
            if (mUnselectedDrawable == null) {
                val background = GradientDrawable()
                background.shape = GradientDrawable.RECTANGLE
                background.setColor(Color.parseColor("#FFFFFF"))
                background.setStroke(dp2px(1), Color.parseColor("#707070"))
                background.setSize(dp2px(10), dp2px(10))
                background.cornerRadius = dp2px(90).toFloat()
                mUnselectedDrawable = LayerDrawable(arrayOf<Drawable>(background))
            }
        }
    }

    /**
     * Pages are views built ahead of time by getPageView and only attached and detached here. Tag
     * switches getItemPosition to POSITION_NONE after notifyDataSetChanged, making the pager drop
     * and re-instantiate its pages. The next instantiateItem resets Tag, so later position checks
     * report the pages as unchanged.
     */
    internal inner class DynamicPagerAdapter(private val pageViews: List<View>?) :
        PagerAdapter() {
        private var Tag = 0 // 0为默认值   1 为当调用 notifyDataSetChanged 时
        /**
         * Tracks which prebuilt view is attached at each position; entries are added in
         * instantiateItem and removed in destroyItem.
         */
        private val mMap: MutableMap<Int, View> = HashMap()
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        // 调用 notifyDataSetChanged 之后返回 POSITION_NONE，使页面重建
        override fun getItemPosition(`object`: Any): Int {
            return if (Tag == 0) {
                POSITION_UNCHANGED
            } else POSITION_NONE
        }

        // 销毁view
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
            mMap.remove(position)
        }

        override fun getCount(): Int {
            // A null list counts as zero pages, so instantiateItem is never asked for a position
            // and the !! below is not reached with a null list.
            return pageViews?.size ?: 0
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            Tag = 0
            val v = pageViews!![position]
            // The same view object is re-added whenever its page is re-instantiated. This works
            // only because destroyItem has already removed it from the container, since adding a
            // view that still has a parent throws.
            container.addView(v)
            mMap[position] = v
            return v
        }

        // 刷新数据时才调用 修改了tag
        override fun notifyDataSetChanged() {
            Tag = 1
            super.notifyDataSetChanged()
        }
    }
}
