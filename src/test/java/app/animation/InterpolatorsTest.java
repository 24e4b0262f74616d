package app.animation;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterpolatorsTest {
    @Test
    public void curvesRunFromZeroToOneAndLerpsMapFractions() {
        for (android.animation.TimeInterpolator curve : new android.animation.TimeInterpolator[]{
                Interpolators.fastOutSlowInInterpolator, Interpolators.fastOutLinearInInterpolator, Interpolators.linearOutSlowInInterpolator}) {
            assertEquals(0f, curve.getInterpolation(0f), 0.01f);
            assertEquals(1f, curve.getInterpolation(1f), 0.01f);
        }
        assertTrue(Interpolators.fastOutSlowInInterpolator.getInterpolation(0.5f) > 0.5f);
        assertTrue(Interpolators.fastOutLinearInInterpolator.getInterpolation(0.5f) < 0.5f);

        assertEquals(25f, Interpolators.lerp(10f, 20f, 1.5f), 0f);
        assertEquals(10f, Interpolators.clampedLerp(10f, 20f, 0.2f, 0.6f, 0.1f), 0f);
        assertEquals(15f, Interpolators.clampedLerp(10f, 20f, 0.2f, 0.6f, 0.4f), 0.001f);
        assertEquals(20f, Interpolators.clampedLerp(10f, 20f, 0.2f, 0.6f, 0.9f), 0f);
        assertEquals(2, Interpolators.lerpInt(0, 3, 0.5f));
    }
}
