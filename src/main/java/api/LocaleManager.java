package api;

import android.content.Context;

import app.util.AppPreferences;

/**
 * The user's country: it goes with every request that depends on it, and its push topic follows
 * each change.
 */
public class LocaleManager {
    /** The country in use before the current change, or null on a first run. */
    private static String country;

    public static void setCountry(String locale) {
        country = locale;
    }

    /** Switches to a new country: the previous country's topic is left and the new one joined. */
    public static void setLocale(String locale) {
        if (country != null && !country.equalsIgnoreCase(locale)) {
            TopicManager.unsubscribeFromTopic(country);
        }
        country = locale;
        TopicManager.subscribeToTopic(locale);
    }

    static String getCountry(Context context) {
        return AppPreferences.getUserCountry(context);
    }
}
