/*
 * Lists newly added movies or series, paged from fetchNewlyAddedTitles with a filter built from
 * AppPreferences for the selected title type. A two-tab layout switches the type, which is kept
 * both in preferences and in the instance state; a switch cancels pending requests, clears the
 * list and reloads from page 1. A filter button opens FilterLauncher and shows whether a filter is
 * active. The list reloads when the built filter's string form differs from the one last
 * requested, checked on every refresh and, on tablets, whenever the filter LiveData emits while
 * resumed.
 */
package com.eltefen.android.ui.newlyadded;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics2.AnalyticsTracker;
import app.util.AppPreferences;
import app.util.Logger;

import com.eltefen.android.R;
import com.eltefen.android.model.Title;
import com.eltefen.android.model.filter.RequestFilter;
import com.eltefen.android.ui.core.widget.EltefenTabLayout;
import com.eltefen.android.ui.filter.FilterLauncher;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import api.ApiClient;
import callback.ErrorCallback;
import callback.ResponseCallback;
import request.DataRequest;
import titlelist.BaseListFragment;
import common.DeviceUtils;

import java.util.List;

import decoration.ListSpacingDecoration;
import decoration.SpacingDecoration;

import newlyaddedlist.NewlyAddedAdapter;
import newlyaddedlist.NewlyAddedWideAdapter;

public class NewlyAddedFragment extends BaseListFragment {

    /**
     * Held in a field so onPause removes the same observer instance that onResume added.
     */
    private final Observer<RequestFilter> filterObserver = (filter) -> {
        onFilterChanged(filter);
    };
    /**
     * Filter used by the last request, set in createRequest; null until the first request is
     * built.
     */
    private RequestFilter requestFilter;
    private Title.Type titleType = Title.Type.MOVIE;
    private MaterialButton filterButton;

    public NewlyAddedFragment() {
        super(R.layout.fragment_newly_added);
        Logger.logInfo("Created NewlyAddedFragment");
    }

    private void onFilterChanged(RequestFilter filter) {
        // Filters are compared by their toString form. While requestFilter is still null nothing
        // reloads, but the button is updated either way.
        if (requestFilter != null && !requestFilter.toString().equals(filter.toString())) {
            clearTitles();
            loadPage();
        }

        scheduleFilterButtonUpdate();
    }

    private void onFilterClicked(View v) {
        FilterLauncher.showFilter(this, titleType);
    }

    @Override
    protected DataRequest<List<Title>> createRequest(int page, ResponseCallback<List<Title>> success, ErrorCallback error) {
        // Rebuilt from preferences for each page request, so later pages also use the current
        // filter.
        requestFilter = AppPreferences.buildRequestFilter(requireContext(), titleType);
        return ApiClient.getInstance(requireContext()).fetchNewlyAddedTitles(titleType, requestFilter, page, success, error);
    }

    private void showNoResults() {
        // The empty view changes only when it is a TextView and a filter is active for the current
        // type; otherwise it keeps its layout text.
        if (!(emptyView instanceof TextView)) {
            return;
        }

        if (!AppPreferences.hasActiveFilter(requireContext(), titleType)) {
            return;
        }

        int marginMedium = getResources().getDimensionPixelOffset(R.dimen.margin_medium);

        TextView textView = (TextView) emptyView;
        textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_results, 0, 0);
        textView.setText(R.string.no_results_found);
        // Bottom padding is three medium margins; a 16px medium margin gives 48px.
        textView.setPadding(marginMedium, 0, marginMedium, marginMedium * 3);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Logger.logInfo("onCreateView NewlyAddedFragment");
        return super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void onRefresh() {
        RequestFilter newRequestFilter = AppPreferences.buildRequestFilter(requireContext(), titleType);

        // An unchanged filter gets the base class refresh; a changed filter, or none requested
        // yet, clears the titles and loads afresh.
        if (requestFilter != null && requestFilter.toString().equals(newRequestFilter.toString())) {
            super.onRefresh();
        } else {
            clearTitles();
            loadPage();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        runWhenReady(this::showNoResults);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Mirrors onResume, which observes the filter only on tablets.
        if (DeviceUtils.isTablet(requireContext())) {
            AppPreferences.getFilterLiveData().removeObserver(filterObserver);
        }
    }

    /**
     * Active filter: green icon, filter_active label, small-margin icon padding with double
     * padding on the left, and wrap-content width. Inactive: white icon, no text, zero padding and
     * the fixed action-button width.
     */
    private void updateFilterButton() {
        boolean filterActive = AppPreferences.hasActiveFilter(requireContext(), titleType);
        int color = filterActive ? R.color.green_eltefen : R.color.white;

        filterButton.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(filterButton.getContext(), color)));
        filterButton.setText(filterActive ? getString(R.string.filter_active) : "");

