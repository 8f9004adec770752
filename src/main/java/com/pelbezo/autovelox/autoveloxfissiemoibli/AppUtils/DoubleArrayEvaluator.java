/*
 * Interpolates two double arrays linearly, element by element, so an animator can tween several
 * numbers at once; evaluate only forwards to interpolate.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils;

import android.animation.TypeEvaluator;

public class DoubleArrayEvaluator implements TypeEvaluator<double[]> {

    private double[] cache;

    public double[] interpolate(float fraction, double[] startValue, double[] endValue) {
        double[] result = cache;
        if(result==null) result=new double[startValue.length];
        // The length follows startValue, and endValue must be at least as long; e.g. fraction 0.25
        // from {0, 10} to {8, 30} gives {2, 15}.
        for (int i=0; i<result.length; i++)
            result[i]=startValue[i] + fraction*(endValue[i]-startValue[i]);
        return result;
    }

    @Override
    public double[] evaluate(float fraction, double[] startValue, double[] endValue) {
        return interpolate(fraction, startValue, endValue);
    }
}
