/*
 * Reads display metrics to size things in pixels. dp2px rounds half up, so 10.3 dp at density 2.0
 * gives (int)(20.6 + 0.5) = 21 px.
 */
package com.quavizo.app.core.tool;

import android.content.Context;

public class ScreenUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * getScreenDensity(context) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
