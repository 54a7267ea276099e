/*
 * A process-wide map from event key to a single MutableLiveData, created on first use by either
 * side. Posters and observers of the same key therefore share one object, whichever of them
 * arrives first.
 */
package com.mvvm.event;

import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.ConcurrentHashMap;

/**
 * LiveData event bus: a view posts nothing, it observes the key; repositories and view models post.
 */
public class LiveBus {
    private static final LiveBus instance = new LiveBus();
    private final ConcurrentHashMap<Object, MutableLiveData<Object>> bus = new ConcurrentHashMap<>();

    public static LiveBus getDefault() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T> MutableLiveData<T> subscribe(Object eventKey, Class<T> tClass) {
        // tClass only fixes T; the stored values are never checked against it.
        return (MutableLiveData<T>) bus.computeIfAbsent(eventKey, key -> new MutableLiveData<>());
    }

    public void postEvent(Object eventKey, Object value) {
        // postValue hands the value to the main thread, so several posts made before it runs
        // deliver only the last one.
        bus.computeIfAbsent(eventKey, key -> new MutableLiveData<>()).postValue(value);
    }
}
