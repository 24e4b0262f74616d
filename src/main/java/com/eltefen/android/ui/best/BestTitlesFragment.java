/*
 * Shows a paged list of top-rated titles for one of two title types, which the user picks in a tab
 * layout, narrowed by filter settings read from preferences. Switching tabs, a differing filter,
 * or a refresh that finds the filter changed all clear the list and call loadPage. createRequest
 * then rebuilds currentFilter from preferences and asks ApiClient for that page of the selected
 * type. selectedType and currentFilter are the state these paths share. The filter observer is
 * attached in onResume and removed in onPause, in both cases only on devices with a filter panel.
 */
package com.eltefen.android.ui.best;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.TitleListAdapter;
import app.analytics2.AnalyticsTracker;
import api.ApiClient;
import titlelist.BaseListFragment;
import callback.ErrorCallback;
import callback.ResponseCallback;
import common.DeviceUtils;
import app.search.GridSpacingDecoration;
import decoration.ListSpacingDecoration;
import request.DataRequest;
import app.util.AppPreferences;
import app.util.Logger;

import com.eltefen.android.R;
import com.eltefen.android.model.Title;
import com.eltefen.android.model.filter.RequestFilter;
import com.eltefen.android.ui.core.adapter.EltefenGridLayoutManager;
import com.eltefen.android.ui.core.widget.EltefenTabLayout;
import com.eltefen.android.ui.filter.FilterLauncher;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * Best Titles Fragment
 * Displays top rated movies/series with filtering support
 */
public class BestTitlesFragment extends BaseListFragment {

    /**
     * Bundle key under which onSaveInstanceState stores selectedType.name(); restoreSelectedType
     * reads it only when preferences hold no last selection.
     */
    private static final String KEY_SELECTED_TYPE = "selected_type";

    /**
     * Replaced by restoreSelectedType during onViewCreated; it picks the request type, the filter
     * lookups, the analytics section and the selected tab.
     */
    private Title.Type selectedType = Title.Type.MOVIE;
    /**
     * Filter the latest page request was built with. It is null until createRequest first runs, and
     * it is compared by toString() in onRefresh and onFilterChanged.
     */
    private RequestFilter currentFilter;
    /**
     * Null until onViewCreated assigns it, and updateFilterButton uses it without a check.
     */
    private MaterialButton filterButton;
    /**
     * Kept in one field so that the instance passed to observe in onResume is the same one
     * removeObserver gets in onPause; a new this::onFilterChanged each time would be a different
     * object and would not be removed.
     */
    private final Observer<RequestFilter> filterListener = this::onFilterChanged;

    public BestTitlesFragment() {
        super(R.layout.fragment_best_titles);
        Logger.logInfo("Created BestTitlesFragment");
    }

    /**
     * Builds the filter the current preferences give and compares it with the one the last request
     * used. If it differs, or no request has been built yet, the list is cleared and reloaded;
     * otherwise the base refresh runs.
     */
    @Override
    protected void onRefresh() {
        // Check if filter has changed
        RequestFilter newFilter = AppPreferences.buildRequestFilter(requireContext(), selectedType);
        if (currentFilter == null || !currentFilter.toString().equals(newFilter.toString())) {
            // Filter changed, do full reload
            clearTitles();
            loadPage();
        } else {
            // Filter unchanged, reload current page
            super.onRefresh();
        }
    }

    /**
     * Records the filter in currentFilter on every call, so onRefresh and onFilterChanged always
     * compare against the filter of the most recent request.
     */
    @Override
    protected DataRequest<List<Title>> createRequest(int page, ResponseCallback<List<Title>> onSuccess,
                                                    ErrorCallback onError) {
        // Build filter from current preferences
        currentFilter = AppPreferences.buildRequestFilter(requireContext(), selectedType);
        
        return ApiClient.getInstance(requireContext()).getBestTitles(selectedType, currentFilter, page, onSuccess, onError);
    }

