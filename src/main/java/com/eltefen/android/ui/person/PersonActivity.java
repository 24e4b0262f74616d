/*
 * Shows a person's name and a list of titles fetched by the URL slug from the intent. onCreate
 * fixes the order: window transitions before super.onCreate, then the layout, then the recycler
 * view and its adapter, and only then the request. The request's callbacks fill the adapter or
 * switch to the error view. Each of the three state methods makes exactly one of list, error view
 * and progress bar visible. A details result flagged "reopen" opens details again for the slug it
 * returns.
 */
package com.eltefen.android.ui.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics2.AnalyticsTracker;
import app.error.AppException;
import app.ui.binding.ActivityPersonBinding;
import app.util.Logger;

import com.eltefen.android.R;
import com.eltefen.android.model.PersonTitles;
import com.eltefen.android.model.Title;
import com.eltefen.android.ui.core.adapter.EltefenGridLayoutManager;
import com.eltefen.android.ui.details.TitleDetailsNavigator;

import api.ApiClient;

import adapters.TitleListAdapter;

import common.DeviceUtils;
import common.BaseActivity;

import app.search.GridSpacingDecoration;
import decoration.ListSpacingDecoration;
import screens.SearchScreen.ItemClickListener;

import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;

/**
 * Activity to display titles for a specific person.
 */
public class PersonActivity extends BaseActivity implements ItemClickListener
{
    /**
     * Set in inflateLayout; every other method reaches the views through it.
     */
    private ActivityPersonBinding binding;
    /**
     * Created in setupRecyclerView and filled by submitList when the titles arrive.
     */
    private ListAdapter<Title, RecyclerView.ViewHolder> adapter;

    /**
     * Creates an intent to start this activity.
     *
     * @param source   source context
     * @param urlSlug the url slug of the person
     * @return the intent
     */
    public static Intent createIntent( final Context source, final String urlSlug )
    {
        // The key must match the one read in loadPersonData, which throws when it is absent.
        return new Intent( source, PersonActivity.class )
                .putExtra( "url_slug", urlSlug );
    }

    private void setupWindowTransitions()
    {
        // Window features must be requested before content is set, which is why onCreate calls
        // this ahead of super.onCreate and setContentView.
        getWindow().requestFeature( android.view.Window.FEATURE_ACTIVITY_TRANSITIONS );
        // Uses the Material container transform for shared elements when this activity opens
        // another one.
        setExitSharedElementCallback( new MaterialContainerTransformSharedElementCallback() );
        getWindow().setSharedElementsUseOverlay( false );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        setupWindowTransitions();

        super.onCreate( savedInstanceState );

        inflateLayout();
        // Must come before loadPersonData, because onPersonLoaded uses the adapter created here.
        setupRecyclerView();
        loadPersonData();
    }

    private void inflateLayout()
    {
        binding = ActivityPersonBinding.inflate( getLayoutInflater() );
        setContentView( binding.getRoot() );
    }

    private void onBackClicked( final View view )
    {
        onBackPressed();
    }

    @Override
    public void onBackPressed()
    {
        // Finishes with a reverse slide instead of the default back handling.
        finish();
        overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );
    }

    private void loadPersonData()
    {
        String urlSlug = getIntent().getStringExtra( "url_slug" );
        if( urlSlug == null )
        {
            // Fails fast when the intent lacks the slug, as happens when it was not built with
            // createIntent; nothing is requested.
            throw new IllegalArgumentException( "url_slug cannot be null, please set it to the intent extras" );
        }

        showLoadingState();

        ApiClient.getInstance( this ).getPersonTitles( urlSlug,
                this::onPersonLoaded,
                this::onPersonLoadFailed );
    }

    private void onPersonLoaded( final PersonTitles personTitles )
    {
        showContentState();

        binding.textViewName.setText( personTitles.name );
        // The ListAdapter compares the new list with the one it showed before and updates only the
        // rows that changed.
        adapter.submitList( personTitles.titles );
    }

    private void onPersonLoadFailed( final AppException ex )
    {
        Logger.logWarning( "Error when loading data" );
        Logger.logException( ex );
        // Only the error view stays visible; the list and progress bar are hidden.
        showErrorState();
    }

    private void setupRecyclerView()
    {
        binding.buttonBack.setOnClickListener( this::onBackClicked );

        binding.recyclerView.setHasFixedSize( true );
        // With no item animator, list updates appear without animation.
        binding.recyclerView.setItemAnimator( null );

        // The same default margin sets the gaps between items in both layouts.
        final int spacing = getResources().getDimensionPixelOffset( R.dimen.margin_default );

        LinearLayoutManager layoutManager;

        // Tablets get a grid whose column count comes from DeviceUtils, phones a single-column
        // list; both branches use the same adapter type.
        if( DeviceUtils.isTablet( this ) )
        {
            final int colCount = DeviceUtils.getColumnCount( this );
            layoutManager = new EltefenGridLayoutManager( binding.recyclerView, binding.recyclerView.getContext(),
                    colCount );

            binding.recyclerView.addItemDecoration( new GridSpacingDecoration( colCount, spacing, true ) );

            adapter = new TitleListAdapter( this, this );
        }
        else
        {
            binding.recyclerView.addItemDecoration( new ListSpacingDecoration( spacing, spacing, spacing, spacing, true, true ) );

            layoutManager = new LinearLayoutManager( binding.recyclerView.getContext() );

            adapter = new TitleListAdapter( this, this );
        }

        binding.recyclerView.setLayoutManager( layoutManager );
        binding.recyclerView.setAdapter( adapter );
    }

    protected void showErrorState()
    {
        binding.recyclerView.setVisibility( View.GONE );
        binding.errorView.setVisibility( View.VISIBLE );
        binding.progressBar.setVisibility( View.GONE );
    }

    protected void showLoadingState()
    {
        binding.recyclerView.setVisibility( View.GONE );
        binding.errorView.setVisibility( View.GONE );
        binding.progressBar.setVisibility( View.VISIBLE );
    }

    @Override
    public void onTitleClicked( final Title title, final View view )
    {
        // Passes the tapped view along with the title to openTitleDetails.
        openTitleDetails( title, view );
    }

    protected void showContentState()
    {
        binding.recyclerView.setVisibility( View.VISIBLE );
        binding.errorView.setVisibility( View.GONE );
        binding.progressBar.setVisibility( View.GONE );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Reopens details only when all four conditions hold: the request code belongs to
        // TitleDetailsNavigator, the result is RESULT_OK, a result intent is present and its
        // "reopen" flag is set; any other result goes to the default handling.
        if( requestCode == TitleDetailsNavigator.requestCode && resultCode == RESULT_OK && data != null && data.getBooleanExtra( "reopen", false ) )
        {
            // The slug comes from the result, so the reopened details can be for a different title
            // than the one tapped.
            TitleDetailsNavigator.showTitleDetailsFromActivity( this, data.getStringExtra( "url_slug" ), null );
        }
        else
        {
            super.onActivityResult( requestCode, resultCode, data );
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Logged on every resume, including a return from title details.
        AnalyticsTracker.getInstance(this)
                .logScreenView(PersonActivity.class.getSimpleName(), "Person");
    }
}
