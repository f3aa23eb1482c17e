package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's AdSize: a width and height in dp, -1 and -2 meaning full width
 * and automatic height.
 */
public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
