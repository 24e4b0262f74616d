/*
 * Stand-in, written for this project: the crash and clx listener adapter, reporting events under
 * code 1. See d_2.
 */
package com.google.firebase.analytics.connector.internal;

import app.analytics.AnalyticsConnector;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

public class f_2 extends d_2 {
    public f_2(AppMeasurementSdk appMeasurement, AnalyticsConnector.AnalyticsListener listener) {
        super(appMeasurement, listener, 1);
    }
}
