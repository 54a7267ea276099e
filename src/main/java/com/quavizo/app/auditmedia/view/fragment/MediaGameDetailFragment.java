/*
 * Trade good detail page. lazyLoad asks MediaMainViewModel for the good whose gid was passed to
 * newInstance, then fills the picture, name, suffix and price views. The content is revealed from
 * the request's onAfter rather than from initView. A failed state or missing data shows the
 * server's message instead.
 */
package com.quavizo.app.auditmedia.view.fragment;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wbzkb.xunyou.R;
import com.quavizo.app.auditmedia.vm.MediaMainViewModel;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.transaction.TradeGoodDetailInfoVo;
import com.quavizo.app.core.data.model.transaction.TradeGoodInfoVo1;
import com.quavizo.app.core.inner.OnBaseCallback;
import com.quavizo.app.core.tool.ToastT;

/**
 * 商品详情: one trade good (first picture, game name, suffix and price) loaded by its gid.
 */
public class MediaGameDetailFragment extends BaseFragment<MediaMainViewModel> {

    public static MediaGameDetailFragment newInstance(String gid) {
        MediaGameDetailFragment fragment = new MediaGameDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gid", gid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Unlike the other pages, there is no showSuccess here; the content stays hidden until the
        // request's onAfter.
        initActionBackBarAndTitle("商品详情");
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (mViewModel != null) {
            mViewModel.getTradeGoodDetail(getArguments().getString("gid"), new OnBaseCallback<TradeGoodDetailInfoVo>() {
                @Override
                public void onAfter() {
                    super.onAfter();
                    showSuccess();
                }

                @Override
                public void onSuccess(TradeGoodDetailInfoVo data) {
                    if (data.isStateOK() && data.getData() != null) {
                        TradeGoodInfoVo1 good = data.getData();
                        // Only the first picture is loaded, with the placeholder shown while Glide
                        // fetches it. With no pictures the icon keeps whatever the layout gives
                        // it.
                        if (good.getPic() != null && good.getPic().size() > 0) {
                            Glide.with(_mActivity).load(good.getPic().get(0).getPic_path())
                                    .placeholder(R.drawable.yhjy_ic_place_holder_game)
                                    .into((ImageView) findViewById(R.id.iv_icon));
                        }
                        ((TextView) findViewById(R.id.tv_name)).setText(good.getGamename());
                        ((TextView) findViewById(R.id.tv_content)).setText(good.getGame_suffix());
                        ((TextView) findViewById(R.id.tv_price)).setText(good.getGoods_price());
                    } else {
                        // A good state with null data also ends here, showing whatever message
                        // came with it.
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
        return R.layout.fragment_game_detail;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
