package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's full-screen ad: loads answer "no fill", so it is never loaded and
 * show does nothing.
 */
public class InterstitialAd {

    private AdListener listener;
    private final Context context;
    private String adUnitId;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answerNoFill(() -> listener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
