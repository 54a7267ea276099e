/*
 * Renders a header row for the reserved-games list. The row holds a nested vertical RecyclerView
 * whose rows are bound by UserReserveItemHolder, plus a divider and a header block, each toggled
 * from the bean. The outer fragment is handed to the nested adapter through a view tag, so taps in
 * child rows reach the same fragment.
 */
package com.quavizo.app.core.view.user.welfare.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wbzkb.xunyou.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.base.BaseRecyclerAdapter;
import com.quavizo.app.base.holder.AbsHolder;
import com.quavizo.app.base.holder.BaseItemHolder;
import com.quavizo.app.core.data.model.game.GameInfoVo;
import com.quavizo.app.core.data.model.game.GameListVo;

public class UserReserveHeadItemHolder extends BaseItemHolder<GameListVo, UserReserveHeadItemHolder.ViewHolder> {

    private BaseFragment _mSubFragment;

    public UserReserveHeadItemHolder(Context context) {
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
    protected void onBindViewHolder(ViewHolder holder, GameListVo bean) {
        // A fresh layout manager and adapter are created on every bind, so rebinding a row
        // discards any state of the previous nested list.
        holder.mRecyclerViewHead.setLayoutManager(new LinearLayoutManager(mContext));
        // setTag passes _mFragment under tag_fragment to the nested adapter, which is how the
        // inner rows get a fragment for navigation and reservation calls.
        BaseRecyclerAdapter headAdapter = new BaseRecyclerAdapter.Builder<>()
                .bind(GameInfoVo.class, new UserReserveItemHolder(mContext))
                .build()
                .setTag(R.id.tag_fragment, _mFragment);
        holder.mRecyclerViewHead.setAdapter(headAdapter);
        // With null or empty data the fresh adapter stays empty and the divider is hidden. Header
        // visibility is decided separately by isShowHead.
        if (bean.getData() != null && bean.getData().size() > 0) {
            headAdapter.setDatas(bean.getData());
            headAdapter.notifyDataSetChanged();
            holder.mHeadViewLine.setVisibility(View.VISIBLE);
        } else {
            holder.mHeadViewLine.setVisibility(View.GONE);
        }
        if (bean.isShowHead()) {
            holder.mLlHead.setVisibility(View.VISIBLE);
        } else {
            holder.mLlHead.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_user_resetve_head_view;
    }

    public class ViewHolder extends AbsHolder {
        private RecyclerView mRecyclerViewHead;
        private View mHeadViewLine;
        private LinearLayout mLlHead;

        public ViewHolder(View itemView) {
            super(itemView);
            mRecyclerViewHead = itemView.findViewById(R.id.recyclerView_head);
            mHeadViewLine = itemView.findViewById(R.id.head_view_line);
            mLlHead = itemView.findViewById(R.id.ll_head);
        }
    }
}
