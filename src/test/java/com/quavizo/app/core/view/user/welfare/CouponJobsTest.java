/*
 * Exercises the coupon list and a coupon's use detail against the local API server by editing the
 * JsonObjects of player01's coupons in place. The tests expect the server to return those edits on
 * the next load, including edits made partway through a test. coupons() shapes the seed data
 * before each test. list() opens the list and waits for rows, and detail() opens a row's detail
 * page and waits for its use list. Tabs and pages load asynchronously, so every step waits on the
 * adapter or on a shown text rather than asserting straight after a click.
 */
package com.quavizo.app.core.view.user.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quavizo.app.ServerTestCase;
import com.quavizo.app.core.view.browser.BrowserActivity;
import com.quavizo.app.core.view.game.GameDetailInfoFragment;
import com.wbzkb.xunyou.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * My coupons (NewMyCouponsListFragment with NewCouponsItemHolder) and a coupon's use detail
 * (MyCouponsDetailFragment), against the API stand-in.
 */
public class CouponJobsTest extends ServerTestCase {
    /**
     * Edited in place; later requests to the server are expected to reflect these edits.
     */
    private List<JsonObject> coupons;
    private Activity activity;

    /**
     * player01's seeded coupons: 10元 (all games, one use), 8元 (used, game 101), 5元 (expired, no
     * use; made usable here until a test expires it). The stand-in gives no link range or
     * single-game all-kind coupon, so those are set.
     */
    @Before
    public void coupons() throws Exception {
        login("player01", "123456");
        coupons = server.user("player01").coupons;
        JsonObject ten = coupons.get(0), range = ten.getAsJsonObject("range");
        ten.addProperty("balance", "10.00");
        // A range with tip_type url makes the range link open a browser page instead of a game.
        range.addProperty("tip_type", "url");
        range.addProperty("url", "https://api.example/coupon.html");
        // The label is set on the used coupon so the test can check that used rows hide their tag
        // even when one is present.
        coupons.get(1).addProperty("label", "新人");
        JsonObject five = coupons.get(2);
        // An expiry one day ahead keeps the 5元 coupon usable, so the usable tab holds two rows.
        five.addProperty("expires", System.currentTimeMillis() / 1000 + 86400);
        five.getAsJsonObject("gameinfo").addProperty("gameid", 102);
        // Game 102 with game_type 2 gives the single-game range text, and clicking the range then
        // opens that game's detail page.
        five.getAsJsonObject("gameinfo").addProperty("game_type", 2);
    }

    private View list() throws InterruptedException {
        activity = open(new NewMyCouponsListFragment());
        View v = top(activity).getView();
        // Waits for the first asynchronous load by reading the adapter's item count, not the
        // laid-out children.
        waitUntil(() -> count(v, R.id.base_recycler_view) > 0);
        return v;
    }

    private static int count(View v, int id) {
        return ((RecyclerView) v.findViewById(id)).getAdapter().getItemCount();
    }

    private static View row(View v, int id, int position) {
        // getChildAt counts only laid-out rows, so position means a visible row; that is enough
        // for these short lists.
        return ((RecyclerView) v.findViewById(id)).getChildAt(position);
    }

    private static TextView text(View v, int id) {
        return v.findViewById(id);
    }

    private void back() throws InterruptedException {
        activity.onBackPressed();
        settle();
    }

