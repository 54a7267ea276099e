/*
 * Covers the my-games screen opened by GameWelfareTabFragment.newInstance(index): the tab each
 * index selects, the list each tab shows, paging, empty states, long-press and cancel actions, and
 * how the tab pages survive recreation. selected() reads tab colours, typefaces and the tip line,
 * and shown() finds the visible child page and returns its list; most tests start from these two
 * checks. withMoreGames() restarts the server from an edited copy of its catalog so that paging
 * can be reached. It must run before any screen is opened, because it replaces the server and
 * signs in again.
 */
package com.quavizo.app.core.view.user.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavizo.app.ServerTestCase;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.wbzkb.xunyou.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import apiserver.ApiServer;

/**
 * My games (GameWelfareTabFragment): its tabs, the playing (MyPlayGameFragment), collected and
 * reserved (MyUserReserveFragment with UserReserveItemHolder) lists, against the API stand-in.
 */
public class MyGamesTest extends ServerTestCase {
    /**
     * The array order is the tab index that newInstance and selected() both use.
     */
    private static final int[] TABS = {R.id.tv_play, R.id.tv_collection, R.id.tv_subscribe};

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The tab at index is drawn selected and the others not; the tip line reads tips (null: hidden). */
    private static void selected(Activity activity, int index, String tips) {
        for (int i = 0; i < TABS.length; i++) {
            TextView tab = activity.findViewById(TABS[i]);
            // The selected tab is blue #4E76FF and bold; the others are grey #666666 and normal.
            assertEquals(Color.parseColor(i == index ? "#4E76FF" : "#666666"), tab.getCurrentTextColor());
            assertEquals(Typeface.defaultFromStyle(i == index ? Typeface.BOLD : Typeface.NORMAL), tab.getTypeface());
        }
        TextView tip = activity.findViewById(R.id.tv_tips);
        assertEquals(tips == null ? View.GONE : View.VISIBLE, tip.getVisibility());
        if (tips != null) {
            assertEquals(tips, tip.getText().toString());
        }
    }

    /** The list of the tab's page now shown. */
    private static RecyclerView shown(Activity activity, Class<? extends Fragment> page) {
        // Tab pages are children of the screen fragment, so they are looked up in its child
        // manager. Other tabs' pages can stay attached but hidden, so hidden instances are
        // skipped.
        for (Fragment f : top(activity).getChildFragmentManager().getFragments()) {
            if (page.isInstance(f) && !f.isHidden()) {
                return f.getView().findViewById(R.id.base_recycler_view);
            }
        }
        // Failing here also serves as the assertion that the requested page is the one on display.
        throw new AssertionError(page.getSimpleName() + " not shown");
    }

    private static String[] names(RecyclerView list, int id) {
        // Only attached children are read, so the names are those of rows currently laid out.
        String[] names = new String[list.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = text(list.getChildAt(i), id);
        }
        return names;
    }

    /** The reserved games' rows, inside the list's one block. */
    private static RecyclerView rows(RecyclerView reserves) {
        // The reserve list's first item is a block that wraps a nested list of game rows.
        return reserves.getChildAt(0).findViewById(R.id.recyclerView_head);
    }

    @Test
    public void theStartTabIsSelectedAndEachTabShowsItsPage() throws Exception {
        login("player01", "123456");
        Activity activity = open(GameWelfareTabFragment.newInstance(1));
        // Index 1 selects the collection tab, whose tip explains the long press.
        selected(activity, 1, "长按可取消收藏");
        RecyclerView favourites = shown(activity, MyFavouriteGameListFragment.class);
        waitUntil(() -> favourites.getChildCount() == 2);
        assertEquals(Arrays.asList("星海远征", "剑影江湖"), Arrays.asList(names(favourites, R.id.tv_name)));

        activity.findViewById(R.id.tv_subscribe).performClick();
        settle();
        selected(activity, 2, null);
        shown(activity, MyUserReserveFragment.class);
        activity.findViewById(R.id.tv_play).performClick();
        settle();
        selected(activity, 0, "— 近期30日内登陆过的游戏 —");
        shown(activity, MyPlayGameFragment.class);
    }

