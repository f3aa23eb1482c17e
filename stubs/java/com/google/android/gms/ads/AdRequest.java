package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for the ad service's AdRequest: holds the network extras a screen adds.
 */
public class AdRequest {

    /** The code a load reports when the ad service has no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Bundle networkExtras;

    private AdRequest(Bundle networkExtras) {
        this.networkExtras = networkExtras;
    }

    public static class Builder {
        private final Bundle networkExtras = new Bundle();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.putBundle(adapterClass.getName(), extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(networkExtras);
        }
    }
}
