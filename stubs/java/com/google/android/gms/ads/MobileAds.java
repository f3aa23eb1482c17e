package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's MobileAds (not rebuilt here): initialising keeps the app id and
 * nothing more.
 */
public class MobileAds {

    private static String appId;

    public static void initialize(Context context, String applicationCode) {
        appId = applicationCode;
    }
}
