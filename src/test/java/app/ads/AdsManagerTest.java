package app.ads;

import static org.junit.Assert.*;

import android.app.Activity;

import com.eltefen.android.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
    private Activity activity;

    @Before
    public void freshManager() throws Exception {
        TestApp.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Field instance = AdsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void consentIsLookedUpBeforeAdsStartAndTheFormObtainsIt() {
        AdsManager ads = AdsManager.getInstance();
        assertFalse(ads.isConsentFormAvailable());
        assertFalse(ads.isConsentUpdateRequired());

        AtomicInteger initialized = new AtomicInteger();
        ads.initAds(activity, initialized::incrementAndGet);
        assertEquals(1, initialized.get());
        assertTrue(ads.isConsentFormAvailable());
        assertTrue(ads.isConsentUpdateRequired());

        AtomicInteger consented = new AtomicInteger();
        ads.loadConsentForm(activity, consented::incrementAndGet);
        assertEquals(1, consented.get());
        assertFalse(ads.isConsentUpdateRequired());
        assertFalse(ads.isConsentFormAvailable());
    }

    @Test
    public void interstitialsFailBeforeAndAfterInit() {
        AdsManager ads = AdsManager.getInstance();
        AtomicInteger closed = new AtomicInteger();
        AtomicInteger failed = new AtomicInteger();
        ads.showInterstitial(activity, closed::incrementAndGet, failed::incrementAndGet, "Startup");
        TestApp.idleUntil(() -> failed.get() == 1);

        ads.showInterstitial(activity, closed::incrementAndGet, failed::incrementAndGet, "App_Resume");
        TestApp.idleUntil(() -> failed.get() == 2);
        assertEquals(0, closed.get());

        ads.showInterstitial(activity, null, null, "Startup");
        TestApp.idleUntil(() -> true);
        assertEquals(2, failed.get());
    }
}
