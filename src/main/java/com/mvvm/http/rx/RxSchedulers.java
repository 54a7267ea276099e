/*
 * A Flowable transformer, applied with compose, that subscribes upstream on the io scheduler and
 * delivers items, errors and completion on the Android main thread.
 */
package com.mvvm.http.rx;

import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {
    /**
     * Requests run on the io scheduler; results arrive on the main thread.
     */
    public static <T> FlowableTransformer<T, T> io_main() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
