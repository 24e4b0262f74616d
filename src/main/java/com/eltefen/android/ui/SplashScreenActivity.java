/*
 * Decides the first screen after launch. On each start it clears the stored filter choices for
 * movies and series and the last sub selection, then initialises ads and starts the session. When
 * ads report consent ready, routeNext decides the path. Users with a stored country and finished
 * onboarding go through an optional consent form and a startup interstitial into MainActivity.
 * Everyone else goes to country onboarding with the fetched country list. A failed country fetch
 * is reported to Crashlytics and ends in a connection error dialog that closes the activity.
 */
package com.eltefen.android.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import app.ads.AdsManager;

import api.ApiClient;

import com.eltefen.android.R;
import com.eltefen.android.model.Title;
import com.eltefen.android.ui.onboarding.OnboardingCountryActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ironsource.mediationsdk.IronSource;

import app.error.AppException;

import session.SessionStarter;

import splash.BaseSplashActivity;

import app.util.AppPreferences;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class SplashScreenActivity extends BaseSplashActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        Logger.logInfo("--- Starting session ---");

        AppPreferences.clearFilters(this, Title.Type.MOVIE);
        AppPreferences.clearFilters(this, Title.Type.SERIES);
        AppPreferences.clearLastSubSelection(this);

        // onConsentReady is the only caller of routeNext, so nothing moves forward until ads
        // report consent ready.
        AdsManager.getInstance().initAds(this, this::onConsentReady);

        SessionStarter.start(this);
    }

    private void onConsentReady() {
        runOnUi(this::routeNext);
    }

    private void routeNext() {
        String country = AppPreferences.getUserCountry(this);
        boolean finished = AppPreferences.isOnboardingFinished(this);
        Logger.logDebug("Selected country: " + country);
        Logger.logDebug("Onboarded: " + finished);
        // Both a stored country and finished onboarding are required; if either is missing,
        // onboarding starts again.
        if (country != null && finished) {
            // Returning user
            checkConsent();
        } else {
            // Not completed, go to onboarding.
            startOnboarding();
        }
    }

    /**
     * On user consent settings update, ask again.
     */
    private void checkConsent() {
        Logger.logInfo("--- Checking consent status ---");
        // When the form is needed, startApp runs as its callback instead of immediately, and the
        // return prevents a second call.
        if (AdsManager.getInstance().isConsentUpdateRequired()) {
            Logger.logWarning("Consent settings updated - ask again");
            AdsManager.getInstance().loadConsentForm(SplashScreenActivity.this, this::startApp);
            return;
        }
        startApp();
    }

    private void startOnboarding() {
        Logger.logInfo("--- Onboarding ---");

        ApiClient.getInstance(this).fetchCountries(this::onCountriesFetched, this::onCountriesError);
    }

    private void onCountriesFetched(List<?> countries) {
        runOnUi(() -> openOnboardingCountry(countries));
    }

    private void openOnboardingCountry(List<?> countries) {
        Logger.logDebug("Fetched availabled markets: " + countries.toString());

        // Pass available countries to country picker.
        ArrayList<?> available = new ArrayList<>(countries);
        Intent intent = new Intent(this, OnboardingCountryActivity.class);
        intent.putExtra("countries", available);

        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing removes the splash from the back stack, so back does not return to it.
        finish();
    }

    private void onCountriesError(AppException error) {
        FirebaseCrashlytics.getInstance().recordException(error);
        onStartupError();
    }

    private void startApp() {
        Logger.logInfo("--- Starting app ---");
        // onStartupComplete is passed as both callbacks, so MainActivity opens whichever of them
        // the ads manager calls.
        AdsManager.getInstance().showInterstitial(this, this::onStartupComplete,
                this::onStartupComplete, "Startup");
    }

    private void onStartupError() {
        runOnUi(this::showConnectionError);
    }

    private void onStartupComplete() {
        runOnUi(this::launchMain);
    }

    private void launchMain() {
        Logger.logInfo("[ENTER] Launching first activity...");
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Removes the splash so back from MainActivity does not land on it.
        finish();
    }

    private void showConnectionError() {
        new AlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle(getString(R.string.dialog_connection_error_header))
                .setMessage(getString(R.string.dialog_connection_error_text))
                .setPositiveButton(getString(R.string.dialog_ok), this::finishApp)
                .show();
    }

    /**
     * Pressing OK in the connection error dialog finishes the splash, ending startup without
     * reaching any other screen.
     */
    private void finishApp(DialogInterface dialogInterface, int i) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume to the IronSource SDK, paired with the pause call in onPause.
        IronSource.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }
}
