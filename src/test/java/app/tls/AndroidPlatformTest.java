package app.tls;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyStore;
import java.util.Collections;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Protocol;

@RunWith(RobolectricTestRunner.class)
public class AndroidPlatformTest {
    @Test
    public void noMatchingAdapterLeavesTheSocketAloneAndTheCleanerIsBuilt() throws Exception {
        // Off a Dalvik VM OkHttp is not on Android, so the platform is not offered.
        assertFalse(AndroidPlatform.isSupported());
        assertNull(AndroidPlatform.companion.create());

        AndroidPlatform platform = new AndroidPlatform();
        SSLSocket socket = (SSLSocket) SSLContext.getDefault().getSocketFactory().createSocket();
        String[] before = socket.getSSLParameters().getApplicationProtocols();
        platform.configureTlsExtensions(socket, "localhost", Collections.singletonList(Protocol.HTTP_2));
        assertArrayEquals(before, socket.getSSLParameters().getApplicationProtocols());
        assertNull(platform.getSelectedProtocol(socket));

        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        assertNotNull(platform.buildCertificateChainCleaner((X509TrustManager) factory.getTrustManagers()[0]));
        assertTrue(platform.isCleartextTrafficPermitted("localhost"));
    }
}
