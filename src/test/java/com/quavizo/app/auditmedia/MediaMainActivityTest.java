/*
 * Checks the main activity's bottom tabs: which pages they show, their titles and colors, and how
 * a template cached in the SP_MARKET_INIT preferences changes them. Tabs are read as the children
 * of rv_tab, and pages as fragments tagged page plus the tab index, so a tap shows up as the
 * matching tagged fragment being visible and the others hidden. Other tests run App.onCreate again
 * to check the stored last login, and check that a sign-in made after the me tab was shown appears
 * there.
 */
package com.quavizo.app.auditmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavizo.app.App;
import com.quavizo.app.ServerTestCase;
import com.quavizo.app.auditmedia.view.fragment.MediaHomeFragment;
import com.quavizo.app.auditmedia.view.fragment.MediaMeFragment;
import com.quavizo.app.model.UserInfoModel;
import com.wbzkb.xunyou.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaMainActivityTest extends ServerTestCase {

    /**
     * Idling after setup lets work posted during creation finish before the tabs are read.
     */
    private MediaMainActivity start() {
        MediaMainActivity activity = Robolectric.buildActivity(MediaMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View tab(MediaMainActivity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.rv_tab)).getChildAt(position);
    }

    private static TextView tabText(MediaMainActivity activity, int position) {
        return tab(activity, position).findViewById(R.id.tv_tab);
    }

    /**
     * Titles come from each child's tv_tab, in on-screen order.
     */
    private static List<String> tabTitles(MediaMainActivity activity) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) activity.findViewById(R.id.rv_tab)).getChildCount(); i++) {
            titles.add(tabText(activity, i).getText().toString());
        }
        return titles;
    }

    @Test
    public void showsTheDefaultPagesAndATapShowsItsPage() {
        MediaMainActivity activity = start();
        FragmentManager fm = activity.getSupportFragmentManager();
        // With no cached template the four default tabs appear and page0 is the home fragment.
        assertEquals(Arrays.asList("首页", "交易中心", "联系客服", "个人中心"), tabTitles(activity));
        assertTrue(fm.findFragmentByTag("page0") instanceof MediaHomeFragment);

        // Tapping the fourth tab hides page0 and shows page3; the selected tab's text takes the
        // accent color and the others turn black.
        tab(activity, 3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fm.findFragmentByTag("page0").isHidden());
        assertTrue(fm.findFragmentByTag("page3") instanceof MediaMeFragment);
        assertFalse(fm.findFragmentByTag("page3").isHidden());
        assertEquals(Color.parseColor("#F1514D"), tabText(activity, 3).getCurrentTextColor());
        assertEquals(Color.BLACK, tabText(activity, 0).getCurrentTextColor());
    }

    @Test
    public void showsTheCachedTemplatesPagesThatHaveAScreen() {
        // Three pages are cached, but page_type 15 gets no tab; 18 and 1 appear in the listed
        // order, a given title replaces the default, and the untitled one keeps its default.
        RuntimeEnvironment.getApplication().getSharedPreferences("SP_MARKET_INIT", Context.MODE_PRIVATE).edit()
                .putString("pageIds", "{\"page_list\":[{\"page_type\":18,\"title\":\"我的\"},"
                        + "{\"page_type\":15,\"title\":\"福利\"},{\"page_type\":1}]}")
                .commit();
        MediaMainActivity activity = start();
        // The first cached page that gets a tab becomes page0.
        assertEquals(Arrays.asList("我的", "首页"), tabTitles(activity));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("page0") instanceof MediaMeFragment);
    }

    @Test
    public void drawsAtMostFiveTabs() {
        // Six pages are cached and only the first five become tabs: the first four keep their
        // default titles, the fifth uses its own title and the sixth is dropped.
        RuntimeEnvironment.getApplication().getSharedPreferences("SP_MARKET_INIT", Context.MODE_PRIVATE).edit()
                .putString("pageIds", "{\"page_list\":[{\"page_type\":1},{\"page_type\":20},{\"page_type\":19},"
                        + "{\"page_type\":18},{\"page_type\":1,\"title\":\"五\"},{\"page_type\":20,\"title\":\"六\"}]}")
                .commit();
        MediaMainActivity activity = start();
        assertEquals(Arrays.asList("首页", "交易中心", "联系客服", "个人中心", "五"), tabTitles(activity));
    }

    @Test
    public void aStoredLastLoginSignsInAgainAtStart() throws Exception {
        SharedPreferences last = RuntimeEnvironment.getApplication().getSharedPreferences("SP_USER_INFO_MODEL", Context.MODE_PRIVATE);
        // A stored uid with an auth the server rejects must leave the user signed out after
        // onCreate; settle is used because no state change can be waited on.
        last.edit().putInt("KEY_USER_INFO_MODEL_LAST_LOGIN_UID", 10001).putString("KEY_USER_INFO_MODEL_LAST_LOGIN_AUTH", "stale").commit();
        App app = (App) RuntimeEnvironment.getApplication();
        app.onCreate();
        settle();
        assertFalse(UserInfoModel.getInstance().isLogined());

        // With the auth the server holds for that user stored instead, a second onCreate signs in
        // and loads the profile.
        last.edit().putString("KEY_USER_INFO_MODEL_LAST_LOGIN_AUTH", server.user("player01").auth).commit();
        app.onCreate();
        waitUntil(() -> UserInfoModel.getInstance().isLogined());
        assertEquals("星海玩家", UserInfoModel.getInstance().getUserInfo().getNickname());
    }

    @Test
    public void aFreshStartCachesTheTemplateAndTheServiceTabShowsItsQq() throws Exception {
        MediaMainActivity activity = start();
        SharedPreferences market = RuntimeEnvironment.getApplication().getSharedPreferences("SP_MARKET_INIT", Context.MODE_PRIVATE);
        // The template is cached once the start-up answer arrives; its qq_kefu key is what the
        // test waits for.
        waitUntil(() -> market.contains("qq_kefu"));
        tab(activity, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("客服QQ：800800001", ((TextView) activity.findViewById(R.id.tv_qq_num)).getText().toString());
        // The copy button puts only the number on the clipboard, without the label.
        activity.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800800001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // An activity started after the template is cached takes its tab titles from it, so they
        // differ from the defaults.
        assertEquals(Arrays.asList("首页", "账号交易", "在线客服", "我的"), tabTitles(start()));
    }

    @Test
    public void aSignInThatLandsAfterTheMeTabWasShownIsShownThere() throws Exception {
        MediaMainActivity activity = start();
        tab(activity, 3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This view is kept from before the sign-in, and after switching back the same view must
        // show the nickname.
        TextView user = activity.findViewById(R.id.tv_me_user);
        assertEquals("登录", user.getText().toString());
        tab(activity, 0).performClick();
        login("player01", "123456");
        tab(activity, 3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("星海玩家", user.getText().toString());
    }
}
