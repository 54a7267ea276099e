/*
 * Relays the user's game lists (played, reserved and favourite) and the cancelling of a
 * reservation or a favourite to the inherited MyPlayGameRepository. Paging values and ids come
 * from the caller, and no state is kept.
 */
package com.quavizo.app.core.vm.user.welfare;

import android.app.Application;

import androidx.annotation.NonNull;

import com.mvvm.base.AbsViewModel;
import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.data.model.game.GameListVo;
import com.quavizo.app.core.data.repository.MyPlayGameRepository;
import com.quavizo.app.core.inner.OnBaseCallback;

public class MyPlayGameViewModel extends AbsViewModel<MyPlayGameRepository> {
    public MyPlayGameViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Only this list takes a uid; the reserve and favourite lists take just paging values.
     */
    public void getUserGameData(int uid, int page, int pageCount, OnBaseCallback<GameListVo> callback) {
        mRepository.getUserGameData(uid, page, pageCount, callback);
    }

    public void getUserReserveList(int page, int pageCount, OnBaseCallback<GameListVo> callback) {
        mRepository.getUserReserveList(page, pageCount, callback);
    }

    /**
     * gameid is the only argument, and the answer is a plain BaseVo.
     */
    public void cancelGameReserve(int gameid, OnBaseCallback<BaseVo> callback) {
        mRepository.cancelGameReserve(gameid, callback);
    }

    public void getFavouriteGameList(int page, int pageCount, OnBaseCallback<GameListVo> callback) {
        mRepository.getFavouriteGameList(page, pageCount, callback);
    }

    /**
     * Has the same shape as cancelGameReserve.
     */
    public void cancelFavouriteGame(int gameid, OnBaseCallback<BaseVo> callback) {
        mRepository.cancelFavouriteGame(gameid, callback);
    }
}
