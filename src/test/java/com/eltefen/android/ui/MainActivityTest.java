/*
 * Robolectric tests of MainActivity: bottom navigation and back handling, the search panel and its
 * results, the update dialog and the settings button. The search helper forces the search
 * MotionLayout open, empties the input and waits for no results before typing, so the following
 * wait can only be met by results for the new query. The server field lets tests set the lowest
 * accepted app version before a session start is signalled on ApiClient. Result clicks are checked
 * through the intents the activity starts or the dialog it shows.
 */
package com.eltefen.android.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltefen.android.R;
import com.eltefen.android.TestApp;
import com.eltefen.android.model.Person;
import com.eltefen.android.ui.details.TitleDetailsActivity;
import com.eltefen.android.ui.person.PersonActivity;
import com.eltefen.android.ui.settings.SettingsActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import api.ApiClient;
import app.search.SearchAdapter;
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

    /**
     * Reads the id of the nav controller's current destination, which matches the bottom
     * navigation item ids.
     */
    private int destination() {
        return Navigation.findNavController(activity, R.id.nav_host_fragment_activity_main).getCurrentDestination().getId();
    }

    private RecyclerView search(String text) {
        MotionLayout searchLayout = activity.findViewById(R.id.search_layout);
        // The app opens search when the keyboard shows, which Robolectric has none of.
        searchLayout.setProgress(1f);
        // Progress 1 is the open end of the search layout; finishTransition is then asked to
        // settle it there.
        TestApp.finishTransition(searchLayout, 1f);
        RecyclerView results = activity.findViewById(R.id.search_results);
        ((EditText) activity.findViewById(R.id.search_input)).setText("");
        TestApp.idleUntil(() -> results.getAdapter().getItemCount() == 0);
        ((EditText) activity.findViewById(R.id.search_input)).setText(text);
        // A child count above zero means rows are laid out, so view holders can be found by
        // position.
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

        // Back from another tab returns to newly added without finishing; a second back from there
        // finishes the activity.
        activity.onBackPressed();
        assertEquals(R.id.navigation_newly_added, destination());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchListsPersonsFirstAndBackLeavesSearchBeforeNavigating() {
        // For "ro" the first two results are persons and every later row is a title.
        RecyclerView results = search("ro");
        int personType = R.layout.listitem_person;
        assertEquals(personType, results.getAdapter().getItemViewType(0));
        assertEquals(personType, results.getAdapter().getItemViewType(1));
        for (int i = 2; i < results.getAdapter().getItemCount(); i++) {
            assertEquals(R.layout.listitem_title, results.getAdapter().getItemViewType(i));
        }

        // Navigating while search is open: the next back closes and clears the search instead of
        // navigating, so the destination stays on best.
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
        // On tablets the span count is 3 and persons fill the first three cells, so the first
        // title at index 3 starts a new row.
        RecyclerView results = search("an");
        int spanCount = results.getContext().getResources().getInteger(R.integer.search_span_count);
        assertEquals(3, spanCount);
        for (int i = 0; i < spanCount; i++) {
            assertEquals(R.layout.listitem_person, results.getAdapter().getItemViewType(i));
        }
        assertEquals(R.layout.listitem_title, results.getAdapter().getItemViewType(spanCount));
    }

    /**
     * Scrolls the last person row to the top, so rows above it are no longer attached, and checks
     * the room and the divider under it, where the titles begin.
     */
    private void assertDividerUnderTheLastPersonAfterScrolling() throws Exception {
        RecyclerView results = search("a");
        int lastPerson = 0;
        while (results.getAdapter().getItemViewType(lastPerson + 1) == R.layout.listitem_person) lastPerson++;
        assertTrue(lastPerson > 3);
        ((LinearLayoutManager) results.getLayoutManager()).scrollToPositionWithOffset(lastPerson, 0);
        int person = lastPerson;
        TestApp.idleUntil(() -> results.getChildAdapterPosition(results.getChildAt(0)) > 0
                && results.findViewHolderForAdapterPosition(person + 1) != null);

        // The decoration at index 0 is taken to be the one that adds the divider; the last person
        // must get more bottom room than the first title.
        RecyclerView.ItemDecoration decoration = results.getItemDecorationAt(0);
        Rect personOffsets = new Rect();
        Rect titleOffsets = new Rect();
        RecyclerView.State state = new RecyclerView.State();
        decoration.getItemOffsets(personOffsets, results.findViewHolderForAdapterPosition(person).itemView, results, state);
        decoration.getItemOffsets(titleOffsets, results.findViewHolderForAdapterPosition(person + 1).itemView, results, state);
        assertTrue(personOffsets.bottom > titleOffsets.bottom);

        // The private "divider" drawable is read by reflection; non-empty bounds after onDraw show
        // it was placed even though earlier rows are detached.
        Field field = decoration.getClass().getDeclaredField("divider");
        field.setAccessible(true);
        Drawable divider = (Drawable) field.get(decoration);
        decoration.onDraw(new Canvas(), results, state);
        assertFalse(divider.getBounds().isEmpty());
    }

    @Test
    public void afterScrollingTheLastPersonRowKeepsItsDivider() throws Exception {
        assertDividerUnderTheLastPersonAfterScrolling();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void afterScrollingTheLastPersonInTheTabletGridKeepsItsDivider() throws Exception {
        assertDividerUnderTheLastPersonAfterScrolling();
    }

    @Test
    public void aPersonRowReboundToOneWithoutImageKeepsTheIconWhenTheEarlierImageArrives() {
        RecyclerView results = activity.findViewById(R.id.search_results);
        // The holder is created and bound directly: first to a person with an image URL, then to
        // one without, while the first image request may still be pending.
        SearchAdapter.PersonViewHolder holder = (SearchAdapter.PersonViewHolder)
                results.getAdapter().createViewHolder(results, R.layout.listitem_person);
        Person withImage = new Person();
        withImage.name = "With image";
        withImage.imageUrl = activity.getString(R.string.api_base_url) + "images/person_rebound.png";
        Person withoutImage = new Person();
        withoutImage.name = "Without image";
        holder.bind(withImage);
        holder.bind(withoutImage);
        ImageView icon = holder.itemView.findViewById(R.id.image_view_icon);
        Drawable personIcon = icon.getDrawable();

        AtomicBoolean delivered = new AtomicBoolean();
        // Loading the same URL into a throwaway ImageView and waiting for success means the image
        // has arrived; the row must still show the exact drawable the second bind set.
        Picasso.get().load(withImage.imageUrl).into(new ImageView(activity), new Callback.EmptyCallback() {
            @Override public void onSuccess() { delivered.set(true); }
        });
        TestApp.idleUntil(delivered::get);
        assertSame(personIcon, icon.getDrawable());
    }

    @Test
    public void clearEmptiesTheFieldAndTheResults() {
        RecyclerView results = search("ro");
        View clear = activity.findViewById(R.id.clear_button);
        // The clear button is visible while there is text; a click empties the field and the
        // results and hides the button.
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
        // A person with a page opens PersonActivity with its slug in "url_slug".
        assertEquals("ada-brenner", person.getStringExtra("url_slug"));

        results = search("uncredited");
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A person without a page starts nothing and shows a dialog instead.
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
        // With lowestVersion 9 a session start must show the update dialog; a second session start
        // must not add another, and an idle round lets any second dialog appear before counting.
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
        // The sleep gives the version request time to answer; the test then treats sessionStarted
        // having no observers as the check being over.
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
