package com.eltefen.android.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.eltefen.android.R;
import com.eltefen.android.TestApp;
import com.eltefen.android.ui.details.TitleDetailsActivity;
import com.eltefen.android.ui.person.PersonActivity;
import com.eltefen.android.ui.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import api.ApiClient;
import catalogue.CatalogueServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private CatalogueServer server;
    private MainActivity activity;

    @Before
    public void startApp() {
        server = TestApp.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private int destination() {
        return Navigation.findNavController(activity, R.id.nav_host_fragment_activity_main).getCurrentDestination().getId();
    }

    private RecyclerView search(String text) {
        MotionLayout searchLayout = activity.findViewById(R.id.search_layout);
        // The app opens search when the keyboard shows, which Robolectric has none of.
        searchLayout.setProgress(1f);
        TestApp.finishTransition(searchLayout, 1f);
        RecyclerView results = activity.findViewById(R.id.search_results);
        ((EditText) activity.findViewById(R.id.search_input)).setText("");
        TestApp.idleUntil(() -> results.getAdapter().getItemCount() == 0);
        ((EditText) activity.findViewById(R.id.search_input)).setText(text);
        TestApp.idleUntil(() -> results.getAdapter().getItemCount() > 0 && results.getChildCount() > 0);
        return results;
    }

    @Test
    public void bottomNavigationSwitchesTabsAndBackReturnsToNewlyAddedThenExits() {
        assertEquals(R.id.navigation_newly_added, destination());
        activity.findViewById(R.id.navigation_roulette).performClick();
        assertEquals(R.id.navigation_roulette, destination());
        activity.findViewById(R.id.navigation_best).performClick();
        assertEquals(R.id.navigation_best, destination());

        activity.onBackPressed();
        assertEquals(R.id.navigation_newly_added, destination());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchListsPersonsFirstAndBackLeavesSearchBeforeNavigating() {
        RecyclerView results = search("ro");
        int personType = R.layout.listitem_person;
        assertEquals(personType, results.getAdapter().getItemViewType(0));
        assertEquals(personType, results.getAdapter().getItemViewType(1));
        for (int i = 2; i < results.getAdapter().getItemCount(); i++) {
            assertEquals(R.layout.listitem_title, results.getAdapter().getItemViewType(i));
        }

        activity.findViewById(R.id.navigation_best).performClick();
        activity.onBackPressed();
        MotionLayout searchLayout = activity.findViewById(R.id.search_layout);
        TestApp.finishTransition(searchLayout, 0f);
        assertEquals("", ((EditText) activity.findViewById(R.id.search_input)).getText().toString());
        assertEquals(R.id.navigation_best, destination());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onTabletsPersonsFillTheirRowBeforeTheTitles() {
        RecyclerView results = search("an");
        int spanCount = results.getContext().getResources().getInteger(R.integer.search_span_count);
        assertEquals(3, spanCount);
        for (int i = 0; i < spanCount; i++) {
            assertEquals(R.layout.listitem_person, results.getAdapter().getItemViewType(i));
        }
        assertEquals(R.layout.listitem_title, results.getAdapter().getItemViewType(spanCount));
    }

    @Test
    public void clearEmptiesTheFieldAndTheResults() {
        RecyclerView results = search("ro");
        View clear = activity.findViewById(R.id.clear_button);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        TestApp.idleUntil(() -> results.getAdapter().getItemCount() == 0);
        assertEquals("", ((EditText) activity.findViewById(R.id.search_input)).getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void resultsOpenPersonsAndTitlesAndAPersonWithoutPageShowsOops() {
        RecyclerView results = search("brenner");
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent person = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("ada-brenner", person.getStringExtra("url_slug"));

        results = search("uncredited");
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        results = search("hidden orchard");
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(TitleDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("hidden-orchard", details.getStringExtra("url_slug"));
    }

    @Test
    public void theUpdateDialogShowsOnceWhenTheServerRequiresANewerVersion() {
        server.lowestVersion = 9;
        ApiClient.getInstance(activity).sessionStarted.setValue(true);
        TestApp.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog_app_needs_update") != null);
        ApiClient.getInstance(activity).sessionStarted.setValue(true);
        TestApp.idleUntil(() -> true);
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> "dialog_app_needs_update".equals(f.getTag())).count());
    }

    @Test
    public void noUpdateDialogWhenThisVersionIsAccepted() throws Exception {
        server.lowestVersion = 8;
        ApiClient.getInstance(activity).sessionStarted.setValue(true);
        Thread.sleep(300);
        TestApp.idleUntil(() -> !ApiClient.getInstance(activity).sessionStarted.hasObservers());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog_app_needs_update"));
    }

    @Test
    public void theSettingsButtonOpensSettings() {
        activity.findViewById(R.id.settings_button).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
