/*
 * Runs the membership card page: it loads member card info through UserViewModel and shows one of
 * two states. In the first, the user picks a card and a payment row and buys it. In the second,
 * the active card's benefits and a monthly coupon claim button are shown. initView binds the
 * views, fills the account header and requests card info; the confirm button leads to
 * buyMemberCard and then doPay, and onPaySuccess reloads with isRefresh true. Click handlers and
 * network callbacks share cardType, PAY_TYPE, memberInfoBean and openCardInfoVo.
 */
package com.quavizo.app.core.view.user.newvip;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.wbzkb.xunyou.R;
import com.quavizo.app.base.BaseRecyclerAdapter;
import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.data.model.game.GameInfoVo;
import com.quavizo.app.core.data.model.game.GameListVo;
import com.quavizo.app.core.data.model.user.PayInfoVo;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.data.model.user.newvip.MemberCardInfoVo;
import com.quavizo.app.core.inner.OnBaseCallback;
import com.quavizo.app.core.inner.OnNetWorkListener;
import com.quavizo.app.core.tool.ScreenUtil;
import com.quavizo.app.core.tool.ToastT;
import com.quavizo.app.core.ui.dialog.CustomDialog;
import com.quavizo.app.core.ui.eventbus.EventCenter;
import com.quavizo.app.core.view.AbsPayBuyFragment;
import com.quavizo.app.core.view.browser.BrowserActivity;
import com.quavizo.app.core.view.game.GameDetailInfoFragment;
import com.quavizo.app.auditmedia.view.fragment.MediaAuthenticationFragment;
import com.quavizo.app.core.view.user.newvip.holder.NewCardInfoItemHolder;
import com.quavizo.app.core.view.user.provincecard.holder.NewProvinceGameItemHolder;
import com.quavizo.app.core.vm.user.UserViewModel;
import com.quavizo.app.glide.GlideCircleTransform;
import com.quavizo.app.model.UserInfoModel;
import com.quavizo.app.widget.listener.MyAppBarStateChangeListener;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 开通会员页面
 */
public class OpenVipFragment extends AbsPayBuyFragment<UserViewModel> {
    /**
     * Card whose id matched getCard_id() when the status was 1. It is only assigned, never reset,
     * so it keeps its last value across later loads.
     */
    private MemberCardInfoVo.CardInfoVo openCardInfoVo = null;
    /**
     * Id of the currently selected card, sent by buyMemberCard. It is set to the first card when
     * the unopened list loads, then by item clicks.
     */
    private int cardType;
    /**
     * Last successful card info payload. memberCardInfo compares its status against a refreshed
     * one, and showApplyGameList reads its url.
     */
    private MemberCardInfoVo.DataBean memberInfoBean;

    private RecyclerView mRecyclerView;
    private ImageView mIvBack,mIvBackBlack,mIvIcon;
    private TextView mTvUsername,mTvVipValidity;
    private LinearLayout mLlUnOpen,mLlOpen;
    private RelativeLayout mRlPayAlipay,mRlPayWechat;
    private ImageView mIvPayAlipay,mIvPayWechat;
    private TextView mTvConfirm;
    private TextView mTvVipDay,mTvVipCoupon,mTvMouthCoupon,mTvExpiryTips;
    private TextView mTvWeekCouponPrice,mTvWeekCouponName,mTvWeekCouponTime,mTvWeekCouponTips,mTvWeekCouponObtain;
    private TextView mTvMouthCouponPrice,mTvMouthCouponName,mTvMouthCouponTime,mTvMouthCouponTips,mTvMouthCouponObtain;
    private Toolbar mToolbar;
    private AppBarLayout mAppBarLayout;
    private ImageView mIvTopBg;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds CardInfoVo items: the full purchasable list when not opened, or just the single active
     * card when opened.
     */
    private BaseRecyclerAdapter mAdapter;

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_user_vip_open;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    protected int getPayAction() {
        return 3;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showSuccess();
        setImmersiveStatusBar(false);
        bindViews();
        setUserInfo();
        memberCardInfo(false);
    }

