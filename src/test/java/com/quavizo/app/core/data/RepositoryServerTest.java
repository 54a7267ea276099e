package com.quavizo.app.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavizo.app.auditmedia.data.MarketPageBean;
import com.quavizo.app.auditmedia.repository.MediaMainRepository;
import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.data.model.game.GameListVo;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.data.repository.LoginRepository;
import com.quavizo.app.core.data.repository.MyPlayGameRepository;
import com.quavizo.app.core.inner.OnNetWorkListener;
import com.quavizo.app.model.UserInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import apiserver.ApiServer;

/**
 * Requests through the app's own repositories to the API server stand-in: signed out, signed in
 * (uid and token added by createPostData) and rejected.
 */
@RunWith(RobolectricTestRunner.class)
public class RepositoryServerTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer();
        System.setProperty("api.base", server.start());
    }

    @After
    public void stopServer() throws Exception {
        UserInfoModel.getInstance().logout();
        System.clearProperty("api.base");
        server.stop();
    }

    /** Runs the main looper, where answers are delivered, until the listener has one (at most 5 s). */
    private static <T extends BaseVo> T answer(Consumer<OnNetWorkListener<T>> call) throws InterruptedException {
        AtomicReference<T> result = new AtomicReference<>();
        call.accept(new OnNetWorkListener<T>() {
            public void onBefore() {
            }

            public void onFailure(String message) {
            }

            public void onSuccess(T data) {
                result.set(data);
            }

            public void onAfter() {
            }
        });
        for (int i = 0; i < 100 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull("no answer", result.get());
        return result.get();
    }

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
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, -1), types);
        assertEquals("5001", page.getData().get(2).getData().get(0).getGid());
    }

    @Test
    public void signedInTheUsersOwnListComes() throws Exception {
        assertTrue(login("123456").isStateOK());
        assertTrue(UserInfoModel.getInstance().isLogined());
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
        UserInfoModel.getInstance().getUserInfo().setToken("stale");
        GameListVo rejected = answer(l -> new MyPlayGameRepository().getUserReserveList(1, 10, l));
        assertTrue(rejected.isNoLogin());
    }
}
