/*
 * Eases an animation with a damped cosine wave, so the value overshoots and settles like a bounce;
 * mAmplitude sets the decay and mFrequency the oscillation speed.
 */
package com.melbelia.system.info.Animation;

import android.view.animation.Interpolator;

public class MyBounceInterpolator implements Interpolator {
    double mAmplitude = 1;
    double mFrequency = 10;

    public MyBounceInterpolator(double mAmplitude, double mFrequency) {
        this.mAmplitude = mAmplitude;
        this.mFrequency = mFrequency;
    }

    @Override
    public float getInterpolation(float fInput) {
        // At input 0 this gives 1 - 1 * cos(0) = 0, so the animation begins at its start value.
        return (float) (1 - Math.pow(Math.E, -fInput / mAmplitude) * Math.cos(mFrequency * fInput));
    }
}
