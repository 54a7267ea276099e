/*
 * Builds a membership centre screen. Its header shows the user's avatar, nickname, membership
 * expiry and an open-membership button. Below it are a horizontally scrolling row of welfare
 * shortcuts, a paged advert strip, an activity grid and list, recharge coupons and game benefits,
 * plus lottery and birthday dialogs. lazyLoad and pull-to-refresh fire independent view-model
 * requests whose callbacks fill the views; the member index response is kept in memberIndexBean
 * and read later by click handlers, adapters and dialogs. The lottery dialog and memberLottery
 * share mTvConfirm and mLotteryDialogAdapter, and the birthday dialog and getBirthdayReward share
 * mTvDraw, mTvStatus and birthdayDateBean. EventBus events with codes 20077, 20078 and 20000
 * trigger reloads of parts of this state.
 */
package com.quavizo.app.core.view.user.newvip;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.wbzkb.xunyou.R;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.base.BaseRecyclerAdapter;
import com.quavizo.app.core.AppJumpAction;
import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.data.model.game.GameInfoVo;
import com.quavizo.app.core.data.model.jump.AppBaseJumpInfoBean;
import com.quavizo.app.core.data.model.jump.AppJumpInfoBean;
import com.quavizo.app.core.data.model.user.AdSwiperListVo;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.data.model.user.newvip.BirthdayRewardVo;
import com.quavizo.app.core.data.model.user.newvip.LotteryLogVo;
import com.quavizo.app.core.data.model.user.newvip.LotteryVo;
import com.quavizo.app.core.data.model.user.newvip.MemberCardInfoVo;
import com.quavizo.app.core.data.model.user.newvip.MemberIndexVo;
import com.quavizo.app.core.data.model.user.newvip.SuperBirthdayRewardVo;
import com.quavizo.app.core.inner.OnBaseCallback;
import com.quavizo.app.core.inner.OnNetWorkListener;
import com.quavizo.app.core.tool.ScreenUtil;
import com.quavizo.app.core.tool.ToastT;
import com.quavizo.app.core.ui.dialog.CustomDialog;
import com.quavizo.app.core.ui.eventbus.EventCenter;
import com.quavizo.app.core.view.browser.BrowserActivity;
import com.quavizo.app.core.view.community.integral.CommunityIntegralMallFragment;
import com.quavizo.app.core.view.community.integral.IntegralDetailFragment;
import com.quavizo.app.core.view.community.task.DailyTaskFragment;
import com.quavizo.app.core.view.user.newvip.holder.NewVipLotteryItemHolder;
import com.quavizo.app.core.view.user.newvip.holder.NewVipRechergeItemHolder;
import com.quavizo.app.core.vm.user.UserViewModel;
import com.quavizo.app.glide.GlideCircleTransform;
import com.quavizo.app.glide.GlideRoundTransformNew;
import com.quavizo.app.model.UserInfoModel;
import com.quavizo.app.utils.CommonUtils;
import com.quavizo.app.widget.listener.MyAppBarStateChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description VIP会员
 */
public class NewUserVipFragment1 extends BaseFragment<UserViewModel> {

    /**
     * Header views; bindViews resolves all of these from the layout, so none of them may be read
     * before initView has run.
     */
    private ImageView mIvBack;
    private ImageView mIvIcon;
    private TextView mTvUsername;
    private TextView mTvVipValidity;
    private TextView mTvOpenVip;
    private TextView mTvOpenVipTag;
    /**
     * Rotates one inflated row per lottery log entry; getLotteryLog rebuilds it from scratch and
     * memberLottery prepends a row to it after each draw.
     */
    private ViewFlipper mViewFlipper;
    /**
     * Welfare row: mScrollViewWelfare scrolls mLlContainerWelfare horizontally, while
     * mViewProgressWelfare is the thumb inside the track mLlProgressWelfare, whose width and left
     * margin initWelfare derives from the item count and scroll position.
     */
    private HorizontalScrollView mScrollViewWelfare;
    private LinearLayout mLlContainerWelfare;
    private LinearLayout mLlProgressWelfare;
    private View mViewProgressWelfare;

    /**
     * Advert strip; its thumb mViewProgressAdvertising is moved along mLlProgressAdvertising each
     * time a page is selected.
     */
    private ConstraintLayout mClAdvertising;
    private ViewPager mViewPagerAdvertising;
    private LinearLayout mLlProgressAdvertising;
    private View mViewProgressAdvertising;

    /**
     * Activity section: a four-column menu grid, a divider, three fixed shortcuts, the points
     * balance text and a vertical activity list.
     */
    private RecyclerView mRecyclerViewActiviMenu;
    private View mViewActiviLine;
    private LinearLayout mLlActiviPlay;
    private LinearLayout mLlActiviTask;
    private LinearLayout mLlActiviIntegral;
    private TextView mTvActiviIntegral;
    private RecyclerView mRecyclerViewActivi;

    /**
     * Recharge coupon section; its adapter mRechargeAdapter is created once in bindViews and only
     * given new data afterwards.
     */
    private ConstraintLayout mClRecharge;
    private TextView mTvRechargeMore;
    private RecyclerView mRecyclerViewRecharge;

    /**
     * Game benefit section; unlike the recharge section, its layout manager and adapter are
     * replaced on every member index load.
     */
    private ConstraintLayout mClCoupon;
    private TextView mTvCouponMore;
    private RecyclerView mRecyclerViewCoupon;

    /**
     * Recreated by each showLotteryDialog call; memberLottery prepends each new draw to it and
     * trims it back to five entries.
     */
    BaseRecyclerAdapter mLotteryDialogAdapter;

    /**
     * Defaults to true, so the back buttons show when no arguments were given.
     */
    private boolean hasBack = true;

