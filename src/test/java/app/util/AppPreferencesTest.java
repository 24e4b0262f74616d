/*
 * Tests AppPreferences, which keeps genre lists, filter choices for each title type and the
 * resulting RequestFilter in the eltefen.app shared preferences. Genres are saved as JSON per
 * title type and read back with the stored selection marked. The filter setters for one type leave
 * the other type untouched. buildRequestFilter fills unset parts with "any", or "0" for rating.
 * Every change also pushes the rebuilt filter to a LiveData.
 */
package app.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.eltefen.android.model.Title;
import com.eltefen.android.model.filter.Genre;
import com.eltefen.android.model.filter.GenreResult;
import com.eltefen.android.model.filter.RequestFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.eltefen.android.TestApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startApp() {
        TestApp.start();
    }

    /**
     * Only key and label are set, so isSelected keeps its default until getGenres reads the list
     * back.
     */
    private static Genre genre(String key, String label) {
        Genre genre = new Genre();
        genre.key = key;
        genre.label = label;
        return genre;
    }

    @Test
    public void genresAreSavedAndReadBackWithTheStoredSelectionMarked() {
        GenreResult result = new GenreResult();
        result.movies = Arrays.asList(genre("action", "Action"), genre("drama", "Drama"));
        result.series = new ArrayList<>(Arrays.asList(genre("crime", "Crime")));
        // Before saveGenres has run nothing is stored, so getGenres returns null rather than an
        // empty list.
        assertNull(AppPreferences.getGenres(context, Title.Type.MOVIE));

        AppPreferences.saveGenres(context, result);
        // Selecting drama for movies must show up as isSelected on the matching entry read back
        // below, and on no other entry.
        AppPreferences.setSelectedGenre(context, "drama", Title.Type.MOVIE);

        List<Genre> movies = AppPreferences.getGenres(context, Title.Type.MOVIE);
        assertEquals("Drama", movies.get(1).label);
        assertTrue(movies.get(1).isSelected);
        assertFalse(movies.get(0).isSelected);
        assertEquals("crime", AppPreferences.getGenres(context, Title.Type.SERIES).get(0).key);
        // DATE_HEADER has no genre list of its own, so it reads as null.
        assertNull(AppPreferences.getGenres(context, Title.Type.DATE_HEADER));
        // saveGenres also records when it ran, so the load time is positive afterwards.
        assertTrue(AppPreferences.getGenresLoadTime(context) > 0);

        // Writes broken JSON straight into the key that getGenres reads for MOVIE. The parse
        // failure must come back as null, not as a thrown exception.
        context.getSharedPreferences("eltefen.app", Context.MODE_PRIVATE).edit().putString("filter_genres_movies", "{not json").apply();
        assertNull(AppPreferences.getGenres(context, Title.Type.MOVIE));
    }

    @Test
    public void filtersAreKeptPerTypeAndClearedTogether() {
        AppPreferences.setSelectedGenre(context, "drama", Title.Type.MOVIE);
        // The year range is stored as two numbers, which buildRequestFilter joins into
        // "1990-2005".
        AppPreferences.setReleaseYearSelected(context, 1990, 2005, Title.Type.MOVIE);
        AppPreferences.setRuntimeSelected(context, "short", Title.Type.MOVIE);
        AppPreferences.setImdbRatingSelected(context, "8", Title.Type.MOVIE);
        AppPreferences.setRuntimeSelected(context, "short", Title.Type.SERIES);

        assertEquals(new RequestFilter("drama", "1990-2005", "short", "8"), AppPreferences.buildRequestFilter(context, Title.Type.MOVIE));
        assertEquals(new RequestFilter("any", "any", "any", "0"), AppPreferences.buildRequestFilter(context, Title.Type.SERIES));
        assertTrue(AppPreferences.hasActiveFilter(context, Title.Type.MOVIE));
        assertFalse(AppPreferences.hasActiveFilter(context, Title.Type.SERIES));

        // Clearing movies resets genre, years, runtime and rating together, so no filter is left
        // active.
        AppPreferences.clearFilters(context, Title.Type.MOVIE);
        assertFalse(AppPreferences.hasActiveFilter(context, Title.Type.MOVIE));
    }

    @Test
    public void theFilterLiveDataGetsTheRebuiltFilterAfterEachChange() {
        List<RequestFilter> seen = new ArrayList<>();
        // observeForever needs no lifecycle owner, so every value delivered during the test
        // reaches the list.
        AppPreferences.getFilterLiveData().observeForever(seen::add);
        AppPreferences.setImdbRatingSelected(context, "7", Title.Type.SERIES);
        AppPreferences.setSelectedGenre(context, "crime", Title.Type.SERIES);
        AppPreferences.clearFilters(context, Title.Type.SERIES);
        // Idling the main looper delivers the posted values. The list may also hold a value from
        // before it started observing, so only the last three entries are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Each change rebuilds the whole series filter: first rating 7, then crime added to it,
        // then all defaults after clearing.
        assertEquals(new RequestFilter("any", "any", "any", "7"), seen.get(seen.size() - 3));
        assertEquals(new RequestFilter("crime", "any", "any", "7"), seen.get(seen.size() - 2));
        assertEquals(new RequestFilter("any", "any", "any", "0"), seen.get(seen.size() - 1));
    }

}
