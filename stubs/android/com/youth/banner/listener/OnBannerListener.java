/*
 * Stand-in for youth banner 1.x (com.youth.banner), which no registry here serves in an AndroidX
 * build: the click listener of Banner.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
