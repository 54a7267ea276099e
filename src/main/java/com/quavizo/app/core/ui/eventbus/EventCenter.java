package com.quavizo.app.core.ui.eventbus;

/**
 * An EventBus event told apart by its code.
 */
public class EventCenter<T> {
    private final int eventCode;

    public EventCenter(int eventCode) {
        this.eventCode = eventCode;
    }

    public int getEventCode() {
        return eventCode;
    }
}
