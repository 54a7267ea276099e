/*
 * Base for repositories. Results go to the shared LiveBus under an event key. Each Rx subscription
 * the repository starts is kept in one CompositeDisposable that is created lazily, and
 * unDisposable clears it when the owning view model is cleared.
 */
package com.mvvm.base;

import com.mvvm.event.LiveBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class AbsRepository {
    private CompositeDisposable mCompositeDisposable;

    protected void postData(Object eventKey, Object t) {
        LiveBus.getDefault().postEvent(eventKey, t);
    }

    protected void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    public void unDisposable() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }
}
