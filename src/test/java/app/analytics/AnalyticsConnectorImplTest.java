/*
 * Checks that AnalyticsConnectorImpl gives back the same connector for the same FirebaseApp, and
 * accepts a listener only once per origin it handles. registerListener returns a handle for a new
 * handled origin. It returns null for a repeat, for fcm and for an unknown string. The size of the
 * listeners map then counts only the accepted origins, which is three here.
 */
package app.analytics;

import static org.junit.Assert.*;

import com.eltefen.android.TestApp;
import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Subscriber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsConnectorImplTest {
    @Test
    public void listenersRegisterOnceForEachHandledOrigin() {
        TestApp.start();
        FirebaseApp app = FirebaseApp.getInstance();
        AnalyticsConnector connector = AnalyticsConnectorImpl.getInstance(app, RuntimeEnvironment.getApplication(), app.get(Subscriber.class));
        assertSame(connector, AnalyticsConnectorImpl.getInstance(app, RuntimeEnvironment.getApplication(), app.get(Subscriber.class)));
        AnalyticsConnector.AnalyticsListener listener = (event, bundle) -> { };

        assertNotNull(connector.registerListener("fiam", listener));
        // A second registration for fiam is refused, so the map keeps one entry per origin.
        assertNull(connector.registerListener("fiam", listener));
        assertNotNull(connector.registerListener("crash", listener));
        assertNotNull(connector.registerListener("clx", listener));
        assertNull(connector.registerListener("fcm", listener));
        assertNull(connector.registerListener("not-an-origin", listener));
        assertEquals(3, ((AnalyticsConnectorImpl) connector).listeners.size());
    }
}
