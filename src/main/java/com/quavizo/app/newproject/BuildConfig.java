package com.quavizo.app.newproject;

public final class BuildConfig {
    /** Report builds (those reviewed by a store) leave some customer-service entries out. */
    public static final boolean IS_REPORT = false;
}