    /**
     * The no-results look is applied through runWhenReady after the base visibility handling.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        runWhenReady(this::showNoResults);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logInfo("onCreateView BestTitlesFragment");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Uses the same hasFilterPanel check as onResume, so the observer is removed only on devices
     * where it was added.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (DeviceUtils.hasFilterPanel(requireContext())) {
            // Stop listening for filter changes
            AppPreferences.getFilterLiveData().removeObserver(filterListener);
        }
    }

    /**
     * Logs a screen view and schedules a filter button refresh on every resume, not only the
     * first.
     */
    @Override
    public void onResume() {
        super.onResume();
        
        // Update analytics tracking
        updateAnalytics();
        
        // Initial button state
        scheduleFilterButtonUpdate();
        
        // Observing with the view lifecycle owner also ends the subscription when the view is
        // destroyed.
        if (DeviceUtils.hasFilterPanel(requireContext())) {
            // Listen for filter changes
            AppPreferences.getFilterLiveData().observe(getViewLifecycleOwner(), filterListener);
        }
    }

    /**
     * Stores the enum name so restoreSelectedType can parse it back with valueOf.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Save current selection state
        outState.putString(KEY_SELECTED_TYPE, selectedType.name());
        super.onSaveInstanceState(outState);
    }

    /**
     * The tab is restored and selected before the listener below is added, so restoring the
     * selection does not run onSideSelected or trigger a reload.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EltefenTabLayout tabLayout = view.findViewById(R.id.tab_layout);
        
        // Restore last selection or default to MOVIE
        restoreSelectedType(savedInstanceState, tabLayout);
        
        // Setup tab selection listener
        tabLayout.addOnTabSelectedListener(new EltefenTabLayout.SideSelectionListener() {
            @Override
            public void onSideSelected(EltefenTabLayout.Side side) {
                // The listener is only told a side; the side is mapped to a Title.Type here and
                // compared against the current type.
                Title.Type newType = EltefenTabLayout.Side.toTitleType(side);
                
                // Only reload if selection actually changed
                if (selectedType != newType) {
                    // Cancels pending requests and disables adapter loading before the type
                    // changes, then sets page to 1, clears the list and loads the first page of
                    // the new type.
                    cancelRequests();
                    adapter.loadingEnabled = false;
                    selectedType = newType;

                    // Save selection for persistence
                    AppPreferences.setLastSubSelection(requireContext(), selectedType);

                    // Update analytics and button
                    updateAnalytics();
                    scheduleFilterButtonUpdate();

                    // Reset and load fresh data
                    page = 1;
                    clearTitles();
                    loadPage();
                }
            }
        });

        // Setup RecyclerView based on device type
        int spacing = getResources().getDimensionPixelOffset(R.dimen.margin_default);
        // Tablets get a grid whose column count comes from DeviceUtils, with grid spacing; other
        // devices get a single-column list with the same spacing on all four sides. Both use the
        // same adapter type.
        if (DeviceUtils.isTablet(requireContext())) {
            int spanCount = DeviceUtils.getColumnCount(requireActivity());
            layoutManager = new EltefenGridLayoutManager(recyclerView, view.getContext(), spanCount);
            recyclerView.addItemDecoration(new GridSpacingDecoration(spanCount, spacing, true));
            adapter = new TitleListAdapter(requireActivity(), this);
        } else {
            layoutManager = new LinearLayoutManager(view.getContext());
            recyclerView.addItemDecoration(new ListSpacingDecoration(spacing, spacing, spacing, spacing, true, true));
            adapter = new TitleListAdapter(requireActivity(), this);
        }
        
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Notify the base list when scrolling down
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (dy > 0) ask for the next page; upward and purely
                // horizontal scrolls do not.
                if (dy > 0) {
                    loadNextPage();
                }
            }
        });

        // Setup filter button
        filterButton = view.findViewById(R.id.button_filter);
        filterButton.setOnClickListener(this::onFilterClicked);
        scheduleFilterButtonUpdate();
    }

    // ===== Filter handling =====

    private void onFilterChanged(RequestFilter filter) {
        // Reload content if filter changed
        if (currentFilter != null && !currentFilter.toString().equals(filter.toString())) {
            // Skipped while currentFilter is null, because the first createRequest call reads the
            // preferences itself. The button is refreshed either way.
            clearTitles();
            loadPage();
        }
        // The button is refreshed even when the list is not reloaded, since whether any filter is
        // active may still have changed.
        scheduleFilterButtonUpdate();
    }

    private void onFilterClicked(View v) {
        // Opens the filter screen for the currently selected type only.
        FilterLauncher.showFilter(this, selectedType);
    }

    // ===== UI helpers =====

    private void showNoResults() {
        // Changes the empty view only when it is a TextView and a filter is active for the
        // selected type; otherwise the empty view is left as it was.
        if (emptyView instanceof TextView) {
            // Only show No Results message if there's an active filter
            if (!AppPreferences.hasActiveFilter(requireContext(), selectedType)) {
                return;
            }
            int margin = getResources().getDimensionPixelOffset(R.dimen.margin_medium);
            TextView text = (TextView) emptyView;
            text.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_results, 0, 0);
            text.setText(R.string.no_results_found);
            // Horizontal padding equals the medium margin and the bottom padding is three times
            // it; with a margin of 16 px that gives 16, 16 and 48.
            text.setPadding(margin, 0, margin, margin * 3);
        }
    }

    /**
     * Active filter gives a green icon, the active label, small padding and wrap-content width. No
     * filter gives a white icon, empty text, zero padding and a fixed action_button_size width.
     */
    private void updateFilterButton() {
        boolean filterActive = AppPreferences.hasActiveFilter(requireContext(), selectedType);
        int colorId = filterActive ? R.color.green_eltefen : R.color.white;
        
        // Update icon color
        filterButton.setIconTint(ColorStateList.valueOf(
                ContextCompat.getColor(filterButton.getContext(), colorId)));
        
        // Update button text
        filterButton.setText(filterActive ? getString(R.string.filter_active) : "");
        
        // Update icon padding
        int iconPadding = filterActive ? 
                getResources().getDimensionPixelOffset(R.dimen.margin_small) : 0;
        filterButton.setIconPadding(iconPadding);
        // Left padding is twice the icon padding; if margin_small is 8 px the padding is 16 left
        // and 8 right, and 0 on both sides when no filter is active.
        filterButton.setPadding(iconPadding * 2, 0, iconPadding, 0);
        
        // Update button width
        ViewGroup.LayoutParams params = filterButton.getLayoutParams();
        params.width = filterActive ? 
                ViewGroup.LayoutParams.WRAP_CONTENT :
                getResources().getDimensionPixelOffset(R.dimen.action_button_size);
        filterButton.setLayoutParams(params);
    }

