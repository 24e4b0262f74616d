/*
 * Sends each message both to Android logcat under one fixed tag and to the Firebase Crashlytics
 * log, so the same text appears locally and in later crash reports. User actions get a fixed
 * prefix.
 */
package app.util;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class Logger {

    public static void logDebug(String text) {
        Log.d("EltefenApp", text);
        FirebaseCrashlytics.getInstance().log(text);
    }

    public static void logException(Exception exception) {
        // Exceptions print their stack trace locally and are recorded as non-fatal Crashlytics
        // events.
        exception.printStackTrace();
        FirebaseCrashlytics.getInstance().recordException(exception);
    }

    public static void logInfo(String text) {
        Log.i("EltefenApp", text);
        FirebaseCrashlytics.getInstance().log(text);
    }

    public static void logUserAction(String text) {
        Log.d("EltefenApp", "User Action -> " + text);
        FirebaseCrashlytics.getInstance().log("User Action -> " + text);
    }

    public static void logWarning(String text) {
        Log.w("EltefenApp", text);
        FirebaseCrashlytics.getInstance().log(text);
    }

}
