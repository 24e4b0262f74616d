/*
 * Stand-in for the UMP consent form: it shows nothing and reports consent obtained, unless a
 * test's own call has it close with an error, as a form that failed or was left without a choice.
 */
package com.google.android.ump;

import android.app.Activity;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    private static FormError dismissError;
    private final ConsentInformation consentInformation;

    ConsentForm(ConsentInformation consentInformation) {
        this.consentInformation = consentInformation;
    }

    /** For tests: the form closes with this error, consent not obtained; null restores consent. */
    public static void setDismissError(FormError error) {
        dismissError = error;
    }

    /**
     * Shows no form and calls the listener at once, unlike UMP, whose form waits for the user to
     * dismiss it.
     */
    public void show(Activity activity, OnConsentFormDismissedListener onDismissed) {
        if (dismissError == null) {
            consentInformation.setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
        }
        onDismissed.onConsentFormDismissed(dismissError);
    }
}
