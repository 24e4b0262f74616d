/*
 * Checks the interpolation helpers with worked values. lerp goes past its end, so 10 to 20 at 1.5
 * gives 25. clampedLerp maps fractions 0.2 to 0.6 onto 10 to 20, so 0.4 gives 15, and values
 * outside that range stick to 10 or 20. lerpInt from 0 to 3 at 0.5 gives 2.
 */
package app.animation;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterpolatorsTest {
    @Test
    public void lerpsMapFractionsAndClampOutsideTheirRange() {
        assertEquals(25f, Interpolators.lerp(10f, 20f, 1.5f), 0f);
        assertEquals(10f, Interpolators.clampedLerp(10f, 20f, 0.2f, 0.6f, 0.1f), 0f);
        assertEquals(15f, Interpolators.clampedLerp(10f, 20f, 0.2f, 0.6f, 0.4f), 0.001f);
        assertEquals(20f, Interpolators.clampedLerp(10f, 20f, 0.2f, 0.6f, 0.9f), 0f);
        assertEquals(2, Interpolators.lerpInt(0, 3, 0.5f));
    }
}
