/*
 * Shows a game's icon and name. newInstance stores the game id in the arguments and initView sets
 * the title. lazyLoad then asks the view model's getGameList for that id and fills the views from
 * the first item returned. showSuccess runs in onAfter rather than in onSuccess.
 */
package com.quavizo.app.core.view.game;

import android.os.Bundle;
import android.widget.TextView;

import com.wbzkb.xunyou.R;
import com.quavizo.app.auditmedia.vm.MediaMainViewModel;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.game.GameInfoVo;
import com.quavizo.app.core.data.model.game.GameListVo;
import com.quavizo.app.core.inner.OnBaseCallback;
import com.quavizo.app.core.tool.ToastT;
import com.quavizo.app.glide.GlideUtils;

import java.util.TreeMap;

/**
 * 游戏详情: the icon and name of one game, looked up by its id.
 */
public class GameDetailInfoFragment extends BaseFragment<MediaMainViewModel> {

    public static GameDetailInfoFragment newInstance(int gameid, int gameType) {
        GameDetailInfoFragment fragment = new GameDetailInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gameid", gameid);
        // Only gameid goes into the bundle. lazyLoad reads it back with getInt, which gives 0 if
        // the key is missing.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initActionBackBarAndTitle("游戏详情");
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // With no view model, nothing is requested and showSuccess is never called from here.
        if (mViewModel != null) {
            TreeMap<String, String> params = new TreeMap<>();
            params.put("gameid", String.valueOf(getArguments().getInt("gameid")));
            mViewModel.getGameList(params, new OnBaseCallback<GameListVo>() {
                @Override
                public void onAfter() {
                    super.onAfter();
                    showSuccess();
                }

                @Override
                public void onSuccess(GameListVo data) {
                    // Only the first game in the list is shown. A successful reply with an empty
                    // or missing list changes nothing and shows no message, and only a failed
                    // state shows the server's message.
                    if (data.isStateOK() && data.getData() != null && data.getData().size() > 0) {
                        GameInfoVo game = data.getData().get(0);
                        GlideUtils.loadGameIcon(_mActivity, game.getGameicon(), findViewById(R.id.iv_icon));
                        ((TextView) findViewById(R.id.tv_name)).setText(game.getGamename());
                    } else if (!data.isStateOK()) {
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
