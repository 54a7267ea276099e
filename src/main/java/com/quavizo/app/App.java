/*
 * Application entry point. It stores itself for App.instance(), installs the Android log adapter,
 * initialises PermissionHelper and starts an automatic login when a last-login uid is stored.
 */
package com.quavizo.app;

import android.app.Application;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.quavizo.app.auditmedia.repository.MediaMainRepository;
import com.quavizo.app.utils.PermissionHelper;
import com.quavizo.app.utils.sp.SPUtils;

public class App extends Application {

    private static App instance;

    /**
     * Null until onCreate has run.
     */
    public static App instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Logger.addLogAdapter(new AndroidLogAdapter());
        PermissionHelper.init(this);
        // A stored last login signs in again without user input.
        if (new SPUtils(this, "SP_USER_INFO_MODEL").getInt("KEY_USER_INFO_MODEL_LAST_LOGIN_UID") != 0) {
            // Any nonzero stored uid starts authAutoLogin1; zero starts nothing.
            new MediaMainRepository().authAutoLogin1();
        }
    }
}
