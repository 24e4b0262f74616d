/*
 * Runs the session start and its two background workers against a live CatalogueServer that
 * TestApp.start launches before each test. TestApp.idleUntil waits until the expected state
 * appears. run enqueues one worker as a one-time request and polls WorkManager until that request
 * has finished, then returns its final state. The tests then check what landed in AppPreferences
 * and on the server, such as the genre load time and the registered push tokens. One test stops
 * the server to force a failure and starts it again at its end.
 */
package session;

import static org.junit.Assert.*;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.eltefen.android.TestApp;
import com.eltefen.android.model.Title;
import com.eltefen.android.ui.worker.PushNotificationTokenWorker;
import com.eltefen.android.ui.worker.RefreshGenresWorker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiClient;
import app.util.AppPreferences;
import catalogue.CatalogueServer;
import messaging.ShadowFirebaseMessaging;

@RunWith(RobolectricTestRunner.class)
public class SessionAndWorkersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private CatalogueServer server;

    @Before
    public void startApp() {
        // The field is reset for each test so that server.pushTokens reads the instance running
        // now.
        server = TestApp.start();
    }

    private WorkInfo.State run(Class<? extends ListenableWorker> worker) {
        OneTimeWorkRequest request = OneTimeWorkRequest.from(worker);
        WorkManager.getInstance(context).enqueue(request);
        AtomicReference<WorkInfo> info = new AtomicReference<>();
        // Checked exceptions from the future's get are rethrown as an AssertionError, so a failed
        // lookup ends the test instead of being polled again.
        TestApp.idleUntil(() -> {
            try {
                info.set(WorkManager.getInstance(context).getWorkInfoById(request.getId()).get());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // isFinished is true for SUCCEEDED, FAILED and CANCELLED, so the wait also ends on a
            // failure, which the callers assert on.
            return info.get().getState().isFinished();
        });
        return info.get().getState();
    }

    @Test
    public void theSessionStartRunsBothWorkersAndIsReported() throws Exception {
        AppPreferences.setUserCountry(context, TestApp.country("US", "United States"));
        AtomicReference<Boolean> started = new AtomicReference<>();
        ApiClient.getInstance(context).sessionStarted.observeForever(started::set);
        SessionStarter.start(context);
        // Three things must all be true before the wait ends: the session was reported started,
        // movie genres are stored, and the server maps the stored token to "US", the country set
        // above.
        TestApp.idleUntil(() -> Boolean.TRUE.equals(started.get()) && AppPreferences.getGenres(context, Title.Type.MOVIE) != null
                && "US".equals(server.pushTokens().get(AppPreferences.getPushNotificationToken(context))));

        assertEquals(WorkInfo.State.SUCCEEDED, uniqueWorkState("refresh_genres"));
        assertEquals(WorkInfo.State.SUCCEEDED, uniqueWorkState("push_notification_token"));
    }

    private WorkInfo.State uniqueWorkState(String name) throws Exception {
        List<WorkInfo> infos = WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get();
        // Exactly one entry is required, so enqueuing twice under the same unique name would show
        // up here.
        assertEquals(1, infos.size());
        return infos.get(0).getState();
    }

    @Test
    public void genresRefreshOnlyWhenADayOldAndFailWithoutTheServer() {
        assertEquals(WorkInfo.State.SUCCEEDED, run(RefreshGenresWorker.class));
        long loaded = AppPreferences.getGenresLoadTime(context);
        assertTrue(loaded > 0);

        // The second run still succeeds but leaves the load time untouched, because less than a
        // day has passed since the first run.
        assertEquals(WorkInfo.State.SUCCEEDED, run(RefreshGenresWorker.class));
        assertEquals(loaded, AppPreferences.getGenresLoadTime(context));

        // 86400001 ms is one day (86,400,000 ms) plus one, so the stored load time is just over a
        // day old and the next run must refresh. With the server stopped, that refresh fails.
        context.getSharedPreferences("eltefen.app", Context.MODE_PRIVATE).edit()
                .putLong("filter_genres_load_time", System.currentTimeMillis() - 86400001L).apply();
        TestApp.stopServer();
        assertEquals(WorkInfo.State.FAILED, run(RefreshGenresWorker.class));
        TestApp.start();
    }

    @Test
    public void thePushTokenIsSkippedWhenOffAndFailsWhenItCannotBeFetched() {
        // With push notifications off, the worker is expected to succeed without fetching a token.
        AppPreferences.setPushNotification(context, false);
        assertEquals(WorkInfo.State.SUCCEEDED, run(PushNotificationTokenWorker.class));

        AppPreferences.setPushNotification(context, true);
        assertEquals(WorkInfo.State.SUCCEEDED, run(PushNotificationTokenWorker.class));

        AppPreferences.setUserCountry(context, TestApp.country("US", "United States"));
        // With the token unobtainable, the run fails and no token is stored.
        ShadowFirebaseMessaging.setAvailable(false);
        assertEquals(WorkInfo.State.FAILED, run(PushNotificationTokenWorker.class));
        assertNull(AppPreferences.getPushNotificationToken(context));
    }
}
