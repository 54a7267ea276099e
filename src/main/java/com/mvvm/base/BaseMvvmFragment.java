/*
 * Fragment base that finds its view-model class by walking up the generic superclasses and gets
 * that view model from a ViewModelProvider scoped to the fragment. Once the view exists it calls
 * initView and then dataObserver. Subclasses observe LiveBus keys through registerObserver.
 */
package com.mvvm.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.mvvm.event.LiveBus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * A fragment whose view model is made from its first view-model type argument up the class chain
 * (null when there is none). initView and then dataObserver run once the view is created.
 */
public abstract class BaseMvvmFragment<VM extends AbsViewModel> extends SupportFragment {
    public VM mViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<VM> viewModelClass = getViewModelClass();
        if (viewModelClass != null) {
            // The provider is keyed to this fragment, so the same instance comes back after a
            // configuration change. AndroidViewModelFactory builds the view model through its
            // Application constructor.
            mViewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory
                    .getInstance(requireActivity().getApplication())).get(viewModelClass);
        }
    }

    @SuppressWarnings("unchecked")
    private Class<VM> getViewModelClass() {
        // Stops at the first class whose superclass has a first type argument that is a concrete
        // AbsViewModel subclass. For Page extends Base<LoginViewModel> that is LoginViewModel. An
        // unresolved type variable such as VM is not a Class, so it is skipped and the walk goes
        // on upward.
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (argument instanceof Class && AbsViewModel.class.isAssignableFrom((Class<?>) argument)) {
                    return (Class<VM>) argument;
                }
            }
        }
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
        dataObserver();
    }

    public void initView(Bundle savedInstanceState) {
    }

    protected void dataObserver() {
    }

    /**
     * Returns the bus's live data for the key, so a new observer also receives the last value
     * posted under it.
     */
    protected <T> MutableLiveData<T> registerObserver(Object eventKey, Class<T> tClass) {
        return LiveBus.getDefault().subscribe(eventKey, tClass);
    }

    public abstract Object getStateEventKey();
}
