package api;

import static org.junit.Assert.*;

import android.content.Context;

import com.eltefen.android.TestApp;
import com.eltefen.android.model.Country;
import com.eltefen.android.model.LeavingSortingType;
import com.eltefen.android.model.PersonTitles;
import com.eltefen.android.model.SearchResult;
import com.eltefen.android.model.Title;
import com.eltefen.android.model.detail.TitleDetails;
import com.eltefen.android.model.filter.GenreResult;
import com.eltefen.android.model.filter.RequestFilter;
import com.eltefen.android.model.version.Versions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.error.AppException;
import app.util.AppPreferences;
import catalogue.CatalogueServer;
import request.DataRequest;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private static final RequestFilter NO_FILTER = new RequestFilter("any", "any", "any", "0");
    private final Context context = RuntimeEnvironment.getApplication();
    private CatalogueServer server;
    private ApiClient api;

    @Before
    public void setUp() {
        server = TestApp.start();
        api = ApiClient.getInstance(context);
    }

    @After
    public void restartServer() {
        TestApp.start();
    }

    @SuppressWarnings("unchecked")
    private <T> T await(java.util.function.BiConsumer<callback.ResponseCallback<Object>, callback.ErrorCallback> call) {
        Object outcome = TestApp.await(call);
        if (outcome instanceof AppException) throw new AssertionError("request failed", (AppException) outcome);
        return (T) outcome;
    }

    private void setCountry(String locale) {
        AppPreferences.setUserCountry(context, TestApp.country(locale, locale));
    }

    @Test
    public void referenceDataArrives() {
        List<Country> countries = await((ok, err) -> api.fetchCountries(r -> ok.onResponse(r), err));
        assertEquals(3, countries.size());
        assertTrue(countries.get(0).flagUrl.startsWith("http://localhost:8089/images/"));

        GenreResult genres = await((ok, err) -> api.fetchGenres(r -> ok.onResponse(r), err));
        assertEquals("action", genres.movies.get(0).key);
        assertFalse(genres.series.isEmpty());

        server.lowestVersion = 9;
        Versions versions = await((ok, err) -> api.fetchVersions(r -> ok.onResponse(r), err));
        assertEquals(9, versions.android.lowestVersion);
    }

    @Test
    public void searchFindsTitlesAndPersonsByText() {
        SearchResult result = await((ok, err) -> api.search("silent", r -> ok.onResponse(r), err));
        assertFalse(result.titles.isEmpty());
        for (Title title : result.titles) assertTrue(title.name.toLowerCase().contains("silent"));

        result = await((ok, err) -> api.search("brenner", r -> ok.onResponse(r), err));
        assertEquals("Ada Brenner", result.persons.get(0).name);
        assertEquals("ada-brenner", result.persons.get(0).urlSlug);
    }

    @Test
    public void detailsAndPersonPagesAndUnknownSlugs() {
        TitleDetails details = await((ok, err) -> api.loadTitleDetails("hidden-orchard", r -> ok.onResponse(r), err));
        assertEquals("Hidden Orchard", details.title);
        assertEquals(Title.Type.MOVIE, details.type);
        assertFalse(details.cast.isEmpty());
        assertEquals("trailer00", details.trailerLink);

        PersonTitles person = await((ok, err) -> api.getPersonTitles("ada-brenner", r -> ok.onResponse(r), err));
        assertEquals("Ada Brenner", person.name);
        assertFalse(person.titles.isEmpty());

        assertTrue(TestApp.await((ok, err) -> api.loadTitleDetails("no-such-title", r -> ok.onResponse(r), err)) instanceof AppException);
        assertTrue(TestApp.await((ok, err) -> api.getPersonTitles("no-such-person", r -> ok.onResponse(r), err)) instanceof AppException);
    }

    @Test
    public void listsAreSortedFilteredPagedAndLimitedToTheUsersCountry() {
        setCountry("DE");
        List<Title> best = await((ok, err) -> api.getBestTitles(Title.Type.MOVIE, new RequestFilter("any", "any", "any", "7"), 1, r -> ok.onResponse(r), err));
        assertFalse(best.isEmpty());
        for (int i = 0; i < best.size(); i++) {
            assertEquals(Title.Type.MOVIE, best.get(i).type);
            assertTrue(Double.parseDouble(best.get(i).imdbRating) >= 7);
            assertTrue(best.get(i).availability.stream().anyMatch(a -> a.locale.equals("DE")));
            if (i > 0) assertTrue(Double.parseDouble(best.get(i - 1).imdbRating) >= Double.parseDouble(best.get(i).imdbRating));
        }

        List<Title> newest = await((ok, err) -> api.fetchNewlyAddedTitles(Title.Type.SERIES, NO_FILTER, 1, r -> ok.onResponse(r), err));
        for (int i = 1; i < newest.size(); i++) assertTrue(newest.get(i - 1).addedDate.compareTo(newest.get(i).addedDate) >= 0);

        List<Title> filtered = await((ok, err) -> api.fetchNewlyAddedTitles(Title.Type.MOVIE,
                new RequestFilter("thriller", "1960-2000", "short", "0"), 1, r -> ok.onResponse(r), err));
        for (Title title : filtered) {
            assertTrue(title.genres.contains("thriller"));
            assertTrue(Integer.parseInt(title.releaseYear) <= 2000);
            assertTrue(title.runtimeMinutes < 90);
        }

        List<Title> pastTheEnd = await((ok, err) -> api.getBestTitles(Title.Type.MOVIE, NO_FILTER, 9, r -> ok.onResponse(r), err));
        assertTrue(pastTheEnd.isEmpty());
    }

    @Test
    public void leavingTitlesSortByLastDayOrRatingAndRouletteDrawsOneType() {
        List<Title> byDate = await((ok, err) -> api.fetchLeavingTitles(LeavingSortingType.DATE, 1, r -> ok.onResponse(r), err));
        assertTrue(byDate.size() > 1);
        for (int i = 1; i < byDate.size(); i++) assertTrue(byDate.get(i - 1).lastAvailableDay.compareTo(byDate.get(i).lastAvailableDay) <= 0);
        List<Title> byRating = await((ok, err) -> api.fetchLeavingTitles(LeavingSortingType.RATING, 1, r -> ok.onResponse(r), err));
        for (int i = 1; i < byRating.size(); i++) assertTrue(Double.parseDouble(byRating.get(i - 1).imdbRating) >= Double.parseDouble(byRating.get(i).imdbRating));

        List<Title> roulette = await((ok, err) -> api.getRouletteTitles(Title.Type.SERIES, r -> ok.onResponse(r), err));
        assertEquals(4, roulette.size());
        for (Title title : roulette) assertEquals(Title.Type.SERIES, title.type);
    }

    @Test
    public void tokensAndReportsAreKeptByTheServer() {
        setCountry("GB");
        await((ok, err) -> api.registerPushToken("token-a", r -> ok.onResponse(r), err));
        assertEquals("GB", server.pushTokens().get("token-a"));
        await((ok, err) -> api.unregisterPushToken("token-a", r -> ok.onResponse(r), err));
        assertFalse(server.pushTokens().containsKey("token-a"));

        TitleDetails before = await((ok, err) -> api.loadTitleDetails("last-tide", r -> ok.onResponse(r), err));
        assertTrue(before.imdbReportable);
        await((ok, err) -> api.reportImdbLink(before.netflixId, r -> ok.onResponse(r), err));
        TitleDetails after = await((ok, err) -> api.loadTitleDetails("last-tide", r -> ok.onResponse(r), err));
        assertFalse(after.imdbReportable);
    }

    @Test
    public void cancelledRequestsStayQuietAndADownServerIsAnError() {
        AtomicBoolean called = new AtomicBoolean();
        DataRequest<List<Country>> request = api.fetchCountries(r -> called.set(true), e -> called.set(true));
        request.cancel();
        assertTrue(TestApp.await((ok, err) -> api.fetchCountries(r -> ok.onResponse(r), err)) instanceof List);
        assertFalse(called.get());

        TestApp.stopServer();
        assertTrue(TestApp.await((ok, err) -> api.fetchGenres(r -> ok.onResponse(r), err)) instanceof AppException);
    }
}
