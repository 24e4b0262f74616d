/*
 * Robolectric tests cover the startup path: SplashScreenActivity's routing,
 * OnboardingCountryActivity and OnboardingAdsInfoActivity. nextStarted polls the application's
 * queue of started activities and throws away intents with no component, such as the permission
 * request, until an explicit screen appears. returningUser stores a country and the
 * finished-onboarding flag so the splash skips onboarding. countryPicker builds the picker
 * directly from a two-country intent. Several tests stop the server with TestApp.stopServer to
 * force the failure paths.
 */
package com.eltefen.android.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.eltefen.android.R;
import com.eltefen.android.TestApp;
import com.eltefen.android.model.Country;
import com.eltefen.android.model.Title;
import com.eltefen.android.ui.onboarding.OnboardingAdsInfoActivity;
import com.eltefen.android.ui.onboarding.OnboardingCountryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import api.ApiClient;
import app.ads.AdsManager;
import app.util.AppPreferences;
import catalogue.CatalogueServer;
import messaging.ShadowFirebaseMessaging;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CatalogueServer server;

    @Before
    public void startApp() {
        server = TestApp.start();
    }


    /** The next screen started, passing over the system's permission request. */
    private Intent nextStarted(android.app.Activity activity) {
        // The queue is read on the application's shadow, not the activity's, so starts made from
        // either are seen.
        TestApp.idleUntil(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            // An intent without a component is taken off the queue so the next poll sees what
            // follows it. An explicit intent is only peeked here and then taken by the return
            // statement.
            if (next != null && next.getComponent() == null) shadowOf(app).getNextStartedActivity();
            return next != null && next.getComponent() != null;
        });
        return shadowOf(app).getNextStartedActivity();
    }

    private void returningUser() {
        AppPreferences.setUserCountry(app, TestApp.country("US", "United States"));
        AppPreferences.setOnboardingFinished(app, true);
    }

    @Test
    public void aFirstRunClearsFiltersStartsTheSessionAndOpensTheCountryPicker() {
        // A genre filter and a sub-selection are stored first, so the first run's clearing of them
        // can be seen.
        AppPreferences.setSelectedGenre(app, "drama", Title.Type.MOVIE);
        AppPreferences.setLastSubSelection(app, Title.Type.SERIES);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertFalse(AppPreferences.hasActiveFilter(app, Title.Type.MOVIE));
        assertNull(AppPreferences.getLastSubSelection(app));

        Intent next = nextStarted(splash);
        assertEquals(OnboardingCountryActivity.class.getName(), next.getComponent().getClassName());
        // The picker intent carries three countries, and ApiClient's sessionStarted value must be
        // true after the first run.
        assertEquals(3, ((List<?>) next.getSerializableExtra("countries")).size());
        assertTrue(splash.isFinishing());
        assertEquals(Boolean.TRUE, ApiClient.getInstance(app).sessionStarted.getValue());
    }

    @Test
    public void aReturningUserGoesThroughTheStartupAdToTheMainScreen() {
        returningUser();
        // A consent_status of 3 is seeded in "ump_consent" before the splash starts. The main
        // screen must follow the startup ad.
        app.getSharedPreferences("ump_consent", Context.MODE_PRIVATE).edit().putInt("consent_status", 3).apply();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void aConsentUpdateAsksAgainBeforeTheMainScreen() {
        returningUser();
        // The status starts at 2 and reads 3 once the main screen is reached, so the startup flow
        // asked for consent again and stored the new status.
        app.getSharedPreferences("ump_consent", Context.MODE_PRIVATE).edit().putInt("consent_status", 2).apply();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals(3, app.getSharedPreferences("ump_consent", Context.MODE_PRIVATE).getInt("consent_status", 0));
    }

    @Test
    public void aFailedCountryFetchShowsTheConnectionErrorWhoseOkCloses() {
        // With the server stopped, the country fetch fails and an AlertDialog shows the connection
        // message. Its positive button finishes the splash.
        TestApp.stopServer();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The catalogue could not be reached. Please try again later.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idleUntil(splash::isFinishing);
    }

    /**
     * The picker is given United States and United Kingdom. fromSettings decides whether the back
     * button shows and whether picking returns to settings instead of moving on.
     */
    private OnboardingCountryActivity countryPicker(boolean fromSettings) {
        ArrayList<Country> countries = new ArrayList<>();
        countries.add(TestApp.country("US", "United States"));
        countries.add(TestApp.country("GB", "United Kingdom"));
        Intent intent = new Intent(app, OnboardingCountryActivity.class).putExtra("countries", countries)
                .putExtra("from_settings", fromSettings);
        return Robolectric.buildActivity(OnboardingCountryActivity.class, intent).setup().get();
    }

    @Test
    public void pickingACountryStoresItLoadsGenresAsksForNotificationsAndMovesOn() {
        // The stored token lets the later registration be found under this key with "GB".
        AppPreferences.setPushNotificationToken(app, "token-onboarding");
        OnboardingCountryActivity activity = countryPicker(false);
        assertEquals(View.GONE, activity.findViewById(R.id.button_back).getVisibility());
        ListView list = activity.findViewById(R.id.onboarding_country_list);
        // populateItems lays out the rows so getChildAt(1) exists to read.
        shadowOf(list).populateItems();
        assertEquals("United Kingdom", ((TextView) list.getChildAt(1).findViewById(R.id.onboarding_country_name)).getText().toString());

        // Picking row 1 stores the GB code and name, requests POST_NOTIFICATIONS, starts the ads
        // info screen and loads the series genres. The token registration is polled last because
        // it is asynchronous.
        shadowOf(list).performItemClick(1);
        assertEquals("GB", AppPreferences.getUserCountry(app));
        assertEquals("United Kingdom", AppPreferences.getUserCountryName(app));
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(OnboardingAdsInfoActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertNotNull(AppPreferences.getGenres(app, Title.Type.SERIES));
        TestApp.idleUntil(() -> "GB".equals(server.pushTokens().get("token-onboarding")));
    }

    @Test
    public void fromSettingsTheCountryPickerReturnsThereAndWithPushOffJoinsNoTopic() {
        // operations is static and builds up across tests, so it is cleared here for the exact
        // one-entry comparison below.
        ShadowFirebaseMessaging.operations.clear();
        AppPreferences.setUserCountry(app, TestApp.country("DE", "Germany"));
        AppPreferences.setPushNotificationToken(app, "token-settings");
        AppPreferences.setPushNotification(app, false);
        // Even with the server stopped, picking from settings just finishes: nothing is started
        // and no permission is asked. With push off, the only messaging operation is leaving the
        // "de" topic, and no new one is joined.
        TestApp.stopServer();
        OnboardingCountryActivity activity = countryPicker(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_back).getVisibility());
        shadowOf((ListView) activity.findViewById(R.id.onboarding_country_list)).performItemClick(0);
        TestApp.idleUntil(activity::isFinishing);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(Collections.singletonList("leave country_de"), ShadowFirebaseMessaging.operations);
    }

    @Test
    public void theCountryPickerClosesWithoutAList() {
        // Without a countries extra, the picker finishes straight away and shows the oops toast.
        OnboardingCountryActivity activity = Robolectric.buildActivity(OnboardingCountryActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals("Oops, this cannot be done right now", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmingTheAdsInfoAsksForConsentAndOpensTheMainScreenAsANewTask() {
        OnboardingAdsInfoActivity activity = Robolectric.buildActivity(OnboardingAdsInfoActivity.class).setup().get();
        // Ads are set up with an empty callback before the click. Confirming marks onboarding
        // finished, stores consent status 3 and starts MainActivity with FLAG_ACTIVITY_CLEAR_TASK.
        AdsManager.getInstance().initAds(activity, () -> { });
        activity.findViewById(R.id.onboarding_ads_confirm).performClick();
        assertTrue(AppPreferences.isOnboardingFinished(app));
        assertEquals(3, app.getSharedPreferences("ump_consent", Context.MODE_PRIVATE).getInt("consent_status", 0));
        Intent main = nextStarted(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
    }
}
