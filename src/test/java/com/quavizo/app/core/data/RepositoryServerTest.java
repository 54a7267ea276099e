/*
 * Drives the app's repositories against the local server that ServerTestCase runs, using answer to
 * turn each callback-based call into a returned bean, and then checks both the bean and the user
 * state the server recorded. Login goes through LoginRepository and leaves UserInfoModel signed
 * in, and later requests rely on that session, so tests that need a signed-in user log in first.
 * The last test stops the server to see how a transport failure reaches onFailure.
 */
package com.quavizo.app.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavizo.app.ServerTestCase;
import com.quavizo.app.auditmedia.data.BannerBean;
import com.quavizo.app.auditmedia.data.CommentListVo;
import com.quavizo.app.auditmedia.data.GiftBagBean;
import com.quavizo.app.auditmedia.data.MarketPageBean;
import com.quavizo.app.auditmedia.data.NewsBean;
import com.quavizo.app.auditmedia.repository.MediaMainRepository;
import com.quavizo.app.core.data.model.BaseResponseVo;
import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.data.model.game.GameListVo;
import com.quavizo.app.core.data.model.game.GetCardInfoVo;
import com.quavizo.app.core.data.model.game.coupon.GameCouponsListVo;
import com.quavizo.app.core.data.model.transaction.CollectionBeanVo;
import com.quavizo.app.core.data.model.transaction.PayBeanVo;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.data.repository.LoginRepository;
import com.quavizo.app.core.inner.OnBaseCallback;
import com.quavizo.app.core.data.repository.MyPlayGameRepository;
import com.quavizo.app.model.UserInfoModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Requests through the app's own repositories to the API server stand-in: signed out, signed in
 * (uid and token added by createPostData) and rejected.
 */
public class RepositoryServerTest extends ServerTestCase {
    /**
     * Always uses account player01; the password decides success, and a failed login leaves
     * UserInfoModel signed out.
     */
    private static UserInfoVo login(String password) throws InterruptedException {
        return answer(l -> new LoginRepository().login("player01", password, l));
    }

    @Test
    public void signedOutTheMarketPageGivesItsModules() throws Exception {
        MarketPageBean page = answer(l -> new MediaMainRepository().getMarketPage("1", l));
        assertTrue(page.isStateOK());
        List<Integer> types = new ArrayList<>();
        for (MarketPageBean.ModulesBean module : page.getData()) {
            types.add(module.getItemType());
        }
        // The item types follow module order, with -1 for the last module; the module at index 2
        // has 5001 as its first entry's gid.
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, -1), types);
        assertEquals("5001", page.getData().get(2).getData().get(0).getGid());
    }

    @Test
    public void signedInTheUsersOwnListComes() throws Exception {
        assertTrue(login("123456").isStateOK());
        assertTrue(UserInfoModel.getInstance().isLogined());
        // Needs the session from the login above; the server's reserve list for player01 has two
        // games, the first with id 103.
        GameListVo reserves = answer(l -> new MyPlayGameRepository().getUserReserveList(1, 10, l));
        assertTrue(reserves.isStateOK());
        assertEquals(2, reserves.getData().size());
        assertEquals(103, reserves.getData().get(0).getGameid());
    }

    @Test
    public void aWrongPasswordOrAStaleTokenIsRejected() throws Exception {
        UserInfoVo wrong = login("654321");
        assertFalse(wrong.isStateOK());
        assertEquals("用户名或密码错误", wrong.getMsg());
        assertFalse(UserInfoModel.getInstance().isLogined());

        login("123456");
        // Replacing the token in place makes the next signed request carry one the server rejects,
        // which the bean reports through isNoLogin and not through onFailure.
        UserInfoModel.getInstance().getUserInfo().setToken("stale");
        GameListVo rejected = answer(l -> new MyPlayGameRepository().getUserReserveList(1, 10, l));
        assertTrue(rejected.isNoLogin());
    }

    @Test
    public void eachMarketCallHandsItsListenerItsBean() throws Exception {
        MediaMainRepository repo = new MediaMainRepository();
        // The explicit type witness is needed because the result goes only into assertTrue, which
        // gives the compiler nothing to infer the type from.
        assertTrue(ServerTestCase.<BannerBean>answer(l -> repo.extendList(2, l)).isStateOK());
        GameListVo games = answer(l -> repo.getGameList(new TreeMap<>(Collections.singletonMap("gameid", "102")), l));
        assertEquals("云端农场", games.getData().get(0).getGamename());
        Map<String, String> news = new TreeMap<>(Collections.singletonMap("type_id", "1"));
        assertTrue(ServerTestCase.<NewsBean>answer(l -> repo.newsList(news, l)).isStateOK());
        // newsList writes into the map it is given, turning type_id 1 into 13, so a mutable
        // TreeMap is passed and read again afterwards.
        assertEquals("13", news.get("type_id"));
        GameCouponsListVo coupons = answer(l -> repo.getGameCoupon(new TreeMap<>(Collections.singletonMap("gameid", "101")), l));
        assertEquals("星海远征8元券", coupons.getData().get(0).getCoupon_name());
        assertTrue(ServerTestCase.<GiftBagBean>answer(l -> repo.lsbIndex(new TreeMap<>(), l)).isStateOK());
        assertTrue(ServerTestCase.<CommentListVo>answer(l -> repo.getCommentList(new TreeMap<>(), l)).isStateOK());

        login("123456");
        BaseResponseVo claim = answer(l -> repo.getCoupon(11, l));
        // The claim's class must be exactly BaseResponseVo, not a subclass, and the server must
        // record coupon 11 as claimed by player01.
        assertEquals(BaseResponseVo.class, claim.getClass());
        assertTrue(claim.isStateOK() && server.user("player01").claimed.contains(11));
        assertTrue(ServerTestCase.<GetCardInfoVo>answer(l -> repo.getCard(new TreeMap<>(Collections.singletonMap("id", "1")), l)).isStateOK());
        assertTrue(server.user("player01").giftCards.containsKey("1"));
        // The purchase is checked on the server side through the item of the last order it
        // received.
        assertTrue(ServerTestCase.<PayBeanVo>answer(l -> repo.buyTradeGood("5002", 1, l)).isStateOK());
        assertEquals("5002", server.lastOrder().item);
        assertTrue(ServerTestCase.<CollectionBeanVo>answer(l -> repo.setCollectionGood("5002", l)).isStateOK());
        assertTrue(server.user("player01").collects.contains("5002"));
        assertEquals(BaseVo.class, answer(l -> repo.commentAdd("好号", l)).getClass());

        // With the server stopped the request cannot connect; the message reaches onFailure on
        // another thread, hence the AtomicReference and the wait.
        server.stop();
        AtomicReference<String> failure = new AtomicReference<>();
        repo.commentAdd("好号", new OnBaseCallback<BaseVo>() {
            public void onSuccess(BaseVo data) {
            }

            public void onFailure(String message) {
                failure.set(message);
            }
        });
        waitUntil(() -> failure.get() != null);
        assertEquals("网络异常，请检查网络", failure.get());
    }
}
