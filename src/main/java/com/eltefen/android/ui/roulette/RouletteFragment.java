/*
 * Roulette screen: a spin asks the server for titles of the selected type, shows the first as a
 * backdrop header and the next ones as up to three posters. startSpin starts the spin animation, a
 * 50 ms poll on a main-looper handler and the request together; the result appears only once the
 * response has arrived and at least 850 ms have passed. The selected type, the in-flight request
 * and the resultReady and spinInterrupted flags are state shared by the tab listener, the response
 * callbacks and the lifecycle callbacks. The type also survives recreation through the saved
 * state.
 */
package com.eltefen.android.ui.roulette;

import static com.eltefen.android.model.Title.Type.MOVIE;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics2.AnalyticsTracker;
import app.error.AppException;
import app.ui.binding.FragmentRouletteBinding;
import app.util.Logger;

import com.eltefen.android.R;
import com.eltefen.android.model.Title;
import com.eltefen.android.ui.core.widget.EltefenTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import api.ApiClient;

import format.DurationFormatter;
import format.SeasonsFormatter;

import request.DataRequest;

import java.util.ArrayList;
import java.util.List;

import common.BaseBindingFragment;

public class RouletteFragment extends BaseBindingFragment<FragmentRouletteBinding>
{
    /**
     * Latest response, or null after an error; index 0 becomes the header and the rest fill the
     * posters.
     */
    private List<Title> titles;
    /**
     * The three poster slots in order, filled in setupViews; bindPosters never writes past them.
     */
    private List<ImageView> posterViews;
    /**
     * Main-looper handler created in onViewCreated; it carries the spin poll.
     */
    private Handler handler;
    /**
     * Non-null only while a request is in flight: set when one is made, cleared by either callback
     * and by cancelRouletteRequest. onStop uses this to detect an unfinished spin.
     */
    private DataRequest<List<Title>> rouletteRequest;

    private Title.Type selectedType = MOVIE;
    /**
     * Set by either response callback and cleared by resetSpinState; the poll in checkSpinFinished
     * waits for it.
     */
    private boolean resultReady = false;
    /** Set when the fragment stops while a spin waits for its response. */
    private boolean spinInterrupted = false;

    public RouletteFragment()
    {
        Logger.logInfo( "Created NewlyAddedFragment" );
    }

    @Override
    protected FragmentRouletteBinding createBinding( final LayoutInflater inflater )
    {
        return FragmentRouletteBinding.inflate( inflater );
    }

    @Override
    public void onViewCreated( @NonNull final View view, @Nullable final Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );

        handler = new Handler( Looper.getMainLooper() );

