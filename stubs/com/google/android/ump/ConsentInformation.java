/* Stand-in for the UMP consent status; see UserMessagingPlatform. */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {
    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;

        private ConsentStatus() {}
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private final SharedPreferences preferences;

    ConsentInformation(Context context) {
        preferences = context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        // Succeeds at once and ignores the parameters, unlike UMP, which asks Google's servers
        // before either listener runs.
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public int getConsentStatus() {
        return preferences.getInt("consent_status", ConsentStatus.REQUIRED);
    }

    public boolean isConsentFormAvailable() {
        return true;
    }

    void setConsentStatus(int status) {
        preferences.edit().putInt("consent_status", status).apply();
    }
}
