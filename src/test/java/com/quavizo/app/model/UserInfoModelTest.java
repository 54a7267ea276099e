/*
 * Exercises UserInfoModel's stored login from start to end. A login record is saved, then
 * MediaMainRepository.authAutoLogin1 signs in with it against the test server, and logout wipes
 * it. An EventBus subscriber counts every EventCenter posted, so the test can wait for the three
 * events of the sign-in and then check that logout alone posts one. The subscriber is unregistered
 * in finally, so a failed assertion does not leave it on the default bus for later tests.
 */
package com.quavizo.app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.quavizo.app.App;
import com.quavizo.app.ServerTestCase;
import com.quavizo.app.auditmedia.repository.MediaMainRepository;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.ui.eventbus.EventCenter;
import com.quavizo.app.utils.sp.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * login keeps the uid and auth that authAutoLogin1 signs in with again; logout clears them. Both
 * post event 20000.
 */
public class UserInfoModelTest extends ServerTestCase {
    public static class Events {
        public final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void onEvent(EventCenter<?> event) {
            codes.add(event.getEventCode());
        }
    }

    @Test
    public void theStoredLoginSignsInAgainUntilLogout() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            UserInfoModel model = UserInfoModel.getInstance();
            // The server's authAutoLogin1 looks the user up by uid and then compares auth, so
            // 10001 has to be player01's uid there; the auth is read from the server's own record
            // for that user.
            UserInfoVo.DataBean last = new UserInfoVo.DataBean();
            last.setUid(10001);
            last.setAuth(server.user("player01").auth);
            model.login(last);
            new MediaMainRepository().authAutoLogin1();
            // stored, signed in again, then reloaded by getUserInfo
            waitUntil(() -> events.codes.size() == 3);
            assertEquals("player01", model.getUserInfo().getUsername());
            assertNotNull(model.getUserInfo().getToken());

            // Cleared so that the next assertion sees only what logout posts.
            events.codes.clear();
            model.logout();
            assertFalse(model.isLogined());
            // No wait before this check: logout's event is expected in the list as soon as logout
            // returns.
            assertEquals(Collections.singletonList(20000), events.codes);
            // Reads the stored login straight from the SP_USER_INFO_MODEL preferences file, so the
            // check does not go through the model.
            SPUtils sp = new SPUtils(App.instance(), "SP_USER_INFO_MODEL");
            assertEquals(0, sp.getInt("KEY_USER_INFO_MODEL_LAST_LOGIN_UID"));
            assertEquals("", sp.getString("KEY_USER_INFO_MODEL_LAST_LOGIN_AUTH"));
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }
}
