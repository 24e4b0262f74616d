/*
 * Robolectric tests cover the settings screen and the check that runs when SettingsActivity comes
 * back to the foreground. Before each test, TestApp.start() supplies the CatalogueServer, whose
 * pushTokens map the tests read to see which token is registered under which country code. The
 * setup also stores Germany ("DE") as the user's country, so country text and token registrations
 * have a known value. The settings content is a fragment in R.id.fragment_container that appears
 * only after some idling, so tests reach it through settingsFragment. Loading dialogs are found by
 * searching each shown dialog's view tree for the "Loading…" text.
 */
package com.eltefen.android.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.eltefen.android.R;
import com.eltefen.android.TestApp;
import com.eltefen.android.model.Title;
import com.eltefen.android.ui.onboarding.OnboardingCountryActivity;
import com.eltefen.android.ui.settings.SettingsActivity;
import com.eltefen.android.ui.settings.SettingsDialog;
import com.eltefen.android.ui.settings.SettingsLauncher;
import com.google.android.material.switchmaterial.SwitchMaterial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import adapters.TitleAdapter;
import app.util.AppPreferences;
import catalogue.CatalogueServer;
import messaging.ShadowFirebaseMessaging;

@RunWith(RobolectricTestRunner.class)
public class ResumeAndSettingsTest {
    /**
     * Every AppPreferences call in this class goes through this application context; server is
     * replaced in startApp before each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private CatalogueServer server;

    @Before
    public void startApp() {
        // The returned server is kept so later assertions can poll its pushTokens, which map a
        // token to the country it was registered for, such as "token-settings" to "DE".
        server = TestApp.start();
        AppPreferences.setUserCountry(app, TestApp.country("DE", "Germany"));
    }

    /**
     * This is true when any dialog that ShadowDialog recorded as shown has the loading text
     * somewhere in its window's decor view tree.
     */
    private static boolean loadingDialogShown() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> showsLoading(d.getWindow().getDecorView()));
    }

    /**
     * This is a depth-first search. A TextView matches only if its whole text equals "Loading…"
     * with the single ellipsis character, so three separate dots would not match. A view that is
     * not a group ends its branch, and a group stops at the first child that matches.
     */
    private static boolean showsLoading(android.view.View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString().equals("Loading…");
        if (!(view instanceof android.view.ViewGroup)) return false;
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (showsLoading(group.getChildAt(i))) return true;
        }
        return false;
    }

    @Test
    public void theFirstStartAfterAnHourShowsTheResumeDialogUntilTheAdEnds() {
        // The last session is set 2 * 60 * 60 * 1000 = 7,200,000 ms in the past, which is more
        // than an hour, so a start should take the resume-dialog path.
        AppPreferences.setLastSessionTime(app, System.currentTimeMillis() - 2 * 60 * 60 * 1000);
        // Only create and start run here, so the dialog can be watched before resume refreshes the
        // session time.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).create().start();
        TestApp.idleUntil(ResumeAndSettingsTest::loadingDialogShown);
        // The stand-in has no ad, and the failed load closes the dialog.
        TestApp.idleUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("loading_dialog") == null);

        // before is taken after the dialog has closed. After resume, pause and stop, the stored
        // session time must be no earlier than this, which proves one of those lifecycle steps
        // writes the current time.
        long before = System.currentTimeMillis();
        controller.resume().pause().stop();
        assertTrue(AppPreferences.getLastSessionTime(app) >= before);
    }

    @Test
    public void aStartWithinTheHourShowsNoResumeDialog() {
        // The last session is 10 * 60 * 1000 = 600,000 ms ago, ten minutes, which is inside the
        // hour.
        AppPreferences.setLastSessionTime(app, System.currentTimeMillis() - 10 * 60 * 1000);
        // setup() runs the whole lifecycle at once. Both assertions are needed: one finds no
        // fragment with the tag, the other finds no shown dialog with the loading text.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("loading_dialog"));
        assertFalse(loadingDialogShown());
    }

    /**
     * This waits until the container holds a fragment and then returns it. Callers use
     * requireView, which throws if the fragment's view has not been created yet.
     */
    private Fragment settingsFragment(SettingsActivity activity) {
        TestApp.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void settingsShowTheCountryAndVersionAndTheSwitchRegistersTheToken() {
        // With a stored token the switch starts checked, and the server registration can be looked
        // up under this exact key.
        AppPreferences.setPushNotificationToken(app, "token-settings");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        android.view.View view = settingsFragment(activity).requireView();
        assertEquals("Germany", ((TextView) view.findViewById(R.id.text_view_country)).getText().toString());
        assertEquals("Version 1.2.1 (8)", ((TextView) view.findViewById(R.id.text_view_app_version)).getText().toString());
        SwitchMaterial notifications = view.findViewById(R.id.switch_notification);
        assertTrue(notifications.isChecked());

        // The preference flips at once on each click, so it is asserted directly. The server
        // registration is asynchronous, so it is polled: switching back on must register the token
        // under "DE", and the third click must remove it.
        notifications.performClick();
        assertFalse(AppPreferences.isPushNotificationEnabled(app));
        notifications.performClick();
        assertTrue(AppPreferences.isPushNotificationEnabled(app));
        TestApp.idleUntil(() -> "DE".equals(server.pushTokens().get("token-settings")));
        notifications.performClick();
        TestApp.idleUntil(() -> !server.pushTokens().containsKey("token-settings"));
    }

    @Test
    public void withoutATokenSwitchingOnRegistersAFetchedOne() {
        // Push is off and no token is stored, so switching on has to fetch a token before it can
        // register one.
        AppPreferences.setPushNotification(app, false);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settingsFragment(activity).requireView().findViewById(R.id.switch_notification).performClick();
        // The token is read from preferences on every poll because it exists only after the fetch.
        // The wait ends once it is both stored and registered under "DE".
        TestApp.idleUntil(() -> "DE".equals(server.pushTokens().get(AppPreferences.getPushNotificationToken(app))));
        assertTrue(AppPreferences.isPushNotificationEnabled(app));
        // No shown dialog has a message view, meaning a successful fetch raised no error alert.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(android.R.id.message) != null));
    }

    @Test
    public void settingsClosedBeforeTheFetchedTokenArrivesKeepTheSwitchedSetting() {
        AppPreferences.setPushNotification(app, false);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        settingsFragment(controller.get()).requireView().findViewById(R.id.switch_notification).performClick();
        // The activity is torn down right after the click, before the fetched token can arrive.
        // The enabled setting must still hold afterwards.
        controller.pause().stop().destroy();
        // The condition is always true, so this wait ends at the helper's first check.
        TestApp.idleUntil(() -> true);
        assertTrue(AppPreferences.isPushNotificationEnabled(app));
    }

    @Test
    public void withoutATokenTheSwitchFetchesOneAndItsFailureIsShown() {
        // The messaging shadow is made unavailable, so the token fetch fails and the error alert
        // is expected.
        ShadowFirebaseMessaging.setAvailable(false);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settingsFragment(activity).requireView().findViewById(R.id.switch_notification).performClick();
        // All three checks are needed: a dialog exists, it is showing, and it has a message view,
        // which sets the alert apart from other dialogs.
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        assertEquals("Oops, this cannot be done right now",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void theSettingsRowsOpenThePickerMailAndStoreAndCloseReturns() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        android.view.View view = settingsFragment(activity).requireView();

        // The country row has to start the picker with the from_settings flag and a countries list
        // that holds three entries.
        view.findViewById(R.id.wrapper_country).performClick();
        TestApp.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnboardingCountryActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(picker.getBooleanExtra("from_settings", false));
        assertEquals(3, ((List<?>) picker.getSerializableExtra("countries")).size());

        // Contact goes through a chooser, while the privacy policy opens with a plain ACTION_VIEW
        // intent.
        view.findViewById(R.id.wrapper_contact_us).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        view.findViewById(R.id.text_view_privacy_policy).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        // No store app can take the rating link here.
        view.findViewById(R.id.wrapper_rate_app).performClick();
        // A null next activity means nothing was started; the shown dialog is what appears in its
        // place.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        view.findViewById(R.id.button_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Waits for the list to show titles, and returns their ids once every one is in the country. */
    private static List<Integer> titlesIn(RecyclerView list, String country) {
        // ids is cleared on every poll so a failed attempt leaves nothing behind. Rows with an id
        // of zero or less are skipped. Any other row missing the country ends that attempt with
        // false, and an empty result also keeps the wait going. For example, rows with id 5 in DE
        // and id 7 only in US, checked for "DE", give false at id 7.
        List<Integer> ids = new ArrayList<>();
        TestApp.idleUntil(() -> {
            ids.clear();
            for (Object row : ((TitleAdapter<?>) list.getAdapter()).getCurrentList()) {
                Title title = (Title) row;
                if (title.netflixId <= 0) continue;
                if (title.availability.stream().noneMatch(a -> a.locale.equals(country))) return false;
                ids.add(title.netflixId);
            }
            return !ids.isEmpty();
        });
        return ids;
    }

    @Test
    public void aCountryChosenInSettingsReloadsTheListOnReturnToTheMainScreen() {
        // The main list first loads for DE. Pausing it means the later resume is what has to
        // reload the list.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = main.get().findViewById(R.id.recycler_view);
        titlesIn(list, "DE");
        main.pause();

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settingsFragment(settings).requireView().findViewById(R.id.wrapper_country).performClick();
        TestApp.idleUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        // The picker is built from the intent that settings started, so it gets that intent's
        // from_settings flag and countries list.
        OnboardingCountryActivity picker = Robolectric.buildActivity(OnboardingCountryActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The first row is the United States, as the next assertion confirms.
        shadowOf((ListView) picker.findViewById(R.id.onboarding_country_list)).performItemClick(0);
        assertEquals("US", AppPreferences.getUserCountry(app));

        // After resume, the wait ends only when every listed title is available in US. The
        // distinct-count check then proves the reload replaced the rows instead of adding to them.
        main.resume();
        List<Integer> ids = titlesIn(list, "US");
        assertEquals(ids.size(), ids.stream().distinct().count());
    }

    /**
     * The sw600dp qualifier gives a tablet-sized screen, so the launcher shows a dialog instead of
     * an activity.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void onTabletsSettingsOpenAsADialogAndTheActivityAsksToReopen() {
        // A plain FragmentActivity hosts the dialog tagged "dialog_settings". The settings
        // fragment lives in the dialog's child fragment manager, and its back button removes the
        // dialog.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingsLauncher.launchFromActivity(host);
        TestApp.idleUntil(() -> host.getSupportFragmentManager().findFragmentByTag("dialog_settings") != null);
        SettingsDialog dialog = (SettingsDialog) host.getSupportFragmentManager().findFragmentByTag("dialog_settings");
        TestApp.idleUntil(() -> dialog.getChildFragmentManager().findFragmentById(R.id.dialog_fragment_container) != null);
        dialog.getChildFragmentManager().findFragmentById(R.id.dialog_fragment_container).requireView()
                .findViewById(R.id.button_back).performClick();
        TestApp.idleUntil(() -> host.getSupportFragmentManager().findFragmentByTag("dialog_settings") == null);

        // On a tablet, a SettingsActivity started directly finishes at once with RESULT_OK and a
        // true "reopen" extra for its caller.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("reopen", false));
    }
}