    @Test
    public void usableCouponsAreRedWithTheirLabelAndOthersGrey() throws Exception {
        View v = list();
        // The usable tab holds the 10元 coupon and the now-unexpired 5元 one; the used 8元 coupon
        // appears only on the used tab.
        assertEquals(2, count(v, R.id.base_recycler_view));
        View ten = row(v, R.id.base_recycler_view, 0), five = row(v, R.id.base_recycler_view, 1);
        assertEquals("10", text(ten, R.id.tv_coupon_price).getText().toString());
        // Usable prices are drawn red (0xFFFF5A5A), while used and expired ones are grey
        // (0xFF999999).
        assertEquals(0xFFFF5A5A, text(ten, R.id.tv_coupon_price).getCurrentTextColor());
        assertEquals("新人", text(ten, R.id.tv_tag).getText().toString());
        assertEquals(View.VISIBLE, ten.findViewById(R.id.tv_tag).getVisibility());
        assertEquals(View.GONE, ten.findViewById(R.id.ll_coupon_tips).getVisibility());
        assertEquals("适用范围", text(ten, R.id.tv_coupon_range).getText().toString());
        ten.findViewById(R.id.tv_coupon_range).performClick();
        // A url range starts BrowserActivity and passes the range's url as the "url" extra.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://api.example/coupon.html", browser.getStringExtra("url"));

        assertEquals(View.GONE, five.findViewById(R.id.tv_tag).getVisibility());
        assertEquals("适用单游戏", text(five, R.id.tv_coupon_range).getText().toString());
        five.findViewById(R.id.tv_coupon_range).performClick();
        settle();
        assertTrue(top(activity) instanceof GameDetailInfoFragment);
        assertEquals(102, top(activity).getArguments().getInt("gameid"));
        // back() returns to the list so its tab buttons can be clicked again.
        back();

        v.findViewById(R.id.tv_used).performClick();
        waitUntil(() -> count(v, R.id.base_recycler_view) == 1);
        View eight = row(v, R.id.base_recycler_view, 0);
        assertEquals("8", text(eight, R.id.tv_coupon_price).getText().toString());
        assertEquals(0xFF999999, text(eight, R.id.tv_coupon_price).getCurrentTextColor());
        assertEquals(View.GONE, eight.findViewById(R.id.tv_tag).getVisibility());
        assertEquals("仅限星海远征", text(eight, R.id.tv_coupon_tips).getText().toString());
        // The tips icon on a restricted coupon opens a dialog whose second rule line is checked by
        // its prefix.
        eight.findViewById(R.id.iv_coupon_tips).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        assertTrue(((TextView) tips.findViewById(R.id.tv_content_2)).getText().toString().startsWith("2、通过游戏浮标"));

        // Expiring the 5元 coupon on the server before switching tabs moves it to the expired tab.
        coupons.get(2).addProperty("expires", 0);
        v.findViewById(R.id.tv_expired).performClick();
        // Waits on the price text rather than the count, because the used tab also had one row, so
        // an unchanged count would not show that new data arrived.
        waitUntil(() -> "5".equals(text(row(v, R.id.base_recycler_view, 0), R.id.tv_coupon_price).getText().toString()));
        assertEquals(1, count(v, R.id.base_recycler_view));
        assertEquals(0xFF999999, text(row(v, R.id.base_recycler_view, 0), R.id.tv_coupon_price).getCurrentTextColor());
        // The selected tab's text turns blue (0xFF4E76FF), while the others stay grey.
        assertEquals(0xFF4E76FF, text(v, R.id.tv_expired).getCurrentTextColor());
        assertEquals(0xFF666666, text(v, R.id.tv_usable).getCurrentTextColor());
    }

    private View detail(View list, int position) throws InterruptedException {
        row(list, R.id.base_recycler_view, position).findViewById(R.id.tv_coupon_detail).performClick();
        // The detail page is pushed over the list in the same activity, so top() reaches it once
        // the transaction runs.
        waitUntil(() -> top(activity) instanceof MyCouponsDetailFragment);
        View v = top(activity).getView();
        waitUntil(() -> count(v, R.id.recycler_view) > 0);
        return v;
    }

    private void addUses(int n) {
        JsonArray uses = coupons.get(0).getAsJsonArray("uses");
        for (int i = 0; i < n; i++) {
            JsonObject use = uses.get(0).getAsJsonObject().deepCopy();
            // Each copy gets its own use_time, one second apart, so the added rows are distinct
            // uses.
            use.addProperty("use_time", 1717300000 + i);
            uses.add(use);
        }
    }

    private static void scrollToEnd(View v) throws InterruptedException {
        RecyclerView list = v.findViewById(R.id.recycler_view);
        // Scrolling to the last item triggers loading of the next page, and settle() lets that
        // request finish.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
    }

    @Test
    public void theDetailPagesByTwelveUntilAShortPageAndShowsEmptyWithoutUses() throws Exception {
        // The one seeded use plus 12 copies give 13 uses: a full page of 12, then a page of 1.
        addUses(12);
        View list = list();
        View v = detail(list, 0);
        assertEquals("10", text(v, R.id.tv_coupon_price).getText().toString());
        assertEquals("10元无门槛券", text(v, R.id.tv_coupon_name).getText().toString());
        assertEquals(12, count(v, R.id.recycler_view));
        assertEquals("星海远征", text(row(v, R.id.recycler_view, 0), R.id.tv_game_name).getText().toString());
        assertEquals("-4", text(row(v, R.id.recycler_view, 0), R.id.tv_amount).getText().toString());
        scrollToEnd(v);
        // The short second page marks the end of paging, so the 12 uses added afterwards are never
        // fetched and the count stays at 13.
        waitUntil(() -> count(v, R.id.recycler_view) == 13);
        addUses(12);
        scrollToEnd(v);
        settle();
        assertEquals(13, count(v, R.id.recycler_view));
        back();

        // Position 1 on the usable tab is the 5元 coupon, which has no uses, so its detail list
        // holds only the empty row.
        View empty = detail(list, 1);
        assertEquals(1, count(empty, R.id.recycler_view));
        // The empty row's second child carries its message.
        assertEquals("暂无数据", ((TextView) ((android.view.ViewGroup) row(empty, R.id.recycler_view, 0)).getChildAt(1)).getText().toString());
    }
}
