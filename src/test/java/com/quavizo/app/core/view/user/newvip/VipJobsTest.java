/*
 * Tests the VIP centre and the Open VIP page in a host activity, presetting the server's record
 * for player01 (membership end, card, real name, id number) before logging in, then checking what
 * the pages show and what taps change on the server. centre and openVip open the pages and wait
 * until their asynchronously loaded lists are filled; they store the activity and the centre's
 * view in fields that startedFragment and the refresh test read afterwards. Payment results come
 * from PayService.setPaidForTest, reset after every test, while server.markPaid confirms an order
 * from the server's side.
 */
package com.quavizo.app.core.view.user.newvip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.pay.PayService;
import com.quavizo.app.ServerTestCase;
import com.quavizo.app.auditmedia.view.fragment.MediaAuthenticationFragment;
import com.quavizo.app.auditmedia.view.fragment.MediaLoginFragment;
import com.quavizo.app.core.view.game.GameDetailInfoFragment;
import com.wbzkb.xunyou.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The VIP centre (NewUserVipFragment1) and the Open VIP screen it opens, against the API stand-in.
 */
public class VipJobsTest extends ServerTestCase {
    /**
     * The confirm button's id is taken from the core module's R class rather than the app's.
     */
    private static final int CONFIRM = com.quavizo.app.core.R.id.tv_confirm;
    /**
     * Set by centre and read by startedFragment and openVip, so centre must run before either.
     */
    private Activity activity;
    /**
     * Kept by openVip so a test can still reach the centre page once Open VIP covers it.
     */
    private View centre;

    @After
    public void unpaid() {
        // Resets the payment switch so a paid result set by one test cannot leak into the next.
        PayService.setPaidForTest(false);
    }

    private ApiServer.User player() {
        return server.user("player01");
    }

    private static long days(int n) {
        // Epoch seconds n days from now, e.g. days(30) is now plus 2,592,000; the long literal
        // keeps n * 86400 from overflowing int for large n.
        return System.currentTimeMillis() / 1000 + n * 86400L;
    }

    /** An 18-digit id number with that birth date. */
    private static String idCard(LocalDate birth) {
        // Six fixed digits, the eight-digit BASIC_ISO_DATE birth date such as 19950615, and four
        // fixed digits make 18 characters; no check digit is computed.
        return "110101" + birth.format(DateTimeFormatter.BASIC_ISO_DATE) + "0011";
    }

    private void certify(LocalDate birth) throws InterruptedException {
        player().realName = "张三";
        player().idCard = idCard(birth);
        login("player01", "123456");
    }

