/*
 * Stand-in for youth banner 1.x (com.youth.banner), which no registry here serves in an AndroidX
 * build: the page animations Banner.setBannerAnimation takes.
 */
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class Transformer {
    /** The plain ViewPager slide. */
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
