/*
 * Holds shared Glide loading shortcuts.
 */
package com.quavizo.app.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.wbzkb.xunyou.R;

public class GlideUtils {

    /**
     * A game icon with rounded corners, the game placeholder while loading or on failure.
     */
    public static void loadGameIcon(Context context, String url, ImageView imageView) {
        // The placeholder also serves as the error image. The 10 is passed to
        // GlideRoundTransformNew as dp, and that transform also centre-crops to the target size.
        Glide.with(context).load(url)
                .placeholder(R.drawable.yhjy_ic_place_holder_game)
                .error(R.drawable.yhjy_ic_place_holder_game)
                .transform(new GlideRoundTransformNew(context, 10))
                .into(imageView);
    }
}
