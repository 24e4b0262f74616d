/*
 * Robolectric tests cover the roulette tab of MainActivity and the PersonActivity page.
 * openRoulette clicks the roulette navigation item and takes the fragment now shown in the
 * navigation host's child manager. The roulette tests follow the spin button through its states:
 * disabled and reading "Spinning…" during a spin, then enabled and reading "Spin" once a
 * suggestion is shown. They also check that a stop, a tab change or an empty result each leave the
 * controls usable. The person tests open the page by slug and check its loading, loaded and error
 * states.
 */
package com.eltefen.android.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eltefen.android.R;
import com.eltefen.android.TestApp;
import com.eltefen.android.ui.core.widget.EltefenTabLayout;
import com.eltefen.android.ui.details.TitleDetailsActivity;
import com.eltefen.android.ui.person.PersonActivity;
import com.google.android.material.button.MaterialButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class RouletteAndPersonTest {
    @Before
    public void startApp() {
        TestApp.start();
    }

    /**
     * The always-true wait lets the navigation finish before the lookup. The primary navigation
     * fragment of the host's child manager is the destination currently shown.
     */
    private Fragment openRoulette(MainActivity activity) {
        activity.findViewById(R.id.navigation_roulette).performClick();
        TestApp.idleUntil(() -> true);
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void aSpinShowsTheFirstTitleAfterTheMinimumSpinAndOpensIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View view = openRoulette(activity).requireView();
        ((EltefenTabLayout) view.findViewById(R.id.tab_layout)).getTabAt(1).select();
        MaterialButton spin = view.findViewById(R.id.button_spin);
        TextView title = view.findViewById(R.id.suggestion_header_title);

        // The clock is read before the click. Once the button is enabled again, at least 850 ms
        // must have passed, so a spin lasts a minimum time even when data arrives sooner.
        long started = System.currentTimeMillis();
        spin.performClick();
        assertEquals("Spinning…", spin.getText().toString());
        assertFalse(spin.isEnabled());
        TestApp.idleUntil(() -> spin.isEnabled());
        assertTrue(System.currentTimeMillis() - started >= 850);

        assertFalse(title.getText().toString().isEmpty());
        String yearTime = ((TextView) view.findViewById(R.id.suggestion_header_year_time)).getText().toString();
        // "2019 | 3 seasons" and "2019 | 1 season" both match. The first argument prints the
        // actual text if the match fails.
        assertTrue(yearTime, yearTime.matches("\\d{4} \\| \\d+ seasons?"));
        assertFalse(((TextView) view.findViewById(R.id.suggestion_header_imdb_rating)).getText().toString().isEmpty());
        assertEquals("Spin", spin.getText().toString());
        // The content MotionLayout is driven to progress 1 so the first suggestion is reachable
        // for the click.
        TestApp.finishTransition(view.findViewById(R.id.content), 1f);

        view.findViewById(R.id.suggestion_first).performClick();
        assertEquals(TitleDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSpinStoppedWithTheAppAsksAgainOnReturnAndShowsItsResult() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View view = openRoulette(controller.get()).requireView();
        MaterialButton spin = view.findViewById(R.id.button_spin);
        spin.performClick();
        // The app is stopped mid-spin. After restart and resume, the spin must ask again and
        // finish with a title.
        controller.pause().stop();
        controller.restart().resume();
        TestApp.idleUntil(spin::isEnabled);
        assertFalse(((TextView) view.findViewById(R.id.suggestion_header_title)).getText().toString().isEmpty());
    }

    @Test
    public void switchingTypeDuringASpinReturnsToIdleWithTheControlsEnabled() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View view = openRoulette(activity).requireView();
        MaterialButton spin = view.findViewById(R.id.button_spin);
        spin.performClick();
        ((EltefenTabLayout) view.findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertTrue(spin.isEnabled());
        assertEquals(1f, view.findViewById(R.id.content).getAlpha(), 0f);
        assertTrue(view.findViewById(R.id.suggestion_first).isEnabled());
    }

    @Test
    public void anEmptySpinReturnsToIdleWithTheOopsToast() {
        // The country "XX" is stored, which here leads to an empty spin result.
        AppPreferences.setUserCountry(RuntimeEnvironment.getApplication(), TestApp.country("XX", "Nowhere"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View view = openRoulette(activity).requireView();
        MaterialButton spin = view.findViewById(R.id.button_spin);
        spin.performClick();
        TestApp.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Oops, this cannot be done right now", ShadowToast.getTextOfLatestToast());
        assertTrue(spin.isEnabled());
        // After the empty result, the loading text stays visible and the MotionLayout sits at
        // progress 0, its start state.
        assertEquals(View.VISIBLE, view.findViewById(R.id.text_view_loading).getVisibility());
        assertEquals(0f, ((MotionLayout) view.findViewById(R.id.content)).getProgress(), 0f);
    }

    @Test
    public void aPersonPageListsTheirTitlesAndOpensThem() {
        // Only create runs at first, so the progress bar can be checked before the rest of the
        // lifecycle starts the load.
        ActivityController<PersonActivity> controller = Robolectric.buildActivity(PersonActivity.class,
                PersonActivity.createIntent(RuntimeEnvironment.getApplication(), "ada-brenner")).create();
        PersonActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
        controller.start().resume().visible();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The wait ends once the list has bound at least one row; the name and the hidden progress
        // bar are then checked.
        TestApp.idleUntil(() -> list.getChildCount() > 0);
        assertEquals("Ada Brenner", ((TextView) activity.findViewById(R.id.text_view_name)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());

        // The first row opens title details, and the back button finishes the page.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(TitleDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.button_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnknownPersonShowsTheErrorState() {
        // The server does not know the slug "nobody". The error view appears, while the list and
        // the progress bar are both hidden.
        PersonActivity activity = Robolectric.buildActivity(PersonActivity.class,
                PersonActivity.createIntent(RuntimeEnvironment.getApplication(), "nobody")).setup().get();
        TestApp.idleUntil(() -> activity.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
    }
}
