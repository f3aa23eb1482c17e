package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's AdListener: callbacks that do nothing unless overridden.
 */
public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
