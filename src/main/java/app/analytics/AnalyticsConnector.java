package app.analytics;

import android.os.Bundle;

import com.google.android.gms.common.annotation.KeepForSdk;

/**
 * Calls are keyed by origin string. The ListenerRegistration returned here has no methods, so it
 * cannot be used to unregister. Callers must handle a null result from registerListener, which
 * signals rejection instead of an exception.
 */
public interface AnalyticsConnector {

    /**
     * Returns a {@link ListenerRegistration} for the provided listener, or null if the origin is
     * invalid, already has a listener, or is not supported.
     *
     * @param originScope the origin to listen for
     * @param listener    A listener that will be called back with common analytics events.
     */
    @KeepForSdk
    ListenerRegistration registerListener(
            String originScope, AnalyticsListener listener);

    /**
     * Records a common analytics event for the given origin.
     *
     * @param origin A known origin.
     * @param name   an event name
     * @param extras bundled arguments
     */
    @KeepForSdk
    void logEvent(
            String origin, String name, Bundle extras);

    /**
     * Sets a user property
     *
     * @param origin A known origin.
     * @param name   a property name
     * @param value  value of the property
     */
    @KeepForSdk
    void setUserProperty(String origin, String name, Object value);

    /**
     * Interface associated with Analytics common library listener registration.
     */
    @KeepForSdk
    interface ListenerRegistration {
    }

    /**
     * Interface for Analytics common library listener
     */
    @KeepForSdk
    interface AnalyticsListener {

        /**
         * Method to receive common analytics events
         *
         * @param event  the event fired
         * @param bundle any data associated with event
         */
        @KeepForSdk
        void onEvent(int event, Bundle bundle);
    }
}