    /** The VIP centre as the me page opens it, once its index and card label have come. */
    private View centre() throws InterruptedException {
        // The wait needs both the two recharge rows and a non-empty card label, since the index
        // and the card label arrive separately.
        activity = open(NewUserVipFragment1.newInstance(true));
        View v = top(activity).getView();
        waitUntil(() -> count(v, R.id.recyclerView_recharge) == 2 && text(v, R.id.tv_open_vip).length() > 0);
        return v;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int count(View v, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) v.findViewById(id)).getAdapter();
        // A list with no adapter yet counts as zero, so waits on count keep polling instead of
        // throwing.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static View row(View v, int id, int position) {
        // getChildAt indexes laid-out children, which match adapter positions only while the list
        // is unscrolled.
        return ((RecyclerView) v.findViewById(id)).getChildAt(position);
    }

    private static View welfare(View centre, int position) {
        // Welfare entries are direct children of ll_container_welfare; the tests use index 0 for
        // the draw and index 3 for the birthday gift.
        return ((ViewGroup) centre.findViewById(R.id.ll_container_welfare)).getChildAt(position);
    }

    private static Dialog dialogAfter(View clicked) throws InterruptedException {
        // Comparing with the dialog seen before the click detects a new dialog even if an older
        // one is still showing, and the wait covers dialogs opened only after a response.
        Dialog before = ShadowDialog.getLatestDialog();
        clicked.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    private String startedFragment() {
        // Consumes the next started intent, so each tap's started fragment can be read only once.
        return shadowOf(activity).getNextStartedActivity().getStringExtra("fragment");
    }

    @Test
    public void aMemberSeesTheIndexDrawsOnceAndClaimsACoupon() throws Exception {
        // A record ending 30 days from now makes player01 a member; card 2 is the one the label
        // shows.
        player().memberUntil = days(30);
        player().cardId = 2;
        login("player01", "123456");
        View v = centre();
        assertEquals("星海玩家", text(v, R.id.tv_user_name));
        assertEquals("会员有效至：" + LocalDate.now().plusDays(30), text(v, R.id.tv_vip_validity));
        assertEquals("季卡 >", text(v, R.id.tv_open_vip));
        assertEquals("生效中", text(v, R.id.tv_open_vip_tag));
        assertEquals(3, ((ViewPager) v.findViewById(R.id.viewpager_advertising)).getAdapter().getCount());
        assertEquals(1, count(v, R.id.recyclerView_activi_menu));
        assertEquals(4, count(v, R.id.recyclerView_coupon));
        assertEquals(1, count(v, R.id.recyclerView_activi));
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_activi_play).getVisibility());

        Dialog lottery = dialogAfter(welfare(v, 0));
        TextView draw = lottery.findViewById(CONFIRM);
        assertEquals("立即抽取", draw.getText().toString());
        draw.performClick();
        // The draw is answered asynchronously; the wait covers both the button's new label and the
        // ticker on the centre gaining a nickname.
        waitUntil(() -> "明天再来".equals(draw.getText().toString()) && text(v, R.id.tv_nickname).length() > 0);
        assertFalse(draw.isEnabled());
        View record = ((RecyclerView) lottery.findViewById(R.id.recyclerView)).getChildAt(0);
        String prize = text(record, R.id.tv_name);
        // The prize is random, so only its membership among the three possible names is checked,
        // and the same prize must head both the dialog's record list and the ticker.
        assertTrue(Arrays.asList("5元代金券", "10积分", "谢谢参与").contains(prize));
        assertEquals("星海玩家", text(record, R.id.tv_nickname));
        View first = ((ViewGroup) v.findViewById(R.id.viewflipper)).getChildAt(0);
        assertEquals("星海玩家", text(first, R.id.tv_nickname));
        assertEquals(prize, text(first, com.quavizo.app.core.R.id.tv_content));
        // The server stores the draw date in ISO form, which is what blocks a second draw that
        // day.
        assertEquals(LocalDate.now().toString(), player().lastDraw);

        TextView get = row(v, R.id.recyclerView_recharge, 0).findViewById(R.id.tv_get);
        get.performClick();
        waitUntil(() -> "已领取".equals(get.getText().toString()));
        assertFalse(get.isEnabled());
        assertTrue(player().claimed.contains(1));
    }

    @Test
    public void theHeaderKeepsItsHeightWhenTheIndexComesLate() throws Exception {
        server.stop();
        // The replacement server delays only the memberIndex body, by 600 ms, so the page lays out
        // before the index arrives; the header image must still have a height afterwards.
        server = new ApiServer() {
            @Override
            public synchronized MockResponse dispatch(RecordedRequest request) {
                MockResponse response = super.dispatch(request);
                return request.getPath().equals("/memberIndex") ? response.setBodyDelay(600, TimeUnit.MILLISECONDS) : response;
            }
        };
        System.setProperty("api.base", server.start());
        assertTrue(centre().findViewById(R.id.iv_top_bg).getHeight() > 0);
    }

    @Test
    public void aNonMemberIsAskedToOpenAMembership() throws Exception {
        login("player01", "123456");
        View v = centre();
        assertEquals("开通会员 >", text(v, R.id.tv_open_vip));
        assertEquals("9.9元起", text(v, R.id.tv_open_vip_tag));
        assertEquals("会员有效期：暂未开通", text(v, R.id.tv_vip_validity));

        // A non-member's draw is refused immediately with a toast, and the server never stores a
        // draw date.
        dialogAfter(welfare(v, 0)).findViewById(CONFIRM).performClick();
        assertEquals("请先开通会员", toast());
        assertNull(player().lastDraw);

        TextView get = row(v, R.id.recyclerView_recharge, 0).findViewById(R.id.tv_get);
        get.performClick();
        // The recharge claim is refused only after a response, hence the wait, and the button
        // keeps its claim label.
        waitUntil(() -> "开通会员后可领取".equals(toast()));
        assertEquals("领取", get.getText().toString());
        assertTrue(player().claimed.isEmpty());
    }

    @Test
    public void theBirthdayButtonFollowsEachStatus() throws Exception {
        login("player01", "123456");
        View v = centre();
        // Moving six months from today's date guarantees a birthday outside the current month
        // whatever today is.
        LocalDate otherMonth = LocalDate.now().minusYears(30).plusMonths(6);
        String[] toasts = {"请先实名哦~", "请先开通会员", "请在生日月份领取哦"};
        // Each pass fixes one more precondition before tapping: first no real name, then no
        // membership, then the wrong birth month; the form reopens each time with the draw button
        // enabled.
        for (String expected : toasts) {
            if (expected.equals("请先开通会员")) {
                player().idCard = idCard(otherMonth);
            } else if (expected.equals("请在生日月份领取哦")) {
                player().memberUntil = days(30);
            }
            Dialog form = dialogAfter(welfare(v, 3));
            assertEquals("未领取", ((TextView) form.findViewById(R.id.tv_status)).getText().toString());
            assertTrue(form.findViewById(R.id.tv_draw).isEnabled());
            form.findViewById(R.id.tv_draw).performClick();
            assertEquals(expected, toast());
        }

        // A birth date exactly thirty years ago falls in the current month, so every check passes
        // and the success dialog replaces the form.
        player().idCard = idCard(LocalDate.now().minusYears(30));
        Dialog form = dialogAfter(welfare(v, 3));
        Dialog success = dialogAfter(form.findViewById(R.id.tv_draw));
        assertFalse(form.isShowing());
        assertEquals("20", ((TextView) success.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("生日礼券", ((TextView) success.findViewById(com.quavizo.app.core.R.id.tv_title)).getText().toString());
        // The year of the claim is stored, so reopening the form shows it claimed and disabled.
        assertEquals(LocalDate.now().getYear(), player().birthdayYear);

        TextView claimed = dialogAfter(welfare(v, 3)).findViewById(R.id.tv_draw);
        assertEquals("已领取", claimed.getText().toString());
        assertFalse(claimed.isEnabled());
    }

    @Test
    public void signedOutEachEntryOpensLogin() throws Exception {
        View v = centre();
        assertEquals("您还未登录", text(v, R.id.tv_user_name));
        assertEquals("开通会员 >", text(v, R.id.tv_open_vip));
        // Signed out, every entry, the welfare ones included, starts the login fragment, and no
        // dialog is ever shown.
        for (View entry : new View[]{welfare(v, 0), welfare(v, 3), v.findViewById(R.id.tv_open_vip),
                row(v, R.id.recyclerView_recharge, 0).findViewById(R.id.tv_get)}) {
            entry.performClick();
            assertEquals(MediaLoginFragment.class.getName(), startedFragment());
        }
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    /** Open VIP, opened from the centre's card label, with its card list loaded. */
    private View openVip() throws InterruptedException {
        centre = centre();
        centre.findViewById(R.id.tv_open_vip).performClick();
        waitUntil(() -> top(activity) instanceof OpenVipFragment);
        View v = top(activity).getView();
        waitUntil(() -> count(v, R.id.recyclerView) > 0);
        return v;
    }

    private static int background(View row) {
        // Throws ClassCastException unless the row's background is a plain ColorDrawable; the
        // selected card is drawn in 0xFFFFF2E5 and the others in white.
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    @Test
    public void openVipChecksTheBuyerAndLeavesAnUnpaidOrderUnopened() throws Exception {
        login("player01", "123456");
        View v = openVip();
        assertEquals(3, count(v, R.id.recyclerView));
        assertEquals("¥9.9", text(row(v, R.id.recyclerView, 0), R.id.tv_price));
        assertEquals("¥88", text(row(v, R.id.recyclerView, 2), R.id.tv_price));
        assertEquals(0xFFFFF2E5, background(row(v, R.id.recyclerView, 0)));
        // Selecting the third card moves the highlight off the first one; settle lets the rows
        // rebind.
        row(v, R.id.recyclerView, 2).performClick();
        settle();
        assertEquals(0xFFFFFFFF, background(row(v, R.id.recyclerView, 0)));
        assertEquals(0xFFFFF2E5, background(row(v, R.id.recyclerView, 2)));

        // With no real name set, confirm opens the authentication page; back returns to Open VIP
        // with the third card still selected.
        v.findViewById(CONFIRM).performClick();
        settle();
        assertTrue(top(activity) instanceof MediaAuthenticationFragment);
        activity.onBackPressed();
        settle();

        // A ten-year-old buyer is refused by an age toast, and no order reaches the server.
        certify(LocalDate.now().minusYears(10));
        v.findViewById(CONFIRM).performClick();
        assertEquals("满18岁用户才能购买！", toast());
        assertNull(server.lastOrder());

        // An adult buyer creates an order for card 3; since the payment switch is off, payment
        // ends unfinished, the membership stays at zero and the unopened panel remains.
        certify(LocalDate.now().minusYears(30));
        v.findViewById(CONFIRM).performClick();
        waitUntil(() -> "支付未完成".equals(toast()));
        assertEquals("3", server.lastOrder().item);
        assertFalse(server.lastOrder().paid);
        assertEquals(0, player().memberUntil);
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_unopen).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.ll_open).getVisibility());

        View card = row(v, R.id.recyclerView, 2);
        Dialog tips = dialogAfter(card.findViewById(R.id.tv_equity));
        assertEquals("·自动到账：365天会员时长", ((TextView) tips.findViewById(R.id.tv_equity_day)).getText().toString());
        assertEquals("10元无门槛券", ((TextView) tips.findViewById(R.id.tv_dialog_week_coupon_name)).getText().toString());
        Dialog games = dialogAfter(card.findViewById(R.id.tv_games));
        assertEquals("·自动到账：10元无门槛券x12，总价值120元", ((TextView) games.findViewById(R.id.tv_equity_coupon)).getText().toString());
        RecyclerView list = games.findViewById(R.id.recyclerView);
        assertEquals(4, list.getAdapter().getItemCount());
        // The second game in the dialog has gameid 102; tapping it closes the dialog and opens its
        // detail page with that id.
        list.getChildAt(1).performClick();
        settle();
        assertTrue(top(activity) instanceof GameDetailInfoFragment);
        assertEquals(102, top(activity).getArguments().getInt("gameid"));
        assertFalse(games.isShowing());
    }

    /** What a pull does: the spinner shows and the page's refresh listener runs. */
    private static SwipeRefreshLayout pull(View page) throws Exception {
        SwipeRefreshLayout layout = page.findViewById(R.id.swipe_refresh_layout);
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener
        // field is read by reflection; setRefreshing(true) first makes the spinner state match a
        // real pull.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        return layout;
    }

    @Test
    public void aRefreshThatFailsStopsTheSpinnerAndSaysSo() throws Exception {
        login("player01", "123456");
        View v = openVip();
        // Stopping the server after both pages have loaded makes every refresh fail; for the
        // centre and Open VIP alike the spinner must stop and the network toast appear.
        server.stop();
        for (View page : new View[]{centre, v}) {
            SwipeRefreshLayout layout = pull(page);
            waitUntil(() -> !layout.isRefreshing());
            assertEquals("网络异常，请检查网络", toast());
        }
    }

    @Test
    public void aPaidMembershipOpensThePanelAndTheMonthlyCouponIsClaimed() throws Exception {
        certify(LocalDate.now().minusYears(30));
        View v = openVip();
        PayService.setPaidForTest(true);
        v.findViewById(CONFIRM).performClick();
        // Polls up to 100 times at 50 ms, about five seconds, for the order to reach the server,
        // since markPaid needs its trade number.
        for (int i = 0; i < 100 && server.lastOrder() == null; i++) {
            Thread.sleep(50);
        }
        // Confirming the order on the server side lets the page show the opened panel, now with a
        // single card.
        assertTrue(server.markPaid(server.lastOrder().outTradeNo));
        waitUntil(() -> v.findViewById(R.id.ll_open).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, v.findViewById(R.id.ll_unopen).getVisibility());
        assertEquals(1, count(v, R.id.recyclerView));
        assertEquals("·自动到账：30天会员时长", text(v, R.id.tv_vip_day));
        assertEquals("·自动到账：5元无门槛券x2，总价值10元", text(v, R.id.tv_vip_coupon));
        assertEquals("·每月礼券：10元无门槛券x1，总价值10元", text(v, R.id.tv_mouth_coupon));
        String expiry = LocalDate.now().plusDays(30).toString();
        assertTrue(text(v, R.id.tv_expiry_tips).startsWith("*截至" + expiry + "，"));
        // event 20077 reloads the centre beneath
        waitUntil(() -> "月卡 >".equals(text(centre, R.id.tv_open_vip)));

        TextView month = v.findViewById(R.id.tv_mouth_coupon_obtain);
        assertEquals("领取", month.getText().toString());
        month.performClick();
        waitUntil(() -> "已领".equals(month.getText().toString()));
        // The month claim is stored as year-month, the first seven characters of the ISO date, so
        // one claim covers the whole month.
        assertEquals(LocalDate.now().toString().substring(0, 7), player().monthClaimed);
        assertEquals(6, player().coupons.size());
    }
}
