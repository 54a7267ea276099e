/*
 * Stand-in for youth banner 1.x (com.youth.banner), which no registry here serves in an AndroidX
 * build: the constants the project passes to Banner.
 */
package com.youth.banner;

public class BannerConfig {
    /** Indicator style: one dot per image. */
    public static final int CIRCLE_INDICATOR = 1;
    /** Indicator gravity: bottom right. */
    public static final int RIGHT = 7;
}
