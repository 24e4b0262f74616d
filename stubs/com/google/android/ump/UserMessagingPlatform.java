/*
 * Stand-in for Google's User Messaging Platform (ads consent, an ad service, not rebuilt here):
 * only the members app.ads.AdsManager calls. Consent is REQUIRED until the consent form has been
 * shown once; the form needs no user interface and is dismissed at once. The status is kept in
 * the app's own preferences file "ump_consent".
 */
package com.google.android.ump;

import android.content.Context;

public final class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private UserMessagingPlatform() {}

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
            OnConsentFormLoadFailureListener onFailure) {
        // Always succeeds at once and never calls onFailure, unlike UMP, which loads the form over
        // the network.
        onSuccess.onConsentFormLoadSuccess(new ConsentForm(getConsentInformation(context)));
    }
}
