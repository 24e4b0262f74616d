/*
 * Stand-in, written for this project: registers with AppMeasurementSdk for an origin's listener and
 * hands each measured event to AnalyticsConnector.AnalyticsListener.onEvent. The served class of
 * this role takes the library's own listener type, not app.analytics'.
 */
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

import app.analytics.AnalyticsConnector;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

public class ListenerAdapter implements AppMeasurementSdk.OnEventListener {
    /** Event code passed to onEvent: 2 for in-app messaging, 1 for crash and clx listeners. */
    private final int eventCode;
    private final AnalyticsConnector.AnalyticsListener listener;

    public ListenerAdapter(AppMeasurementSdk appMeasurement, AnalyticsConnector.AnalyticsListener listener) {
        this(appMeasurement, listener, 2);
    }

    ListenerAdapter(AppMeasurementSdk appMeasurement, AnalyticsConnector.AnalyticsListener listener, int eventCode) {
        this.listener = listener;
        this.eventCode = eventCode;
        appMeasurement.registerOnMeasurementEventListener(this);
    }

    @Override
    public void onEvent(String origin, String name, Bundle params, long timestamp) {
        Bundle bundle = new Bundle();
        bundle.putString("events", name);
        bundle.putString("origin", origin);
        listener.onEvent(eventCode, bundle);
    }
}
