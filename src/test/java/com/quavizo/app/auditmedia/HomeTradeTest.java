/*
 * Drives the home tab, the trade list and a good's detail screen against the ApiServer and its
 * catalog, and checks texts, counts and where each tap leads. The helpers read views by id, turn
 * the last started intent into a short answer, compare a good's row fields and format a seconds
 * time the way the screens show it. One test signs in and buys a good first so that the sold
 * module has a new sale. Another rebinds the home list and counts page listeners. The last
 * rewrites the server's catalog so that paging can fail once and then succeed.
 */
package com.quavizo.app.auditmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavizo.app.ServerTestCase;
import com.quavizo.app.auditmedia.adapter.TransactionAdapter;
import com.quavizo.app.auditmedia.repository.MediaMainRepository;
import com.quavizo.app.auditmedia.view.fragment.MediaGameDetailFragment;
import com.quavizo.app.auditmedia.view.fragment.MediaTransactionFragment;
import com.wbzkb.xunyou.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import apiserver.ApiServer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The home tab's market modules (HomeTabAdapter, HomeBannerColumnAdapter) and their taps, the
 * trade list (TransactionAdapter) and a good's detail, against the API stand-in.
 */
@Config(qualifiers = "w360dp-h3000dp")
public class HomeTradeTest extends ServerTestCase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * getChildAt counts only laid-out child views, so position is the on-screen index, which
     * matches the adapter position only while the list is not scrolled.
     */
    private static View row(View list, int position) {
        return ((RecyclerView) list).getChildAt(position);
    }

    /** What the last tap opened: the fragment held, or the address given to the browser or system. */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A fragment extra is cut to its simple class name by dropping everything up to the last
        // dot, so a.b.C gives C; failing that, the url extra is returned, then the intent's data
        // URI.
        return intent.hasExtra("fragment") ? intent.getStringExtra("fragment").replaceFirst(".*\\.", "")
                : intent.hasExtra("url") ? intent.getStringExtra("url") : intent.getDataString();
    }

    /**
     * A null old price skips the struck-through check; otherwise that text must match and its
     * paint must carry the strike-through flag.
     */
    private static void assertGood(View row, String name, String suffix, String price, String old) {
        assertEquals(name, text(row, R.id.tv_name));
        assertEquals(suffix, text(row, R.id.tv_content));
        assertEquals(price, text(row, R.id.tv_price));
        if (old != null) {
            TextView oldPrice = row.findViewById(R.id.tv_price_old);
            assertEquals(old, oldPrice.getText().toString());
            assertTrue((oldPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        }
    }

    /**
     * Seconds are multiplied by 1000 because the %t conversions read a long as milliseconds; the
     * result is month/day hour:minute in the default time zone, followed by the given word.
     */
    private static String time(long seconds, String what) {
        return String.format("%1$tm/%1$td %1$tH:%1$tM" + what, seconds * 1000);
    }

    @Test
    public void homeDrawsEachModuleAndItsTapsOpenTheirScreens() throws Exception {
        login("player01", "123456");
        assertTrue(answer(l -> new MediaMainRepository().buyTradeGood("5005", 1, l)).isStateOK());
        // Taken in whole seconds right after the purchase; time() later shows it only to the
        // minute, as the sold row does.
        long paid = System.currentTimeMillis() / 1000;
        assertTrue(server.markPaid(server.lastOrder().outTradeNo));
        MediaMainActivity main = Robolectric.buildActivity(MediaMainActivity.class).setup().get();
        RecyclerView home = main.findViewById(R.id.rv_home);
        // Seven children means every home module is bound; the tall qualifier lets all seven be
        // laid out at once, and the indexes below follow their order in the list.
        waitUntil(() -> home.getChildCount() == 7);

        ViewPager banner = home.getChildAt(0).findViewById(R.id.viewPager);
        assertEquals(3, banner.getAdapter().getCount());
        // Clicking the first banner page must start the holder with the trade fragment, which next
        // reads from the started intent.
        banner.getChildAt(0).performClick();
        assertEquals("MediaTransactionFragment", next(main));

        // The nav module's view is itself a RecyclerView, so row reads its entries directly.
        View nav = home.getChildAt(1);
        assertEquals(4, ((RecyclerView) nav).getChildCount());
        assertEquals("用户协议", text(row(nav, 3), R.id.tv_name));
        row(nav, 1).performClick();
        assertEquals("MediaServiceFragment", next(main));
        row(nav, 2).performClick();
        assertEquals("https://api.example/guide.html", next(main));

        View hot = home.getChildAt(2);
        assertEquals("热门商品", text(hot, R.id.tv_title));
        ViewPager pages = hot.findViewById(R.id.view_pager);
        assertEquals(2, pages.getAdapter().getCount());
        // The hot module splits its goods into pages: two pages, the first holding two goods.
        ViewGroup firstPage = (ViewGroup) pages.getChildAt(0);
        assertEquals(2, firstPage.getChildCount());
        assertGood(firstPage.getChildAt(1), "云端农场", "满级牧场 全图鉴", "66", null);

        View chosen = home.getChildAt(3);
        assertEquals("精选好号", text(chosen, R.id.tv_title));
        assertEquals("更多", text(chosen, R.id.tv_more));
        RecyclerView grid = chosen.findViewById(R.id.recyclerView);
        assertEquals(4, grid.getChildCount());
        // This row has an original price, so assertGood also checks that it is struck through.
        assertGood(grid.getChildAt(2), "星海远征", "战力120万", "299", "¥3200");
        chosen.findViewById(R.id.tv_more).performClick();
        assertEquals("MediaTransactionFragment", next(main));

        View sold = home.getChildAt(4);
        assertEquals("最新成交", text(sold, R.id.tv_title));
        RecyclerView soldList = sold.findViewById(R.id.recyclerView);
        assertEquals(3, soldList.getChildCount());
        assertGood(soldList.getChildAt(0), "剑影江湖", "预约礼包号", "18", null);
        assertEquals(time(paid, "售出"), text(soldList.getChildAt(0), R.id.tv_time));
        assertGood(soldList.getChildAt(2), "星海远征", "满级舰队 双线三区", "520", null);
        assertEquals(time(1717370000, "售出"), text(soldList.getChildAt(2), R.id.tv_time));

        View column = home.getChildAt(5);
        assertEquals(3, ((RecyclerView) column).getChildCount());
        // The column module's third and second entries lead to the same places as the nav module's
        // second and third.
        row(column, 2).performClick();
        assertEquals("MediaServiceFragment", next(main));
        row(column, 1).performClick();
        assertEquals("https://api.example/guide.html", next(main));

        // The first good on the hot module's first page opens a new activity that holds the detail
        // fragment; the test waits for the price because the detail loads after the screen
        // appears.
        firstPage.getChildAt(0).performClick();
        Activity detail = started(main);
        assertTrue(top(detail) instanceof MediaGameDetailFragment);
        waitUntil(() -> "128".equals(text(detail, R.id.tv_price)));
        assertGood(detail.getWindow().getDecorView(), "星海远征", "双线一区 VIP8账号", "128", null);
    }

    /** How many listeners a page change reaches. */
    private static int listeners(ViewPager pager) throws Exception {
        // ViewPager keeps added listeners in a private list and a single set listener in another
        // field, so both are read by reflection and added up; a null list counts as zero.
        Field many = ViewPager.class.getDeclaredField("mOnPageChangeListeners");
        Field one = ViewPager.class.getDeclaredField("mOnPageChangeListener");
        many.setAccessible(true);
        one.setAccessible(true);
        List<?> list = (List<?>) many.get(pager);
        return (list == null ? 0 : list.size()) + (one.get(pager) == null ? 0 : 1);
    }

    @Test
    public void aRedrawnHotListKeepsOnePageListener() throws Exception {
        MediaMainActivity main = Robolectric.buildActivity(MediaMainActivity.class).setup().get();
        RecyclerView home = main.findViewById(R.id.rv_home);
        waitUntil(() -> home.getChildCount() == 7);
        ViewPager pages = home.getChildAt(2).findViewById(R.id.view_pager);
        // The home list is rebound twice; the same ViewPager must then still have exactly one
        // listener, so binding again does not add one each time.
        for (int i = 0; i < 2; i++) {
            home.getAdapter().notifyDataSetChanged();
            settle();
        }
        // The same instance shows the holder was reused, so any extra listeners would have built
        // up on this pager.
        assertEquals(pages, home.getChildAt(2).findViewById(R.id.view_pager));
        assertEquals(1, listeners(pages));
    }

    @Test
    public void tradeListShowsEachGoodAndAnUnknownGoodIsToldOf() throws Exception {
        Activity trade = open(MediaTransactionFragment.newInstance(true));
        RecyclerView list = trade.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getChildCount() == 5);
        assertEquals("交易中心", text(trade, R.id.base_tv_title));
        assertEquals(View.VISIBLE, trade.findViewById(R.id.base_iv_back).getVisibility());
        assertGood(list.getChildAt(0), "星海远征", "双线一区 VIP8账号", "128", "¥1560");
        assertGood(list.getChildAt(4), "剑影江湖", "预约礼包号", "18", "¥98");
        assertEquals(time(1717340000, "上架"), text(list.getChildAt(4), R.id.tv_time));
        // a row that showed a picture, bound again to a good without one, shows the placeholder
        RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(0));
        ImageView image = holder.itemView.findViewById(R.id.iv_image);
        image.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        ((TransactionAdapter) list.getAdapter()).onBindViewHolder(holder, 1);
        assertEquals(R.drawable.yhjy_ic_place_holder_game, shadowOf(image.getDrawable()).getCreatedFromResId());

        // An id the server does not know makes the detail screen show the server's error as a
        // toast.
        open(MediaGameDetailFragment.newInstance("9999"));
        waitUntil(() -> "商品不存在".equals(toast()));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aFailedPageIsAskedAgainOnTheNextScroll() throws Exception {
        // Loads the server's catalog from the working directory, appends ten goods with ids 5006
        // to 5015 and writes the result to a temporary file for the new server.
        File file = new File(System.getProperty("user.dir"), "stubs/server/apiserver/catalog.json");
        JsonObject catalog = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (int gid = 5006; gid <= 5015; gid++) {
            catalog.getAsJsonArray("goods").add(JsonParser.parseString("{\"gid\":\"" + gid + "\",\"gamename\":\"商品" + gid + "\"}"));
        }
        File edited = File.createTempFile("catalog", ".json");
        edited.deleteOnExit();
        Files.write(edited.toPath(), catalog.toString().getBytes(StandardCharsets.UTF_8));
        // The base class's server is stopped and the field reassigned, so stopServer stops the
        // replacement after the test.
        server.stop();
        AtomicInteger asked = new AtomicInteger();
        server = new ApiServer(edited) {
            @Override
            public synchronized MockResponse dispatch(RecordedRequest request) {
                // The second list request, page 2, fails once.
                return request.getPath().equals("/tradeGoodsList") && asked.incrementAndGet() == 2
                        ? new MockResponse().setResponseCode(500) : super.dispatch(request);
            }
        };
        System.setProperty("api.base", server.start());

        RecyclerView list = open(MediaTransactionFragment.newInstance(false)).findViewById(R.id.recycler_view);
        // The catalog now holds 5 + 10 = 15 goods; the first page shows 12, so the second page
        // holds the last 3 and the count goes from 12 to 15.
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        // Waiting for the second list request and then settling lets the failed answer arrive
        // before the list scrolls away.
        waitUntil(() -> asked.get() == 2);
        settle();
        // Scrolling to the top and back down must ask for page 2 again; this third request passes
        // through and succeeds.
        list.scrollToPosition(0);
        settle();
        list.scrollToPosition(11);
        waitUntil(() -> list.getAdapter().getItemCount() == 15);
        // Index 14 is the last of 15, the last good appended above.
        assertEquals("商品5015", ((TransactionAdapter) list.getAdapter()).getList().get(14).getGamename());
    }
}
