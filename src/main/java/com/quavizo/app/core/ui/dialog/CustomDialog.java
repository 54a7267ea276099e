/*
 * Builds a frameless dialog in one step: the title is dropped, the given view becomes the whole
 * content, and the window is sized and placed.
 */
package com.quavizo.app.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * A dialog showing contentView alone, width x height (pixels or a LayoutParams constant), placed
 * by gravity.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, View contentView, int width, int height, int gravity) {
        super(context);
        // requestWindowFeature must come before setContentView, because Android throws if a
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(width, height);
        window.setGravity(gravity);
    }
}
