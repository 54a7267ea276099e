/*
 * Robolectric tests that open the service tab and the service centre fragments in a host activity,
 * wait for their server-fed lists to fill, then tap views and check the resulting texts,
 * visibilities, clipboard contents, toasts and started intents. The helpers copies and opened read
 * state left by the last tap, so each must be called right after the click it checks. The last
 * test rewrites the catalog JSON the server is built from and restarts the server before opening
 * the centre, so every request the centre makes sees the edited data.
 */
package com.quavizo.app.auditmedia.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavizo.app.ServerTestCase;
import com.quavizo.app.core.view.kefu.KefuIssueFragment;
import com.quavizo.app.core.view.kefu.NewKefuCenterFragment;
import com.wbzkb.xunyou.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import apiserver.ApiServer;

/**
 * The service tab (MediaServiceFragment) and the service centre (NewKefuCenterFragment with
 * KefuIssueFragment) against the API stand-in.
 */
public class ServiceTest extends ServerTestCase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** A tap on the view copies the text to the clipboard and tells so. */
    private static void copies(Activity activity, View view, String copied, String told) {
        view.performClick();
        // The primary clip is read without a null check, so a tap that copies nothing fails with a
        // NullPointerException rather than an assertion message.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(copied, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The toast is compared at once, with no wait, so the fragment must show it during the
        // click itself.
        assertEquals(told, toast());
    }

    /** The address the last tap opened, in the app's browser or the system's. */
    private static String opened(Activity activity) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees a
        // different intent; if nothing was started it returns null and hasExtra throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An in-app page carries its address in the url extra; otherwise the intent's data URI is
        // used, as for a view intent.
        return intent.hasExtra("url") ? intent.getStringExtra("url") : intent.getDataString();
    }

    private static Activity centre() throws InterruptedException {
        Activity activity = open(NewKefuCenterFragment.newInstance(1));
        // A first child in the type list means the centre's request has been answered and bound,
        // so assertions made afterwards see loaded data.
        waitUntil(() -> list(activity, R.id.recycler_view).getChildCount() > 0);
        return activity;
    }

    @Test
    public void theServiceTabShowsTheCachedTitleAndCopiesTheQq() {
        // With false the back arrow is hidden, and with no cached market data yet the title falls
        // back to its default and the QQ label has no number after it.
        Activity plain = open(MediaServiceFragment.newInstance(false));
        assertEquals("联系客服", text(plain, R.id.tv_title));
        assertEquals("客服QQ：", text(plain, R.id.tv_qq_num));
        assertEquals(View.GONE, visibility(plain, R.id.iv_back));

        // The cache is written before the second open because the fragment reads it when it is
        // created; the page entry with page_type 19 supplies the title, and commit rather than
        // apply makes the write synchronous.
        RuntimeEnvironment.getApplication().getSharedPreferences("SP_MARKET_INIT", Context.MODE_PRIVATE).edit()
                .putString("pageIds", "{\"page_list\":[{\"page_type\":1},{\"page_type\":19,\"title\":\"在线客服\"}]}")
                .putString("qq_kefu", "800800001").commit();
        Activity service = open(MediaServiceFragment.newInstance(true));
        assertEquals("在线客服", text(service, R.id.tv_title));
        assertEquals("客服QQ：800800001", text(service, R.id.tv_qq_num));
        assertEquals(View.VISIBLE, visibility(service, R.id.iv_back));
        copies(service, service.findViewById(R.id.tv_copy), "800800001", "复制成功，请打开QQ添加好友会话");
    }

    @Test
    public void theCentreShowsItsEntriesCopiesAndOpensTheQuestions() throws Exception {
        Activity activity = centre();
        assertEquals("QQ客服：800800001", text(activity, R.id.tv_qq_title));
        // Outside marketing mode only the copy row cl_wechat_1 shows; the link row cl_wechat and
        // the VIP row stay hidden.
        assertEquals(View.VISIBLE, visibility(activity, R.id.cl_wechat_1));
        assertEquals(View.GONE, visibility(activity, R.id.cl_wechat));
        assertEquals(View.GONE, visibility(activity, R.id.cl_vip));
        assertEquals("微信搜索“game_helper”加好友", text(activity, R.id.tv_wechat_content_1));
        assertEquals("投诉邮箱：help@api.example", text(activity, R.id.tv_email));
        assertEquals("09:00-12:00", text(activity, R.id.tv_work_time_morning));
        assertEquals("14:00-22:00", text(activity, R.id.tv_work_time_night));
        copies(activity, activity.findViewById(R.id.cl_qq), "800800001", "已复制客服QQ，请添加客服联系");
        copies(activity, activity.findViewById(R.id.cl_wechat_1), "game_helper", "已复制客服微信，请添加客服联系");
        copies(activity, activity.findViewById(R.id.tv_email_copy), "help@api.example", "邮箱已复制");

        RecyclerView types = list(activity, R.id.recycler_view);
        // Only four type rows show until tv_more is tapped; the tap adds the fifth and hides the
        // button, and settle lets the RecyclerView lay out the new row.
        assertEquals(4, types.getChildCount());
        activity.findViewById(R.id.tv_more).performClick();
        settle();
        assertEquals(5, types.getChildCount());
        assertEquals(View.GONE, visibility(activity, R.id.tv_more));

        RecyclerView questions = list(activity, R.id.recycler_view_issue);
        assertEquals(5, questions.getChildCount());
        // The third question row opens FAQ page 4, so the list order differs from the page
        // numbering and comes from the server's catalog.
        questions.getChildAt(2).performClick();
        assertEquals("https://api.example/faq/4.html", opened(activity));

        // Tapping the first type pushes KefuIssueFragment, whose question list loads
        // asynchronously, hence the two waits before the title and rows are read.
        types.getChildAt(0).performClick();
        waitUntil(() -> top(activity) instanceof KefuIssueFragment);
        View issue = top(activity).getView();
        RecyclerView issueQuestions = issue.findViewById(R.id.recycler_view);
        waitUntil(() -> issueQuestions.getChildCount() == 2);
        assertEquals("账号问题", ((TextView) issue.findViewById(R.id.base_tv_title)).getText().toString());
        issueQuestions.getChildAt(1).performClick();
        assertEquals("https://api.example/faq/2.html", opened(activity));

        // Type 9 is absent from the catalog, so the fragment only reports the error in a toast,
        // which is polled because it arrives after the request.
        open(KefuIssueFragment.newInstance(9, "其他问题"));
        waitUntil(() -> "问题类型不存在".equals(toast()));
    }

    @Test
    public void aMarketingSetupShowsTheWechatLinkAndTheVipDialog() throws Exception {
        // The path is resolved against user.dir, so the test must run from the module root.
        File file = new File(System.getProperty("user.dir"), "stubs/server/apiserver/catalog.json");
        JsonObject catalog = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        // The edits switch the contact block to marketing mode with link targets and a VIP image,
        // blank the complaint email, and leave a single working-time range.
        JsonObject kefu = catalog.getAsJsonObject("kefu"), contacts = kefu.getAsJsonObject("jy_kf");
        contacts.addProperty("is_yinxiao", 1);
        contacts.addProperty("yinxiao_jump_type", 1);
        contacts.addProperty("yinxiao_url", "https://api.example/kf.html");
        contacts.addProperty("wechat_url", "https://api.example/wx.html");
        contacts.addProperty("vip_img", "https://api.example/vip.png");
        kefu.addProperty("ts_email", "");
        kefu.add("online_time", JsonParser.parseString("[\"10:00-18:00\"]"));
        JsonArray types = kefu.getAsJsonArray("types");
        // Index 4 is removed before index 3 so that the second removal still hits the original
        // fourth entry; five types become three.
        types.remove(4);
        types.remove(3);
        File edited = File.createTempFile("catalog", ".json");
        edited.deleteOnExit();
        Files.write(edited.toPath(), catalog.toString().getBytes(StandardCharsets.UTF_8));
        // The running server is replaced by one built from the edited file, and api.base is
        // updated to the new address so the app's next requests reach it.
        server.stop();
        server = new ApiServer(edited);
        System.setProperty("api.base", server.start());

        Activity activity = centre();
        // Three types fit without the more button; the blank email hides ll_email and the single
        // time range hides the night label.
        assertEquals(3, list(activity, R.id.recycler_view).getChildCount());
        assertEquals(View.GONE, visibility(activity, R.id.tv_more));
        assertEquals(View.GONE, visibility(activity, R.id.cl_wechat_1));
        assertEquals(View.GONE, visibility(activity, R.id.ll_email));
        assertEquals(View.GONE, visibility(activity, R.id.tv_work_time_night));
        assertEquals("10:00-18:00", text(activity, R.id.tv_work_time_morning));
        // In marketing mode the contact rows open links instead of copying.
        activity.findViewById(R.id.cl_qq).performClick();
        assertEquals("https://api.example/kf.html", opened(activity));
        activity.findViewById(R.id.cl_wechat).performClick();
        assertEquals("https://api.example/wx.html", opened(activity));

        activity.findViewById(R.id.cl_vip).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's action needs an app missing from the test environment, so it toasts the
        // failure and dismisses itself.
        dialog.findViewById(R.id.tv_action).performClick();
        assertEquals("微信未安装,请安装后再试！", toast());
        assertFalse(dialog.isShowing());
    }
}
