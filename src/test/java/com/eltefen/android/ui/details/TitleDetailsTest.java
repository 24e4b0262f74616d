/*
 * Robolectric tests cover TitleDetailsActivity and the ways it opens on TV and tablets. The setup
 * fetches genres through ApiClient and saves them, so genre ids can be shown as names, and then
 * sets the country to US. open starts the activity for a slug with or without the enter
 * transition. awaitLoaded waits for the title view to become visible, because the fragment shows
 * its sections only after the title loads. The availability cards in wrapper_netflix depend on the
 * stored country: an open button where the title is available, a card with country flags where
 * only other countries have it, and a card without flags where none do.
 */
package com.eltefen.android.ui.details;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.fragment.app.FragmentActivity;

import com.eltefen.android.R;
import com.eltefen.android.TestApp;
import com.eltefen.android.model.filter.GenreResult;
import com.eltefen.android.ui.browser.BrowserActivity;
import com.eltefen.android.ui.person.PersonActivity;
import com.google.android.material.button.MaterialButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import api.ApiClient;
import app.util.AppPreferences;
import dialog.TitleDetailsDialog;

@RunWith(RobolectricTestRunner.class)
public class TitleDetailsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startApp() {
        TestApp.start();
        // This waits for fetchGenres to answer and saves the result as a GenreResult, so the
        // details screen can write genre names such as "Thriller, Documentary".
        Object genres = TestApp.await((ok, err) -> ApiClient.getInstance(app).fetchGenres(ok::onResponse, err));
        AppPreferences.saveGenres(app, (GenreResult) genres);
        setCountry("US");
    }

    private void setCountry(String locale) {
        // The locale code is also used as the display name, since only the code affects these
        // tests.
        AppPreferences.setUserCountry(app, TestApp.country(locale, locale));
    }

    private TitleDetailsActivity open(String slug, boolean transition) {
        Intent intent = TitleDetailsActivity.createIntent(app, slug).putExtra("transition", transition);
        // setup() runs create through resume, and the "transition" extra decides whether the
        // sections wait for finishTransition.
        return Robolectric.buildActivity(TitleDetailsActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void awaitLoaded(Activity activity) {
        // The null check is needed because the title view belongs to the fragment and is absent
        // until that fragment is attached.
        TestApp.idleUntil(() -> activity.findViewById(R.id.text_view_title) != null
                && activity.findViewById(R.id.text_view_title).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aMovieShowsItsDetailsSectionsAndTheNetflixButtonWhereItIsAvailable() {
        TitleDetailsActivity activity = open("hidden-orchard", false);
        awaitLoaded(activity);
        assertEquals("Hidden Orchard", text(activity, R.id.text_view_title));
        assertEquals("1971", text(activity, R.id.text_view_year));
        assertEquals("1h 27m", text(activity, R.id.text_view_time));
        assertEquals("8.4", text(activity, R.id.text_view_imdb_rating));
        assertEquals("Thriller, Documentary", text(activity, R.id.text_view_genres_values));
        assertEquals("United States", text(activity, R.id.text_view_production_countries_values));
        // The directors Flow references two views, one per director of this movie.
        assertEquals(2, ((Flow) activity.findViewById(R.id.flow_directors)).getReferencedIds().length);
        // The last-day row is hidden for this movie in US, but visible for the series in the GB
        // test.
        assertEquals(View.GONE, activity.findViewById(R.id.wrapper_last_day).getVisibility());
        ViewGroup availability = activity.findViewById(R.id.wrapper_netflix);
        // The title is available in the stored country, so the first card is the open button.
        assertEquals("Open in Netflix", ((MaterialButton) availability.getChildAt(0)).getText().toString());

        // The trailer and the rating row both open the in-app BrowserActivity with a "url" extra,
        // while share goes through a chooser.
        activity.findViewById(R.id.button_trailer).performClick();
        Intent trailer = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), trailer.getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=trailer00", trailer.getStringExtra("url"));
        activity.findViewById(R.id.wrapper_imdb).performClick();
        assertEquals("https://www.imdb.com/title/tt0000100", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        activity.findViewById(R.id.button_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        // The back button must sit at alpha 0.5, within a tolerance of 0.001.
        assertEquals(0.5f, activity.findViewById(R.id.button_back).getAlpha(), 0.001f);
        activity.findViewById(R.id.button_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aReturnToTheTitleBindsItAgainWithOneAvailabilityCard() {
        ActivityController<TitleDetailsActivity> controller = Robolectric.buildActivity(TitleDetailsActivity.class,
                TitleDetailsActivity.createIntent(app, "hidden-orchard")).setup();
        awaitLoaded(controller.get());
        TextView title = controller.get().findViewById(R.id.text_view_title);
        // The title text is cleared so the rebind on resume shows up. The wrapper must still hold
        // exactly one card, not a second one added on top.
        title.setText("");
        controller.pause().resume();
        TestApp.idleUntil(() -> title.getText().toString().equals("Hidden Orchard"));
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.wrapper_netflix)).getChildCount());
    }

    @Test
    public void onlyOtherCountriesGiveTheVpnCardWithTheirFlagsAndNoneTheNotAvailableCard() {
        // In GB the movie is available only in two other countries, so the first card lists two
        // flags. The series glass-signal has no country, so its card has no countries wrapper.
        setCountry("GB");
        TitleDetailsActivity activity = open("hidden-orchard", false);
        awaitLoaded(activity);
        View vpn = ((ViewGroup) activity.findViewById(R.id.wrapper_netflix)).getChildAt(0);
        assertEquals(2, ((LinearLayout) vpn.findViewById(R.id.wrapper_countries)).getChildCount());

        activity = open("glass-signal", false);
        awaitLoaded(activity);
        View none = ((ViewGroup) activity.findViewById(R.id.wrapper_netflix)).getChildAt(0);
        assertNull(none.findViewById(R.id.wrapper_countries));
        assertTrue(text(activity, R.id.text_view_time).matches("\\d+ seasons?"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wrapper_last_day).getVisibility());
    }

    @Test
    public void castShowsThreeThenViewAllAndAPersonWithoutPageShowsOops() {
        TitleDetailsActivity activity = open("northern-archive", false);
        awaitLoaded(activity);
        Flow cast = activity.findViewById(R.id.flow_cast);
        // Four referenced views mean three cast members plus the "View all" entry. After the
        // click, five entries are shown.
        assertEquals(4, cast.getReferencedIds().length);
        TextView viewAll = activity.findViewById(cast.getReferencedIds()[3]);
        assertEquals("View all", viewAll.getText().toString());
        viewAll.performClick();
        assertEquals(5, cast.getReferencedIds().length);

        // The fifth cast member has no page and shows the oops toast, while the first opens
        // PersonActivity.
        activity.findViewById(cast.getReferencedIds()[4]).performClick();
        assertEquals("Oops, this cannot be done right now", ShadowToast.getTextOfLatestToast());
        activity.findViewById(cast.getReferencedIds()[0]).performClick();
        assertEquals(PersonActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoadErrorShowsItsToastAndHidesTheActions() {
        // An unknown slug shows the load-error toast, makes share invisible and removes the
        // availability area.
        TitleDetailsActivity activity = open("no-such-title", false);
        TestApp.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Sorry, this title could not be loaded", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.button_share).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.wrapper_netflix).getVisibility());
    }

    @Test
    public void withAnEnterTransitionTheSectionsWaitForItsEnd() {
        // With the transition on, the title text binds but no availability card is added. Only the
        // fragment's finishTransition adds the one card and makes the title visible.
        TitleDetailsActivity activity = open("hidden-orchard", true);
        TestApp.idleUntil(() -> text(activity, R.id.text_view_title).equals("Hidden Orchard"));
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.wrapper_netflix)).getChildCount());
        ((TitleDetailsActivity.TransitionFinishListener) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container)).finishTransition();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.wrapper_netflix)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_view_title).getVisibility());
    }

    @Test
    @Config(qualifiers = "television")
    public void onTvTheActivityAsksItsCallerToReopenTheTitle() {
        TitleDetailsActivity activity = open("hidden-orchard", false);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("hidden-orchard", shadowOf(activity).getResultIntent().getStringExtra("url_slug"));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onTabletsTheDetailsOpenInADialogAndANullSlugOpensNothing() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A null slug returns false and opens nothing. A real slug returns true and shows the
        // dialog tagged "dialog_title_details", whose back button removes it without starting any
        // activity.
        assertFalse(TitleDetailsNavigator.showTitleDetailsFromActivity(host, null, null));
        assertTrue(TitleDetailsNavigator.showTitleDetailsFromActivity(host, "hidden-orchard", null));
        TestApp.idleUntil(() -> host.getSupportFragmentManager().findFragmentByTag("dialog_title_details") != null);
        TitleDetailsDialog dialog = (TitleDetailsDialog) host.getSupportFragmentManager().findFragmentByTag("dialog_title_details");
        TestApp.idleUntil(() -> dialog.getChildFragmentManager().findFragmentById(R.id.dialog_fragment_container) != null);
        View details = dialog.getChildFragmentManager().findFragmentById(R.id.dialog_fragment_container).requireView();
        TestApp.idleUntil(() -> "Hidden Orchard".equals(((TextView) details.findViewById(R.id.text_view_title)).getText().toString()));
        details.findViewById(R.id.button_back).performClick();
        TestApp.idleUntil(() -> host.getSupportFragmentManager().findFragmentByTag("dialog_title_details") == null);
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
