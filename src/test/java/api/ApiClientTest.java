/*
 * Checks ApiClient against the local catalogue server that TestApp runs. Detail and person lookups
 * must parse into model objects, and a cancelled request must never call back. Callbacks must run
 * on the main thread, and requests must fail with AppException once the server is stopped. Each
 * test resets the app state before it runs and again after it, so a test that stops the server
 * does not leave the next test without one.
 */
package api;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Looper;

import com.eltefen.android.TestApp;
import com.eltefen.android.model.Country;
import com.eltefen.android.model.PersonTitles;
import com.eltefen.android.model.Title;
import com.eltefen.android.model.detail.TitleDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.error.AppException;
import request.DataRequest;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ApiClient api;

    @Before
    public void setUp() {
        TestApp.start();
        api = ApiClient.getInstance(context);
    }

    /**
     * This runs start again because the second test stops the server, and start only builds a new
     * server when none is running.
     */
    @After
    public void restartServer() {
        TestApp.start();
    }

    /**
     * Turns the single outcome from TestApp.await into a typed result. An AppException means the
     * error callback fired, so the test fails with that exception as its cause. Anything else is
     * cast unchecked to whatever type the caller assigns it to.
     */
    @SuppressWarnings("unchecked")
    private <T> T await(java.util.function.BiConsumer<callback.ResponseCallback<Object>, callback.ErrorCallback> call) {
        Object outcome = TestApp.await(call);
        if (outcome instanceof AppException) throw new AssertionError("request failed", (AppException) outcome);
        return (T) outcome;
    }

    @Test
    public void detailsAndPersonPages() {
        TitleDetails details = await((ok, err) -> api.loadTitleDetails("hidden-orchard", r -> ok.onResponse(r), err));
        assertEquals("Hidden Orchard", details.title);
        assertEquals(Title.Type.MOVIE, details.type);
        assertFalse(details.cast.isEmpty());
        assertEquals("trailer00", details.trailerLink);

        PersonTitles person = await((ok, err) -> api.getPersonTitles("ada-brenner", r -> ok.onResponse(r), err));
        assertEquals("Ada Brenner", person.name);
        assertFalse(person.titles.isEmpty());
    }

    @Test
    public void cancelledRequestsStayQuietResultsArriveOnTheMainThreadAndADownServerIsAnError() {
        AtomicBoolean called = new AtomicBoolean();
        DataRequest<List<Country>> request = api.fetchCountries(r -> called.set(true), e -> called.set(true));
        request.cancel();
        // This second request runs the looper while the cancelled one could still reply, so its
        // callbacks have had a chance to fire before called is checked. Its response callback
        // hands back the current thread instead of the countries.
        assertSame(Looper.getMainLooper().getThread(), TestApp.await((ok, err) -> api.fetchCountries(r -> ok.onResponse(Thread.currentThread()), err)));
        assertFalse(called.get());

        // With the server gone the connection fails, and that failure must reach the error
        // callback as an AppException, not as a response.
        TestApp.stopServer();
        assertTrue(TestApp.await((ok, err) -> api.fetchGenres(r -> ok.onResponse(r), err)) instanceof AppException);
    }
}
