/*
 * Final onboarding step. A confirm tap swaps the button for a progress bar and shows the ad
 * consent form when one is available. It then marks onboarding finished and replaces the whole
 * task with the main screen. Back returns to the previous screen with a reverse slide.
 */
package com.eltefen.android.ui.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;

import app.ads.AdsManager;
import app.analytics2.AnalyticsTracker;
import app.util.AppPreferences;
import app.util.Logger;

import com.eltefen.android.R;
import com.eltefen.android.ui.MainActivity;
import com.google.android.material.button.MaterialButton;

import common.BaseActivity;

public class OnboardingAdsInfoActivity extends BaseActivity
{
    private ProgressBar loadingProgress;
    private AppCompatButton confirmButton;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Reverse slide, mirroring the forward slide the country screen uses when it opens this
        // one.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_onboarding_ads );

        loadingProgress = findViewById( R.id.onboarding_ads_loading );
        confirmButton = findViewById( R.id.onboarding_ads_confirm );
        Button backButton = findViewById( R.id.button_back );

        confirmButton.setOnClickListener( this::onConfirmClicked );
        backButton.setOnClickListener( this::onBackClicked );
    }

    private void onBackClicked( final View view )
    {
        onBackPressed();
    }

    private void onConfirmClicked( View v )
    {
        Logger.logUserAction( "Ads Onboarding: Continue - checking if consent is required" );

        // With the button gone, a second tap cannot start the consent flow twice while it loads.
        confirmButton.setVisibility( View.GONE );
        loadingProgress.setVisibility( View.VISIBLE );

        // finishOnboarding runs either as the consent form's callback or at once, so the finished
        // flag and the navigation happen on both paths.
        if( AdsManager.getInstance().isConsentFormAvailable() )
        {
            AdsManager.getInstance().loadConsentForm( this, this::finishOnboarding );
        }
        else
        {
            finishOnboarding();
        }
    }

    private void finishOnboarding()
    {
        Logger.logInfo( "--- Onboarding finished ---" );

        AppPreferences.setOnboardingFinished( this, true );

        Intent intent = new Intent( this, MainActivity.class );
        // NEW_TASK with CLEAR_TASK drops every activity in the current task, including the earlier
        // onboarding screens, so back from the main screen cannot return to them.
        intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
        startActivity( intent );
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Logged on every resume, so coming back to this screen counts as a new view.
        AnalyticsTracker.getInstance(this)
                .logScreenView(OnboardingAdsInfoActivity.class.getSimpleName(), "OnboardingAds");
    }
}
