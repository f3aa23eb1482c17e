package com.google.ads.mediation.admob;

/**
 * Stand-in for the ad service's AdMob adapter: only its class names the network extras of a
 * request.
 */
public final class AdMobAdapter {
}