        int padding = filterActive ? getResources().getDimensionPixelOffset(R.dimen.margin_small) : 0;
        filterButton.setIconPadding(padding);
        filterButton.setPadding(padding * 2, 0, padding, 0);

        ViewGroup.LayoutParams params = filterButton.getLayoutParams();
        params.width = filterActive ? ViewGroup.LayoutParams.WRAP_CONTENT
                : getResources().getDimensionPixelOffset(R.dimen.action_button_size);

        filterButton.setLayoutParams(params);
    }

    private void trackScreenView() {
        // Any type other than MOVIE is reported as Series.
        String pageTitle = titleType == Title.Type.MOVIE ? "Movies" : "Series";
        String mappedPath = "NewlyAdded/" + pageTitle;
        String pageName = NewlyAddedFragment.class.getSimpleName() + pageTitle;
        AnalyticsTracker.getInstance(requireContext()).logScreenView(pageName, mappedPath);
    }

    private void scheduleFilterButtonUpdate() {
        runWhenReady(this::updateFilterButton);
    }

    @Override
    public void onResume() {
        super.onResume();
        trackScreenView();
        scheduleFilterButtonUpdate();

        if (DeviceUtils.isTablet(requireContext())) {
            // On tablets the filter opens as a dialog rather than an activity for a result, so
            // changes are picked up from this LiveData, tied to the view lifecycle.
            AppPreferences.getFilterLiveData().observe(getViewLifecycleOwner(), filterObserver);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putString("selected_type", titleType.name());
        super.onSaveInstanceState(savedInstanceState);
    }

    private void restoreTitleTypeTab(Bundle savedInstanceState, EltefenTabLayout tabLayout) {
        // A selection stored in preferences wins over the saved instance state; the bundle only
        // counts when none is stored, and then defaults to MOVIE.
        Title.Type lastSubSelection = AppPreferences.getLastSubSelection(requireContext());
        if (lastSubSelection != null) {
            titleType = lastSubSelection;
        } else {
            titleType = savedInstanceState == null ? Title.Type.MOVIE :
                    Title.Type.valueOf(savedInstanceState.getString("selected_type", Title.Type.MOVIE.name()));
        }

        TabLayout.Tab tab = tabLayout.getTabAt(titleType == Title.Type.MOVIE ? 0 : 1);
        if (tab != null) {
            tab.select();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EltefenTabLayout tabLayout = view.findViewById(R.id.tab_layout);

        restoreTitleTypeTab(savedInstanceState, tabLayout);
        tabLayout.addOnTabSelectedListener(new EltefenTabLayout.SideSelectionListener() {
            @Override
            public void onSideSelected(EltefenTabLayout.Side side) {
                Title.Type newTitleType = EltefenTabLayout.Side.toTitleType(side);

                if (titleType != newTitleType) {
                    // Pending requests belong to the old type, so they are cancelled before the
                    // list is cleared and reloaded from page 1.
                    cancelRequests();
                    adapter.endReached = false;

                    titleType = newTitleType;
                    // Persisted so restoreTitleTypeTab picks this type the next time the view is
                    // created.
                    AppPreferences.setLastSubSelection(requireContext(), newTitleType);

                    trackScreenView();
                    scheduleFilterButtonUpdate();

                    page = 1;
                    clearTitles();
                    loadPage();
                }
            }
        });

        int margin_default = getResources().getDimensionPixelOffset(R.dimen.margin_default);
        int margin_medium = getResources().getDimensionPixelOffset(R.dimen.margin_medium);

        // One adapter serves for the view's life; only screen width picks the wide or narrow
        // variant.
        if (DeviceUtils.isWideScreen(requireContext())) {
            int columns = DeviceUtils.getColumnCount(requireActivity());
            recyclerView.addItemDecoration(new ListSpacingDecoration(margin_default, 0, 0, margin_default, true, true));
            recyclerView.addItemDecoration(new SpacingDecoration(margin_medium));

            adapter = new NewlyAddedWideAdapter(requireActivity(), columns, this);
        } else {
            recyclerView.addItemDecoration(new ListSpacingDecoration(margin_default, margin_default, margin_default, margin_default, true, true));
            recyclerView.addItemDecoration(new SpacingDecoration(margin_medium));

            adapter = new NewlyAddedAdapter(requireActivity(), this);
        }

        layoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls request the next page.
                if (dy > 0) {
                    loadNextPage();
                }
            }
        });

        filterButton = view.findViewById(R.id.button_filter);
        filterButton.setOnClickListener((v) -> onFilterClicked(v));

        // Deferred like the other button updates, after restoreTitleTypeTab has set the type.
        scheduleFilterButtonUpdate();
    }
}
