/*
 * Keeps one process-wide tracker that wraps FirebaseAnalytics and logs events and screen views
 * through it. logScreenView sends the standard screen_view event and then a second event, with no
 * parameters, whose name is built from the screen name.
 */
package app.analytics2;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsTracker {

    private static AnalyticsTracker instance;
    private final FirebaseAnalytics firebaseAnalytics;

    private AnalyticsTracker(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * This is not synchronized. The first caller's Context creates the instance, and every later
     * Context argument is ignored.
     */
    public static AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker(context);
        }
        return instance;
    }

    public void logEvent(String name, Bundle parameters) {
        firebaseAnalytics.logEvent(name, parameters);
    }

    public void logScreenView (String screenClass, String screenName) {
        Bundle bundle = new Bundle(2);
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        // Also log an event named after the screen, split at upper-case letters
        String[] words = screenName.replace("/", "").split("(?=\\p{Upper})");
        // For example, "SearchResults/" loses its slash and splits into "Search" and "Results",
        // giving the name "screen_search_results".
        StringBuilder screenEventName = new StringBuilder("screen");
        for (String word : words) {
            // This skips empty pieces from the split. An empty screen name splits into one empty
            // string and leaves just "screen".
            if (!word.isEmpty()) {
                screenEventName.append("_").append(word.toLowerCase());
            }
        }
        logEvent(screenEventName.toString(), null);
    }
}
