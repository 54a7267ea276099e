/*
 * Binds one reserved game into a list row. The row shows the icon, name, optional suffix, genre, a
 * first-release tag, a reservation count and the release text, with a button that always reads
 * "reserved". A button tap calls gameAppointment only when the holder's fragment is a
 * MyUserReserveFragment and the login check passes, and a tap anywhere on the row opens the game
 * detail. UserReserveHeadItemHolder uses this holder for the rows of its nested list.
 */
package com.quavizo.app.core.view.user.welfare.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.wbzkb.xunyou.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.base.holder.AbsHolder;
import com.quavizo.app.base.holder.BaseItemHolder;
import com.quavizo.app.core.data.model.game.GameInfoVo;
import com.quavizo.app.core.tool.ScreenUtil;
import com.quavizo.app.core.view.user.welfare.MyUserReserveFragment;
import com.quavizo.app.glide.GlideUtils;
import com.quavizo.app.utils.CommonUtils;

public class UserReserveItemHolder extends BaseItemHolder<GameInfoVo, UserReserveItemHolder.ViewHolder> {

    private BaseFragment _mSubFragment;

    public UserReserveItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Read from the view tag under tag_sub_fragment; it is null if the tag was never set.
        _mSubFragment = (BaseFragment) view.getTag(R.id.tag_sub_fragment);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, GameInfoVo bean) {
        GlideUtils.loadGameIcon(mContext, bean.getGameicon(), holder.mGameIconIV);
        holder.mTvGameName.setText(bean.getGamename());

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ContextCompat.getColor(mContext, R.color.color_fff2e5));
        gradientDrawable.setCornerRadius(5 * ScreenUtil.getScreenDensity(mContext));
        String online_text = bean.getOnline_text();
        // Null or empty online text falls back to the fixed "stay tuned" placeholder, so this
        // field is never left blank.
        if (TextUtils.isEmpty(online_text)) {
            holder.mTvGameAppointmentDate.setText("敬请期待");

        } else {
            holder.mTvGameAppointmentDate.setText(online_text);
        }


        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(mContext, R.color.color_f2f2f2));
        background.setCornerRadius(5 * ScreenUtil.getScreenDensity(mContext));

        // The genre line is made visible and recoloured on each bind, which undoes any state left
        // by earlier use of the view.
        holder.mTvInfoMiddle.setVisibility(View.VISIBLE);
        holder.mTvInfoMiddle.setTextColor(Color.parseColor("#999999"));
        holder.mTvInfoMiddle.setText(bean.getGenre_str());


        // Only is_first equal to 1 shows the first-release tag; any other value hides it.
        if (bean.getIs_first() == 1) {
            holder.mTvGameFirstTag.setVisibility(View.VISIBLE);
        } else {
            holder.mTvGameFirstTag.setVisibility(View.GONE);
        }

        //预约人数
        if (bean.getAppointment_count() > 0) {
            // A positive count is formatted by CommonUtils.formatNumberType2 and followed by the
            // "people reserved" suffix. A count of zero or less hides the view.
            holder.mTvPlayCount.setVisibility(View.VISIBLE);
            holder.mTvPlayCount.setText(CommonUtils.formatNumberType2(bean.getAppointment_count()) + "人预约");
        } else {
            holder.mTvPlayCount.setVisibility(View.GONE);
        }

        //游戏尾缀标签
        if (!TextUtils.isEmpty(bean.getOtherGameName())) {
            // The suffix tag shows only for a non-empty other game name and is hidden otherwise.
            holder.mTvGameSuffix.setVisibility(View.VISIBLE);
            holder.mTvGameSuffix.setText(bean.getOtherGameName());
        } else {
            holder.mTvGameSuffix.setVisibility(View.GONE);
        }


        // These two views are hidden on every bind, so this layout never shows the large image or
        // the divider in these rows.
        holder.mBigImage.setVisibility(View.GONE);
        holder.mViewLine.setVisibility(View.GONE);


        float density = ScreenUtil.getScreenDensity(mContext);
        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setShape(GradientDrawable.OVAL);
        gradientDrawable1.setColor(ContextCompat.getColor(mContext, com.quavizo.app.core.R.color.white));
        gradientDrawable1.setStroke((int) (1 * density), ContextCompat.getColor(mContext, R.color.color_cccccc));
        // The button style and text are set the same way for every row, whatever the bean holds.
        holder.mTvGameFocusOn.setBackgroundResource(R.drawable.ts_shape_4e76ff_big_radius_with_line);

        holder.mTvGameFocusOn.setTextColor(Color.parseColor("#4e76FF"));
        holder.mTvGameFocusOn.setText("已预约");


        holder.mTvGameFocusOn.setOnClickListener(v -> {
            if (_mFragment != null) {
                // The instanceof check guards the cast. Under any other fragment type, or when
                // checkLogin returns false, the tap does nothing.
                if (_mFragment instanceof MyUserReserveFragment && _mFragment.checkLogin()) {
                    ((MyUserReserveFragment) _mFragment).gameAppointment(bean.getGameid(), bean);
                }
            }
        });

        holder.mLlRootView.setOnClickListener(v -> {
            if (_mFragment != null) {
                // Navigation uses the game id and game type from the bound bean and needs a
                // non-null fragment.
                _mFragment.goGameDetail(bean.getGameid(), bean.getGame_type());
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_game_appointment_tab;
    }

    /**
     * Caches each child view of item_game_appointment_tab once per inflated row. mTvInfoMiddle and
     * mTvPlayCount are public, so they can also be reached from outside the holder.
     */
    public class ViewHolder extends AbsHolder {
        private LinearLayout mLlRootView;
        private ImageView mGameIconIV;
        private TextView mTvGameName;
        private TextView mTvGameSuffix;
        public TextView mTvInfoMiddle;
        public TextView mTvPlayCount;
        private TextView mTvGameFirstTag;
        private TextView mTvGameAppointmentDate;
        private TextView mTvGameFocusOn;
        private ImageView mBigImage;
        private View mViewLine;

        public ViewHolder(View itemView) {
            super(itemView);
            mLlRootView = findViewById(R.id.ll_rootView);
            mGameIconIV = findViewById(R.id.gameIconIV);
            mTvGameName = findViewById(R.id.tv_game_name);
            mTvGameSuffix = itemView.findViewById(R.id.tv_game_suffix);
            mTvInfoMiddle = findViewById(R.id.tv_info_middle);
            mTvPlayCount = itemView.findViewById(R.id.tv_play_count);
            mTvGameFirstTag = findViewById(R.id.tv_game_first_tag);
            mTvGameAppointmentDate = findViewById(R.id.tv_game_appointment_date);
            mTvGameFocusOn = findViewById(R.id.tv_game_focus_on);
            mBigImage = findViewById(R.id.big_image);
            mViewLine = findViewById(R.id.view_line);
        }
    }
}