    /** Restarts the stand-in with games 201 to last added to the catalog and to player01's list, then signs in. */
    private void withMoreGames(String list, int last) throws Exception {
        // The seed catalog is read relative to the working directory.
        File file = new File(System.getProperty("user.dir"), "stubs/server/apiserver/catalog.json");
        JsonObject catalog = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        // The new ids are appended to the first catalog user's array named by list.
        JsonArray games = catalog.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray(list);
        // For last = 211 this adds games 201 to 211, which is eleven games.
        for (int id = 201; id <= last; id++) {
            catalog.getAsJsonArray("games").add(JsonParser.parseString("{\"gameid\":" + id + ",\"gamename\":\"游戏" + id + "\"}"));
            games.add(id);
        }
        // Writing to a temporary copy leaves the seed file unchanged for other tests.
        File edited = File.createTempFile("catalog", ".json");
        edited.deleteOnExit();
        Files.write(edited.toPath(), catalog.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        // The old server is stopped and a new one serves the edited file. api.base points the app
        // at the new address, and sign-in runs again against it.
        server = new ApiServer(edited);
        System.setProperty("api.base", server.start());
        login("player01", "123456");
    }

    @Test
    public void playingPagesByTwelveAndShowsTheEmptyImageWithoutGames() throws Exception {
        // Eleven added games plus the two already seeded give 13 played games.
        withMoreGames("games", 211);

        // Index 5 is outside the three tabs and falls back to the playing tab.
        Activity activity = open(GameWelfareTabFragment.newInstance(5));
        selected(activity, 0, "— 近期30日内登陆过的游戏 —");
        RecyclerView playing = shown(activity, MyPlayGameFragment.class);
        // The first page holds 12 games; scrolling to position 11 requests the next page, which
        // brings the 13th and last.
        waitUntil(() -> playing.getAdapter().getItemCount() == 12);
        playing.scrollToPosition(11);
        waitUntil(() -> playing.getAdapter().getItemCount() == 13);
        playing.scrollToPosition(12);
        settle();
        assertEquals("游戏211", text(playing.getLayoutManager().findViewByPosition(12), R.id.tv_name));
        assertEquals(13, playing.getAdapter().getItemCount());

        // The games are cleared on the server, then a fresh screen is opened so the playing list
        // loads empty.
        server.user("player01").games.clear();
        RecyclerView empty = shown(open(GameWelfareTabFragment.newInstance(0)), MyPlayGameFragment.class);
        // The empty state is a single row that holds the empty-data image.
        waitUntil(() -> empty.getChildCount() == 1);
        ImageView image = empty.getChildAt(0).findViewById(R.id.iv_image);
        assertEquals(R.mipmap.img_empty_data_1, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aReservedRowCancelsItsReservation() throws Exception {
        login("player01", "123456");
        Activity activity = open(GameWelfareTabFragment.newInstance(2));
        selected(activity, 2, null);
        RecyclerView reserves = shown(activity, MyUserReserveFragment.class);
        // Both conditions are needed: the block row must be attached, and its nested list must
        // hold both reserved games.
        waitUntil(() -> reserves.getChildCount() == 1 && rows(reserves).getChildCount() == 2);
        assertEquals(Arrays.asList("剑影江湖", "方块大师"), Arrays.asList(names(rows(reserves), R.id.tv_game_name)));
        assertEquals("1520人预约", text(rows(reserves).getChildAt(0), R.id.tv_play_count));
        assertEquals("已预约", text(rows(reserves).getChildAt(1), R.id.tv_game_focus_on));

        // Clicking the reserved button on a row cancels that reservation on the server and drops
        // the row.
        rows(reserves).getChildAt(0).findViewById(R.id.tv_game_focus_on).performClick();
        waitUntil(() -> "已取消预约".equals(toast()) && rows(reserves).getChildCount() == 1);
        assertEquals("方块大师", text(rows(reserves).getChildAt(0), R.id.tv_game_name));
        assertEquals(1, server.user("player01").reserves.size());

        // With the server's list emptied, cancelling the remaining row is refused, and the toast
        // reports the game as not reserved.
        server.user("player01").reserves.clear();
        rows(reserves).getChildAt(0).findViewById(R.id.tv_game_focus_on).performClick();
        waitUntil(() -> "未预约该游戏".equals(toast()));
    }

    @Test
    public void reservationsLoadBlockByBlockToTheLastAndOnlyTheFirstHasTheHead() throws Exception {
        // Fifteen added reservations plus the two seeded make 17: a first block of 12 and a last
        // block of 5.
        withMoreGames("reserves", 215);
        RecyclerView reserves = shown(open(GameWelfareTabFragment.newInstance(2)), MyUserReserveFragment.class);
        waitUntil(() -> reserves.getChildCount() == 1);
        assertEquals(View.VISIBLE, reserves.getChildAt(0).findViewById(R.id.ll_head).getVisibility());
        // A large scroll reaches the end of the list, which triggers loading of the next block.
        reserves.scrollBy(0, 100000);
        waitUntil(() -> reserves.getAdapter().getItemCount() == 2);
        reserves.scrollBy(0, 100000);
        settle();
        View last = reserves.getLayoutManager().findViewByPosition(1);
        // Only the first block shows the head; the loaded block hides it.
        assertEquals(View.GONE, last.findViewById(R.id.ll_head).getVisibility());
        RecyclerView rows = last.findViewById(R.id.recyclerView_head);
        assertEquals(5, rows.getAdapter().getItemCount());
        assertEquals("游戏215", text(rows.getLayoutManager().findViewByPosition(4), R.id.tv_game_name));
    }

    /** The tab pages that the manager holds, and shows. */
    private static List<Fragment> pages(FragmentManager manager, boolean shown) {
        List<Fragment> pages = new ArrayList<>(manager.getFragments());
        // Keeps only playing and favourite pages, and with shown set drops hidden ones too;
        // reserve pages are never counted.
        pages.removeIf(f -> !(f instanceof MyPlayGameFragment || f instanceof MyFavouriteGameListFragment) || shown && f.isHidden());
        return pages;
    }

    @Test
    public void theTabPagesLiveAndDieWithTheScreen() throws Exception {
        login("player01", "123456");
        ActivityController<FragmentHolderActivity> controller = Robolectric.buildActivity(FragmentHolderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                        .putExtra("fragment", GameWelfareTabFragment.class.getName())
                        .putExtra("args", GameWelfareTabFragment.newInstance(0).getArguments())).setup();
        controller.get().findViewById(R.id.tv_collection).performClick();
        settle();
        // After recreation the fragments are restored, and exactly one visible tab page must
        // remain, with no restored duplicate beside it.
        controller.recreate();
        settle();
        Fragment screen = top(controller.get());
        assertEquals(1, pages(screen.getChildFragmentManager(), true).size());

        FragmentManager activityManager = controller.get().getSupportFragmentManager();
        // With the screen removed, the activity's own manager must hold no tab pages, so they
        // existed only as children of the screen.
        activityManager.beginTransaction().remove(screen).commitNow();
        assertTrue(pages(activityManager, false).isEmpty());
    }

    @Test
    public void aLongPressRemovesAFavourite() throws Exception {
        login("player01", "123456");
        RecyclerView favourites = shown(open(GameWelfareTabFragment.newInstance(1)), MyFavouriteGameListFragment.class);
        waitUntil(() -> favourites.getChildCount() == 2);
        favourites.getChildAt(0).performLongClick();
        // The toast and the shorter list are awaited together, because the list reloads
        // asynchronously after the removal.
        waitUntil(() -> "已取消收藏".equals(toast()) && favourites.getChildCount() == 1);
        assertEquals("剑影江湖", text(favourites.getChildAt(0), R.id.tv_name));
        // On the server only game 103, the remaining 剑影江湖 row, is still a favourite.
        assertEquals(Collections.singleton(103), server.user("player01").favourites);
    }
}