    private void bindViews(){
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mAppBarLayout = findViewById(R.id.appBarLayout);
        mToolbar = findViewById(R.id.toolbar);
        mIvTopBg = findViewById(R.id.iv_top_bg);
        mIvBack = findViewById(R.id.iv_back);
        mIvBackBlack = findViewById(R.id.iv_back_black);
        mIvIcon = findViewById(R.id.iv_icon);
        mTvUsername = findViewById(R.id.tv_user_name);
        mTvVipValidity = findViewById(R.id.tv_vip_validity);
        mRecyclerView = findViewById(R.id.recyclerView);
        mLlUnOpen = findViewById(R.id.ll_unopen);
        mRlPayAlipay = findViewById(R.id.rl_pay_alipay);
        mIvPayAlipay = findViewById(R.id.iv_pay_alipay);
        mRlPayWechat = findViewById(R.id.rl_pay_wechat);
        mIvPayWechat = findViewById(R.id.iv_pay_wechat);
        mTvConfirm = findViewById(com.quavizo.app.core.R.id.tv_confirm);
        mLlOpen = findViewById(R.id.ll_open);
        mTvVipDay = findViewById(R.id.tv_vip_day);
        mTvVipCoupon = findViewById(R.id.tv_vip_coupon);
        mTvMouthCoupon = findViewById(R.id.tv_mouth_coupon);
        mTvExpiryTips = findViewById(R.id.tv_expiry_tips);
        mTvWeekCouponPrice = findViewById(R.id.tv_week_coupon_price);
        mTvWeekCouponName = findViewById(R.id.tv_week_coupon_name);
        mTvWeekCouponTime = findViewById(R.id.tv_week_coupon_time);
        mTvWeekCouponTips = findViewById(R.id.tv_week_coupon_tips);
        mTvWeekCouponObtain = findViewById(R.id.tv_week_coupon_obtain);
        mTvMouthCouponPrice = findViewById(R.id.tv_mouth_coupon_price);
        mTvMouthCouponName = findViewById(R.id.tv_mouth_coupon_name);
        mTvMouthCouponTime = findViewById(R.id.tv_mouth_coupon_time);
        mTvMouthCouponTips = findViewById(R.id.tv_mouth_coupon_tips);
        mTvMouthCouponObtain = findViewById(R.id.tv_mouth_coupon_obtain);

        // The spinner scales in and travels from 0 to 100 pixels from the top of the layout.
        mSwipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_3478f6,
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Logged-in users get a server refresh of user data; a no-login reply logs out locally
            // and runs checkLogin.
            if (UserInfoModel.getInstance().isLogined()) {
                if (mViewModel != null) {
                    mViewModel.refreshUserDataWithNotification(new OnNetWorkListener() {
                        @Override
                        public void onSuccess(BaseVo baseVo) {
                            // The spinner is stopped on success and on failure.
                            if (mSwipeRefreshLayout!= null && mSwipeRefreshLayout.isRefreshing()) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            // isNoLogin marks an expired session even though the request itself
                            // succeeded.
                            if (baseVo != null && baseVo.isNoLogin()) {
                                UserInfoModel.getInstance().logout();
                                checkLogin();
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            if (mSwipeRefreshLayout!= null && mSwipeRefreshLayout.isRefreshing()) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            ToastT.error(_mActivity, msg);
                        }

                        @Override
                        public void onBefore() {
                        }

                        @Override
                        public void onAfter() {
                        }
                    });
                }
            } else {
                // Without login there is nothing to refresh remotely, so the spinner is stopped at
                // once and only the header is redrawn.
                if (mSwipeRefreshLayout!= null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                setUserInfo();
            }
            // Card info is reloaded in both branches with isRefresh false, so no status-change
            // event is posted from a pull refresh.
            memberCardInfo(false);
        });

        mAppBarLayout.addOnOffsetChangedListener(new MyAppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Offset is 0 when the app bar is fully expanded and negative once it scrolls, so
                // pull-to-refresh works only at the expanded top.
                if (verticalOffset >= 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }

                // The integer division happens before the float conversion. A scroll range of 301
                // gives 150, and a range of 0 or 1 gives 0, which the >= test below turns into
                // alpha 255 without dividing.
                float totalScrollRange = appBarLayout.getTotalScrollRange() / 2;
                float delOffset = Math.abs(verticalOffset);

                int alpha;
                // Worked example: range 300 halves to 150, and an offset of -75 gives v = 0.5 and
                // alpha round(127.5) = 128. Any offset past 150 stays fully opaque.
                if (delOffset >= totalScrollRange) {
                    alpha = 255;
                } else {
                    float v = delOffset / totalScrollRange;
                    alpha = Math.round(255 * v);
                }
                // Color.parseColor throws IllegalArgumentException on malformed input; the catch
                // only logs, so a bad value leaves the toolbar as it was.
                try {
                    // Builds an ARGB string. Alpha 10 becomes "A", is padded to "0A", and yields
                    // "#0AFFFFFF". Without the padding, a single digit would produce a seven-digit
                    // colour string.
                    String aHex = Integer.toHexString(alpha).toUpperCase();
                    if (aHex.length() == 1) {
                        aHex = "0" + aHex;
                    }
                    String colorString = "#" + aHex + "FFFFFF";

                    mToolbar.setBackgroundColor(Color.parseColor(colorString));

                    // The toolbar is visible only when fully opaque, and the status bar mode
                    // switches with it; any partial fade keeps it hidden.
                    if (alpha == 255){
                        mToolbar.setVisibility(View.VISIBLE);
                        setImmersiveStatusBar(true);
                    }else {
                        mToolbar.setVisibility(View.GONE);
                        setImmersiveStatusBar(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The base listener still receives every offset after the local handling.
                super.onOffsetChanged(appBarLayout, verticalOffset);
            }
        });
        // 设置toolbar paddingTop
        findViewById(R.id.fl_status_bar).post(() -> {
            int height = findViewById(R.id.fl_status_bar).getHeight();
            mToolbar.setPadding(0, height, 0, 0);
            ViewGroup.LayoutParams layoutParams = mIvTopBg.getLayoutParams();
            layoutParams.height = mIvTopBg.getMeasuredHeight() + height;
            mIvTopBg.setLayoutParams(layoutParams);
        });


        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        // Each CardInfoVo item is rendered by NewCardInfoItemHolder.
        mAdapter = new BaseRecyclerAdapter.Builder()
                .bind(MemberCardInfoVo.CardInfoVo.class, new NewCardInfoItemHolder(_mActivity)).build()
                .setTag(R.id.tag_fragment, _mActivity)
                .setTag(R.id.tag_fragment, this);
        mRecyclerView.setAdapter(mAdapter);

        mIvBack.setOnClickListener(v -> pop());
        mIvBackBlack.setOnClickListener(v -> pop());
        // Single selection: the clicked row is marked selected and every other row cleared. Its id
        // goes into cardType, which buyMemberCard sends. All items are assumed to be CardInfoVo.
        mAdapter.setOnItemClickListener((holder, position, itemData) -> {
            if (itemData instanceof MemberCardInfoVo.CardInfoVo){
                List data = mAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    if (i == position) {
                        ((MemberCardInfoVo.CardInfoVo) data.get(i)).setSelect(true);
                        cardType = ((MemberCardInfoVo.CardInfoVo) data.get(i)).getId();
                    }else {
                        ((MemberCardInfoVo.CardInfoVo) data.get(i)).setSelect(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        // PAY_TYPE is inherited state. This row sets 1 and the other row sets 2, the icons mirror
        // the choice, and buyMemberCard sends the value.
        mRlPayAlipay.setOnClickListener(v -> {
            PAY_TYPE = 1;
            mIvPayAlipay.setImageResource(R.mipmap.ic_buy_selected);
            mIvPayWechat.setImageResource(R.mipmap.ic_buy_unselect);
        });
        mRlPayWechat.setOnClickListener(v -> {
            PAY_TYPE = 2;
            mIvPayAlipay.setImageResource(R.mipmap.ic_buy_unselect);
            mIvPayWechat.setImageResource(R.mipmap.ic_buy_selected);
        });
        mTvConfirm.setOnClickListener(v -> {
            // Not logged in, or no cached user info, means the click does nothing.
            if (UserInfoModel.getInstance().isLogined()){
                UserInfoVo.DataBean userInfo = UserInfoModel.getInstance().getUserInfo();
                if (userInfo != null){
                    // A missing id card number or real name sends the user to authentication
                    // first; only afterwards is the adult flag checked.
                    if (TextUtils.isEmpty(userInfo.getId_card()) || TextUtils.isEmpty(userInfo.getReal_name())){
                        startFragment(new MediaAuthenticationFragment());
                    }else {
                        // Only the exact string "yes" allows purchase; anything else, including
                        // null, shows the under-18 error.
                        if ("yes".equals(userInfo.getAdult())) {
                            buyMemberCard();
                        } else {
                            ToastT.error("满18岁用户才能购买！");
                        }
                    }
                }
            }
        });
        // setOnClickListener marks the view clickable, so this has to run before memberCardInfo's
        // setClickable(false) calls; attaching a listener again later would re-enable clicks on a
        // disabled button.
        mTvMouthCouponObtain.setOnClickListener(v -> {
            getMouthCoupon();
        });
        mTvWeekCouponTips.setOnClickListener(v -> showApplyGameList());
        mTvMouthCouponTips.setOnClickListener(v -> showApplyGameList());

        // Simulates a tap so the first payment row is the default: PAY_TYPE becomes 1 and the
        // icons match before any user input.
        mRlPayAlipay.performClick();
    }

    private void setUserInfo() {
        // Both login and non-null cached user info are required; otherwise the logged-out icon and
        // prompt are shown.
        if (UserInfoModel.getInstance().isLogined() && UserInfoModel.getInstance().getUserInfo() != null) {
            UserInfoVo.DataBean userInfo = UserInfoModel.getInstance().getUserInfo();
            if (!TextUtils.isEmpty(userInfo.getUser_icon())) {
                // The avatar is loaded as a bitmap, cropped by GlideCircleTransform, and falls
                // back to the sign icon while loading or on error. The second transform argument
                // is 3 dp in pixels: density 2.0 gives 6.
                Glide.with(_mActivity)
                        .asBitmap()
                        .load(userInfo.getUser_icon())
                        .placeholder(R.mipmap.ic_user_login_new_sign)
                        .error(R.mipmap.ic_user_login_new_sign)
                        .transform(new GlideCircleTransform(_mActivity, (int) (ScreenUtil.getScreenDensity(_mActivity) * 3f)))
                        .into(mIvIcon);
            } else {
                mIvIcon.setImageResource(R.mipmap.ic_user_login_new_sign);
            }
            mTvUsername.setText("当前账号："+userInfo.getUsername());
        }else {
            mIvIcon.setImageResource(R.mipmap.ic_user_login_new);
            mTvUsername.setText("当前账号："+"请先登录");

        }
        // The validity line is the same fixed notice for every state.
        mTvVipValidity.setText("购买立即生效，生效期无法重复购买");
    }

    /**
     * Fetches card info and chooses the page state. isRefresh is true only from onPaySuccess,
     * which allows the status-change event. A failed state shows the server message, and a null
     * response is ignored.
     */
    private void memberCardInfo(boolean isRefresh) {
        if (mViewModel != null) {
            mViewModel.memberCardInfo(new OnBaseCallback<MemberCardInfoVo>() {
                @Override
                public void onSuccess(MemberCardInfoVo data) {
                    if (data != null) {
                        if (data.isStateOK() && data.getData() != null) {
                            // The event is posted only when a prior payload exists and its status
                            // differs from the new one. An initial load never posts.
                            if (isRefresh && memberInfoBean != null
                                    && memberInfoBean.getStatus() != data.getData().getStatus()){
                                EventBus.getDefault().post(new EventCenter<>(20077));
                            }
                            memberInfoBean = data.getData();
                            // An empty or null card list leaves the views untouched, though
                            // memberInfoBean has already been replaced.
                            if (data.getData().getCard_info() != null && data.getData().getCard_info().size() > 0) {
                                // 开通
                                if (data.getData().getStatus() == 1) {
                                    for (int i = 0; i < data.getData().getCard_info().size(); i++) {
                                        MemberCardInfoVo.CardInfoVo cardInfoVo = data.getData().getCard_info().get(i);
                                        // Each match clears the adapter and adds that card, so the
                                        // adapter ends with exactly one item: the last card whose
                                        // id equals getCard_id(). With no match, the adapter keeps
                                        // its previous items.
                                        if (cardInfoVo.getId() == data.getData().getCard_id()){
                                            cardInfoVo.setOpen(true);
                                            openCardInfoVo = cardInfoVo;
                                            mAdapter.clear();
                                            mAdapter.addData(cardInfoVo);
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                    mLlOpen.setVisibility(View.VISIBLE);
                                    mLlUnOpen.setVisibility(View.GONE);
                                    // openCardInfoVo may still hold a card from an earlier load
                                    // when no id matched this time, in which case that older
                                    // card's figures are shown.
                                    if (openCardInfoVo != null) {
                                        // 已开通
                                        SpannableStringBuilder ssb1 = new SpannableStringBuilder("·自动到账：" + openCardInfoVo.getDay() + "天会员时长");
                                        // The prefix "·自动到账：" is 6 characters, so span [0, 6)
                                        // bolds exactly the label; the same holds for "·每月礼券：".
                                        ssb1.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        mTvVipDay.setText(ssb1);

                                        // Total value is amount times count; for example, an
                                        // amount of 5 and a count of 4 shows a total of 20.
                                        SpannableStringBuilder ssb2 = new SpannableStringBuilder("·自动到账：" + openCardInfoVo.getRebate().getAmount() + "元无门槛券x"+ openCardInfoVo.getRebate().getNum()+ "，总价值"+ openCardInfoVo.getRebate().getAmount() * openCardInfoVo.getRebate().getNum() +"元");
                                        ssb2.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        mTvVipCoupon.setText(ssb2);

                                        // The count shown is the literal "x1", while the total
                                        // multiplies by getMonth().getNum().
                                        SpannableStringBuilder ssb3 = new SpannableStringBuilder("·每月礼券：" + openCardInfoVo.getMonth().getAmount() + "元无门槛券x1，总价值"+ openCardInfoVo.getMonth().getAmount() * openCardInfoVo.getMonth().getNum() +"元");
                                        ssb3.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        mTvMouthCoupon.setText(ssb3);

                                        SpannableStringBuilder ssb4 = new SpannableStringBuilder("*截至"+data.getData().getExpiry()+"，每月礼券仅限每月1日领取，过期不补，需及时领取");
                                        // "*截至" is 3 characters, so the expiry text occupies [3,
                                        // 3+L) for an expiry of length L. That range is bolded and
                                        // coloured red.
                                        ssb4.setSpan(new StyleSpan(Typeface.BOLD), 3, 3+data.getData().getExpiry().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        ssb4.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3333")),3, 3+data.getData().getExpiry().length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        // After the expiry come "，每月礼券" (5 characters), so [8+L,
                                        // 14+L) covers "仅限每月1日". With L = 10 this is [18, 24).
                                        ssb4.setSpan(new StyleSpan(Typeface.BOLD), 8+data.getData().getExpiry().length(), 14+data.getData().getExpiry().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        ssb4.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3333")),8+data.getData().getExpiry().length(), 14+data.getData().getExpiry().length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        mTvExpiryTips.setText(ssb4);

                                        mTvWeekCouponPrice.setText(String.valueOf(openCardInfoVo.getRebate().getAmount()));
                                        mTvWeekCouponName.setText(openCardInfoVo.getRebate().getAmount()+"元无门槛券");
                                        mTvWeekCouponTime.setText("有效期："+openCardInfoVo.getRebate().getExpiry()+"天");
                                        mTvMouthCouponPrice.setText(String.valueOf(openCardInfoVo.getMonth().getAmount()));
                                        mTvMouthCouponName.setText(openCardInfoVo.getMonth().getAmount()+"元无门槛券");
                                        mTvMouthCouponTime.setText("有效期："+openCardInfoVo.getMonth().getExpiry()+"天");
                                    }
                                    // Monthly coupon button: 0 means not yet due, 1 means
                                    // claimable, 2 means already claimed. Only state 1 is
                                    // clickable, and any other value leaves the button as it was.
                                    if (data.getData().getMonth_status() == 0){
                                        mTvMouthCouponObtain.setText("未到时间");
                                        mTvMouthCouponObtain.setTextColor(Color.parseColor("#FFFFFF"));
                                        mTvMouthCouponObtain.setBackgroundResource(R.drawable.shape_adadad_5_radius);
                                        mTvMouthCouponObtain.setClickable(false);
                                    } else if (data.getData().getMonth_status() == 1){
                                        mTvMouthCouponObtain.setText("领取");
                                        mTvMouthCouponObtain.setTextColor(Color.parseColor("#593A25"));
                                        mTvMouthCouponObtain.setBackgroundResource(R.drawable.shape_ffd45a_5_radius);
                                        mTvMouthCouponObtain.setClickable(true);
                                    } else if (data.getData().getMonth_status() == 2){
                                        mTvMouthCouponObtain.setText("已领");
                                        mTvMouthCouponObtain.setTextColor(Color.parseColor("#FFFFFF"));
                                        mTvMouthCouponObtain.setBackgroundResource(R.drawable.shape_adadad_5_radius);
                                        mTvMouthCouponObtain.setClickable(false);
                                    }
                                } else {
                                    // 未开通
                                    data.getData().getCard_info().get(0).setSelect(true);
                                    cardType = data.getData().getCard_info().get(0).getId();
                                    mAdapter.setDatas(data.getData().getCard_info());
                                    mAdapter.notifyDataSetChanged();
                                    mLlOpen.setVisibility(View.GONE);
                                    mLlUnOpen.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            ToastT.error(_mActivity, data.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * Requests an order for cardType paid through PAY_TYPE and shows a loading indicator from
     * onBefore to onAfter. A valid order with data is handed to the inherited doPay; a failed
     * state shows the server message.
     */
    private void buyMemberCard() {
        if (mViewModel != null) {
            mViewModel.buyMemberCard(cardType,PAY_TYPE, new OnBaseCallback<PayInfoVo>() {
                @Override
                public void onBefore() {
                    super.onBefore();
                    loading();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    loadingComplete();
                }

                @Override
                public void onSuccess(PayInfoVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            if (data.getData() != null) {
                                // The outcome of payment returns through the overridden
                                // onPaySuccess, which reloads card info.
                                doPay(data.getData());
                            }
                        } else {
                            ToastT.error(_mActivity, data.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * Claims the monthly coupon. On success, the button is switched to the claimed look locally
     * without reloading card info.
     */
    private void getMouthCoupon() {
        if (mViewModel != null) {
            mViewModel.getMouthCoupon(new OnBaseCallback<BaseVo>() {
                @Override
                public void onSuccess(BaseVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            ToastT.success("领取成功");
                            mTvMouthCouponObtain.setText("已领");
                            mTvMouthCouponObtain.setTextColor(Color.parseColor("#FFFFFF"));
                            mTvMouthCouponObtain.setBackgroundResource(R.drawable.shape_adadad_5_radius);
                            mTvMouthCouponObtain.setClickable(false);
                        } else {
                            ToastT.error(_mActivity, data.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取游戏列表
     */
    public void getGameList(int id) {
        // The request sends an empty parameter map. id is only passed on to the dialog to pick
        // which card's benefits to show.
        if (mViewModel != null) {
            HashMap<String, String> map = new HashMap<>();
            mViewModel.getGameList(map, new OnBaseCallback<GameListVo>() {
                @Override
                public void onSuccess(GameListVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            // An empty or null game list shows nothing, and no message is given.
                            if (data.getData() != null && data.getData().size() > 0) {
                                showGameListDialog(id, data.getData());
                            }
                        } else {
                            ToastT.error(_mActivity, data.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * Opens the server-supplied url from the last loaded card info in the browser activity.
     * Nothing happens before a load succeeds or when the url is empty.
     */
    private void showApplyGameList() {
        if (memberInfoBean != null && !TextUtils.isEmpty(memberInfoBean.getUrl())) {
            BrowserActivity.newInstance(_mActivity,memberInfoBean.getUrl());
        }
    }

    /**
     * Bottom sheet with the benefits of card cardId, looked up in mAdapter's current items. When
     * no item matches, the sheet still opens with the layout's default text.
     */
    public void showTipsDialog(int cardId){
        MemberCardInfoVo.CardInfoVo cardInfoVo = null;
        CustomDialog customDialog = new CustomDialog(_mActivity, LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_open_vip_tips, null)
                , WindowManager.LayoutParams.MATCH_PARENT
                , WindowManager.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);

        TextView mTvEquityDay = customDialog.findViewById(R.id.tv_equity_day);
        TextView mTvEquityCoupon = customDialog.findViewById(R.id.tv_equity_coupon);
        TextView mTvEquityMouthCoupon = customDialog.findViewById(R.id.tv_equity_mouth_coupon);
        TextView mTvEquityExpiryTips = customDialog.findViewById(R.id.tv_equity_expiry_tips);
        TextView mTvDialogWeekCouponPrice = customDialog.findViewById(R.id.tv_dialog_week_coupon_price);
        TextView mTvDialogWeekCouponName = customDialog.findViewById(R.id.tv_dialog_week_coupon_name);
        TextView mTvDialogWeekCouponTime = customDialog.findViewById(R.id.tv_dialog_week_coupon_time);
        TextView mTvDialogWeekCouponTips = customDialog.findViewById(R.id.tv_dialog_week_coupon_tips);
        TextView mTvDialogMouthCouponPrice = customDialog.findViewById(R.id.tv_dialog_mouth_coupon_price);
        TextView mTvDialogMouthCouponName = customDialog.findViewById(R.id.tv_dialog_mouth_coupon_name);
        TextView mTvDialogMouthCouponTime = customDialog.findViewById(R.id.tv_dialog_mouth_coupon_time);
        TextView mTvDialogMouthCouponTips = customDialog.findViewById(R.id.tv_dialog_mouth_coupon_tips);

        // The loop does not break, so when ids repeat, the last matching item wins.
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            MemberCardInfoVo.CardInfoVo data = (MemberCardInfoVo.CardInfoVo)mAdapter.getData().get(i);
            if (data.getId() == cardId){
                cardInfoVo = data;
            }
        }

        if (cardInfoVo != null) {
            SpannableStringBuilder ssb1 = new SpannableStringBuilder("·自动到账：" + cardInfoVo.getDay() + "天会员时长");
            ssb1.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvEquityDay.setText(ssb1);

            SpannableStringBuilder ssb2 = new SpannableStringBuilder("·自动到账：" + cardInfoVo.getRebate().getAmount() + "元无门槛券x"+ cardInfoVo.getRebate().getNum()+ "，总价值"+ cardInfoVo.getRebate().getAmount() * cardInfoVo.getRebate().getNum() +"元");
            ssb2.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvEquityCoupon.setText(ssb2);

            SpannableStringBuilder ssb3 = new SpannableStringBuilder("·每月礼券：" + cardInfoVo.getMonth().getAmount() + "元无门槛券x1，总价值"+ cardInfoVo.getMonth().getAmount() * cardInfoVo.getMonth().getNum() +"元");
            ssb3.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvEquityMouthCoupon.setText(ssb3);

            // Static text: [3, 7) covers "生效期间" and [12, 18) covers "仅限每月1日"; each range is bolded
            // and coloured red.
            SpannableStringBuilder ssb4 = new SpannableStringBuilder("*截至生效期间，每月礼券仅限每月1日领取，过期不补，需及时领取");
            ssb4.setSpan(new StyleSpan(Typeface.BOLD),3, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb4.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3333")),3, 7,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb4.setSpan(new StyleSpan(Typeface.BOLD), 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb4.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3333")),12, 18,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvEquityExpiryTips.setText(ssb4);

            mTvDialogWeekCouponPrice.setText(String.valueOf(cardInfoVo.getRebate().getAmount()));
            mTvDialogWeekCouponName.setText(cardInfoVo.getRebate().getAmount()+"元无门槛券");
            mTvDialogWeekCouponTime.setText("有效期："+cardInfoVo.getRebate().getExpiry()+"天");
            mTvDialogMouthCouponPrice.setText(String.valueOf(cardInfoVo.getMonth().getAmount()));
            mTvDialogMouthCouponName.setText(cardInfoVo.getMonth().getAmount()+"元无门槛券");
            mTvDialogMouthCouponTime.setText("有效期："+cardInfoVo.getMonth().getExpiry()+"天");

        }

        // Dismisses only when showing, so repeated taps do nothing.
        customDialog.findViewById(R.id.iv_close).setOnClickListener(v -> {
            if (customDialog != null && customDialog.isShowing()) {
                customDialog.dismiss();
            }
        });
        mTvDialogWeekCouponTips.setOnClickListener(v -> {
            showApplyGameList();
        });
        mTvDialogMouthCouponTips.setOnClickListener(v -> {
            showApplyGameList();
        });
        customDialog.show();
    }

    /**
     * Like showTipsDialog, but it adds a grid of applicable games. The dialog is shown only when
     * cardId matches an item in mAdapter, so an unknown id shows nothing.
     */
    private void showGameListDialog(int cardId, List<GameInfoVo> data) {
        MemberCardInfoVo.CardInfoVo cardInfoVo = null;
        CustomDialog customDialog = new CustomDialog(_mActivity, LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_vip_equity_game, null)
                , WindowManager.LayoutParams.MATCH_PARENT
                , WindowManager.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);

        TextView mTvEquityDay = customDialog.findViewById(R.id.tv_equity_day);
        TextView mTvEquityCoupon = customDialog.findViewById(R.id.tv_equity_coupon);
        TextView mTvEquityMouthCoupon = customDialog.findViewById(R.id.tv_equity_mouth_coupon);
        TextView mTvEquityExpiryTips = customDialog.findViewById(R.id.tv_equity_expiry_tips);
        TextView mTvEquityTips = customDialog.findViewById(R.id.tv_equity_tips);
        RecyclerView recyclerView = customDialog.findViewById(R.id.recyclerView);

        for (int i = 0; i < mAdapter.getData().size(); i++) {
            MemberCardInfoVo.CardInfoVo card = (MemberCardInfoVo.CardInfoVo)mAdapter.getData().get(i);
            if (card.getId() == cardId){
                cardInfoVo = card;
            }
        }

        if (cardInfoVo != null) {
            SpannableStringBuilder ssb1 = new SpannableStringBuilder("·自动到账：" + cardInfoVo.getDay() + "天会员时长");
            ssb1.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvEquityDay.setText(ssb1);

            SpannableStringBuilder ssb2 = new SpannableStringBuilder("·自动到账：" + cardInfoVo.getRebate().getAmount() + "元无门槛券x"+ cardInfoVo.getRebate().getNum()+ "，总价值"+ cardInfoVo.getRebate().getAmount() * cardInfoVo.getRebate().getNum() +"元");
            ssb2.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvEquityCoupon.setText(ssb2);

            SpannableStringBuilder ssb3 = new SpannableStringBuilder("·每月礼券：" + cardInfoVo.getMonth().getAmount() + "元无门槛券x1，总价值"+ cardInfoVo.getMonth().getAmount() * cardInfoVo.getMonth().getNum() +"元");
            ssb3.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvEquityMouthCoupon.setText(ssb3);

            SpannableStringBuilder ssb4 = new SpannableStringBuilder("*截至生效期间，每月礼券仅限每月1日领取，过期不补，需及时领取");
            ssb4.setSpan(new StyleSpan(Typeface.BOLD), 3, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb4.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3333")),3, 7,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb4.setSpan(new StyleSpan(Typeface.BOLD), 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb4.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3333")),12, 18,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvEquityExpiryTips.setText(ssb4);

            // [21, 24) is the three characters "可膨胀" inside the curly quotes, which are coloured.
            SpannableStringBuilder ssb5 = new SpannableStringBuilder("* 本券用于部分0.1折扣游戏时，会显示“可膨胀”标识，选用后自动百倍膨胀；以支付显示为准。");
            ssb5.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5A5A")),21, 24,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvEquityTips.setText(ssb5);

            // Four games per row, each bound to NewProvinceGameItemHolder.
            recyclerView.setLayoutManager(new GridLayoutManager(_mActivity,4));
            BaseRecyclerAdapter gameAdapter = new BaseRecyclerAdapter.Builder()
                    .bind(GameInfoVo.class, new NewProvinceGameItemHolder(_mActivity)).build()
                        .setTag(R.id.tag_fragment, _mActivity)
                    .setTag(R.id.tag_fragment, this);
            recyclerView.setAdapter(gameAdapter);
            gameAdapter.setDatas(data);
            gameAdapter.notifyDataSetChanged();

            // Opening a game's detail page also closes the dialog so it is not left over the new
            // page.
            gameAdapter.setOnItemClickListener((holder, position, itemData) -> {
                GameInfoVo infoVo = (GameInfoVo)itemData;
                startFragment(GameDetailInfoFragment.newInstance(infoVo.getGameid(),infoVo.getGame_type()));
                if (customDialog != null && customDialog.isShowing()) {
                    customDialog.dismiss();
                }
            });

            customDialog.findViewById(R.id.iv_close).setOnClickListener(v -> {
                if (customDialog != null && customDialog.isShowing()) {
                    customDialog.dismiss();
                }
            });

            customDialog.show();
        }
    }

    @Override
    protected String getUmengPageName() {
        return "VIP页面";
    }

    @Override
    protected void onPaySuccess() {
        super.onPaySuccess();
        // 支付成功后刷新会员卡信息
        memberCardInfo(true);
    }
}
