/*
 * Holds the server and agreement page addresses that the app reads, and fixes isGonghuiChannel to
 * false for this build.
 */
package com.quavizo.app.config;

public class AppConfig {
    /** The app's API server (the system property "api.base" redirects it, see HttpHelper). */
    public static final String API_URL = "https://api.example/";
    public static final String APP_REGISTRATION_PROTOCOL = "https://api.example/agreement/registration.html";
    public static final String APP_PRIVACY_PROTOCOL = "https://api.example/agreement/privacy.html";
    public static final String APP_DATA_DECLARATION = "https://api.example/agreement/data.html";

    /**
     * Whether this build is for a guild (公会) channel; this one is not.
     */
    public static boolean isGonghuiChannel() {
        return false;
    }
}
