/*
 * Joins and leaves per-country FCM topics, ignoring a null country. Failures are only logged
 * through Logger.logException.
 */
package api;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Locale;

import app.util.Logger;

/**
 * Push messages about a country's catalogue go to one FCM topic per country.
 */
public class TopicManager {
    public static void subscribeToTopic(String country) {
        if (country == null) return;
        FirebaseMessaging.getInstance().subscribeToTopic(topic(country))
                .addOnFailureListener(Logger::logException);
    }

    public static void unsubscribeFromTopic(String country) {
        if (country == null) return;
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic(country))
                .addOnFailureListener(Logger::logException);
    }

    static String topic(String country) {
        // For example, DE becomes country_de. Locale.US keeps the lower-casing independent of the
        // device language.
        return "country_" + country.toLowerCase(Locale.US);
    }
}
