/*
 * Checks item holders outside any screen by registering them in a BaseRecyclerAdapter keyed by
 * item class and binding rows by hand. bind() either creates a holder for the view type at a
 * position or reuses the one passed in, so a row can be rebound with new data the way a scrolled
 * list rebinds it. The card-change rows come from change(), whose timestamps in seconds are
 * expected back as dates. A second adapter checks the holder that splits a game's name and suffix
 * into two views.
 */
package com.quavizo.app.core.view.user.provincecard.holder;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavizo.app.base.BaseRecyclerAdapter;
import com.quavizo.app.base.holder.AbsHolder;
import com.quavizo.app.core.data.model.game.GameInfoVo;
import com.quavizo.app.core.data.model.nodata.NoMoreDataVo;
import com.quavizo.app.core.data.model.user.MoneyCardChangeVo;
import com.quavizo.app.core.view.user.vip.holder.GrowthNoMoreValueItemHolder;
import com.wbzkb.xunyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The item holders that no screen here hosts, each bound through BaseRecyclerAdapter with its own
 * layout.
 */
@RunWith(RobolectricTestRunner.class)
public class HoldersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One game shared by both adapters; otherGameName is read only by the suffixed holder.
     */
    private final GameInfoVo game = new Gson().fromJson("{\"gameid\":101,\"gamename\":\"星海远征\",\"otherGameName\":\"星海\"}", GameInfoVo.class);

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static MoneyCardChangeVo.CardChangeInfo change(int type) {
        // create_time and edit_expiry_time are in seconds; the expected texts format the same
        // instants in milliseconds with %tF, so the holder must multiply by 1000 and print
        // yyyy-MM-dd.
        return new Gson().fromJson("{\"create_time\":1717300000,\"edit_expiry_time\":1719900000,\"type\":" + type + "}",
                MoneyCardChangeVo.CardChangeInfo.class);
    }

    /** Binds the item at position into holder (a new one when null), as the list does. */
    private AbsHolder bind(BaseRecyclerAdapter adapter, AbsHolder holder, int position) {
        if (holder == null) {
            // A FrameLayout parent gives the inflated row layout params. The view type comes from
            // the adapter, so the holder bound to that position's item class is created.
            holder = adapter.createViewHolder(new FrameLayout(context), adapter.getItemViewType(position));
        }
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void eachHolderDrawsItsItemInItsLayout() {
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter.Builder<>()
                .bind(GameInfoVo.class, new ProvinceGameItemHolder(context))
                .bind(MoneyCardChangeVo.CardChangeInfo.class, new ProvinceCardChangeHolder(context))
                .bind(NoMoreDataVo.class, new GrowthNoMoreValueItemHolder(context))
                .build();
        // Positions: 0 is the game, 1 to 3 are changes of type 7, 9 and 3, and 4 is the
        // end-of-list marker.
        adapter.setDatas(Arrays.asList(game, change(7), change(9), change(3), new NoMoreDataVo()));
        assertEquals("星海远征", text(bind(adapter, null, 0).itemView, R.id.tv_name));
        assertEquals("— 没有更多了 —", ((TextView) bind(adapter, null, 4).itemView).getText().toString());

        // This row is kept and rebound at positions 2 and 3, so stale text from an earlier type
        // would show if the holder did not overwrite it.
        AbsHolder row = bind(adapter, null, 1);
        assertEquals("省钱卡", text(row.itemView, R.id.purchase_days));
        assertEquals("已变更", text(row.itemView, R.id.purchase_member_type));
        // The changed-state label is drawn in #FF2D3F.
        assertEquals(Color.parseColor("#FF2D3F"), ((TextView) row.itemView.findViewById(R.id.purchase_member_type)).getCurrentTextColor());
        assertEquals(String.format("变更时间：%tF", 1717300000000L), text(row.itemView, R.id.pay_time));
        assertEquals(String.format("有效期至：%tF", 1719900000000L), text(row.itemView, R.id.expiry_time));
        assertEquals("特惠卡", text(bind(adapter, row, 2).itemView, R.id.purchase_days));
        // Type 3 maps to an empty card name; because the same row was just bound with type 9, this
        // also proves the old text is cleared.
        assertEquals("", text(bind(adapter, row, 3).itemView, R.id.purchase_days));

        BaseRecyclerAdapter suffixed = new BaseRecyclerAdapter.Builder<>()
                .bind(GameInfoVo.class, new NewProvinceGameItemHolder(context)).build();
        suffixed.setDatas(Arrays.asList(game));
        // NewProvinceGameItemHolder puts gamename and otherGameName in separate views, unlike
        // ProvinceGameItemHolder, which shows only the name.
        View item = bind(suffixed, null, 0).itemView;
        assertEquals("星海远征", text(item, R.id.tv_game_name));
        assertEquals("星海", text(item, R.id.tv_game_suffix));
    }
}
