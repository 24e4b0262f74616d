/*
 * Holds shared TimeInterpolator instances and small float and int interpolation helpers for
 * animations.
 */
package app.animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class Interpolators {

    //***********************************************************************
    //*************************** TIME INTERPOLATORS ************************
    //***********************************************************************

    public static final TimeInterpolator linearInterpolator = new LinearInterpolator();

    public static final TimeInterpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();

    public static final TimeInterpolator fastOutLinearInInterpolator = new FastOutLinearInInterpolator();

    public static final TimeInterpolator linearOutSlowInInterpolator = new LinearOutSlowInInterpolator();

    public static final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();


    //***********************************************************************
    //**************************** HELPER FUNCTIONS *************************
    //***********************************************************************
    public static float lerp (float value1, float value2, float fraction)  {
        // Example: lerp(10, 20, 0.25) = 10 + 0.25 * 10 = 12.5; fractions outside 0 to 1
        // extrapolate.
        return value1+fraction*(value2-value1);
    }

    /**
     * Maps fraction from the window between fractionStart and fractionEnd onto 0 to 1 and holds
     * the end values outside it, e.g. 0 to 100 over 0.2 to 0.6 at 0.4 gives 50.
     */
    public static float clampedLerp(float value0, float value1, float fractionStart, float fractionEnd, float fraction)  {
        if (fraction<fractionStart) return value0;
        else if (fraction>fractionEnd) return value1;
        else {
            return lerp(value0,value1,(fraction-fractionStart)/(fractionEnd-fractionStart));
        }
    }

    public static int lerpInt(int value1, int value2, float fraction) {
        // Only the scaled difference is rounded: lerpInt(0, 3, 0.5) = 2, and lerpInt(3, 0, 0.5) =
        // 3 + round(-1.5) = 3 - 1 = 2.
        return value1+Math.round(fraction*(value2-value1));
    }

}
