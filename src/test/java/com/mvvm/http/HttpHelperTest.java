/*
 * Queues three JSON answers on a MockWebServer and then makes three repository calls in the same
 * order. MockWebServer serves queued responses and records requests first in, first out, so each
 * call gets its own answer and takeRequest returns its request. Each answer is wrapped by ok in
 * the state, msg and data envelope. The assertions check the recorded paths and how numeric JSON
 * values come out of the beans' String, int and long getters.
 */
package com.mvvm.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavizo.app.ServerTestCase;
import com.quavizo.app.auditmedia.data.MarketPageBean;
import com.quavizo.app.auditmedia.repository.MediaMainRepository;
import com.quavizo.app.core.data.model.game.GameListVo;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.data.repository.LoginRepository;
import com.quavizo.app.core.data.repository.MyPlayGameRepository;

import org.junit.Test;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * api.base sends the calls for any named host to that server, and the repositories' Gson round
 * trip of the untyped body keeps numbers in String fields and long times as they were written.
 */
public class HttpHelperTest extends ServerTestCase {
    /**
     * Puts a raw JSON object or array, unquoted, in the data field of a success envelope whose msg
     * is the empty string.
     */
    private static MockResponse ok(String data) {
        return new MockResponse().setBody("{\"state\":\"ok\",\"msg\":\"\",\"data\":" + data + "}");
    }

    @Test
    public void callsGoToApiBaseAndTheBeansKeepTheNumbers() throws Exception {
        MockWebServer web = new MockWebServer();
        web.enqueue(ok("[{\"itemType\":3,\"data\":[{\"gid\":5001,\"goods_price\":128,\"xh_pay_total\":\"1560.50\",\"trade_time\":1717300000}]}]"));
        web.enqueue(ok("{\"uid\":10001,\"token\":\"t1\",\"username\":\"player01\",\"mobile\":13800000001,\"integral\":250}"));
        web.enqueue(ok("[{\"gameid\":103,\"appointment_count\":12345},{\"gameid\":104}]"));
        // Replaces the address ServerTestCase set before the test, so these calls reach this
        // server and not the base class's one; the base class clears the property after the test.
        System.setProperty("api.base", web.url("/").toString());
        try {
            MarketPageBean page = answer(l -> new MediaMainRepository().getMarketPage("1", l));
            MarketPageBean.DataBean goods = page.getData().get(0).getData().get(0);
            RecordedRequest request = web.takeRequest();
            assertEquals("/getMarketPage", request.getPath());
            // The body is read as UTF-8 text and only checked for the page_id key, not for its
            // value.
            assertTrue(request.getBody().readUtf8().contains("page_id"));
            // The JSON numbers 5001 and 128 come back as the strings "5001" and "128", and the
            // string "1560.50" keeps its trailing zero.
            assertEquals("5001", goods.getGid());
            assertEquals("128", goods.getGoods_price());
            assertEquals("1560.50", goods.getXh_pay_total());
            assertEquals(1717300000L, goods.getTrade_time());

            UserInfoVo login = answer(l -> new LoginRepository().login("player01", "123456", l));
            UserInfoVo.DataBean user = login.getData();
            assertEquals("/login", web.takeRequest().getPath());
            assertEquals(10001, user.getUid());
            // The mobile was sent as a JSON number, and the getter must return its eleven digits
            // as a string, with no exponent or decimal point.
            assertEquals("13800000001", user.getMobile());
            assertEquals(250, user.getIntegral());

            GameListVo games = answer(l -> new MyPlayGameRepository().getUserReserveList(1, 10, l));
            // The second entry has no appointment_count but is still one of the two elements.
            assertEquals(2, games.getData().size());
            assertEquals(103, games.getData().get(0).getGameid());
            assertEquals(12345, games.getData().get(0).getAppointment_count());
        } finally {
            web.shutdown();
        }
    }
}
