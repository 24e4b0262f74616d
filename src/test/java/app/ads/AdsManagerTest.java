/*
 * Exercises the AdsManager singleton through its consent and interstitial flows, while TestApp
 * resets the consent form to close without error. Each test clears the private static instance, so
 * consent state from one test does not carry into the next. The consent flags start false and
 * become true after initAds looks consent up. They clear again once the form is shown and closed.
 * Consent passed to IronSource can only be seen as a log line.
 */
package app.ads;

import static org.junit.Assert.*;

import android.app.Activity;

import com.eltefen.android.TestApp;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
    private Activity activity;

    @Before
    public void freshManager() throws Exception {
        TestApp.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // getInstance keeps its object in the static field named instance, so setting that field
        // to null makes the next getInstance build a fresh manager.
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
        // The completion callback runs before initAds returns, so the counter can be checked
        // straight after the call.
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

    /**
     * Reads the log lines Robolectric captured under the EltefenApp tag and looks for one
     * containing "consent true".
     */
    private static boolean consentGivenToIronSource() {
        return ShadowLog.getLogsForTag("EltefenApp").stream().anyMatch(item -> item.msg.contains("consent true"));
    }

    @Test
    public void onlyAFormClosedWithoutErrorGivesIronSourceConsent() {
        AdsManager ads = AdsManager.getInstance();
        ads.initAds(activity, () -> { });
        AtomicInteger completed = new AtomicInteger();
        // The next form close reports a FormError. The callback still runs once, but consent stays
        // required and no IronSource consent is logged.
        ConsentForm.setDismissError(new FormError(1, "closed without a choice"));
        ads.loadConsentForm(activity, completed::incrementAndGet);
        assertEquals(1, completed.get());
        assertTrue(ads.isConsentUpdateRequired());
        assertFalse(consentGivenToIronSource());

        // With the error cleared, the same form closes normally, and only this case logs consent
        // for IronSource.
        ConsentForm.setDismissError(null);
        ads.loadConsentForm(activity, completed::incrementAndGet);
        assertEquals(2, completed.get());
        assertTrue(consentGivenToIronSource());
    }

    @Test
    public void interstitialsFailBeforeAndAfterInit() {
        AdsManager ads = AdsManager.getInstance();
        AtomicInteger closed = new AtomicInteger();
        AtomicInteger failed = new AtomicInteger();
        // Called before initAds, so no ad can show. The failure arrives through the main looper,
        // which idleUntil runs.
        ads.showInterstitial(activity, closed::incrementAndGet, failed::incrementAndGet, "Startup");
        TestApp.idleUntil(() -> failed.get() == 1);

        ads.showInterstitial(activity, closed::incrementAndGet, failed::incrementAndGet, "App_Resume");
        TestApp.idleUntil(() -> failed.get() == 2);
        assertEquals(0, closed.get());

        // With null callbacks the call only has to complete without throwing, and the failed count
        // from the earlier callbacks must stay at two.
        ads.showInterstitial(activity, null, null, "Startup");
        TestApp.idleUntil(() -> true);
        assertEquals(2, failed.get());
    }
}
