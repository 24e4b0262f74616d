/*
 * Remembers the country whose push topic was last joined. This is separate from the country that
 * requests use, which getCountry reads from preferences each time.
 */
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
        // Sets the remembered country without touching any topic.
        country = locale;
    }

    /**
     * Switches to a new country: the previous country's topic is left, and the new one joined only
     * while push messages are on (the settings switch joins it when they are turned on).
     */
    public static void setLocale(Context context, String locale) {
        // Case is ignored here and topic names are lower-cased, so switching from DE to de keeps
        // the same topic joined.
        if (country != null && !country.equalsIgnoreCase(locale)) {
            TopicManager.unsubscribeFromTopic(country);
        }
        country = locale;
        if (AppPreferences.isPushNotificationEnabled(context)) {
            TopicManager.subscribeToTopic(locale);
        }
    }

    static String getCountry(Context context) {
        return AppPreferences.getUserCountry(context);
    }
}
