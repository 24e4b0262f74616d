/*
 * Gathers user-consent state through Google's User Messaging Platform, then initializes the
 * IronSource SDK for interstitial and banner ads, and exposes banner loading, interstitial showing
 * and the consent form. A single lazily created instance holds the ConsentInformation and an
 * initialized flag that every public method reads. Each of the three paths through initAds ends in
 * initIronSource: consent update succeeded, consent update failed, or no ConsentInformation
 * returned. initIronSource sets the flag before running the caller's callback. loadBanner and
 * showInterstitial start with initAds when the flag is false and call themselves again from its
 * callback, which then finds the flag set. Consent is passed to IronSource only after the consent
 * form closes with an obtained status.
 */
package app.ads;

import android.app.Activity;

import app.util.Logger;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class AdsManager {

    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static AdsManager instance = null;

    /**
     * Stays null until initAds runs; isConsentFormAvailable and isConsentUpdateRequired answer
     * false while it is null.
     */
    private ConsentInformation consentInformation;

    /**
     * Set to true only by initIronSource; loadBanner and showInterstitial read it to decide
     * whether to initialize first.
     */
    private boolean initialized = false;

    /**
     * On first use this also installs an IronSource log listener that forwards every SDK message
     * to Logger; later calls return the same instance without registering it again.
     */
    public static AdsManager getInstance() {
        if(instance==null) {
            instance=new AdsManager();
            IronSource.setLogListener((sourceTag, message, level)-> {
                Logger.logInfo("sourceTag= " + sourceTag.name() + ", " + message + ", " + level);
            });
            instance.initialized=false;
        }
        return instance;
    }

    private void initIronSource(Activity activity,InitCallback callback) {
        // Requests only the interstitial and banner ad units.
        IronSource.init(activity, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.BANNER);
        Logger.logInfo("IronSource.init() completed");
        // The flag must be set before the callback so that the retry in loadBanner or
        // showInterstitial takes the loaded branch instead of calling initAds again.
        initialized = true;
        callback.onComplete();
    }

    public void initAds(Activity activity,InitCallback callback) {
        Logger.logDebug("AdsManager: Initializing");
        // Fetched again on every initAds call, replacing any earlier object.
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        // The request marks the user as not under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        Logger.logDebug("AdsManager: Checking consent status");
        // Without consent information IronSource is still initialized, so ads are not blocked by a
        // missing consent object.
        if (consentInformation==null) {
            Logger.logInfo("consentInformation is null");
            initIronSource(activity,callback);
        }
        else {
            // Both listeners continue to initIronSource, so a failed consent update does not block
            // ads; only the log line differs.
            consentInformation.requestConsentInfoUpdate(activity, params,
                    ()->{
                        Logger.logInfo("Consent information updated = "+consentInformation.getConsentStatus());
                        // Consent information updated.
                        initIronSource(activity,callback);
                    },
                    formError -> {
                        // Consent gathering failed.
                        Logger.logWarning("Failed obtaining ConsentInformation: " + formError.getMessage());
                        initIronSource(activity,callback);
                    });
        }
    }

    //*******************************************************************
    //****************************** BANNER *****************************
    //*******************************************************************

    public void loadBanner(Activity activity,IronSourceBannerLayout adView) {
        if(!initialized) {
            // The callback reenters loadBanner after initIronSource has set the flag, so the
            // second pass loads the banner; each call made before initialization starts its own
            // initAds.
            initAds(activity,()->loadBanner(activity,adView));
        }
        else {
            IronSource.loadBanner(adView);
        }
    }

    //*******************************************************************
    //******************************* GDPR ******************************
    //*******************************************************************

    public boolean isConsentFormAvailable() {
        boolean available=false;
        if (consentInformation!=null) {
            int consentStatus = consentInformation.getConsentStatus();
            Logger.logDebug("Consent status = " + consentStatus);
            // This is true only for a required consent together with an available form. It is
            // false while consentInformation is still null, before initAds has run.
            available = (consentStatus == ConsentInformation.ConsentStatus.REQUIRED && consentInformation.isConsentFormAvailable());
        }
        else
            Logger.logInfo("consentInformation is null");
        return available;
    }

    /**
     * True when the consent settings changed and the user has to be asked again.
     */
    public boolean isConsentUpdateRequired() {
        // Unlike isConsentFormAvailable, this ignores whether a form can actually be loaded.
        return consentInformation != null
                && consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED;
    }

    private void setConsentGiven() {
        // The only consent value this code sends to IronSource is true; a refused or failed form
        // makes no IronSource consent call.
        IronSource.setConsent(true);
    }

    private void showConsentForm(Activity activity, ConsentCallback callback, ConsentForm consentForm) {
        // The dismiss listener runs when the form is closed, with a null error on a normal close.
        consentForm.show(
                activity,
                formError -> {
                    onConsentFormClosed(callback,formError);
                });
    }

    /**
     * Consent is given to IronSource only when the form closed without an error and consent was
     * obtained; the callback runs either way.
     */
    private void onConsentFormClosed(ConsentCallback callback,FormError formError) {
        Logger.logDebug("Consent step completed");
        if (formError == null && consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
            setConsentGiven();
        }
        callback.onComplete();
    }

    /**
     * Loads the form on every call and shows it at once on success; on load failure the callback
     * still runs, so callers get onComplete on either outcome.
     */
    public void loadConsentForm(Activity activity, ConsentCallback callback) {
        Logger.logInfo("AdsManager: Loading consent dialog");
        UserMessagingPlatform.loadConsentForm(
                activity,
                (ConsentForm consentForm)->showConsentForm(activity,callback,consentForm),
                formError -> onConsentFailedStep(callback,formError));
    }

    /**
     * Static because it touches no instance state; it logs the error and lets the caller continue.
     */
    private static void onConsentFailedStep(ConsentCallback callback, FormError formError) {
        Logger.logWarning("Consent step failed "+formError.getMessage());
        callback.onComplete();
    }

    //*******************************************************************
    //***************************** INTERSTITIAL ************************
    //*******************************************************************

    public interface ClosedCallback {
        void onClosed();
    }

    public interface FailureCallback {
        void onFailure();
    }

    /**
     * Run by initIronSource once IronSource.init has returned and the initialized flag is set.
     */
    public interface InitCallback {
        void onComplete();
    }

    /**
     * Run once the consent flow finishes, whether the form failed to load, closed with an error or
     * closed normally.
     */
    public interface ConsentCallback {
        void onComplete();
    }


    /**
     * Loads a fresh interstitial on each call and shows it as soon as it is ready, so nothing is
     * preloaded; either callback may be null.
     */
    public void showInterstitial(Activity activity, ClosedCallback closedCallback, FailureCallback failureCallback, String placement) {
        if(!initialized) {
            initAds(activity, () -> showInterstitial(activity,closedCallback,failureCallback, placement));
        }
        else
        {
            // Replaces any listener set by an earlier call, so events from here on use only the
            // latest call's callbacks and placement.
            IronSource.setInterstitialListener(new InterstitialListener() {
                //Invoked when Interstitial Ad is ready to be shown after load function was called.
                @Override
                public void onInterstitialAdReady() {
                    Logger.logInfo("Interstitial :: Ad ready");
                    // Shows the ad immediately under the caller's placement name.
                    IronSource.showInterstitial(placement);
                }

                //Invoked when Interstitial Ad failed to load.
                @Override
                public void onInterstitialAdLoadFailed(IronSourceError error) {
                    // Load failures and show failures both go to the same failure callback.
                    if (failureCallback!=null) {
                        failureCallback.onFailure();
                    }
                    Logger.logInfo("Interstitial :: Ad failed to load, errorCode=" + error.getErrorCode() + "message=" + error.getErrorMessage());
                }

                //Invoked when the Interstitial Ad opened
                @Override
                public void onInterstitialAdOpened() {
                    Logger.logInfo("Interstitial :: Ad opened");
                }

                //Invoked when the ad was closed and the user goes back to the application screen.
                @Override
                public void onInterstitialAdClosed() {
                    // Closing is the normal end of a shown ad, and the caller resumes here.
                    if (closedCallback!=null) {
                        closedCallback.onClosed();
                    }
                    Logger.logInfo("Interstitial :: Ad closed");
                }

                //Invoked when the interstitial was clicked.
                @Override
                public void onInterstitialAdClicked() {
                }

                //Invoked when the interstitial ad was shown successfully.
                @Override
                public void onInterstitialAdShowSucceeded() {
                }

                //Invoked when the interstitial ad failed to show.
                @Override
                public void onInterstitialAdShowFailed(IronSourceError error) {
                    if (failureCallback!=null) {
                        failureCallback.onFailure();
                    }
                    Logger.logWarning("Interstitial :: Ad failed to show, errorCode=" + error.getErrorCode() + "message=" + error.getErrorMessage());
                }
            });
            // Load an interstitial ad
            Logger.logInfo("Interstitial :: Loading... ");
            // The listener is installed before loading so the ready event is not missed.
            IronSource.loadInterstitial();
        }
    }

}
