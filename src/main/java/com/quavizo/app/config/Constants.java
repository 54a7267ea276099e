/*
 * Holds the string keys for events; each value equals its own name, so the keys stay distinct as
 * long as the names do.
 */
package com.quavizo.app.config;

/**
 * LiveBus event keys.
 */
public class Constants {
    public static final String EVENT_KEY_MY_FAVOURITE_GAME_STATE = "EVENT_KEY_MY_FAVOURITE_GAME_STATE";
    public static final String EVENT_KEY_MY_COUPONS_STATE = "EVENT_KEY_MY_COUPONS_STATE";
    public static final String EVENT_KEY_GAME_LIST = "EVENT_KEY_GAME_LIST";
    public static final String EVENT_KEY_REGISTER_STATE = "EVENT_KEY_REGISTER_STATE";
    public static final String EVENT_KEY_USER_BIND_PHONE = "EVENT_KEY_USER_BIND_PHONE";
    public static final String EVENT_KEY_USER_UN_BIND_PHONE = "EVENT_KEY_USER_UN_BIND_PHONE";
}
