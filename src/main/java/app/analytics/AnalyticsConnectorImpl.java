/*
 * Wraps an AppMeasurementSdk as a process-wide AnalyticsConnector. Event logging and user
 * properties are filtered through ConnectorChecks, and one adapter per origin is kept for
 * registered listeners. getInstance builds the single instance under double-checked locking on the
 * class. For the default FirebaseApp it also subscribes to DataCollectionDefaultChange events so
 * later toggles reach the measurement SDK. logEvent and setUserProperty drop calls that fail a
 * check without reporting it, while registerListener signals refusal by returning null.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.measurement.zzef;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.internal.ConnectorChecks;
import com.google.firebase.analytics.connector.internal.CrashListenerAdapter;
import com.google.firebase.analytics.connector.internal.ListenerAdapter;
import com.google.firebase.events.Subscriber;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;


public class AnalyticsConnectorImpl implements AnalyticsConnector {

    /**
     * Volatile so the unlocked null check in getInstance sees a fully constructed object published
     * by another thread.
     */
    private static volatile AnalyticsConnector instance;

    @VisibleForTesting
    final AppMeasurementSdk appMeasurement;

    /**
     * Keyed by origin; values are ListenerAdapter or CrashListenerAdapter objects, and a present
     * non-null entry blocks further registration for that origin.
     */
    @VisibleForTesting
    final Map<String, Object> listeners;

    /** Wraps an {@link AppMeasurementSdk} instance. */
    AnalyticsConnectorImpl(AppMeasurementSdk appMeasurement) {
        Preconditions.checkNotNull(appMeasurement);
        this.appMeasurement = appMeasurement;
        this.listeners = new ConcurrentHashMap<>();
    }

    /**
     * Returns the singleton instance of {@link AnalyticsConnector} initializing the app measurement
     * if necessary.
     */
    @KeepForSdk
    public static AnalyticsConnector getInstance(
            FirebaseApp analyticsAppInfo,
            Context applicationContext,
            Subscriber dataCollectionDeferred) {
        Preconditions.checkNotNull(analyticsAppInfo);
        Preconditions.checkNotNull(applicationContext);
        Preconditions.checkNotNull(dataCollectionDeferred);
        // Also requires the context to yield a non-null application context.
        Preconditions.checkNotNull(applicationContext.getApplicationContext());
        if (instance == null) {
            synchronized (AnalyticsConnectorImpl.class) {
                if (instance == null) {
                    // Sized for the single flag it may hold; it is passed empty for non-default
                    // apps.
                    Bundle bundle = new Bundle(1);
                    if (analyticsAppInfo.isDefaultApp()) {
                        // The executor runs each event on the delivering thread. The handler takes
                        // the same class lock as this block, so an event delivered before instance
                        // is assigned waits until construction finishes. It then passes the
                        // enabled flag to appMeasurement.zza.
                        dataCollectionDeferred.subscribe(
                                DataCollectionDefaultChange.class,
                                r -> r.run(),
                                p -> {
                                    boolean onDeviceEnabled =
                                            p.getPayload().enabled;
                                    synchronized (AnalyticsConnectorImpl.class) {
                                        ((AnalyticsConnectorImpl) Preconditions.checkNotNull(instance))
                                                .appMeasurement.zza(onDeviceEnabled);
                                    }
                                });
                        // The bundle stays empty unless isDefaultApp() returns true.
                        bundle.putBoolean(
                                "dataCollectionDefaultEnabled", analyticsAppInfo.isDataCollectionDefaultEnabled());
                    }
                    // Assigned last, after the subscription and bundle are ready, so other threads
                    // only see a complete object.
                    instance =
                            new AnalyticsConnectorImpl(
                                    zzef.zzg(applicationContext, null, null, null, bundle).zzd());
                }
            }
        }
        return instance;
    }

    private boolean hasListener(String name) {
        // An empty name, a missing key or a null entry all count as no listener.
        if (name.isEmpty() || !listeners.containsKey(name)) {
            return false;
        } else return listeners.get(name) != null;
    }

    @KeepForSdk
    @Override
    public void logEvent(
            String origin, String name, Bundle extras) {
        // A null extras becomes an empty Bundle so the checks and markOrigin always get an object.
        if (extras == null) {
            extras = new Bundle();
        }
        if (!ConnectorChecks.isValidOrigin(origin)) {
            return;
        }
        if (!ConnectorChecks.isValidEvent(name, extras)) {
            return;
        }
        if (!ConnectorChecks.isAllowedForOrigin(origin, name, extras)) {
            return;
        }
        // Reached only after all three checks pass, just before the event goes to appMeasurement.
        ConnectorChecks.markOrigin(origin, name, extras);
        appMeasurement.logEvent(origin, name, extras);
    }

    @KeepForSdk
    @Override
    public void setUserProperty(
            String origin, String name, Object value) {
        // Invalid origins and property names are dropped silently.
        if (!ConnectorChecks.isValidOrigin(origin)) {
            return;
        }
        if (!ConnectorChecks.isValidUserProperty(origin, name)) {
            return;
        }
        appMeasurement.setUserProperty(origin, name, value);
    }

    @KeepForSdk
    @Override
    public ListenerRegistration registerListener(
            String origin, AnalyticsListener listener) {
        Preconditions.checkNotNull(listener);
        if (!ConnectorChecks.isValidOrigin(origin)) {
            return null;
        }
        if (hasListener(origin)) {
            return null;
        }

        Object rawListener = null;
        // Only the fiam, crash and clx origins get an adapter; any other valid origin yields null
        // and nothing is stored.
        if ("fiam".equals(origin)) {
            rawListener = new ListenerAdapter(appMeasurement, listener);
        } else if ("crash".equals(origin) || "clx".equals(origin)) {
            rawListener = new CrashListenerAdapter(appMeasurement, listener);
        }

        if (rawListener == null) {
            return null;
        }
        listeners.put(origin, rawListener);

        // The returned registration is an empty marker; the adapter itself stays in the map.
        return new ListenerRegistration() {};
    }
}
