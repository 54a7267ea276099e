/*
 * Binds one coupon record into a list row and wires its taps. onBindViewHolder first reads the
 * list type from the owning NewMyCouponsListFragment to pick red (usable) or grey styling. It then
 * branches on the coupon type to show either the price-prefix and tips block or the range and
 * action block, and trims ".00" from amounts. Taps open a browser page, a game detail, the coupon
 * detail fragment, or a fixed-text explanation dialog built by showTipsDialog. ViewHolder looks up
 * its child views once per inflated row, so binding only sets values.
 */
package com.quavizo.app.core.view.user.welfare.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wbzkb.xunyou.R;
import com.quavizo.app.base.holder.AbsHolder;
import com.quavizo.app.base.holder.AbsItemHolder;
import com.quavizo.app.core.data.model.welfare.UserCombineVo;
import com.quavizo.app.core.ui.dialog.CustomDialog;
import com.quavizo.app.core.view.browser.BrowserActivity;
import com.quavizo.app.core.view.user.welfare.MyCouponsDetailFragment;
import com.quavizo.app.core.view.user.welfare.NewMyCouponsListFragment;

public class NewCouponsItemHolder extends AbsItemHolder<UserCombineVo.CombineBean, NewCouponsItemHolder.ViewHolder> {

    public NewCouponsItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void onBindViewHolder(final ViewHolder holder, final UserCombineVo.CombineBean bean) {
        // The cast assumes the holder's fragment is a NewMyCouponsListFragment; with any other
        // fragment type it throws ClassCastException.
        String couponListType = ((NewMyCouponsListFragment) _mFragment).couponListType;
        // Any list type other than "usable", null included, falls to the grey branch. Both
        // branches set the same five views, which keeps a recycled row from carrying the previous
        // row's colours.
        if ("usable".equals(couponListType)) {//可使用
            holder.mLLCouponLeft.setBackgroundResource(R.mipmap.ic_coupon_unused_bg_left_new);
            holder.mLLCouponRight.setBackgroundResource(R.mipmap.ic_coupon_unused_bg_right_new);
            holder.mTvCouponPriceType.setTextColor(Color.parseColor("#FF5A5A"));
            holder.mTvCouponPrice.setTextColor(Color.parseColor("#FF5A5A"));
            holder.mTvCouponCondition.setTextColor(Color.parseColor("#FF5A5A"));
        } else {
            holder.mLLCouponLeft.setBackgroundResource(R.mipmap.ic_coupon_used_bg_left_new);
            holder.mLLCouponRight.setBackgroundResource(R.mipmap.ic_coupon_used_bg_right_new);
            holder.mTvCouponPriceType.setTextColor(Color.parseColor("#999999"));
            holder.mTvCouponPrice.setTextColor(Color.parseColor("#999999"));
            holder.mTvCouponCondition.setTextColor(Color.parseColor("#999999"));
        }

        // Type 1 hides the price prefix and tip block and shows the action row; every other type
        // does the reverse. For type 1 the range label reads "applies to a single game" when
        // gameinfo has a positive game id, otherwise the general "applicable scope" text.
        if (bean.getType() == 1) {
            holder.mTvCouponPriceType.setVisibility(View.GONE);
            holder.mLlCouponTips.setVisibility(View.GONE);
            holder.mLlCouponAction.setVisibility(View.VISIBLE);

            if (bean.getGameinfo() != null && bean.getGameinfo().getGameid() > 0) {
                holder.mTvCouponRange.setText("适用单游戏");
            } else {
                holder.mTvCouponRange.setText("适用范围");
            }
        } else {
            holder.mTvCouponPriceType.setVisibility(View.VISIBLE);
            holder.mLlCouponTips.setVisibility(View.VISIBLE);
            holder.mLlCouponAction.setVisibility(View.GONE);
        }

        // replace removes every ".00" occurrence, not only a trailing one. For example, "10.00" is
        // shown as "10", while "10.50" is shown unchanged.
        if (bean.getBalance().contains(".00")) {
            holder.mTvCouponPrice.setText(bean.getBalance().replace(".00", ""));
        } else {
            holder.mTvCouponPrice.setText(bean.getBalance());
        }

        // The condition text gets the same trimming. For example, "100.00" is shown as "100".
        if (bean.getCondition().contains(".00")) {
            holder.mTvCouponCondition.setText(bean.getCondition().replace(".00", ""));
        } else {
            holder.mTvCouponCondition.setText(bean.getCondition());
        }
        holder.mTvCouponName.setText(bean.getTitle());
        holder.mTvCouponExpiry.setText(bean.getExpiry());
        // Type 1 rows and rows without a range clear the tip text. For other types, the info icon
        // shows only when the tip is not a URL tip.
        if (bean.getRange() != null) {
            if (bean.getType() == 1) {
                holder.mTvCouponTips.setText("");
                holder.mIvCouponTips.setVisibility(View.GONE);
            } else {
                holder.mTvCouponTips.setText(bean.getRange().getText());
                if ("url".equals(bean.getRange().getTip_type())) {
                    holder.mIvCouponTips.setVisibility(View.GONE);
                } else {
                    holder.mIvCouponTips.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.mTvCouponTips.setText("");
            holder.mIvCouponTips.setVisibility(View.GONE);
        }


        //角标
        if (!TextUtils.isEmpty(bean.getLabel()) && "usable".equals(couponListType)){//可使用
            // The corner label shows only when a label exists and the list is usable. The else
            // branch hides it in all other cases so a reused row cannot keep a stale label.
            holder.mTvTag.setVisibility(View.VISIBLE);
            holder.mTvTag.setText(bean.getLabel());
        }else {
            holder.mTvTag.setVisibility(View.GONE);
        }


        // Listeners are replaced on each bind, so every lambda captures the current bean. A tap on
        // the tip text does something only for url-type tips with a non-empty URL and a fragment
        // present; otherwise it is ignored.
        holder.mTvCouponTips.setOnClickListener(v -> {
            if (bean.getRange() != null && "url".equals(bean.getRange().getTip_type())) {
                if (!TextUtils.isEmpty(bean.getRange().getUrl()) && _mFragment != null) {
                    BrowserActivity.newInstance(_mFragment.getActivity(), bean.getRange().getUrl());
                }
            }
        });

        holder.mIvCouponTips.setOnClickListener(v -> {
            // The dialog content does not depend on the bean, so every coupon's info icon shows
            // the same explanation.
            showTipsDialog();
        });

        // A positive game id takes priority. Such a coupon opens the game detail even if its range
        // is a url tip, and the url page opens only when no game id applies.
        holder.mTvCouponRange.setOnClickListener(v -> {
            if (_mFragment != null) {
                if (bean.getGameinfo() != null && bean.getGameinfo().getGameid() > 0) {
                    _mFragment.goGameDetail(bean.getGameinfo().getGameid(), bean.getGameinfo().getGame_type());
                } else if (bean.getRange() != null && "url".equals(bean.getRange().getTip_type())) {
                    if (!TextUtils.isEmpty(bean.getRange().getUrl()) && _mFragment != null) {
                        BrowserActivity.newInstance(_mFragment.getActivity(), bean.getRange().getUrl());
                    }
                }
            }
        });

        holder.mTvCouponDetail.setOnClickListener(v -> {
            // The detail fragment is pushed only when checkLogin returns true; a false result
            // leaves the tap without effect.
            if (_mFragment != null && _mFragment.checkLogin()) {
                _mFragment.startFragment(MyCouponsDetailFragment.newInstance(bean));
            }
        });

    }

    /**
     * Called by the base holder machinery with the inflated item view from getLayoutResId.
     */
    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_game_coupon_list_new;
    }

    /**
     * Caches each child view of item_game_coupon_list_new so onBindViewHolder never searches the
     * hierarchy again.
     */
    public class ViewHolder extends AbsHolder {
        private LinearLayout mLLCouponLeft;
        private LinearLayout mLLCouponRight;
        private TextView mTvCouponPriceType;
        private TextView mTvCouponPrice;
        private TextView mTvCouponCondition;
        private TextView mTvCouponName;
        private TextView mTvCouponExpiry;
        private LinearLayout mLlCouponTips;
        private TextView mTvCouponTips;
        private ImageView mIvCouponTips;
        private LinearLayout mLlCouponAction;
        private TextView mTvCouponRange;
        private TextView mTvCouponDetail;
        private TextView mTvTag;


        public ViewHolder(View itemView) {
            super(itemView);
            mLLCouponLeft = itemView.findViewById(R.id.ll_coupon_left);
            mLLCouponRight = itemView.findViewById(R.id.ll_coupon_right);
            mTvCouponPriceType = itemView.findViewById(R.id.tv_coupon_price_type);
            mTvCouponPrice = itemView.findViewById(R.id.tv_coupon_price);
            mTvCouponCondition = itemView.findViewById(R.id.tv_coupon_condition);
            mTvCouponName = itemView.findViewById(R.id.tv_coupon_name);
            mTvCouponExpiry = itemView.findViewById(R.id.tv_coupon_expiry);
            mLlCouponTips = itemView.findViewById(R.id.ll_coupon_tips);
            mTvCouponTips = itemView.findViewById(R.id.tv_coupon_tips);
            mIvCouponTips = itemView.findViewById(R.id.iv_coupon_tips);
            mLlCouponAction = itemView.findViewById(R.id.ll_coupone_action);
            mTvCouponRange = itemView.findViewById(R.id.tv_coupon_range);
            mTvCouponDetail = itemView.findViewById(R.id.tv_coupon_detail);
            mTvTag = itemView.findViewById(R.id.tv_tag);
        }
    }

    /**
     * A new dialog is built on each call from its layout, so no dialog state is shared between
     * taps. Only items 2 and 3 get styled text here, and the confirm button dismisses the dialog
     * only while it is showing.
     */
    private void showTipsDialog() {
        CustomDialog dialog = new CustomDialog(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_game_coupon_tips, null),
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        TextView tvContent2 = dialog.findViewById(R.id.tv_content_2);
        TextView tvContent3 = dialog.findViewById(R.id.tv_content_3);
        TextView tvConfirm = dialog.findViewById(com.quavizo.app.core.R.id.tv_confirm);

        SpannableStringBuilder builder = new SpannableStringBuilder("2、通过游戏浮标领取的代金券，只能用于领取的小号");
        // Span offsets are character indices into the literal, with the end excluded. Here 2 to 8
        // bolds the six characters right after "2、", so any edit to the text must move these
        // numbers with it.
        builder.setSpan(new StyleSpan(Typeface.BOLD), 2, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent2.setText(builder);

        SpannableStringBuilder builder3 = new SpannableStringBuilder("3、通过app或书签等游戏页面领取的代金券，可用于任一小号。但如果小号使用过同类的本券，则不能重复使用。需要切换没有用过的小号去使用，如该券为无限可领的，或标注可重复用，才可以继续使用");
        // The same index rule applies here. Characters 2 to 14 are bolded and character 30 is
        // bolded alone.
        builder3.setSpan(new StyleSpan(Typeface.BOLD), 2, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder3.setSpan(new StyleSpan(Typeface.BOLD), 30, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Characters 31 to 51 are coloured blue, directly after the bold character at 30.
        builder3.setSpan(new ForegroundColorSpan(Color.parseColor("#4E76FF")), 31, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent3.setText(builder3);
        tvConfirm.setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
