/*
 * Stand-in, written for this project: the crash and clx listener adapter, reporting events under
 * code 1. See ListenerAdapter.
 */
package com.google.firebase.analytics.connector.internal;

import app.analytics.AnalyticsConnector;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

public class CrashListenerAdapter extends ListenerAdapter {
    public CrashListenerAdapter(AppMeasurementSdk appMeasurement, AnalyticsConnector.AnalyticsListener listener) {
        super(appMeasurement, listener, 1);
    }
}