    /**
     * Factory storing hasBack in the arguments; initView reads it back with true as the fallback,
     * so a fragment created without this factory keeps its back buttons.
     */
    public static NewUserVipFragment1 newInstance(boolean hasBack) {
        Bundle args = new Bundle();
        args.putBoolean("hasBack", hasBack);
        NewUserVipFragment1 fragment = new NewUserVipFragment1();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Arguments are read before bindViews because bindViews chooses the back buttons' visibility
     * from hasBack. The status bar starts non-immersive, and the app-bar listener switches it once
     * the toolbar becomes opaque.
     */
    @Override
    public void initView(Bundle state) {
        super.initView(state);

        if (getArguments() != null) {
            hasBack = getArguments().getBoolean("hasBack", true);
        }
        setImmersiveStatusBar(false);
        bindViews();
    }


    /**
     * First load fires four independent requests whose callbacks may complete in any order, so
     * each one touches only its own views plus the shared fields noted on them. The advert swiper
     * list is fetched only here, not on pull-to-refresh.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();

        initData();
        memberCardInfo();
        getLotteryLog();
        getAdSwiperList();
    }

    @Override
    protected String getUmengPageName() {
        return "VIP页面";
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_user_vip_new_1;
    }

    /**
     * Swipe refresh wraps the collapsing app bar; the offset listener enables it only while the
     * app bar is fully expanded.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    private AppBarLayout mAppBarLayout;
    private Toolbar mToolbar;
    /**
     * Top background image; its height is enlarged by the status-bar height once layout has
     * measured that height.
     */
    private ImageView mIvTopBg;
    private ImageView mIvBackBlack;

    /**
     * Finds every view, then wires refresh, app-bar scrolling, status-bar padding, the recharge
     * list, navigation clicks and the welfare row. It runs once from initView, before any data has
     * arrived, so the click handlers here read memberIndexBean at click time rather than capturing
     * a value now.
     */
    private void bindViews() {
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mAppBarLayout = findViewById(R.id.appBarLayout);
        mToolbar = findViewById(R.id.toolbar);
        mIvTopBg = findViewById(R.id.iv_top_bg);
        mIvBack = findViewById(R.id.iv_back);
        mIvBackBlack = findViewById(R.id.iv_back_black);
        mIvIcon = findViewById(R.id.iv_icon);
        mTvUsername = findViewById(R.id.tv_user_name);
        mTvVipValidity = findViewById(R.id.tv_vip_validity);
        mTvOpenVip = findViewById(R.id.tv_open_vip);
        mTvOpenVipTag = findViewById(R.id.tv_open_vip_tag);

        mViewFlipper = findViewById(R.id.viewflipper);
        mScrollViewWelfare = findViewById(R.id.scrollView_welfare);
        mLlContainerWelfare = findViewById(R.id.ll_container_welfare);
        mLlProgressWelfare = findViewById(R.id.ll_progress_welfare);
        mViewProgressWelfare = findViewById(R.id.view_progress_welfare);

        mClAdvertising = findViewById(R.id.cl_advertising);
        mViewPagerAdvertising = findViewById(R.id.viewpager_advertising);
        mLlProgressAdvertising = findViewById(R.id.ll_progress_advertising);
        mViewProgressAdvertising = findViewById(R.id.view_progress_advertising);

        mRecyclerViewActiviMenu = findViewById(R.id.recyclerView_activi_menu);
        mViewActiviLine = findViewById(R.id.view_activi_line);
        mLlActiviPlay = findViewById(R.id.ll_activi_play);
        mLlActiviTask = findViewById(R.id.ll_activi_task);
        mLlActiviIntegral = findViewById(R.id.ll_activi_integral);
        mTvActiviIntegral = findViewById(R.id.tv_activi_integral);
        mRecyclerViewActivi = findViewById(R.id.recyclerView_activi);

        mClRecharge = findViewById(R.id.cl_recharge);
        mTvRechargeMore = findViewById(R.id.tv_recharge_more);
        mRecyclerViewRecharge = findViewById(R.id.recyclerView_recharge);

        mClCoupon = findViewById(R.id.cl_coupon);
        mTvCouponMore = findViewById(R.id.tv_coupon_more);
        mRecyclerViewCoupon = findViewById(R.id.recyclerView_coupon);

        // The spinner appears with scaling and travels from 0 to 100 pixels below the top.
        mSwipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.color_3478f6,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // For a logged-in user the profile is refreshed through the view model, and whichever
        // callback ends the request stops the spinner. For a guest the spinner stops at once and
        // the header is redrawn in the guest state. Both paths then reload the member index, card
        // info and lottery log, but not the advert swiper list.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (UserInfoModel.getInstance().isLogined()) {
                if (mViewModel != null) {
                    mViewModel.refreshUserDataWithNotification(new OnNetWorkListener() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(BaseVo baseVo) {
                            if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            // A response flagged as not logged in ends the local session and runs
                            // the login check, so a session expired on the server is not left
                            // looking active here.
                            if (null != baseVo && baseVo.isNoLogin()) {
                                UserInfoModel.getInstance().logout();
                                checkLogin();
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            ToastT.error(_mActivity, message);
                        }

                        @Override
                        public void onAfter() {

                        }
                    });
                }
            } else {
                // Nothing is requested for a guest, so the spinner has to be stopped here or it
                // would keep spinning.
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                setUserInfo();
            }
            initData();
            memberCardInfo();
            getLotteryLog();
        });

        // Called on every app bar offset change; verticalOffset is 0 when fully expanded and grows
        // more negative as the bar collapses.
        mAppBarLayout.addOnOffsetChangedListener(new MyAppBarStateChangeListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh is allowed only when the bar is fully expanded, so a downward
                // drag while it is collapsed scrolls the app bar instead of starting a refresh.
                if (verticalOffset >= 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
                // Alpha reaches full once the bar has scrolled half its range. Example: a total
                // range of 400 gives 200; an offset of -100 gives 100 / 200 = 0.5, so alpha =
                // round(0.5 × 255) = 128. A range of 0 makes both values 0 and yields full alpha
                // at once.
                float fractionToScroll = appBarLayout.getTotalScrollRange() / 2;
                float currentScroll = Math.abs(verticalOffset);
                int alphaInt;
                if (currentScroll >= fractionToScroll) {
                    alphaInt = 0xff;
                } else {
                    float alphaFloat = currentScroll / fractionToScroll;
                    alphaInt = Math.round(alphaFloat * 0xff);
                }
                try {
                    // The alpha byte becomes two upper-case hex digits prefixed to white: 128
                    // gives 80 and so #80FFFFFF, while 10 gives A, padded to 0A. Color.parseColor
                    // needs all eight digits to read an ARGB value.
                    String alphaHex = Integer.toHexString(alphaInt).toUpperCase();
                    alphaHex = alphaHex.length() == 1 ? "0" + alphaHex : alphaHex;
                    String colorResult = "#" + alphaHex + "FFFFFF";
                    mToolbar.setBackgroundColor(Color.parseColor(colorResult));
                    // The toolbar becomes visible, and the status bar immersive, only at full
                    // opacity; any lower alpha hides the toolbar again, which also restores the
                    // non-immersive bar when the user scrolls back up.
                    if (alphaInt == 0xff) {
                        mToolbar.setVisibility(View.VISIBLE);
                        setImmersiveStatusBar(true);
                    } else {
                        mToolbar.setVisibility(View.GONE);
                        setImmersiveStatusBar(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Passes the offset on to the base listener's own handling after the overrides
                // above.
                super.onOffsetChanged(appBarLayout, verticalOffset);
            }

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {

            }
        });

        //ToolBar顶部留出状态栏高度
        findViewById(R.id.fl_status_bar).post(() -> {
            // Runs in a post so the status-bar placeholder has been laid out and reports its real
            // height. The toolbar is padded by that height, and the top background grows by the
            // same amount so it still reaches under the status bar.
            int height = findViewById(R.id.fl_status_bar).getHeight();
            mToolbar.setPadding(0, height, 0, 0);
            ViewGroup.LayoutParams layoutParams = mIvTopBg.getLayoutParams();
            layoutParams.height = mIvTopBg.getMeasuredHeight() + height;
            mIvTopBg.setLayoutParams(layoutParams);
        });

        //充值好礼
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        // Horizontal list of recharge coupons; the adapter maps CouponListItem rows to
        // NewVipRechergeItemHolder and is tagged with the activity and with this fragment.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewRecharge.setLayoutManager(linearLayoutManager);
        mRechargeAdapter = new BaseRecyclerAdapter.Builder()
                .bind(MemberIndexVo.CouponListItem.class, new NewVipRechergeItemHolder(_mActivity))
                .build()
                .setTag(R.id.tag_fragment, _mActivity)
                .setTag(R.id.tag_fragment, this);
        mRecyclerViewRecharge.setAdapter(mRechargeAdapter);


        // Both back arrows share one visibility, and both pop this fragment when tapped.
        if (hasBack) {
            mIvBack.setVisibility(View.VISIBLE);
            mIvBackBlack.setVisibility(View.VISIBLE);
        } else {
            mIvBack.setVisibility(View.GONE);
            mIvBackBlack.setVisibility(View.GONE);
        }

        mIvBack.setOnClickListener(v -> pop());
        mIvBackBlack.setOnClickListener(v -> pop());

        // Opens the help page only once memberIndexBean has loaded with a non-empty help URL;
        // before that a tap does nothing. The black rule button below repeats the same action.
        findViewById(R.id.tv_rule).setOnClickListener(v -> {
            if (memberIndexBean != null && !TextUtils.isEmpty(memberIndexBean.getUser_help_url())) {
                BrowserActivity.newInstance2(_mActivity, memberIndexBean.getUser_help_url(), false, false);
            }
        });
        findViewById(R.id.tv_rule_black).setOnClickListener(v -> {
            if (memberIndexBean != null && !TextUtils.isEmpty(memberIndexBean.getUser_help_url())) {
                BrowserActivity.newInstance2(_mActivity, memberIndexBean.getUser_help_url(), false, false);
            }
        });


        // Tapping the header area only runs checkLogin; the handlers below use its true result to
        // gate actions that need a signed-in user.
        findViewById(R.id.cl_login).setOnClickListener(v -> {
            checkLogin();
        });
        mTvOpenVip.setOnClickListener(v -> {
            if (checkLogin()) {
                startFragment(new OpenVipFragment());
            }
        });

        // Reads memberIndexBean at click time; initData shows this entry only when the loaded
        // demo_url is non-empty.
        mLlActiviPlay.setOnClickListener(v -> {
            if (checkLogin()) {
                if (!TextUtils.isEmpty(memberIndexBean.getDemo_url())) {
                    BrowserActivity.newInstance(_mActivity, memberIndexBean.getDemo_url());
                }
            }
        });
        // The daily-task and points-mall shortcuts open without a login check, whereas the
        // points-detail text requires one.
        mLlActiviTask.setOnClickListener(v -> {
            startFragment(DailyTaskFragment.newInstance());
        });
        mLlActiviIntegral.setOnClickListener(v -> {
            startFragment(new CommunityIntegralMallFragment());
        });
        mTvActiviIntegral.setOnClickListener(v -> {
            if (checkLogin()) {
                startFragment(new IntegralDetailFragment());
            }
        });

        // The welfare row is built from fixed labels, so it needs no server data and can be laid
        // out here.
        initWelfare();
    }

    /**
     * Lays out the welfare shortcuts so that four fit across the screen and the rest scroll
     * horizontally, then sizes a scroll thumb to match. Example on a 1080px-wide screen at density
     * 3: 60dp is 180px, so itemWidth is 900, each item is 225px, and five items give 1125px of
     * content.
     */
    private void initWelfare() {

        // These labels also serve as keys in createMenuItem's switch. Renaming one here without
        // changing the matching case leaves that item with the default icon and no click action.
        List<String> list = new ArrayList<>();
        list.add("抽现金卡");
        list.add("100%回本");
        list.add("加倍积分");
        list.add("生日福利");
        list.add("游戏福利");

        // Screen width minus 60dp of margins; each item takes a quarter of it.
        int itemWidth = ScreenUtil.getScreenWidth(_mActivity) - ScreenUtil.dp2px(_mActivity, 60);
        for (String item : list) {
            View menuItem = createMenuItem(item);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth / 4, ViewGroup.LayoutParams.MATCH_PARENT);
            mLlContainerWelfare.addView(menuItem, layoutParams);
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mViewProgressWelfare.getLayoutParams();
        // With four or fewer items everything fits, so the track is hidden and the thumb fills the
        // full 26dp. With more items, the thumb shrinks to the visible fraction. At density 3,
        // 26dp is 78px, and 78 / 5 × 4 in integer steps gives 15 × 4 = 60px.
        if (list.size() <= 4) {
            layoutParams.width = ScreenUtil.dp2px(_mActivity, 26);
            mLlProgressWelfare.setVisibility(View.GONE);
        } else {
            layoutParams.width = ScreenUtil.dp2px(_mActivity, 26) / list.size() * 4;
            mLlProgressWelfare.setVisibility(View.VISIBLE);
        }
        mViewProgressWelfare.setLayoutParams(layoutParams);

        // View.setOnScrollChangeListener exists only from API 23, so on older devices the thumb
        // stays at its starting position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mScrollViewWelfare.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Moves the thumb by the scrolled share of the content width, applied to the
                    // 26dp track. Continuing the figures above: scrollX 225 over 1125px of content
                    // is 0.2, and 0.2 × 78px gives a left margin of 15px.
                    layoutParams.leftMargin = (int) (1.0f * scrollX / (itemWidth / 4 * list.size()) * ScreenUtil.dp2px(_mActivity, 26));
                    mViewProgressWelfare.setLayoutParams(layoutParams);
                }
            });
        }
    }

    /**
     * Inflates one welfare tile and picks its icon, optional corner tag and click action from the
     * label. Lottery, open-membership and birthday tiles require login through checkLogin, while
     * points and game-benefit tiles open directly. An unknown label falls to the default branch,
     * which shows the first icon and clears any click listener.
     */
    private View createMenuItem(String name) {
        View menuItem = LayoutInflater.from(_mActivity).inflate(R.layout.item_vip_welfare_item, null);
        ImageView icon = menuItem.findViewById(R.id.iv_icon);
        TextView tag = menuItem.findViewById(R.id.tv_tag);
        TextView title = menuItem.findViewById(R.id.tv_name);
        title.setText(name);
        switch (name) {
            case "抽现金卡":
                icon.setImageResource(R.mipmap.ic_vip_welfare_item_1);
                tag.setVisibility(View.VISIBLE);
                tag.setText("每日");
                tag.setBackgroundResource(R.mipmap.ic_vip_welfare_item_tag_bg_1);
                // Opens the lottery dialog; whether a draw is allowed is decided inside that
                // dialog from memberIndexBean.
                menuItem.setOnClickListener(v -> {
                    if (checkLogin()) {
                        showLotteryDialog();
                    }
                });
                break;
            case "100%回本":
                icon.setImageResource(R.mipmap.ic_vip_welfare_item_2);
                tag.setVisibility(View.VISIBLE);
                tag.setText("领券");
                tag.setBackgroundResource(R.mipmap.ic_vip_welfare_item_tag_bg_2);
                menuItem.setOnClickListener(v -> {
                    if (checkLogin()) {
                        startFragment(new OpenVipFragment());
                    }
                });
                break;
            case "加倍积分":
                icon.setImageResource(R.mipmap.ic_vip_welfare_item_3);
                tag.setVisibility(View.GONE);
                menuItem.setOnClickListener(v -> {
                    startFragment(DailyTaskFragment.newInstance());
                });
                break;
            case "生日福利":
                icon.setImageResource(R.mipmap.ic_vip_welfare_item_4);
                tag.setVisibility(View.GONE);
                // Fetches the birthday status first; the dialog opens only from that request's
                // success callback.
                menuItem.setOnClickListener(v -> {
                    if (checkLogin()) {
                        getSuperBirthdayRewardStatus();
                    }
                });
                break;
            case "游戏福利":
                icon.setImageResource(R.mipmap.ic_vip_welfare_item_5);
                tag.setVisibility(View.GONE);
                menuItem.setOnClickListener(v -> {
                    startFragment(NewVipCouponListFragment.newInstance());
                });
                break;
            default:
                icon.setImageResource(R.mipmap.ic_vip_welfare_item_1);
                tag.setVisibility(View.GONE);
                menuItem.setOnClickListener(null);
                break;
        }
        return menuItem;
    }

    /**
     * Draws the header for a signed-in user with profile data, or the guest state otherwise. It
     * reads memberIndexBean for the expiry line, so initData calls it again after each load;
     * before the first load a member is shown as not yet opened.
     */
    private void setUserInfo() {
        if (UserInfoModel.getInstance().isLogined() && UserInfoModel.getInstance().getUserInfo() != null) {
            UserInfoVo.DataBean userInfo = UserInfoModel.getInstance().getUserInfo();
            // An empty icon URL skips Glide and shows the default avatar directly. Otherwise that
            // avatar serves as placeholder and error image for a circular crop, with density × 3
            // pixels passed to GlideCircleTransform.
            if (!TextUtils.isEmpty(userInfo.getUser_icon())) {
                Glide.with(_mActivity).asBitmap()
                        .load(userInfo.getUser_icon())
                        .placeholder(R.mipmap.ic_user_login_new_sign)
                        .error(R.mipmap.ic_user_login_new_sign)
                        .transform(new GlideCircleTransform(_mActivity, (int) (ScreenUtil.getScreenDensity(_mActivity) * 3)))
                        .into(mIvIcon);
            } else {
                mIvIcon.setImageResource(R.mipmap.ic_user_login_new_sign);
            }
            mTvUsername.setText(userInfo.getNickname());
            // Membership means a non-zero status and a positive expiry time, the same test that
            // gates the lottery. expiry_time is in seconds and is multiplied by 1000 for the
            // millisecond formatter, so 1700000000 becomes 1700000000000 before formatting as
            // year-month-day.
            if (memberIndexBean != null && memberIndexBean.getStatus() != 0 && memberIndexBean.getExpiry_time() > 0) {
                mTvVipValidity.setText("会员有效至：" + CommonUtils.formatTimeStamp(memberIndexBean.getExpiry_time() * 1000, "yyyy-MM-dd"));
            } else {
                mTvVipValidity.setText("会员有效期：暂未开通");
            }

            mTvActiviIntegral.setText("积分余额：" + userInfo.getIntegral());
        } else {
            mIvIcon.setImageResource(R.mipmap.ic_user_login_new);
            mTvUsername.setText("您还未登录");
            mTvVipValidity.setText("登录解锁更多内容~");

            mTvActiviIntegral.setText("积分余额：0");
        }
    }

    /**
     * Loads the member index and rebuilds every server-driven section from it: header, adverts,
     * activity grid, demo shortcut, recharge coupons, game benefits and activity list. Each
     * section is shown only when its list or URL is present and hidden otherwise, so a later load
     * with fewer items removes sections that no longer apply. A response that is not OK only shows
     * its message and leaves memberIndexBean and the views unchanged.
     */
    private void initData() {
        if (mViewModel != null) {
            mViewModel.getMemberIndex(new OnBaseCallback<MemberIndexVo>() {
                @Override
                public void onSuccess(MemberIndexVo data) {
                    if (data != null) {
                        if (data.isStateOK() && data.getData() != null) {
                            // Stored before any section is built, because the adapters created
                            // below and the click handlers elsewhere read this field, not the
                            // local response, when they run.
                            memberIndexBean = data.getData();
                            setUserInfo();

                            if (memberIndexBean.getAd_info() != null && memberIndexBean.getAd_info().size() > 0) {
                                mClAdvertising.setVisibility(View.VISIBLE);
                                // The pager is as wide as the screen less 66dp, and tall enough
                                // for a 710:320 image plus 50dp of caption. Example at 1080px and
                                // density 3: 1080 − 198 = 882 wide, 882 × 320 / 710 = 397, plus
                                // 150 gives 547px.
                                ViewGroup.LayoutParams layoutParams = mViewPagerAdvertising.getLayoutParams();
                                layoutParams.width = ScreenUtil.getScreenWidth(_mActivity) - ScreenUtil.dp2px(_mActivity, 66);
                                layoutParams.height = layoutParams.width * 320 / 710 + ScreenUtil.dp2px(_mActivity, 50);
                                mViewPagerAdvertising.setLayoutParams(layoutParams);
                                mViewPagerAdvertising.setAdapter(new AdvertisingAdapter());
                                // Keeping as many off-screen pages as there are adverts means each
                                // page is created once and not destroyed while swiping.
                                mViewPagerAdvertising.setOffscreenPageLimit(memberIndexBean.getAd_info().size());
                                mViewPagerAdvertising.setCurrentItem(0);

                                LinearLayout.LayoutParams progressLayoutParams = (LinearLayout.LayoutParams) mViewProgressAdvertising.getLayoutParams();
                                // The thumb gets an equal share of the 26dp track per advert;
                                // three adverts at density 3 give 78 / 3 = 26px.
                                progressLayoutParams.width = ScreenUtil.dp2px(_mActivity, 26) / memberIndexBean.getAd_info().size();
                                mViewProgressAdvertising.setLayoutParams(progressLayoutParams);

                                mViewPagerAdvertising.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                        super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        super.onPageSelected(position);
                                        // Places the thumb at the selected page's share of the
                                        // track, computed in dp before conversion: with three
                                        // adverts, page 2 sits about 17.3dp from the left.
                                        progressLayoutParams.leftMargin = ScreenUtil.dp2px(_mActivity, 26.0f / memberIndexBean.getAd_info().size() * position);
                                        mViewProgressAdvertising.setLayoutParams(progressLayoutParams);
                                    }
                                });
                                // A single advert gets no page indicator.
                                if (memberIndexBean.getAd_info().size() > 1) {
                                    mLlProgressAdvertising.setVisibility(View.VISIBLE);
                                } else {
                                    mLlProgressAdvertising.setVisibility(View.GONE);
                                }
                            } else {
                                mClAdvertising.setVisibility(View.GONE);
                            }

                            if (memberIndexBean.getHd_info() != null && memberIndexBean.getHd_info().size() > 0) {
                                mRecyclerViewActiviMenu.setVisibility(View.VISIBLE);
                                mViewActiviLine.setVisibility(View.VISIBLE);
                                // A new adapter is installed on each load; it reads hd_info from
                                // memberIndexBean on every bind and shows four items per row.
                                mRecyclerViewActiviMenu.setLayoutManager(new GridLayoutManager(_mActivity, 4));
                                mRecyclerViewActiviMenu.setAdapter(new RecyclerView.Adapter() {
                                    @NonNull
                                    @Override
                                    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                                        return new MyViewHolder(LayoutInflater.from(_mActivity).inflate(R.layout.item_vip_activi_menu_item, parent, false));
                                    }

                                    @Override
                                    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                                        MyViewHolder myViewHolder = (MyViewHolder) holder;
                                        MemberIndexVo.AdInfo item = memberIndexBean.getHd_info().get(position);
                                        Glide.with(_mActivity).asBitmap().load(item.getPic()).placeholder(R.mipmap.ic_placeholder).into(myViewHolder.mIvIcon);
                                        myViewHolder.mTvName.setText(item.getTitle());
                                        // Each tile passes its page type and parameter to
                                        // appJumpAction.
                                        myViewHolder.itemView.setOnClickListener(v -> {
                                            appJumpAction(new AppJumpInfoBean(item.getPage_type(), item.getParam()));
                                        });
                                    }

                                    @Override
                                    public int getItemCount() {
                                        return memberIndexBean.getHd_info().size();
                                    }

                                    class MyViewHolder extends RecyclerView.ViewHolder {
                                        private ImageView mIvIcon;
                                        private TextView mTvName;

                                        public MyViewHolder(@NonNull View itemView) {
                                            super(itemView);
                                            mIvIcon = itemView.findViewById(R.id.iv_icon);
                                            mTvName = itemView.findViewById(R.id.tv_name);
                                        }
                                    }
                                });
                            } else {
                                mRecyclerViewActiviMenu.setVisibility(View.GONE);
                                mViewActiviLine.setVisibility(View.GONE);
                            }

                            // The demo shortcut is visible only when a demo URL came back.
                            if (!TextUtils.isEmpty(memberIndexBean.getDemo_url())) {
                                mLlActiviPlay.setVisibility(View.VISIBLE);
                            } else {
                                mLlActiviPlay.setVisibility(View.GONE);
                            }

                            // Recharge coupons reuse the adapter from bindViews. The more link is
                            // shown only when a URL is present, although its click listener is set
                            // either way.
                            if (memberIndexBean.getCoupon_list() != null && memberIndexBean.getCoupon_list().size() > 0) {
                                mClRecharge.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(memberIndexBean.getCoupon_more())) {
                                    mTvRechargeMore.setVisibility(View.VISIBLE);
                                } else {
                                    mTvRechargeMore.setVisibility(View.GONE);
                                }
                                mTvRechargeMore.setOnClickListener(v -> BrowserActivity.newInstance(_mActivity, memberIndexBean.getCoupon_more()));
                                // getCoupon later changes entries in memberIndexBean's coupon list
                                // and calls notifyDataSetChanged on this adapter without reloading
                                // the index.
                                mRechargeAdapter.setDatas(memberIndexBean.getCoupon_list());
                                mRechargeAdapter.notifyDataSetChanged();
                            } else {
                                mClRecharge.setVisibility(View.GONE);
                            }

                            // Game benefits are laid out horizontally, with a fresh layout manager
                            // and adapter on each load; tapping one opens that game's detail by id
                            // and game type.
                            if (memberIndexBean.getBenefit_list() != null && memberIndexBean.getBenefit_list().size() > 0) {
                                mClCoupon.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(memberIndexBean.getBenefit_more())) {
                                    mTvCouponMore.setVisibility(View.VISIBLE);
                                } else {
                                    mTvCouponMore.setVisibility(View.GONE);
                                }
                                mTvCouponMore.setOnClickListener(v -> BrowserActivity.newInstance(_mActivity, memberIndexBean.getBenefit_more()));
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
                                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                mRecyclerViewCoupon.setLayoutManager(linearLayoutManager);
                                mRecyclerViewCoupon.setAdapter(new RecyclerView.Adapter() {
                                    @NonNull
                                    @Override
                                    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                                        return new MyViewHolder(LayoutInflater.from(_mActivity).inflate(R.layout.item_vip_benefit_item, parent, false));
                                    }

                                    @Override
                                    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                                        MyViewHolder myViewHolder = (MyViewHolder) holder;
                                        GameInfoVo item = memberIndexBean.getBenefit_list().get(position);

                                        Glide.with(_mActivity).asBitmap().load(item.getGameicon()).placeholder(R.mipmap.ic_placeholder).into(myViewHolder.mIvIcon);
                                        myViewHolder.mTvName.setText(item.getGamename());
                                        myViewHolder.itemView.setOnClickListener(v -> {
                                            goGameDetail(item.getGameid(), item.getGame_type());
                                        });
                                    }

                                    @Override
                                    public int getItemCount() {
                                        return memberIndexBean.getBenefit_list().size();
                                    }

                                    class MyViewHolder extends RecyclerView.ViewHolder {
                                        private ImageView mIvIcon;
                                        private TextView mTvName;

                                        public MyViewHolder(@NonNull View itemView) {
                                            super(itemView);
                                            mIvIcon = itemView.findViewById(R.id.iv_icon);
                                            mTvName = itemView.findViewById(R.id.tv_name);
                                        }
                                    }
                                });
                            } else {
                                mClCoupon.setVisibility(View.GONE);
                            }

                            // The activity list is vertical; only the first row shows the section
                            // title image and text, so the heading scrolls with the list.
                            if (memberIndexBean.getHd_more() != null && memberIndexBean.getHd_more().size() > 0) {
                                mRecyclerViewActivi.setVisibility(View.VISIBLE);
                                mRecyclerViewActivi.setLayoutManager(new LinearLayoutManager(_mActivity));
                                mRecyclerViewActivi.setAdapter(new RecyclerView.Adapter() {
                                    @NonNull
                                    @Override
                                    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                                        return new MyViewHolder(LayoutInflater.from(_mActivity).inflate(R.layout.item_vip_activi_list_item, parent, false));
                                    }

                                    @Override
                                    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                                        MyViewHolder myViewHolder = (MyViewHolder) holder;
                                        MemberIndexVo.AdInfo item = memberIndexBean.getHd_more().get(position);
                                        if (position == 0) {
                                            myViewHolder.mIvActiviTitleBg.setVisibility(View.VISIBLE);
                                            myViewHolder.mTvActiviTitle.setVisibility(View.VISIBLE);
                                        } else {
                                            myViewHolder.mIvActiviTitleBg.setVisibility(View.GONE);
                                            myViewHolder.mTvActiviTitle.setVisibility(View.GONE);
                                        }
                                        // Each image is sized like the advert images, at screen
                                        // width less 66dp and a 710:320 ratio, and drawn with
                                        // rounded corners.
                                        ViewGroup.LayoutParams layoutParams = myViewHolder.mIvImage.getLayoutParams();
                                        layoutParams.width = ScreenUtil.getScreenWidth(_mActivity) - ScreenUtil.dp2px(_mActivity, 66);
                                        layoutParams.height = layoutParams.width * 320 / 710;
                                        myViewHolder.mIvImage.setLayoutParams(layoutParams);
                                        Glide.with(_mActivity).load(item.getPic()).transform(new GlideRoundTransformNew(_mActivity, 10)).into(myViewHolder.mIvImage);
                                        if (TextUtils.isEmpty(item.getSub_title())) {
                                            myViewHolder.mTvTag.setVisibility(View.GONE);
                                        } else {
                                            myViewHolder.mTvTag.setVisibility(View.VISIBLE);
                                            myViewHolder.mTvTag.setText(item.getSub_title());
                                        }
                                        myViewHolder.mTvTitle.setText(item.getTitle());
                                        // The time line takes one of four forms: start 至 end when
                                        // both are given, start 起 with only a start, end 截止 with
                                        // only an end, and 长期活动 when neither is set. The advert
                                        // pages use the same rule.
                                        if (!TextUtils.isEmpty(item.getShow_start_time()) && !TextUtils.isEmpty(item.getShow_end_time())) {
                                            myViewHolder.mTvTime.setText(item.getShow_start_time() + " 至 " + item.getShow_end_time());
                                        } else if (!TextUtils.isEmpty(item.getShow_start_time()) && TextUtils.isEmpty(item.getShow_end_time())) {
                                            myViewHolder.mTvTime.setText(item.getShow_start_time() + " 起");
                                        } else if (TextUtils.isEmpty(item.getShow_start_time()) && !TextUtils.isEmpty(item.getShow_end_time())) {
                                            myViewHolder.mTvTime.setText(item.getShow_end_time() + " 截止");
                                        } else {
                                            myViewHolder.mTvTime.setText("长期活动");
                                        }
                                        myViewHolder.itemView.setOnClickListener(v -> {
                                            appJumpAction(new AppJumpInfoBean(item.getPage_type(), item.getParam()));
                                        });
                                    }

                                    @Override
                                    public int getItemCount() {
                                        return memberIndexBean.getHd_more().size();
                                    }

                                    class MyViewHolder extends RecyclerView.ViewHolder {
                                        private ImageView mIvActiviTitleBg;
                                        private TextView mTvActiviTitle;
                                        private ImageView mIvImage;
                                        private TextView mTvTag;
                                        private TextView mTvTitle;
                                        private TextView mTvTime;

                                        public MyViewHolder(@NonNull View itemView) {
                                            super(itemView);
                                            mIvActiviTitleBg = itemView.findViewById(R.id.iv_activi_title_bg);
                                            mTvActiviTitle = itemView.findViewById(R.id.tv_activi_title);
                                            mIvImage = itemView.findViewById(R.id.iv_image);
                                            mTvTag = itemView.findViewById(R.id.tv_tag);
                                            mTvTitle = itemView.findViewById(com.quavizo.app.core.R.id.tv_title);
                                            mTvTime = itemView.findViewById(R.id.tv_time);
                                        }
                                    }
                                });
                            } else {
                                mRecyclerViewActivi.setVisibility(View.GONE);
                            }
                        } else {
                            // A failed state keeps the previous memberIndexBean, so the sections
                            // stay as they were last drawn.
                            ToastT.error(_mActivity, data.getMsg());
                        }
                    }
                }

                // showSuccess sits in onAfter rather than in a branch of onSuccess, so it does not
                // depend on which branch ran.
                @Override
                public void onAfter() {
                    super.onAfter();
                    showSuccess();
                }
            });
        }
    }

    /**
     * VIP会员中心信息
     */
    private void memberCardInfo() {
        // Fetches card info and sets the open-membership text and tag in the header; it does not
        // touch memberIndexBean.
        if (mViewModel != null) {
            mViewModel.memberCardInfo(new OnBaseCallback<MemberCardInfoVo>() {

                @Override
                public void onSuccess(MemberCardInfoVo data) {
                    // The active card is shown only when the request succeeded, the card list is
                    // non-empty and status is 1. Every other outcome, including a null response,
                    // falls back to the open-membership prompt and price tag.
                    if (data != null && data.isStateOK() && data.getData() != null && data.getData().getCard_info() != null && data.getData().getCard_info().size() > 0
                            && data.getData().getStatus() == 1) {
                        // Looks for the card whose id equals card_id. The loop does not stop
                        // early, so with duplicate ids the last match wins; with no match, index
                        // stays -1 and the prompt is shown.
                        int index = -1;
                        for (int i = 0; i < data.getData().getCard_info().size(); i++) {
                            if (data.getData().getCard_info().get(i).getId() == data.getData().getCard_id()) {
                                index = i;
                            }
                        }
                        if (index != -1) {
                            mTvOpenVip.setText(data.getData().getCard_info().get(index).getName() + " >");
                            mTvOpenVipTag.setText("生效中");
                        } else {
                            mTvOpenVip.setText("开通会员 >");
                            mTvOpenVipTag.setText("9.9元起");
                        }
                    } else {
                        mTvOpenVip.setText("开通会员 >");
                        mTvOpenVipTag.setText("9.9元起");
                    }
                }
            });
        }
    }

    /**
     * 会员领券
     */
    public void getCoupon(int id) {
        // Claims a recharge coupon by id once both the login and phone-binding checks pass. On
        // success it sets status 10 on the matching entries in memberIndexBean's coupon list and
        // redraws the recharge list without reloading, so it relies on initData having set
        // memberIndexBean.
        if (checkLogin()
                && checkUserBindPhoneTips1()) {
            if (mViewModel != null) {
                mViewModel.getCoupon(String.valueOf(id), new OnBaseCallback() {
                    @Override
                    public void onSuccess(BaseVo data) {
                        if (data != null) {
                            if (data.isStateOK()) {
                                ToastT.success(_mActivity, "领取成功");
                                List<MemberIndexVo.CouponListItem> couponList = memberIndexBean.getCoupon_list();
                                for (int i = 0; i < couponList.size(); i++) {
                                    if (couponList.get(i).getId() == id) {
                                        couponList.get(i).setStatus(10);
                                    }
                                }
                                mRechargeAdapter.notifyDataSetChanged();
                            } else {
                                ToastT.error(_mActivity, data.getMsg());
                            }
                        }
                    }
                });
            }
        }

    }

    /**
     * Sticky main-thread subscriber, so an event posted before this fragment registered is still
     * delivered once it registers. Code 20077 reloads the index and card info. Code 20078, which
     * memberLottery itself posts, marks today's draw as used and reloads the log. Code 20000
     * reloads the index, then either the card info or, for a guest, the default open-membership
     * text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @Override
    public void onEvent(EventCenter event) {
        if (event.getEventCode() == 20077) {
            initData();
            memberCardInfo();
        }
        if (event.getEventCode() == 20078) {
            // showLotteryDialog enables the draw button only for day_status 1, so setting 0 makes
            // the next opened dialog show the disabled state.
            if (memberIndexBean != null && memberIndexBean.getDay_status() == 1) {
                memberIndexBean.setDay_status(0);
            }
            getLotteryLog();
        } else if (event.getEventCode() == 20000) {
            initData();
            if (UserInfoModel.getInstance().isLogined()) {
                memberCardInfo();
            } else {
                mTvOpenVip.setText("开通会员 >");
                mTvOpenVipTag.setText("9.9元起");
            }
        }
    }

    /**
     * Latest lottery entries, trimmed to at most five; showLotteryDialog passes them to the dialog
     * list.
     */
    List<LotteryLogVo.DataBean> lotteryLogList;

    /**
     * 抽奖记录
     */
    private void getLotteryLog() {
        // Fetches the lottery log and rebuilds the flipper. An empty or failed-state response
        // hides the flipper, while a null response leaves it as it was.
        if (mViewModel != null) {
            mViewModel.getLotteryLog(new OnBaseCallback<LotteryLogVo>() {

                @Override
                public void onSuccess(LotteryLogVo data) {
                    if (data != null) {
                        if (data.isStateOK() && data.getData() != null && data.getData().size() > 0) {
                            lotteryLogList = data.getData();
                            // subList gives a view of the first five entries for the dialog; the
                            // flipper loop below walks the full response list.
                            if (lotteryLogList.size() > 5) {
                                lotteryLogList = lotteryLogList.subList(0, 5);
                            }
                            mViewFlipper.setVisibility(View.VISIBLE);
                            // Old rows are removed first, so repeated loads from refresh or event
                            // 20078 do not stack duplicate rows.
                            mViewFlipper.removeAllViews();
                            for (int i = 0; i < data.getData().size(); i++) {
                                LotteryLogVo.DataBean item = data.getData().get(i);
                                View inflate = LayoutInflater.from(_mActivity).inflate(R.layout.viewflipper_vip_item, null, false);
                                TextView tvNickname = inflate.findViewById(R.id.tv_nickname);
                                tvNickname.setText(item.getUser_nickname());
                                if (!TextUtils.isEmpty(item.getTitle())) {
                                    SpannableStringBuilder sps = new SpannableStringBuilder(item.getTitle());
                                    // The last three characters of each title are drawn in grey;
                                    // titles of three or fewer characters are left uncoloured.
                                    if (sps.length() > 3) {
                                        sps.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), sps.length() - 3, sps.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                    TextView tvContent = inflate.findViewById(com.quavizo.app.core.R.id.tv_content);
                                    tvContent.setText(sps);
                                }
                                mViewFlipper.addView(inflate);
                            }
                        } else {
                            mViewFlipper.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Adverts for the banners in the lottery and birthday dialogs; the field stays null, and the
     * banners hidden, until a non-empty list has loaded.
     */
    private List<AdSwiperListVo.AdSwiperBean> adSwiperList;

    /**
     * 弹窗广告轮播图
     */
    private void getAdSwiperList() {
        // Only a successful, non-empty result replaces the list, so a failed request keeps the
        // previous adverts.
        if (mViewModel != null) {
            mViewModel.getAdSwiperList(new OnBaseCallback<AdSwiperListVo>() {

                @Override
                public void onSuccess(AdSwiperListVo data) {
                    if (data != null && data.isStateOK() && data.getData() != null && data.getData().size() > 0) {
                        adSwiperList = data.getData();
                    }
                }
            });
        }
    }

    /**
     * 会员抽奖
     */
    private void memberLottery() {
        // Runs one draw. On success the result becomes a log entry for the current user and is
        // shown at the top of both the dialog list and the flipper. Today's draw is marked used
        // and the confirm button disabled, then event 20078 makes onEvent reload the log from the
        // server.
        if (mViewModel != null) {
            mViewModel.memberLottery(new OnBaseCallback<LotteryVo>() {
                @Override
                public void onSuccess(LotteryVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            LotteryLogVo.DataBean item = new LotteryLogVo.DataBean();
                            // Uses the locally stored profile for uid and nickname, so the new row
                            // appears before the server log is fetched again.
                            item.setUid(UserInfoModel.getInstance().getUserInfo().getUid());
                            item.setUser_nickname(UserInfoModel.getInstance().getUserInfo().getNickname());
                            item.setTitle(data.getData().getTitle());
                            if (mLotteryDialogAdapter != null) {
                                // Newest entries come first; when the list grows past five it is
                                // cut back to the first five and redrawn.
                                mLotteryDialogAdapter.addData(0, item);
                                if (mLotteryDialogAdapter.getData().size() > 5) {
                                    mLotteryDialogAdapter.setDatas(mLotteryDialogAdapter.getData().subList(0, 5));
                                    mLotteryDialogAdapter.notifyDataSetChanged();
                                }
                            }
                            if (memberIndexBean != null) {
                                memberIndexBean.setDay_status(0);
                            }
                            if (mTvConfirm != null) {
                                mTvConfirm.setText("明天再来");
                                mTvConfirm.setTextColor(Color.parseColor("#ADADAD"));
                                mTvConfirm.setBackgroundResource(R.drawable.shape_f2f2f2_10_radius);
                                mTvConfirm.setEnabled(false);
                            }

                            // The flipper is hidden when the log was empty, so the first draw has
                            // to make it visible.
                            if (mViewFlipper.getVisibility() == View.GONE) {
                                mViewFlipper.setVisibility(View.VISIBLE);
                            }
                            View inflate = LayoutInflater.from(_mActivity).inflate(R.layout.viewflipper_vip_item, null, false);
                            TextView tvNickname = inflate.findViewById(R.id.tv_nickname);
                            tvNickname.setText(item.getUser_nickname());
                            if (!TextUtils.isEmpty(item.getTitle())) {
                                SpannableStringBuilder sps = new SpannableStringBuilder(item.getTitle());
                                // Here the last four characters are greyed, one more than in
                                // getLotteryLog.
                                if (sps.length() > 4) {
                                    sps.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), sps.length() - 4, sps.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                TextView tvContent = inflate.findViewById(com.quavizo.app.core.R.id.tv_content);
                                tvContent.setText(sps);
                            }
                            // Inserted at index 0 so the new draw leads the flipper.
                            mViewFlipper.addView(inflate, 0);
                            EventBus.getDefault().post(new EventCenter<>(20078));
                        } else {
                            ToastT.error(data.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * 生日福利状态
     */
    public void getSuperBirthdayRewardStatus() {
        // Fetches the birthday reward status, stores the data in birthdayDateBean and opens the
        // birthday dialog from it; a failed state only shows its message.
        if (mViewModel != null) {
            mViewModel.getSuperBirthdayRewardStatus(new OnBaseCallback<SuperBirthdayRewardVo>() {
                @Override
                public void onSuccess(SuperBirthdayRewardVo data) {
                    if (data != null && data.isStateOK()) {
                        birthdayDateBean = data.getData();
                        showBirthdayDialog();
                    } else if (data != null) {
                        ToastT.error(_mActivity, data.getMsg());
                    }
                }
            });
        }
    }

    /**
     * 生日福利领取
     */
    public void getBirthdayReward() {
        // Claims the birthday reward. On success it switches the dialog's button and status to
        // claimed, sets the bean's status to is_get, dismisses the dialog and opens a separate
        // success dialog with the amount and title. Any other result, including null, shows the
        // fixed birthday-month message instead of a server message.
        if (mViewModel != null) {
            mViewModel.getBirthdayReward(new OnBaseCallback<BirthdayRewardVo>() {
                @Override
                public void onSuccess(BirthdayRewardVo data) {
                    if (data != null && data.isStateOK()) {
                        // The dialog views are updated only when a status has been fetched and the
                        // dialog was built; showBirthdayDialog sets up both.
                        if (birthdayDateBean != null && mTvDraw != null && mTvStatus != null) {
                            mTvDraw.setText("已领取");
                            mTvDraw.setTextColor(Color.parseColor("#ADADAD"));
                            mTvDraw.setBackgroundResource(R.drawable.shape_f2f2f2_10_radius);
                            mTvDraw.setEnabled(false);
                            mTvStatus.setText("已领取");
                            birthdayDateBean.setStatus("is_get");
                        }

                        if (birthdayDialog != null && birthdayDialog.isShowing()) {
                            birthdayDialog.dismiss();
                        }
                        showBirthdaySuccess(data);
                    } else {
                        ToastT.error(_mActivity, "请在生日月份领取哦");
                    }
                }
            });
        }
    }

    /**
     * Last successful member index payload; null until initData succeeds, then read by
     * setUserInfo, the adapters, click handlers and both dialogs.
     */
    private MemberIndexVo.DataBean memberIndexBean;

    private BaseRecyclerAdapter mRechargeAdapter;

    /**
     * Confirm button of the lottery dialog built most recently, kept so memberLottery can disable
     * it after a draw.
     */
    private TextView mTvConfirm;

    /**
     * Builds and shows the daily lottery dialog: an optional advert banner, a draw button and the
     * last five lottery entries. Each call creates a new dialog and adapter and points mTvConfirm
     * and mLotteryDialogAdapter at them.
     */
    private void showLotteryDialog() {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_vip_lottery, null);
        CustomDialog dialog = new CustomDialog(_mActivity, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        Banner banner = dialog.findViewById(R.id.banner);
        if (adSwiperList != null && adSwiperList.size() > 0) {
            banner.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
            if (layoutParams != null) {
                // Banner height keeps a 710:180 ratio over the screen width less 80dp. Example at
                // 1080px and density 3: (1080 − 240) × 180 / 710 = 212px.
                layoutParams.height = (ScreenUtil.getScreenWidth(_mActivity) - ScreenUtil.dp2px(_mActivity, 80)) * 180 / 710;
                banner.setLayoutParams(layoutParams);
            }
            int adSwiperSize = adSwiperList.size();
            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
            banner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object o, ImageView imageView) {
                    AdSwiperListVo.AdSwiperBean item = (AdSwiperListVo.AdSwiperBean) o;
                    Glide.with(_mActivity).load(item.getPic()).placeholder(R.mipmap.img_placeholder_v_load).error(R.mipmap.img_placeholder_v_load).transform(new GlideRoundTransformNew(_mActivity, 10)).into(imageView);
                }
            });
            banner.setImages(adSwiperList);
            banner.setBannerAnimation(Transformer.Default);
            // With one advert there is nothing to rotate, so autoplay stays off; more than one
            // rotates every 5000ms.
            if (adSwiperSize > 1) {
                banner.setDelayTime(5000);
                banner.isAutoPlay(true);
            } else {
                banner.isAutoPlay(false);
            }
            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
            banner.setIndicatorGravity(BannerConfig.RIGHT);
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Each click builds a jump from the tapped advert's page type and parameter
                    // and hands it to AppJumpAction.
                    AdSwiperListVo.AdSwiperBean banner = adSwiperList.get(position);
                    if (banner == null || _mActivity == null) {
                        return;
                    }
                    AppBaseJumpInfoBean appBaseJumpInfoBean = new AppBaseJumpInfoBean(banner.getPage_type(), banner.getParam());
                    AppJumpAction appJumpAction = new AppJumpAction(_mActivity);
                    appJumpAction.jumpAction(appBaseJumpInfoBean);
                }
            });
            banner.start();
        } else {
            banner.setVisibility(View.GONE);
        }

        mTvConfirm = dialog.findViewById(com.quavizo.app.core.R.id.tv_confirm);
        // A member (non-zero status, positive expiry) gets an enabled button only when day_status
        // is 1, and a disabled one otherwise. A non-member also gets an enabled button, so the
        // click reaches the handler below, which shows the prompt to open membership instead of
        // drawing.
        if (memberIndexBean != null && memberIndexBean.getStatus() != 0 && memberIndexBean.getExpiry_time() > 0) {
            if (memberIndexBean.getDay_status() == 1) {
                mTvConfirm.setText("立即抽取");
                mTvConfirm.setTextColor(Color.parseColor("#FFFFFF"));
                mTvConfirm.setBackgroundResource(R.drawable.ts_shape_4e76ff_10_radius);
                mTvConfirm.setEnabled(true);
            } else {
                mTvConfirm.setText("明天再来");
                mTvConfirm.setTextColor(Color.parseColor("#ADADAD"));
                mTvConfirm.setBackgroundResource(R.drawable.shape_f2f2f2_10_radius);
                mTvConfirm.setEnabled(false);
            }
        } else {
            mTvConfirm.setText("立即抽取");
            mTvConfirm.setTextColor(Color.parseColor("#FFFFFF"));
            mTvConfirm.setBackgroundResource(R.drawable.ts_shape_4e76ff_10_radius);
            mTvConfirm.setEnabled(true);
        }
        mTvConfirm.setOnClickListener(v -> {
            if (checkLogin()) {
                // The membership test is repeated at click time because memberIndexBean may have
                // been reloaded since the dialog opened.
                if (memberIndexBean != null && memberIndexBean.getStatus() != 0 && memberIndexBean.getExpiry_time() > 0) {
                    memberLottery();
                } else {
                    ToastT.error("请先开通会员");
                }
            }
        });
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setAdapter(mLotteryDialogAdapter = new BaseRecyclerAdapter.Builder()
                .bind(LotteryLogVo.DataBean.class, new NewVipLotteryItemHolder(_mActivity))
                .build().setTag(R.id.tag_fragment, _mActivity)
                .setTag(R.id.tag_fragment, this));
        // The shared log is trimmed to five again before being shown; when no log has loaded, the
        // list starts empty.
        if (lotteryLogList != null) {
            if (lotteryLogList.size() > 5) {
                lotteryLogList = lotteryLogList.subList(0, 5);
            }
            mLotteryDialogAdapter.setDatas(lotteryLogList);
            mLotteryDialogAdapter.notifyDataSetChanged();
        }

        // The close icon dismisses the dialog if it is still showing.
        View ivClose = dialog.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Birthday dialog built most recently, kept so getBirthdayReward can dismiss it after a
     * successful claim.
     */
    private CustomDialog birthdayDialog;

    private TextView mTvDraw;
    private TextView mTvStatus;
    /**
     * birthdayDateBean holds the last fetched status payload; status caches that payload's status
     * string and keeps its old value when the payload is null.
     */
    private SuperBirthdayRewardVo.DataBean birthdayDateBean;
    private String status = "";


    /**
     * Builds and shows the birthday dialog from birthdayDateBean. It has the same advert banner as
     * the lottery dialog, a list of reward tiers from the payload's info list, and a claim button
     * whose look and click behaviour follow the status string.
     */
    private void showBirthdayDialog() {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_vip_birthday_new, null);
        birthdayDialog = new CustomDialog(_mActivity, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        Banner banner = birthdayDialog.findViewById(R.id.banner);
        if (adSwiperList != null && adSwiperList.size() > 0) {
            banner.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = (ScreenUtil.getScreenWidth(_mActivity) - ScreenUtil.dp2px(_mActivity, 80)) * 180 / 710;
                banner.setLayoutParams(layoutParams);
            }
            int adSwiperSize = adSwiperList.size();
            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
            banner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object o, ImageView imageView) {
                    AdSwiperListVo.AdSwiperBean item = (AdSwiperListVo.AdSwiperBean) o;
                    Glide.with(_mActivity).load(item.getPic()).placeholder(R.mipmap.img_placeholder_v_load).error(R.mipmap.img_placeholder_v_load).transform(new GlideRoundTransformNew(_mActivity, 10)).into(imageView);
                }
            });
            banner.setImages(adSwiperList);
            banner.setBannerAnimation(Transformer.Default);
            if (adSwiperSize > 1) {
                banner.setDelayTime(5000);
                banner.isAutoPlay(true);
            } else {
                banner.isAutoPlay(false);
            }
            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
            banner.setIndicatorGravity(BannerConfig.RIGHT);
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    AdSwiperListVo.AdSwiperBean banner = adSwiperList.get(position);
                    if (banner == null || _mActivity == null) {
                        return;
                    }
                    AppBaseJumpInfoBean appBaseJumpInfoBean = new AppBaseJumpInfoBean(banner.getPage_type(), banner.getParam());
                    AppJumpAction appJumpAction = new AppJumpAction(_mActivity);
                    appJumpAction.jumpAction(appBaseJumpInfoBean);
                }
            });
            banner.start();
        } else {
            banner.setVisibility(View.GONE);
        }

        RecyclerView recyclerView = birthdayDialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setAdapter(new RecyclerView.Adapter() {

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new MyViewHolder(LayoutInflater.from(_mActivity).inflate(R.layout.item_vip_birthday_coupon_item, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                MyViewHolder viewHolder = (MyViewHolder) holder;
                // Each tier shows its title and a membership-days threshold; the adapter reads
                // birthdayDateBean at bind time.
                viewHolder.mTvTitle.setText(birthdayDateBean.getInfo().get(position).getTitle());
                viewHolder.mTvDay.setText("会员天数＞" + birthdayDateBean.getInfo().get(position).getDay());
            }

            @Override
            public int getItemCount() {
                return birthdayDateBean.getInfo().size();
            }

            class MyViewHolder extends RecyclerView.ViewHolder {
                private TextView mTvTitle;
                private TextView mTvDay;

                public MyViewHolder(@NonNull View itemView) {
                    super(itemView);
                    mTvTitle = itemView.findViewById(com.quavizo.app.core.R.id.tv_title);
                    mTvDay = itemView.findViewById(R.id.tv_day);
                }
            }
        });

        mTvDraw = birthdayDialog.findViewById(R.id.tv_draw);
        mTvStatus = birthdayDialog.findViewById(R.id.tv_status);
        if (birthdayDateBean != null) {
            status = birthdayDateBean.getStatus();
        }
        // Only is_get shows the disabled, claimed state; every other status leaves the button
        // enabled, and the click handler below decides what happens.
        if (status.equals("is_get")) {
            mTvDraw.setText("已领取");
            mTvDraw.setTextColor(Color.parseColor("#ADADAD"));
            mTvDraw.setBackgroundResource(R.drawable.shape_f2f2f2_10_radius);
            mTvDraw.setEnabled(false);
            mTvStatus.setText("已领取");
        } else {
            mTvDraw.setText("领取生日福利");
            mTvDraw.setTextColor(Color.parseColor("#FFFFFF"));
            mTvDraw.setBackgroundResource(R.drawable.ts_shape_4e76ff_10_radius);
            mTvDraw.setEnabled(true);
            mTvStatus.setText("未领取");
        }
        // now and repair both request the reward; no_yet, no_cert and no_super_user each show a
        // message; any other status, including is_get, does nothing.
        mTvDraw.setOnClickListener(v -> {
            if (status.equals("no_yet")) {
                ToastT.error("请在生日月份领取哦");
            } else if (status.equals("now")) {
                getBirthdayReward();
            } else if (status.equals("repair")) {
                getBirthdayReward();
            } else if (status.equals("no_cert")) {
                ToastT.error("请先实名哦~");
            } else if (status.equals("no_super_user")) {
                ToastT.error("请先开通会员");
            }
        });
        View ivClose = birthdayDialog.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v -> {
            if (birthdayDialog != null && birthdayDialog.isShowing()) {
                birthdayDialog.dismiss();
            }
        });
        birthdayDialog.show();
    }

    /**
     * Shows a separate confirmation dialog with the reward amount and title from the claim
     * response; its confirm button only closes it.
     */
    private void showBirthdaySuccess(BirthdayRewardVo data) {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_vip_birthday, null);
        CustomDialog dialogNew = new CustomDialog(_mActivity, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        ((TextView) dialogNew.findViewById(R.id.tv_price)).setText(String.valueOf(data.getData().getAmount()));
        ((TextView) dialogNew.findViewById(com.quavizo.app.core.R.id.tv_title)).setText(String.valueOf(data.getData().getTitle()));
        dialogNew.findViewById(com.quavizo.app.core.R.id.tv_confirm).setOnClickListener(v -> {
            if (dialogNew != null && dialogNew.isShowing()) {
                dialogNew.dismiss();
            }
        });
        dialogNew.show();
    }

    /**
     * Pages for the advert ViewPager, built from memberIndexBean's ad_info at the moment each page
     * is created. Each page view is its own key: instantiateItem adds and returns the view,
     * isViewFromObject compares identities and destroyItem removes the view again.
     */
    private class AdvertisingAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return memberIndexBean.getAd_info().size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The page image uses pic_new, while the activity grid and list use pic.
            MemberIndexVo.AdInfo item = memberIndexBean.getAd_info().get(position);
            View view = View.inflate(_mActivity, R.layout.item_vip_advertising, null);
            ImageView ivImage = view.findViewById(R.id.iv_image);
            TextView tvTag = view.findViewById(R.id.tv_tag);
            TextView tvTitle = view.findViewById(com.quavizo.app.core.R.id.tv_title);
            TextView tvTime = view.findViewById(R.id.tv_time);

            // Same size rule as the activity list: screen width less 66dp at a 710:320 ratio, with
            // rounded corners.
            ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
            layoutParams.width = ScreenUtil.getScreenWidth(_mActivity) - ScreenUtil.dp2px(_mActivity, 66);
            layoutParams.height = layoutParams.width * 320 / 710;
            ivImage.setLayoutParams(layoutParams);
            Glide.with(_mActivity).load(item.getPic_new()).transform(new GlideRoundTransformNew(_mActivity, 10)).into(ivImage);
            if (TextUtils.isEmpty(item.getSub_title())) {
                tvTag.setVisibility(View.GONE);
            } else {
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText(item.getSub_title());
            }
            tvTitle.setText(item.getTitle());
            if (!TextUtils.isEmpty(item.getShow_start_time()) && !TextUtils.isEmpty(item.getShow_end_time())) {
                tvTime.setText(item.getShow_start_time() + " 至 " + item.getShow_end_time());
            } else if (!TextUtils.isEmpty(item.getShow_start_time()) && TextUtils.isEmpty(item.getShow_end_time())) {
                tvTime.setText(item.getShow_start_time() + " 起");
            } else if (TextUtils.isEmpty(item.getShow_start_time()) && !TextUtils.isEmpty(item.getShow_end_time())) {
                tvTime.setText(item.getShow_end_time() + " 截止");
            } else {
                tvTime.setText("长期活动");
            }

            // Tapping a page passes its page type and parameter to appJumpAction, as the activity
            // grid and list do.
            view.setOnClickListener(v -> {
                appJumpAction(new AppJumpInfoBean(item.getPage_type(), item.getParam()));
            });
            // The view has to be added to the container here, because ViewPager only shows what
            // instantiateItem attaches.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
