/*
 * Every toast goes through show, which always uses the short duration. success, warning and error
 * differ only in name, not in how the message looks.
 */
package com.quavizo.app.core.tool;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.quavizo.app.App;

/**
 * Short toasts; the forms without a Context use the application.
 */
public class ToastT {

    public static void success(Context context, String msg) {
        show(context, msg);
    }

    /**
     * The forms without a Context show the toast through App.instance(), so no screen is needed to
     * call them.
     */
    public static void success(String msg) {
        show(App.instance(), msg);
    }

    public static void warning(Context context, CharSequence msg) {
        show(context, msg);
    }

    public static void warning(Context context, @StringRes int msgResId) {
        show(context, context.getString(msgResId));
    }

    public static void error(Context context, String msg) {
        show(context, msg);
    }

    public static void error(String msg) {
        show(App.instance(), msg);
    }

    private static void show(Context context, CharSequence msg) {
        // Toast.makeText takes a CharSequence, so the String and resource-string forms all arrive
        // here unchanged.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
