/*
 * Supplies OkHttp's platform hooks for Android 10 (API Q) and newer. The constructor keeps only
 * the socket adapters whose isSupported check passes. Each per-socket call then uses the first
 * kept adapter whose matchesSocket accepts the socket, so list order sets priority. Certificate
 * chain cleaning prefers the Android cleaner and falls back to the base Platform one. Cleartext
 * permission comes from the system network security policy.
 */
package app.tls;

import android.annotation.SuppressLint;
import android.os.Build;
import android.security.NetworkSecurityPolicy;

import kotlin.collections.CollectionsKt;
import okhttp3.Protocol;
import okhttp3.internal.platform.Platform;
import okhttp3.internal.platform.android.Android10SocketAdapter;
import okhttp3.internal.platform.android.AndroidCertificateChainCleaner;
import okhttp3.internal.platform.android.AndroidSocketAdapter;
import okhttp3.internal.platform.android.BouncyCastleSocketAdapter;
import okhttp3.internal.platform.android.ConscryptSocketAdapter;
import okhttp3.internal.platform.android.DeferredSocketAdapter;
import okhttp3.internal.platform.android.SocketAdapter;
import okhttp3.internal.tls.CertificateChainCleaner;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

/**
 * Platform for Android 10 and newer; TLS work on a socket goes to the first supported
 * socket adapter that matches it.
 */
public final class AndroidPlatform extends Platform {
    private final List<SocketAdapter> providers;
    
    public AndroidPlatform() {
        // listOfNotNull drops the Android 10 adapter when buildIfSupported returns null. The order
        // is Android 10, then the Play provider, BouncyCastle and Conscrypt factories, each
        // wrapped in a DeferredSocketAdapter.
        List<SocketAdapter> providers = CollectionsKt.listOfNotNull(
                Android10SocketAdapter.Companion.buildIfSupported(),
                new DeferredSocketAdapter(AndroidSocketAdapter.Companion.getPlayProviderFactory()),
                new DeferredSocketAdapter(BouncyCastleSocketAdapter.Companion.getFactory()),
                new DeferredSocketAdapter(ConscryptSocketAdapter.Companion.getFactory())
                );
        // Filtering once here means the per-socket lookups below only scan adapters that reported
        // support on this device.
        List<SocketAdapter> matchingProviders = new ArrayList<>();
        for (SocketAdapter provider : providers) {
            if (provider.isSupported()) {
                matchingProviders.add(provider);
            }
        }
        this.providers = matchingProviders;
    }

    /**
     * Reads the static flag computed once at class initialization.
     */
    public static final boolean isSupported() {
        return tlsSupported;
    }

    @Override
    public CertificateChainCleaner buildCertificateChainCleaner(X509TrustManager trustManager) {
        CertificateChainCleaner androidCertificateChainCleaner =
                AndroidCertificateChainCleaner.Companion.buildIfSupported(trustManager);
        // buildIfSupported returns null when the Android cleaner can't be used; the base Platform
        // cleaner is used then.
        return androidCertificateChainCleaner != null
                ? androidCertificateChainCleaner : super.buildCertificateChainCleaner(trustManager);
    }

    @Override
    public void configureTlsExtensions(SSLSocket sslSocket, String hostname,
            List<Protocol> protocols) {
        // If no kept adapter matches the socket, no TLS extensions are configured and the socket
        // is left as it is.
        SocketAdapter matchingProvider = providers.stream()
                .filter(it -> it.matchesSocket(sslSocket))
                .findFirst()
                .orElse(null);
        if (matchingProvider != null) {
            matchingProvider.configureTlsExtensions(sslSocket, hostname, protocols);
        }
    }

    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) {
        SocketAdapter matchingProvider = providers.stream()
                .filter(it -> it.matchesSocket(sslSocket))
                .findFirst()
                .orElse(null);
        // Null either when no adapter matches or when the adapter reports no selected protocol.
        return matchingProvider != null ? matchingProvider.getSelectedProtocol(sslSocket) : null;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean isCleartextTrafficPermitted(String hostname) {
        // Lint's API check is suppressed here. create only builds this platform when tlsSupported
        // holds, which requires API Q.
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
    }
    
    public static final class Companion {
        private Companion() {}
        
        public final Platform create() {
            // Returns null when the device is not Android or is below API Q.
            return isAvailable() ? new AndroidPlatform() : null;
        }

        public final boolean isAvailable() {
            return isSupported();
        }
    }
    
    /**
     * Both conditions must hold: the OkHttp platform check reports Android, and the SDK is at
     * least Q.
     */
    private static final boolean tlsSupported = Platform.Companion.isAndroid()
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        
    public static final Companion companion = new Companion();
}
