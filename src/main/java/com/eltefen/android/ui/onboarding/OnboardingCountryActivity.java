/*
 * Country picker used during onboarding and also reopened from settings, fed by a country list
 * passed in the intent. Picking a row stores the country and its locale, syncs the push token with
 * the server and fetches genres. When that fetch ends, whether it succeeds or fails, the flow
 * either returns to settings or moves on to the ads step. The "from_settings" extra, read through
 * isFromSettings, decides whether the back button shows, what back does, whether notification
 * permission is requested and where the flow goes next.
 */
package com.eltefen.android.ui.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.analytics2.AnalyticsTracker;
import app.error.AppException;
import app.util.AppPreferences;
import app.util.Logger;

import com.eltefen.android.R;
import com.eltefen.android.model.Country;
import com.eltefen.android.model.filter.GenreResult;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import api.ApiClient;
import api.LocaleManager;

import permission.NotificationPermissionHelper;

import java.util.ArrayList;

import common.BaseActivity;

public class OnboardingCountryActivity extends BaseActivity
{
    /**
     * Rows of the list, taken from the "countries" extra; both the adapter and the click handler
     * index into it by position.
     */
    private ArrayList<Country> countries;

    @Override
    public void onBackPressed()
    {
        if( isFromSettings() )
        {
            // The activity was started from app settings, we allow to return to settings
            exitActivity();
        }
        else
        {
            // During onboarding back keeps the default behaviour, without the reverse slide used
            // when returning to settings.
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_onboarding_country );

        Intent intent = getIntent();
        // Unchecked cast of the serialized extra; a missing extra gives null, which is handled
        // below.
        countries = (ArrayList<Country>) intent.getSerializableExtra( "countries" );

        if( countries == null )
        {
            FirebaseCrashlytics.getInstance().recordException( new RuntimeException( "Onboarding :: Country list was null" ) );
            showToast( R.string.oops_cannot_do_this );
            // The return stops setup after finish(), so no adapter or click handler is attached to
            // a null list.
            finish();

            return;
        }

        View buttonBack = findViewById( R.id.button_back );
        buttonBack.setVisibility( isFromSettings() ? View.VISIBLE : View.GONE );
        buttonBack.setOnClickListener( this::onBackClicked );

        ListView countryList = findViewById( R.id.onboarding_country_list );
        countryList.setAdapter( new CountryAdapter() );
        countryList.setOnItemClickListener( this::onCountrySelected );
    }

    private class CountryAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            // The null checks keep the adapter at zero rows when there is no list.
            return ( countries != null ) ? countries.size() : 0;
        }

        @Override
        public Country getItem( int position )
        {
            return ( countries != null ) ? countries.get( position ) : null;
        }

        @Override
        public long getItemId( int position )
        {
            // Every row reports id 0, so the position is what identifies a country, as
            // onCountrySelected uses it.
            return 0L;
        }

        @Override
        public View getView( int pos, View view, ViewGroup parent )
        {
            if( view == null )
            {
                // A recycled row view is reused and is only inflated when none is passed in; the
                // name and flag are set below for every row, so no earlier country shows through.
                view = getLayoutInflater().inflate( R.layout.listitem_onboarding_country, parent, false );
            }

            TextView countryName = view.findViewById( R.id.onboarding_country_name );
            ImageView countryFlag = view.findViewById( R.id.onboarding_country_flag );

            // Clips the flag image to the view's outline.
            countryFlag.setClipToOutline( true );

            final Country country = getItem( pos );
            countryName.setText( country.name );

            Picasso.get()
                    .load( country.flagUrl )
                    .into( countryFlag );

            countryFlag.setAlpha( 0.9f );

            return view;
        }
    }

    private void onBackClicked( final View view )
    {
        onBackPressed();
    }

    private boolean isFromSettings()
    {
        Intent intent = getIntent();
        // A missing extra defaults to false, so any launch without it is treated as onboarding.
        return intent.getBooleanExtra( "from_settings", false );
    }

    private void onCountrySelected( final AdapterView adapterView, final View view, final int position, final long id )
    {
        final Country country = countries.get( position );
        Logger.logUserAction( "Selected country: " + country );

        // Read before setUserCountry overwrites it, so the earlier value still reaches
        // saveCountryLocale.
        String prevCountry = AppPreferences.getUserCountry( this );
        saveCountryLocale( country.locale, prevCountry );
        AppPreferences.setUserCountry( getApplicationContext(), country );

        registerPushToken();

        ApiClient api = ApiClient.getInstance( this );
        // Both outcomes lead to proceedToNext, so a failed genre fetch does not block the flow;
        // stored genres are only replaced on success.
        api.fetchGenres( (genres) -> onGenresLoaded( genres ), (ex) -> onGenresFailed( ex ) );

        if( !isFromSettings() )
        {
            // Requested right after the genre request is started, and only during onboarding,
            // never when opened from settings.
            NotificationPermissionHelper.requestPermission( this );
        }
    }

    private void registerPushToken()
    {
        final String token = AppPreferences.getPushNotificationToken( this );
        // Without a stored token there is nothing to register or unregister, so the server call is
        // skipped.
        if( token == null )
        {
            Logger.logWarning( "Push notification token is null" );
            return;
        }

        // When push is enabled the token is registered, otherwise it is unregistered. Errors from
        // either call are only logged.
        if( AppPreferences.isPushNotificationEnabled( this ) )
        {
            ApiClient.getInstance( this )
                    .registerPushToken( token, (ignored) -> onTokenRegistered( ignored ), Logger::logException );
        }
        else
        {
            ApiClient.getInstance( this )
                    .unregisterPushToken( token, (ignored) -> onTokenUnregistered( ignored ), Logger::logException );
        }
    }

    private static void onTokenRegistered( final Void ignored )
    {
        // Nothing to do.
    }

    private static void onTokenUnregistered( final Void ignored )
    {
        // Nothing to do.
    }

    private void onGenresLoaded( final GenreResult genres )
    {
        // Genres for the newly chosen country are saved before the flow moves on.
        AppPreferences.saveGenres( this, genres );

        proceedToNext();
    }

    private void onGenresFailed( final AppException error )
    {
        Logger.logException( error );
        proceedToNext();
    }

    private void proceedToNext()
    {
        if( isFromSettings() )
        {
            exitActivity();
        }
        else
        {
            // This screen is not finished here, so it stays on the back stack under the ads step
            // and back from there returns to it.
            Intent intent = new Intent( this, OnboardingAdsInfoActivity.class );
            startActivity( intent );
            overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left );
        }
    }

    private void exitActivity()
    {
        finish();
        overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );
    }

    private void saveCountryLocale( String countryLocale, final String prevLocale )
    {
        if( prevLocale != null )
        {
            // When a country was stored before, that value goes to LocaleManager.setCountry before
            // the new locale is applied; on a first selection it is null and skipped.
            LocaleManager.setCountry( prevLocale );
        }

        LocaleManager.setLocale( this, countryLocale );
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Logged on every resume, including a return from the ads step.
        AnalyticsTracker.getInstance(this)
                .logScreenView(OnboardingCountryActivity.class.getSimpleName(), "OnboardingCountry");
    }
}
