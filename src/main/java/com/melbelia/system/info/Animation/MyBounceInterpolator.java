package com.melbelia.system.info.Animation;

import android.view.animation.Interpolator;

public class MyBounceInterpolator implements android.view.animation.Interpolator {
    double mAmplitude = 1;
    double mFrequency = 10;

    public MyBounceInterpolator(double mAmplitude, double mFrequency) {
        this.mAmplitude = mAmplitude;
        this.mFrequency = mFrequency;
    }

    @Override
    public float getInterpolation(float fInput) {
        double d = this.mAmplitude;
        int i = (d > 0.0d ? 1 : (d == 0.0d ? 0 : -1));
        // Computes 1 - e^(-t/mAmplitude)·cos(mFrequency·t). It is 0 at t=0. With 1 and 10 it ends
        // near 1.31 at t=1, so the end value is not pinned to 1.
        return (float) (((-1.0d) * Math.pow(Math.E, ((double) (-fInput)) / this.mAmplitude) * Math.cos(this.mFrequency * ((double) fInput))) + 1.0d);
    }
}