        setupViews( savedInstanceState, getBinding() );
    }

    /**
     * Binds roulette result to the backdrop and posters.
     */
    private void showResult( @NonNull FragmentRouletteBinding binding )
    {
        // Covers both an error, where titles is null, and an empty response: the screen goes back
        // to its idle state with the spin button enabled and shows an error toast.
        if( titles == null || titles.isEmpty() )
        {
            resetSpinState( binding );
            showToast( R.string.oops_cannot_do_this );

            return;
        }

        bindTitle( titles.get( 0 ), binding );

        // Titles after the first go to the poster slots.
        if( titles.size() > 1 )
            bindPosters( titles.subList( 1, titles.size() ) );

        // Moves the layout to its end state to reveal the result; resetSpinState moves it back to
        // the start.
        binding.content.transitionToEnd();
    }

    private void logSpinEvent()
    {
        Bundle bundle = new Bundle(1);
        // Example: a series spin logs type "SERIES".
        bundle.putString("type", selectedType.name());
        AnalyticsTracker.getInstance(requireContext())
                .logEvent("roulette_spin_button_pressed", bundle);
    }

    private void bindTitle( final Title title, final FragmentRouletteBinding binding )
    {
        Picasso.get()
                .load( title.backdropUrl )
                .into( binding.suggestionHeaderImage );

        binding.suggestionHeaderImage.setTransitionName( getString( R.string.title_container_shared_element_name ) );
        binding.suggestionHeaderImage.setOnClickListener( v -> onBackdropClicked(title, binding, v) );
        binding.suggestionHeaderTitle.setText( title.name );

        final String runtime;
        final String separator;

        // Movies with a known runtime show it, series with a season count show that, and anything
        // else shows the year alone. Example: a 2019 series with 3 seasons gives "2019 | "
        // followed by the formatted season count, while a movie with runtime 0 gives just "2019".
        if( title.type == MOVIE && title.runtimeMinutes != 0 )
        {
            separator = " | ";
            runtime = DurationFormatter.format( title.runtimeMinutes, requireContext() );
        }
        else
        {
            final int seasonsCount = title.getSeasonsCount();
            if( title.type == Title.Type.SERIES && seasonsCount != 0 )
            {
                separator = " | ";
                runtime = SeasonsFormatter.format( seasonsCount, requireContext() );
            }
            else
            {
                separator = "";
                runtime = "";
            }
        }

        binding.suggestionHeaderYearTime.setText( title.releaseYear + separator + runtime );

        // A missing or empty rating hides its label and clears the text, so a rating from an
        // earlier spin does not stay on screen.
        if( title.imdbRating == null || title.imdbRating.isEmpty() )
        {
            binding.suggestionHeaderImdbText.setVisibility( View.GONE );

            // Default back to empty string
            binding.suggestionHeaderImdbRating.setText( "" );
        }
        else
        {
            binding.suggestionHeaderImdbText.setVisibility( View.VISIBLE );

            binding.suggestionHeaderImdbRating.setText( title.imdbRating );
        }
    }

    private void onBackdropClicked( final Title title, final FragmentRouletteBinding binding, final View source )
    {
        openTitleDetails( title, binding.suggestionHeaderImage );
    }

    private void bindPosters( final List<Title> posters )
    {
        for( int index = 0; index < posters.size(); index++ )
        {
            // Only as many titles as there are slots are bound. Example: 5 titles give the header
            // plus titles 2 to 4 as posters, and the fifth is dropped.
            if( index >= posterViews.size() )
            {
                continue;
            }

            final ImageView imageView = posterViews.get( index );

            final Title title = posters.get( index );
            imageView.setClipToOutline( true );

            Picasso.get()
                    .load( title.posterUrl )
                    .into( imageView );

            // Each listener captures its own title, so a tap opens the title bound to that poster
            // by the last spin.
            imageView.setOnClickListener( v -> onPosterClicked(title, imageView, v) );
        }
    }

    private void onPosterClicked( final Title title, final ImageView view, final View source )
    {
        openTitleDetails( title, view );
    }

    private void checkSpinFinished( long spinStartTime, @NonNull FragmentRouletteBinding binding )
    {
        final long currentTime = System.currentTimeMillis();
        final long elapsedTime = ( currentTime - spinStartTime );

        // Both conditions must hold. Example: a response after 300 ms is shown at the first poll
        // past about 850 ms, and a response after 1200 ms is shown at the first poll after it
        // arrives.
        if( resultReady && elapsedTime >= 850L )
        {
            showResult( binding );
            // Controls come back only when there are titles to show; on failure, showResult has
            // already re-enabled the spin button through resetSpinState.
            if( titles != null && !titles.isEmpty() )
            {
                enableControls( binding );
            }
            return;
        }

        // Poll again until the result has arrived and the spin has lasted long enough
        handler.postDelayed( () -> scheduleSpinCheck( spinStartTime ), 50L );
    }

    private void scheduleSpinCheck( final long spinStartTime )
    {
        withBinding( (binding) -> continueSpinCheck( spinStartTime, binding ) );
    }

    private void continueSpinCheck( final long spinStartTime, final FragmentRouletteBinding binding )
    {
        checkSpinFinished( spinStartTime, binding );
    }

    protected void cancelRouletteRequest()
    {
        if( rouletteRequest != null )
        {
            rouletteRequest.cancel();
            rouletteRequest = null;
        }
    }

    private void trackScreen()
    {
        // Any type other than MOVIE is tracked as Series. Example: SERIES gives screen name
        // "RouletteFragmentSeries" and title "Roulette/Series".
        String type = (selectedType == MOVIE) ? "Movies" : "Series";
        String screenTitle = "Roulette/" + type;
        String screenName = RouletteFragment.class.getSimpleName() + type;

        AnalyticsTracker.getInstance( requireContext() )
                .logScreenView( screenName, screenTitle );
    }

    private void resetSpinState( final @NonNull FragmentRouletteBinding binding )
    {
        // Cleared first, so a poll started afterwards cannot show the previous spin's titles.
        resultReady = false;

        binding.textViewLoading.setVisibility( View.VISIBLE );
        binding.progressBar.setVisibility( View.VISIBLE );
        binding.progressBar.showStartImage();
        binding.content.transitionToStart();

        showSpinButton( binding );
    }

    private void setupViews( Bundle savedInstanceState, FragmentRouletteBinding binding )
    {
        // The type and its tab are restored before the selection listener below is attached.
        restoreSelectedType( savedInstanceState, binding.tabLayout );

        binding.tabLayout.addOnTabSelectedListener( new EltefenTabLayout.SideSelectionListener()
        {
            @Override
            public void onSideSelected( EltefenTabLayout.Side side )
            {
                Title.Type type = EltefenTabLayout.Side.toTitleType( side );
                // Re-selecting the current type does nothing, so a spin in progress keeps running.
                if( selectedType != type )
                {
                    // Switching type cancels the request and the spin poll for the old type and
                    // returns to the idle state with the controls enabled.
                    cancelRouletteRequest();
                    cancelPendingCallbacks();
                    enableControls( binding );

                    selectedType = type;

                    trackScreen();

                    resetSpinState( binding );
                }
            }
        } );

        binding.buttonSpin.setOnClickListener( this::onSpinClicked );

        binding.suggestionHeaderImage.setClipToOutline( true );

        // Order matters: slot 0 takes the second title of a result, slot 1 the third and slot 2
        // the fourth.
        posterViews = new ArrayList<>();
        posterViews.add( binding.suggestionFirst );
        posterViews.add( binding.suggestionSecond );
        posterViews.add( binding.suggestionThird );
    }

    private void onSpinClicked( View view )
    {
        requestSpin();
    }

    private void startSpin( final FragmentRouletteBinding binding )
    {
        logSpinEvent();

        // resetSpinState runs first because it clears resultReady before the poll starts and
        // resets the layout; disableControls and showSpinningButton then override the enabled
        // button it leaves.
        resetSpinState( binding );

        disableControls( binding );
        showSpinningButton( binding );

        binding.textViewLoading.setVisibility( View.INVISIBLE );
        binding.progressBar.startSpinning();

        // The poll starts before the request is made; resultReady is false at this point, so the
        // first check only schedules the next one.
        checkSpinFinished( System.currentTimeMillis(), binding );

        // Kept so that onStop and a type switch can cancel it.
        rouletteRequest = ApiClient.getInstance( requireContext() )
                .getRouletteTitles(
                        selectedType,
                        this::onRouletteResult,
                        this::onRouletteError );
    }

    private void onRouletteResult( List<Title> rouletteTitles )
    {
        // The request is done, so onStop no longer treats the spin as interrupted.
        rouletteRequest = null;
        titles = rouletteTitles;
        resultReady = true;

        // An empty list is still marked ready, and showResult then resets the screen and shows the
        // error toast.
        if( titles.isEmpty() )
        {
            Logger.logWarning( "Roulette response is empty" );
        }
    }

    private void onRouletteError( AppException ex )
    {
        // An error ends the wait with no titles, so showResult shows the error rather than an
        // earlier spin's titles.
        Logger.logException( ex );
        rouletteRequest = null;
        titles = null;
        resultReady = true;
    }

    private void requestSpin()
    {
        withBinding( this::startSpin );
    }

    private void disableControls( FragmentRouletteBinding binding )
    {
        // Dims the previous result and makes its images untappable while spinning.
        binding.content.setAlpha( 0.2f );
        binding.suggestionHeaderImage.setEnabled( false );
        binding.suggestionFirst.setEnabled( false );
        binding.suggestionSecond.setEnabled( false );
        binding.suggestionThird.setEnabled( false );
    }

    private void enableControls( FragmentRouletteBinding binding )
    {
        binding.content.setAlpha( 1f );
        // Stops the spin animation and hides the progress bar once a result is shown.
        binding.progressBar.stopAnimation();
        binding.progressBar.setVisibility( View.INVISIBLE );
        binding.suggestionHeaderImage.setEnabled( true );
        binding.suggestionFirst.setEnabled( true );
        binding.suggestionSecond.setEnabled( true );
        binding.suggestionThird.setEnabled( true );

        showSpinButton( binding );
    }

    private void showSpinButton( FragmentRouletteBinding binding )
    {
        binding.buttonSpin.setText( R.string.spin );
        binding.buttonSpin.setIconResource( R.drawable.ic_roulette );
        binding.buttonSpin.setEnabled( true );
    }

    private void showSpinningButton( FragmentRouletteBinding binding )
    {
        binding.buttonSpin.setText( R.string.spinning );
        binding.buttonSpin.setIconResource( R.drawable.ic_spinning );
        binding.buttonSpin.setEnabled( false );
    }

    private void restoreSelectedType( Bundle savedInstanceState, EltefenTabLayout tabLayout )
    {
        // Without saved state the type is MOVIE; otherwise the saved name, defaulting to MOVIE, is
        // turned back into the enum. Tab 0 stands for movies and tab 1 for the other type.
        Title.Type type = (savedInstanceState == null)
                ? MOVIE
                : Title.Type.valueOf( savedInstanceState.getString( "selected_type", MOVIE.name() ) );

        selectedType = type;

        TabLayout.Tab tab = tabLayout.getTabAt( type == MOVIE ? 0 : 1 );
        // getTabAt gives null for an index the layout lacks; in that case only the field is set.
        if( tab != null )
        {
            tab.select();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Logged on every resume, with the screen name of the current type.
        trackScreen();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // A spin whose request was cancelled at stop asks again; its poll is still waiting.
        if( spinInterrupted )
        {
            spinInterrupted = false;
            rouletteRequest = ApiClient.getInstance( requireContext() )
                    .getRouletteTitles( selectedType, this::onRouletteResult, this::onRouletteError );
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // The in-flight request is cancelled whenever the fragment stops, and made again on start.
        spinInterrupted = rouletteRequest != null;
        cancelRouletteRequest();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // With the poll gone, a stopped spin is not asked for again.
        cancelPendingCallbacks();
        spinInterrupted = false;
    }

    private void cancelPendingCallbacks()
    {
        if( handler != null )
        {
            handler.removeMessages( 0 );
        }
    }

    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        // Read back under the same key by restoreSelectedType.
        outState.putString( "selected_type", selectedType.name() );

        super.onSaveInstanceState( outState );
    }
}
