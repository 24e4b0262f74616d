/*
 * Robolectric tests that drive the in-app browser and the filter screen against the local
 * catalogue server that TestApp starts. Before each test, the genre list is fetched from that
 * server and stored in AppPreferences, so the filter screen has genres to lay out. Browser tests
 * launch BrowserActivity through its static starters from a blank caller activity, then build the
 * activity from the intent that call recorded. Filter tests launch through FilterLauncher from an
 * attached host fragment and read each choice back from AppPreferences. Some tests stop and
 * restart the server mid-test to make a request fail and then succeed.
 */
package com.eltefen.android.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.eltefen.android.R;
import com.eltefen.android.TestApp;
import com.eltefen.android.model.Title;
import com.eltefen.android.model.filter.GenreResult;
import com.eltefen.android.ui.browser.BrowserActivity;
import com.eltefen.android.ui.core.widget.EltefenSpinner;
import com.eltefen.android.ui.filter.FilterActivity;
import com.eltefen.android.ui.filter.FilterLauncher;
import com.google.android.material.slider.RangeSlider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Calendar;

import api.ApiClient;
import app.util.AppPreferences;
import catalogue.CatalogueServer;
import s2.FilterDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class BrowserAndFilterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reassigned when a test restarts the server, so later checks read the recorded reports of the
     * running instance.
     */
    private CatalogueServer server;

    @Before
    public void startApp() {
        server = TestApp.start();
        // await blocks until one of the two callbacks fires; ok::onResponse adapts the success
        // callback, and the result comes back untyped, hence the cast on the next line.
        Object genres = TestApp.await((ok, err) -> ApiClient.getInstance(app).fetchGenres(ok::onResponse, err));
        AppPreferences.saveGenres(app, (GenreResult) genres);
    }

    /**
     * The static starters only record an intent on the caller, so the next started intent is taken
     * from the caller's shadow and used to build the BrowserActivity; netflixId is used only for
     * IMDb pages.
     */
    private BrowserActivity browse(boolean imdb, String netflixId) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        if (imdb) BrowserActivity.startImdb(caller, "IMDb", "tt0000102", netflixId, true);
        else BrowserActivity.startYoutube(caller, "Last Tide", "trailer02");
        return Robolectric.buildActivity(BrowserActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void anImdbPageCanBeReportedOnceAndAFailedReportKeepsTheButton() {
        // The netflixId "80002" is what the server must record as reported once a report succeeds.
        BrowserActivity activity = browse(true, "80002");
        assertEquals("IMDb", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        assertEquals("https://www.imdb.com/title/tt0000102", shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
        View report = activity.findViewById(R.id.report_button);
        assertEquals(View.VISIBLE, report.getVisibility());

        // With the server down the report fails; the progress view hiding marks the end of the
        // attempt, and the button must stay visible so the user can try again.
        TestApp.stopServer();
        report.performClick();
        TestApp.idleUntil(() -> activity.findViewById(R.id.progress_view).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, report.getVisibility());

        // The field is reassigned so that reportedImdbLinks reads the new server's records.
        server = TestApp.start();
        report.performClick();
        TestApp.idleUntil(() -> report.getVisibility() == View.GONE);
        assertTrue(server.reportedImdbLinks().contains("80002"));
        // A second browser for the same title also hides the button, so the reported state
        // outlives the activity that sent it.
        assertEquals(View.GONE, browse(true, "80002").findViewById(R.id.report_button).getVisibility());

        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aYoutubePageHasNoReportButton() {
        BrowserActivity activity = browse(false, null);
        assertEquals("Last Tide", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.report_button).getVisibility());
    }

    /**
     * The filter fragment is added asynchronously, so this idles until the container holds one;
     * requireView throws if its view is not created yet.
     */
    private View filter(FilterActivity activity) {
        TestApp.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireView();
    }

    /**
     * The host fragment is committed with commitNow so it is attached before showFilter uses it;
     * on this default screen size showFilter starts FilterActivity, whose intent is taken from the
     * caller.
     */
    private static FilterActivity openFilter(Application app, Title.Type type) {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment host = new Fragment();
        caller.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        FilterLauncher.showFilter(host, type);
        return Robolectric.buildActivity(FilterActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void movieFiltersSaveEachChoiceAtOnceAndResetClearsThem() {
        FilterActivity activity = openFilter(app, Title.Type.MOVIE);
        View view = filter(activity);
        Flow genres = view.findViewById(R.id.flow_genres);
        // Six genre options come from the genre list stored before the test, and the movie runtime
        // row has four options.
        assertEquals(6, genres.getReferencedIds().length);
        assertEquals(4, ((Flow) view.findViewById(R.id.flow_movie_runtime)).getReferencedIds().length);
        View reset = view.findViewById(R.id.button_reset);
        // The reset button is INVISIBLE rather than GONE while no filter is active.
        assertEquals(View.INVISIBLE, reset.getVisibility());

        // The third genre is Drama; a click stores its lowercase key at once, while the reset
        // button and the text colour update later, hence the wait.
        TextView drama = view.findViewById(genres.getReferencedIds()[2]);
        assertEquals("Drama", drama.getText().toString());
        drama.performClick();
        assertEquals("drama", AppPreferences.getSelectedGenre(app, Title.Type.MOVIE));
        TestApp.idleUntil(() -> reset.getVisibility() == View.VISIBLE);
        TextView selected = view.findViewById(genres.getReferencedIds()[2]);
        assertEquals(activity.getColor(R.color.black), selected.getCurrentTextColor());

        // The second runtime option is stored as "short".
        view.findViewById(((Flow) view.findViewById(R.id.flow_movie_runtime)).getReferencedIds()[1]).performClick();
        assertEquals("short", AppPreferences.getRuntimeSelected(app, Title.Type.MOVIE));

        EltefenSpinner spinner = view.findViewById(R.id.spinner);
        // Spinner position 3 is stored as the rating "8", asynchronously, so the test waits for
        // the stored value.
        spinner.setSelection(3);
        TestApp.idleUntil(() -> "8".equals(AppPreferences.getImdbRatingSelected(app, Title.Type.MOVIE)));

        RangeSlider slider = view.findViewById(R.id.slider);
        // With nothing stored, the year slider spans 1910 to the current year.
        assertEquals(Arrays.asList(1910f, (float) Calendar.getInstance().get(Calendar.YEAR)), slider.getValues());
        // Pressing at 1% of the width grabs the lower thumb and drops it halfway; the regex only
        // checks that the stored "from-to" string starts in 1950–1999 and ends with a four-digit
        // year, which leaves room for track padding.
        drag(slider, 0.01f, 0.5f);
        String years = AppPreferences.getReleaseYearSelected(app, Title.Type.MOVIE);
        assertTrue(years, years.matches("19[5-9]\\d-\\d{4}"));

        // Reset clears every stored choice at once; the button and the Drama text colour follow
        // later.
        reset.performClick();
        assertFalse(AppPreferences.hasActiveFilter(app, Title.Type.MOVIE));
        TestApp.idleUntil(() -> reset.getVisibility() == View.INVISIBLE);
        assertEquals(activity.getColor(R.color.white), ((TextView) view.findViewById(genres.getReferencedIds()[2])).getCurrentTextColor());

        view.findViewById(R.id.button_close).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Sends a down, a move and an up at the vertical centre, at fractions of the slider's width;
     * all three share one downTime with event times 50 ms apart, so the slider treats them as a
     * single drag.
     */
    private static void drag(RangeSlider slider, float fromFraction, float toFraction) {
        long now = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f;
        float from = slider.getWidth() * fromFraction;
        float to = slider.getWidth() * toFraction;
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, to, y, 0));
    }

    @Test
    public void aStoredYearRangeIsShownAndSeriesHaveNoRuntimeFilter() {
        // Stored before the screen opens, so the screen must read it on creation; a stored year
        // range alone makes the reset button visible.
        AppPreferences.setReleaseYearSelected(app, 1990, 2005, Title.Type.SERIES);
        View view = filter(openFilter(app, Title.Type.SERIES));
        assertEquals(Arrays.asList(1990f, 2005f), ((RangeSlider) view.findViewById(R.id.slider)).getValues());
        assertEquals("Release year: 1990-2005", ((TextView) view.findViewById(R.id.text_view_year)).getText().toString());
        // Series have no runtime choice, so both the runtime row and its label are GONE.
        assertEquals(View.GONE, view.findViewById(R.id.flow_movie_runtime).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.text_view_movie_runtime).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.button_reset).getVisibility());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onTabletsTheFilterIsASidePanelAndTheActivityAsksToReopen() {
        // With the sw600dp qualifier, showFilter adds a FilterDialogFragment tagged
        // "dialog_filter" to the host's child manager instead of starting an activity.
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment host = new Fragment();
        caller.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        FilterLauncher.showFilter(host, Title.Type.MOVIE);
        TestApp.idleUntil(() -> host.getChildFragmentManager().findFragmentByTag("dialog_filter") != null);
        FilterDialogFragment dialog = (FilterDialogFragment) host.getChildFragmentManager().findFragmentByTag("dialog_filter");
        TestApp.idleUntil(() -> dialog.getChildFragmentManager().findFragmentById(R.id.dialog_fragment_container) != null);
        // The close button inside the panel's fragment dismisses the whole panel, which the
        // following wait confirms.
        dialog.getChildFragmentManager().findFragmentById(R.id.dialog_fragment_container).requireView()
                .findViewById(R.id.button_close).performClick();
        TestApp.idleUntil(() -> host.getChildFragmentManager().findFragmentByTag("dialog_filter") == null);

        // On a tablet a directly built FilterActivity finishes at once and returns "reopen" as
        // true, so its caller can show the side panel instead.
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("reopen", false));
    }
}
