/*
 * Passes each request straight to the same-named MediaMainRepository method, together with the
 * listener that receives the result. No state is kept here, so every call is independent and its
 * answer arrives only through the listener.
 */
package com.quavizo.app.auditmedia.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.mvvm.base.AbsViewModel;
import com.quavizo.app.auditmedia.repository.MediaMainRepository;
import com.quavizo.app.core.inner.OnNetWorkListener;

import java.util.Map;

public class MediaMainViewModel extends AbsViewModel<MediaMainRepository> {
    public MediaMainViewModel(@NonNull Application application) {
        super(application);
    }

    public void getMarketPage(String page_id, OnNetWorkListener listener) {
        mRepository.getMarketPage(page_id, listener);
    }

    /**
     * The params map reaches the repository unchanged; MediaTransactionFragment fills it with page
     * and pagecount.
     */
    public void getTradeGoodList(Map<String, String> params, OnNetWorkListener listener) {
        mRepository.getTradeGoodList(params, listener);
    }

    public void getTradeGoodDetail(String gid, OnNetWorkListener listener) {
        mRepository.getTradeGoodDetail(gid, listener);
    }

    public void getGameList(Map<String, String> params, OnNetWorkListener listener) {
        mRepository.getGameList(params, listener);
    }

    public void getGameCoupon(Map<String, String> params, OnNetWorkListener listener) {
        mRepository.getGameCoupon(params, listener);
    }

    public void getCoupon(int couponId, OnNetWorkListener listener) {
        mRepository.getCoupon(couponId, listener);
    }
}
