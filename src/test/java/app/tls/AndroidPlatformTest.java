/*
 * Tests AndroidPlatform on the JVM. Its companion factory returns null there, yet an instance
 * built directly can still set ALPN protocols on a Conscrypt socket.
 */
package app.tls;

import static org.junit.Assert.*;

import org.conscrypt.Conscrypt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

@RunWith(RobolectricTestRunner.class)
public class AndroidPlatformTest {
    @Test
    public void theMatchingAdapterSetsTheSocketsApplicationProtocols() throws Exception {
        // Off a Dalvik VM OkHttp is not on Android, so the platform is not offered.
        assertNull(AndroidPlatform.companion.create());

        // Conscrypt is used so that getApplicationProtocols can read back what was set. Passing
        // nulls to init selects the default key managers, trust managers and random source.
        SSLContext tls = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        tls.init(null, null, null);
        SSLSocket socket = (SSLSocket) tls.getSocketFactory().createSocket();
        // HTTP_2 and HTTP_1_1 become the ALPN names h2 and http/1.1, in the order given.
        new AndroidPlatform().configureTlsExtensions(socket, "localhost", Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1));
        assertArrayEquals(new String[]{"h2", "http/1.1"}, Conscrypt.getApplicationProtocols(socket));
    }
}
