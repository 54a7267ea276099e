package com.quavizo.app.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavizo.app.ServerTestCase;
import com.quavizo.app.auditmedia.data.MarketPageBean;
import com.quavizo.app.auditmedia.repository.MediaMainRepository;
import com.quavizo.app.core.data.model.game.GameListVo;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.data.repository.LoginRepository;
import com.quavizo.app.core.data.repository.MyPlayGameRepository;
import com.quavizo.app.model.UserInfoModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Requests through the app's own repositories to the API server stand-in: signed out, signed in
 * (uid and token added by createPostData) and rejected.
 */
public class RepositoryServerTest extends ServerTestCase {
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
