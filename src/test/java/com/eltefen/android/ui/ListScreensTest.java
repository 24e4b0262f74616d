/*
 * Robolectric tests of MainActivity's list tabs (newly added, best and leaving soon) against the
 * local server. The activity is built through an ActivityController, so tests can pause and resume
 * it or recreate it. The helpers click a bottom navigation item, take the tab's fragment from the
 * nav host, find its RecyclerView and wait for the TitleAdapter to show a load. Paging is driven
 * by scrolling far down on each idle round until the adapter's endReached flag is set. Filter
 * choices are written straight into AppPreferences and the tests wait for the list to reload with
 * them.
 */
package com.eltefen.android.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eltefen.android.R;
import com.eltefen.android.TestApp;
import com.eltefen.android.model.Title;
import com.eltefen.android.model.TitleSection;
import com.eltefen.android.ui.core.widget.EltefenTabLayout;
import com.eltefen.android.ui.details.TitleDetailsActivity;
import com.google.android.material.button.MaterialButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import adapters.TitleAdapter;
import app.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    /**
     * Kept so tests can pause, resume or recreate the activity; after recreate the activity field
     * has to be read again.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startApp() {
        TestApp.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * idleUntil with a condition that is always true runs pending work once; the nav host's
     * primary navigation fragment is the fragment of the tab just opened.
     */
    private Fragment open(int tab) {
        activity.findViewById(tab).performClick();
        TestApp.idleUntil(() -> true);
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.requireView().findViewById(R.id.recycler_view);
    }

    /** Waits for a load to be shown, then returns the titles of the flat list's rows. */
    private static List<Title> titles(RecyclerView list) {
        TitleAdapter<?> adapter = (TitleAdapter<?>) list.getAdapter();
        // A load counts as shown once the end is reached or any row is either not a Title, such as
        // a wide-screen section, or a Title with a positive netflixId.
        TestApp.idleUntil(() -> adapter.endReached || adapter.getCurrentList().stream().anyMatch(row -> !(row instanceof Title) || ((Title) row).netflixId > 0));
        List<Title> titles = new ArrayList<>();
        // Every row is cast to Title, so this helper assumes the flat list; the wide-screen test
        // walks its TitleSection rows itself.
        for (Object row : ((TitleAdapter<?>) list.getAdapter()).getCurrentList()) {
            Title title = (Title) row;
            // Only rows with a positive netflixId are kept, which keeps the date header at
            // position 0 out of the ten first-page titles.
            if (title.netflixId > 0) titles.add(title);
        }
        return titles;
    }

    /**
     * Tab 1 is series on the newly added screen and rating order on leaving soon.
     */
    private static void select(Fragment fragment, int tab) {
        ((EltefenTabLayout) fragment.requireView().findViewById(R.id.tab_layout)).getTabAt(tab).select();
    }

    @Test
    public void newlyAddedPagesOnScrollUntilAnEmptyPageEndsTheList() {
        Fragment fragment = open(R.id.navigation_newly_added);
        RecyclerView list = list(fragment);
        List<Title> firstPage = titles(list);
        assertEquals(10, firstPage.size());
        Title header = (Title) ((TitleAdapter<?>) list.getAdapter()).getCurrentList().get(0);
        assertEquals(Title.Type.DATE_HEADER, header.type);
        // The header at the top carries the added date of the first title under it.
        assertEquals(firstPage.get(0).addedDate, header.addedDate);

        TitleAdapter<?> adapter = (TitleAdapter<?>) list.getAdapter();
        // Each idle round scrolls far down to trigger the next page, until a page comes back empty
        // and sets endReached.
        TestApp.idleUntil(() -> {
            list.scrollBy(0, 5000);
            return adapter.endReached;
        });
        List<Title> all = titles(list);
        assertTrue(all.size() > 10);
        // Equal counts mean no page was appended twice.
        assertEquals(all.size(), all.stream().map(t -> t.netflixId).distinct().count());
        for (Title title : all) assertEquals(Title.Type.MOVIE, title.type);
        Object last = adapter.getCurrentList().get(adapter.getItemCount() - 1);
        // Once the end is reached, the last row is no longer the loading row.
        assertNotEquals(Title.LOADING_ID, ((Title) last).netflixId);
    }

    @Test
    public void afterAFailedPageTheNextReturnPagesToTheEndAgain() {
        RecyclerView list = list(open(R.id.navigation_newly_added));
        TitleAdapter<?> adapter = (TitleAdapter<?>) list.getAdapter();
        assertEquals(10, titles(list).size());
        // With the server stopped, the next page fails, and the test expects that failure to set
        // endReached as well.
        TestApp.stopServer();
        TestApp.idleUntil(() -> {
            list.scrollBy(0, 5000);
            return adapter.endReached;
        });

        TestApp.start();
        // After the server restarts, pausing and resuming the activity must let paging go on, so
        // scrolling yields more than the first ten titles.
        controller.pause().resume();
        TestApp.idleUntil(() -> {
            list.scrollBy(0, 5000);
            return titles(list).size() > 10;
        });
    }

    @Test
    public void theSeriesTabReloadsFromPageOneAndIsRemembered() {
        Fragment fragment = open(R.id.navigation_newly_added);
        RecyclerView list = list(fragment);
        titles(list);
        select(fragment, 1);
        // The old movie rows stay until the reload arrives, so the wait needs every title to be a
        // series and the list to be non-empty.
        TestApp.idleUntil(() -> titles(list).stream().allMatch(t -> t.type == Title.Type.SERIES) && !titles(list).isEmpty());
        assertEquals(Title.Type.SERIES, AppPreferences.getLastSubSelection(activity));

        // Position 1 is the first title, because position 0 is a date header.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(TitleDetailsActivity.class.getName(), details.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onTabletsAFilterChangeReloadsAndAnEmptyResultShowsNoResults() {
        Fragment fragment = open(R.id.navigation_best);
        RecyclerView list = list(fragment);
        assertFalse(titles(list).isEmpty());
        MaterialButton filterButton = fragment.requireView().findViewById(R.id.button_filter);
        // With no filter stored, the filter button has no text.
        assertEquals("", filterButton.getText().toString());

        // On a tablet, a change to the stored filter reloads the visible list without a pause and
        // resume; documentaries from 1910–1911 give no rows, the empty view shows its message and
        // the button reads "Filter on".
        AppPreferences.setSelectedGenre(activity, "documentary", Title.Type.MOVIE);
        AppPreferences.setReleaseYearSelected(activity, 1910, 1911, Title.Type.MOVIE);
        TestApp.idleUntil(() -> list.getAdapter().getItemCount() == 0);
        TextView empty = fragment.requireView().findViewById(R.id.empty_view);
        TestApp.idleUntil(() -> empty.getVisibility() == View.VISIBLE && empty.getText().toString().equals("No results found"));
        assertEquals("Filter on", filterButton.getText().toString());
    }

    @Test
    public void onPhonesTheBestListReloadsWithTheFilterOnReturn() {
        Fragment fragment = open(R.id.navigation_best);
        RecyclerView list = list(fragment);
        List<Title> best = titles(list);
        // The best list must be in descending IMDb rating order.
        for (int i = 1; i < best.size(); i++) {
            assertTrue(Double.parseDouble(best.get(i - 1).imdbRating) >= Double.parseDouble(best.get(i).imdbRating));
        }
        AppPreferences.setImdbRatingSelected(activity, "8", Title.Type.MOVIE);
        // On phones the stored rating only applies once the activity resumes, as when returning
        // from FilterActivity, so only titles rated 8 or more remain and the list gets shorter.
        controller.pause().resume();
        TestApp.idleUntil(() -> titles(list).stream().allMatch(t -> Double.parseDouble(t.imdbRating) >= 8) && titles(list).size() < best.size());
    }

    @Test
    public void leavingSoonSortsByDateUnderDayHeadersOrByRating() {
        Fragment fragment = open(R.id.navigation_leaving_soon);
        RecyclerView list = list(fragment);
        List<Title> byDate = titles(list);
        assertTrue(byDate.size() > 1);
        assertEquals(Title.Type.DATE_HEADER, ((Title) ((TitleAdapter<?>) list.getAdapter()).getCurrentList().get(0)).type);

        select(fragment, 1);
        // Rating order drops the date headers but must keep the same number of titles.
        TestApp.idleUntil(() -> ((TitleAdapter<?>) list.getAdapter()).getCurrentList().stream()
                .noneMatch(row -> ((Title) row).type == Title.Type.DATE_HEADER) && titles(list).size() == byDate.size());
        List<Title> byRating = titles(list);
        for (int i = 1; i < byRating.size(); i++) {
            assertTrue(Double.parseDouble(byRating.get(i - 1).imdbRating) >= Double.parseDouble(byRating.get(i).imdbRating));
        }
    }

    @Test
    public void theRatingTabKeepsItsSortingWhenTheScreenIsRecreated() {
        select(open(R.id.navigation_leaving_soon), 1);
        // recreate replaces the activity, so the field and the fragment are read again; the rating
        // tab must still be selected without a new click.
        controller.recreate();
        activity = controller.get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        RecyclerView list = list(fragment);
        assertTrue(titles(list).size() > 1);
        assertTrue(((TitleAdapter<?>) list.getAdapter()).getCurrentList().stream()
                .noneMatch(row -> ((Title) row).type == Title.Type.DATE_HEADER));
    }

    @Test
    @Config(qualifiers = "w900dp-h600dp")
    public void onWideScreensDaysBecomeSectionsOfTitles() {
        Fragment fragment = open(R.id.navigation_newly_added);
        RecyclerView list = list(fragment);
        TitleAdapter<?> adapter = (TitleAdapter<?>) list.getAdapter();
        // On wide screens every row is a TitleSection: a date header plus the titles added that
        // day, which are counted across all sections after paging to the end.
        TestApp.idleUntil(() -> {
            list.scrollBy(0, 5000);
            return adapter.endReached;
        });
        int titles = 0;
        for (Object row : adapter.getCurrentList()) {
            TitleSection section = (TitleSection) row;
            assertEquals(Title.Type.DATE_HEADER, section.title.type);
            for (Title title : section.titles) assertEquals(section.title.addedDate, title.addedDate);
            titles += section.titles.size();
        }
        assertTrue(titles > 10);
    }
}
