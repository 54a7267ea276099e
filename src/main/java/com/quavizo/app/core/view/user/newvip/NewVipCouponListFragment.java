/*
 * Builds the coupon list by hand instead of through an adapter. lazyLoad asks MediaMainViewModel
 * for the coupons with an empty parameter map, and the success callback inflates one
 * item_vip_recharge row per coupon into ll_list. Each row's button calls getCoupon with that
 * coupon's id and its own TextView, so a successful claim restyles only that button in place and
 * the list is not reloaded.
 */
package com.quavizo.app.core.view.user.newvip;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wbzkb.xunyou.R;
import com.quavizo.app.auditmedia.vm.MediaMainViewModel;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.data.model.game.coupon.GameCouponsListVo;
import com.quavizo.app.core.inner.OnBaseCallback;
import com.quavizo.app.core.tool.ToastT;

import java.util.TreeMap;

/**
 * 游戏福利: the game coupons, each with a claim button.
 */
public class NewVipCouponListFragment extends BaseFragment<MediaMainViewModel> {

    public static NewVipCouponListFragment newInstance() {
        return new NewVipCouponListFragment();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initActionBackBarAndTitle("游戏福利");
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Without a view model no request is made, and showSuccess is never reached.
        if (mViewModel != null) {
            mViewModel.getGameCoupon(new TreeMap<>(), new OnBaseCallback<GameCouponsListVo>() {
                @Override
                public void onAfter() {
                    // showSuccess sits in onAfter, not onSuccess, so it does not depend on which
                    // branch onSuccess takes.
                    super.onAfter();
                    showSuccess();
                }

                @Override
                public void onSuccess(GameCouponsListVo data) {
                    // An OK answer with null data adds no rows and shows no toast; only a failed
                    // state shows the server's message.
                    if (data.isStateOK() && data.getData() != null) {
                        LinearLayout llList = findViewById(R.id.ll_list);
                        for (GameCouponsListVo.DataBean coupon : data.getData()) {
                            View item = LayoutInflater.from(_mActivity).inflate(R.layout.item_vip_recharge, llList, false);
                            ((TextView) item.findViewById(R.id.tv_name)).setText(coupon.getCoupon_name());
                            TextView tvGet = item.findViewById(R.id.tv_get);
                            // The lambda captures this row's coupon and tvGet, so each button
                            // claims its own coupon and restyles only itself.
                            tvGet.setOnClickListener(v -> getCoupon(coupon.getCoupon_id(), tvGet));
                            llList.addView(item);
                        }
                    } else if (!data.isStateOK()) {
                        ToastT.error(_mActivity, data.getMsg());
                    }
                }
            });
        }
    }

    /**
     * Claims one coupon; on success its button shows it as claimed.
     */
    private void getCoupon(int couponId, TextView tvGet) {
        // When checkLogin() is false or there is no view model, nothing is sent and the button
        // keeps its state.
        if (checkLogin() && mViewModel != null) {
            mViewModel.getCoupon(couponId, new OnBaseCallback<BaseVo>() {
                @Override
                public void onSuccess(BaseVo data) {
                    if (data.isStateOK()) {
                        ToastT.success(_mActivity, "领取成功");
                        tvGet.setText("已领取");
                        tvGet.setTextColor(Color.parseColor("#ADADAD"));
                        tvGet.setBackgroundResource(R.drawable.shape_f2f2f2_10_radius);
                        // Disabling the button after a successful claim stops this row from
                        // sending a second request for the same coupon.
                        tvGet.setEnabled(false);
                    } else {
                        ToastT.error(_mActivity, data.getMsg());
                    }
                }
            });
        }
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_vip_coupon_list;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
