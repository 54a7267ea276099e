/*
 * Requests the lists of the user's played, reserved and favourite games, and cancels a reservation
 * or a favourite. The three list calls share pageParams, which starts a map with page and
 * pagecount that the caller may add to before encoding. The cancel calls send only the game id.
 * Every call ends in the inherited request with the response class it expects.
 */
package com.quavizo.app.core.data.repository;

import com.quavizo.app.core.data.BaseRepository;
import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.data.model.game.GameListVo;
import com.quavizo.app.core.inner.OnNetWorkListener;

import java.util.Map;
import java.util.TreeMap;

public class MyPlayGameRepository extends BaseRepository {
    public void getUserGameData(int uid, int page, int pageCount, OnNetWorkListener<GameListVo> listener) {
        Map<String, String> params = pageParams(page, pageCount);
        // uid is added after pageParams, but the TreeMap still orders the keys as page, pagecount,
        // uid, whatever the insertion order.
        params.put("uid", String.valueOf(uid));
        request(iApiService.userGameList(createPostData(params)), params, GameListVo.class, listener);
    }

    public void getUserReserveList(int page, int pageCount, OnNetWorkListener<GameListVo> listener) {
        Map<String, String> params = pageParams(page, pageCount);
        request(iApiService.reserveList(createPostData(params)), params, GameListVo.class, listener);
    }

    public void cancelGameReserve(int gameid, OnNetWorkListener<BaseVo> listener) {
        Map<String, String> params = new TreeMap<>();
        params.put("gameid", String.valueOf(gameid));
        request(iApiService.cancelReserve(createPostData(params)), params, BaseVo.class, listener);
    }

    public void getFavouriteGameList(int page, int pageCount, OnNetWorkListener<GameListVo> listener) {
        Map<String, String> params = pageParams(page, pageCount);
        request(iApiService.favouriteGameList(createPostData(params)), params, GameListVo.class, listener);
    }

    public void cancelFavouriteGame(int gameid, OnNetWorkListener<BaseVo> listener) {
        Map<String, String> params = new TreeMap<>();
        params.put("gameid", String.valueOf(gameid));
        request(iApiService.cancelFavourite(createPostData(params)), params, BaseVo.class, listener);
    }

    /**
     * Returns a new map on each call, so one list request's extra keys never leak into another.
     */
    private Map<String, String> pageParams(int page, int pageCount) {
        Map<String, String> params = new TreeMap<>();
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        return params;
    }
}
