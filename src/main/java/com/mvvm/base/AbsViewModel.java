/*
 * An AndroidViewModel that builds its repository by reflection from its own type argument and
 * releases that repository's subscriptions when the view model is cleared.
 */
package com.mvvm.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import java.lang.reflect.ParameterizedType;

/**
 * A view model owns one repository, made from its type argument.
 */
public class AbsViewModel<T extends AbsRepository> extends AndroidViewModel {
    public T mRepository;

    @SuppressWarnings("unchecked")
    public AbsViewModel(@NonNull Application application) {
        super(application);
        try {
            // Only the direct superclass is read, so the concrete class must itself extend
            // AbsViewModel<R> with a concrete R. For class X extends AbsViewModel<R> this yields
            // R. For a subclass of X the superclass is not parameterized, the cast fails and the
            // constructor throws IllegalStateException.
            Class<T> type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            // R needs an accessible no-argument constructor.
            mRepository = type.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(getClass().getName() + " needs a repository type argument", e);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (mRepository != null) {
            mRepository.unDisposable();
        }
    }
}
