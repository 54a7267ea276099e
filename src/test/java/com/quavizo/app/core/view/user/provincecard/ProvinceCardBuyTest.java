/*
 * Drives the money-saving card purchase end to end under Robolectric: it reaches the card screen
 * from the main activity's me tab, checks the order text and the pay-method toggle, then walks the
 * buyer checks before paying. Real-name certification is checked first, then age. buy() clicks
 * confirm and polls the server for a new order. certify() rewrites player01's identity on the
 * server and logs in again so the app sees it. Events collects EventBus codes only after it is
 * registered partway through the test, and reset() undoes that registration and the static paid
 * flag so neither carries into the next test.
 */
package com.quavizo.app.core.view.user.provincecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pay.PayService;
import com.quavizo.app.ServerTestCase;
import com.quavizo.app.auditmedia.MediaMainActivity;
import com.quavizo.app.auditmedia.view.fragment.MediaAuthenticationFragment;
import com.quavizo.app.core.ui.eventbus.EventCenter;
import com.wbzkb.xunyou.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

/**
 * The money-saving card, bought from the me page's 省钱卡 row, against the API stand-in.
 */
public class ProvinceCardBuyTest extends ServerTestCase {
    public static class Events {
        /**
         * Codes are kept in arrival order with duplicates, and the test only checks membership.
         */
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void on(EventCenter event) {
            codes.add(event.getEventCode());
        }
    }

    private final Events events = new Events();

    @After
    public void reset() {
        // The paid flag lives statically on PayService, so it is cleared here; otherwise a later
        // test would see every payment succeed.
        PayService.setPaidForTest(false);
        EventBus.getDefault().unregister(events);
    }

    private void certify(int age) throws InterruptedException {
        ApiServer.User u = server.user("player01");
        u.realName = "张三";
        // The middle of the ID number is the birth date exactly age years before today in yyyyMMdd
        // form, so certify(17) makes a buyer who turns 17 today and fails the 18-year check.
        u.idCard = "110101" + LocalDate.now().minusYears(age).format(DateTimeFormatter.BASIC_ISO_DATE) + "0011";
        // Logging in again after the edit makes the app load the new real name and ID.
        login("player01", "123456");
    }

    private static int icon(View v, int id) {
        // Reads which resource the ImageView's drawable was created from, so selection is checked
        // by icon resource rather than by pixels.
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private ApiServer.Order buy(View confirm) throws InterruptedException {
        ApiServer.Order before = server.lastOrder();
        confirm.performClick();
        // Waits for a different order object for up to 100 polls of 50 ms, about 5 seconds; if
        // none arrives, the previous last order is returned and the caller's assertions fail on
        // it.
        for (int i = 0; i < 100 && server.lastOrder() == before; i++) {
            Thread.sleep(50);
        }
        return server.lastOrder();
    }

    @Test
    public void theMePageOpensTheCardWhichChecksTheBuyerAndClosesOncePaid() throws Exception {
        login("player01", "123456");
        MediaMainActivity main = Robolectric.buildActivity(MediaMainActivity.class).setup().get();
        settle();
        ((RecyclerView) main.findViewById(R.id.rv_tab)).getChildAt(3).performClick();
        settle();
        main.findViewById(R.id.tv_me_card).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity activity = started(main);
        View v = top(activity).getView();
        assertEquals("用户名：player01", ((TextView) v.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("订单：省钱卡", ((TextView) v.findViewById(R.id.tv_card)).getText().toString());
        assertEquals("15", ((TextView) v.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals(R.mipmap.ic_buy_selected, icon(v, R.id.iv_pay_alipay));
        assertEquals(R.mipmap.ic_buy_unselect, icon(v, R.id.iv_pay_wechat));
        v.findViewById(R.id.rl_pay_wechat).performClick();
        assertEquals(R.mipmap.ic_buy_unselect, icon(v, R.id.iv_pay_alipay));
        assertEquals(R.mipmap.ic_buy_selected, icon(v, R.id.iv_pay_wechat));

        View confirm = v.findViewById(com.quavizo.app.core.R.id.tv_confirm);
        // Confirming while the user has no real-name data sends the buyer to the authentication
        // page instead of paying.
        confirm.performClick();
        settle();
        assertTrue(top(activity) instanceof MediaAuthenticationFragment);
        activity.onBackPressed();
        settle();
        certify(17);
        confirm.performClick();
        assertEquals("满18岁用户才能购买！", toast());

        certify(30);
        // The subscriber is registered only now, so codes from the earlier steps are not
        // collected.
        EventBus.getDefault().register(events);
        PayService.setPaidForTest(true);
        // paid by the pay stand-in only: the server's expiry stays, so the screen stays
        assertEquals("money", buy(confirm).kind);
        waitUntil(() -> "支付成功".equals(toast()));
        settle();
        assertFalse(activity.isFinishing());

        // buy() runs again here and creates a second order; marking that order paid on the server
        // is what moves the expiry and closes the screen.
        assertTrue(server.markPaid(buy(confirm).outTradeNo));
        waitUntil(activity::isFinishing);
        assertTrue(events.codes.contains(20081));
        // The expiry is in seconds, so it must lie more than 29 × 86400 seconds past the current
        // time.
        assertTrue(server.user("player01").moneyCardUntil > System.currentTimeMillis() / 1000 + 29 * 86400L);
    }
}
