/*
 * Stand-in, written for this project: the origin, event and user-property checks that
 * app.analytics.AnalyticsConnectorImpl runs before handing calls to AppMeasurementSdk. The served
 * measurement libraries hold no class with these members.
 */
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

public final class ConnectorChecks {
    private static final List<String> ORIGINS = Arrays.asList("fcm", "fiam", "fdl", "crash", "clx", "frc", "fp");
    private static final List<String> RESERVED_PREFIXES = Arrays.asList("firebase_", "google_", "ga_");

    private ConnectorChecks() {}

    /** Only the Firebase SDK origins may log through the connector. */
    public static boolean isValidOrigin(String origin) {
        return origin != null && ORIGINS.contains(origin);
    }

    /** Event names: 1 to 40 letters, digits or underscores, starting with a letter, none reserved. */
    public static boolean isValidEvent(String name, Bundle extras) {
        if (!isValidName(name, 40)) {
            return false;
        }
        for (String key : extras.keySet()) {
            if (!isValidName(key, 40)) {
                return false;
            }
        }
        return true;
    }

    /** Campaign events ("_cmp") may come only from Cloud Messaging and Dynamic Links. */
    public static boolean isAllowedForOrigin(String origin, String name, Bundle extras) {
        return !"_cmp".equals(name) || "fcm".equals(origin) || "fdl".equals(origin);
    }

    /** Marks the event with the origin that logged it. */
    public static void markOrigin(String origin, String name, Bundle extras) {
        extras.putString("_o", origin);
    }

    /** User property names: 1 to 24 characters, not reserved. */
    public static boolean isValidUserProperty(String origin, String name) {
        return isValidName(name, 24);
    }

    private static boolean isValidName(String name, int maxLength) {
        if (name == null || name.isEmpty() || name.length() > maxLength || !Character.isLetter(name.charAt(0))) {
            return false;
        }
        for (String prefix : RESERVED_PREFIXES) {
            if (name.startsWith(prefix)) {
                return false;
            }
        }
        return name.matches("[A-Za-z0-9_]+");
    }
}