    private void updateAnalytics() {
        // Any type other than MOVIE is logged as Series: MOVIE gives path "Best/Movies" and screen
        // name "BestTitlesFragmentMovies".
        String section = selectedType == Title.Type.MOVIE ? "Movies" : "Series";
        String path = "Best/" + section;
        String screenName = BestTitlesFragment.class.getSimpleName() + section;
        
        AnalyticsTracker.getInstance(requireContext()).logScreenView(screenName, path);
    }

    private void scheduleFilterButtonUpdate() {
        // updateFilterButton is not called directly here but handed to runWhenReady, which decides
        // when it runs.
        runWhenReady(this::updateFilterButton);
    }

    /**
     * Order of precedence is the last selection stored in preferences, then the saved bundle, then
     * MOVIE. Tab 0 is selected for MOVIE and tab 1 for any other type.
     */
    private void restoreSelectedType(@Nullable Bundle savedInstanceState, EltefenTabLayout tabLayout) {
        Title.Type fallbackType = Title.Type.MOVIE;
        Title.Type lastType = AppPreferences.getLastSubSelection(requireContext());
        
        if (lastType != null) {
            selectedType = lastType;
        } else {
            // Without a stored key, getString returns the fallback name; valueOf throws
            // IllegalArgumentException if the stored text matches no constant.
            selectedType = savedInstanceState == null ? 
                    fallbackType : 
                    Title.Type.valueOf(savedInstanceState.getString(KEY_SELECTED_TYPE, fallbackType.name()));
        }
        
        TabLayout.Tab tab = tabLayout.getTabAt(
                selectedType == fallbackType ? 0 : 1);
        // getTabAt returns null when the index is out of range, so no tab is selected then.
        if (tab != null) {
            tab.select();
        }
    }
}
