/*
 * Lists titles that are leaving soon, paged from fetchLeavingTitles and sorted by date or rating
 * as chosen in a two-tab layout. The current sortingType drives both the request and the adapter:
 * date sorting uses a date adapter in a linear list, and rating sorting uses a plain title
 * adapter, shown as a grid on wide screens. Switching tabs resets paging to page 1 and reloads;
 * when the first page of the new sorting arrives, onTitlesLoaded rebuilds the adapter before
 * setting its items. The sorting is saved in the instance state and restored before the list is
 * set up.
 */
package com.eltefen.android.ui.leaving;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics2.AnalyticsTracker;
import app.util.Logger;

import com.eltefen.android.R;
import com.eltefen.android.model.LeavingSortingType;
import com.eltefen.android.model.Title;
import com.eltefen.android.ui.core.adapter.EltefenGridLayoutManager;
import com.eltefen.android.ui.core.widget.EltefenTabLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import api.ApiClient;
import callback.ErrorCallback;
import callback.ResponseCallback;
import request.DataRequest;
import titlelist.BaseListFragment;
import common.DeviceUtils;

import app.search.GridSpacingDecoration;
import decoration.ListSpacingDecoration;
import decoration.SpacingDecoration;

import leavingdate.LeavingDateAdapter;
import leavingdate.LeavingDateWideAdapter;
import adapters.TitleListAdapter;

public class LeavingSoonFragment extends BaseListFragment {

    /**
     * Defaults to DATE; restoreSortingTab overwrites it from saved state before the list is built.
     */
    private LeavingSortingType sortingType = LeavingSortingType.DATE;

    public LeavingSoonFragment() {
        super(R.layout.fragment_leaving_soon);
        Logger.logInfo("Created LeavingSoonFragment");
    }

    /**
     * Recomputes decoration offsets and scrolls toward the list end; reached only after the
     * adapter reports endReached.
     */
    private void reloadTitles() {
        recyclerView.invalidateItemDecorations();
        recyclerView.smoothScrollToPosition(adapter.getItemCount());
    }

    /**
     * Reached from a recyclerView.post in onLoadFinished, then deferred again through
     * runWhenReady.
     */
    private void postReloadTitles() {
        runWhenReady(this::reloadTitles);
    }

    /**
     * Runs after the adapter has taken a page. The view may be destroyed by then, so it returns
     * without touching recyclerView.
     */
    private void onLoadFinished(boolean enablePreLoading, LoadCallback callback) {
        if (isViewDestroyed()) {
            return;
        }

        // Cleared only after setItems has finished, not when the response arrives.
        loading = false;
        if (enablePreLoading) {
            // The first page of a new sorting starts at the top.
            recyclerView.scrollToPosition(0);
        }

        if (DeviceUtils.isWideScreen(requireContext())) {
            // On wide screens the next page is requested right away, without waiting for a
            // downward scroll.
            loadNextPage();
        }

        if (callback != null) {
            callback.onComplete();
        }

        if (adapter.endReached) {
            recyclerView.post(this::postReloadTitles);
        }
    }

    /**
     * onTitlesReceived passes its first-page flag in as enablePreLoading, so page 1 of a new
     * sorting gets that sorting's adapter and starts at the top. An empty page marks the end of
     * the list.
     */
    private void onTitlesLoaded(List list, boolean enablePreLoading, LoadCallback callback) {
        if (list.isEmpty()) {
            adapter.endReached = true;
        }

        // A non-empty adapter still holds items of the previous sorting, so setupAdapter swaps in
        // a fresh one for the current sortingType. When the adapter is empty, as on the very first
        // load, the adapter from onViewCreated is kept.
        if (enablePreLoading && adapter.getItemCount() != 0) {
            setupAdapter();
        }

        adapter.setItems(list, enablePreLoading, () -> this.onLoadFinished(enablePreLoading, callback), errorCallback);
    }

    @Override
    protected void onTitlesReceived(List<Title> titles, boolean firstPage, int page, LoadCallback callback) {
        // Deferred through runWhenReady, the same guard used for the other view work here.
        runWhenReady(() -> this.onTitlesLoaded(titles, firstPage, callback));
    }

    @Override
    protected DataRequest<List<Title>> createRequest(int page, ResponseCallback<List<Title>> success, ErrorCallback error) {
        // Reads sortingType at request time, so loadPage after a tab switch fetches the new
        // sorting.
        return ApiClient.getInstance(requireContext()).fetchLeavingTitles(sortingType, page, success, error);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Logger.logInfo("onCreateView LeavingSoonFragment");
        return super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
    }

    private void removeItemDecorations() {
        // Always removes index 0, because removing by index shifts the remaining decorations down.
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
    }

    private void trackScreenView() {
        // Any sorting other than DATE is reported as Rating; DATE gives page name
        // LeavingSoonFragmentDate and path Leaving/Date.
        String pageTitle = sortingType == LeavingSortingType.DATE ? "Date" : "Rating";
        String mappedPath = "Leaving/" + pageTitle;
        String pageName = LeavingSoonFragment.class.getSimpleName() + pageTitle;
        AnalyticsTracker.getInstance(requireContext()).logScreenView(pageName, mappedPath);
    }

    @Override
    public void onResume() {
        super.onResume();
        trackScreenView();
    }

    /**
     * Rebuilds the adapter for the current sortingType. On wide screens it clears every decoration
     * and replaces the layout manager: DATE gets a linear list with list and item spacing, other
     * sortings a grid using the device column count. On narrow screens only the adapter changes;
     * the layout manager and decorations from onViewCreated stay.
     */
    private void setupAdapter() {
        if (DeviceUtils.isWideScreen(requireContext())) {
            int columns = DeviceUtils.getColumnCount(requireActivity());
            int margin_default = getResources().getDimensionPixelOffset(R.dimen.margin_default);
            int margin_medium = getResources().getDimensionPixelOffset(R.dimen.margin_medium);
            removeItemDecorations();

            if (sortingType == LeavingSortingType.DATE) {
                layoutManager = new LinearLayoutManager(getContext());
                adapter = new LeavingDateWideAdapter(requireActivity(), columns, this);
                recyclerView.addItemDecoration(new ListSpacingDecoration(margin_default, 0, 0, margin_default, true, true));
                recyclerView.addItemDecoration(new SpacingDecoration(margin_medium));
            } else {
                recyclerView.addItemDecoration(new GridSpacingDecoration(columns, margin_default, true));
                layoutManager = new EltefenGridLayoutManager(recyclerView, getContext(), columns);
                adapter = new TitleListAdapter(requireActivity(), this);
            }

            recyclerView.setLayoutManager(layoutManager);
        } else {
            adapter = sortingType == LeavingSortingType.DATE ? new LeavingDateAdapter(requireActivity(), this) :
                    new TitleListAdapter(requireActivity(), this);
        }

        recyclerView.setAdapter(adapter);
    }

    private void restoreSortingTab(Bundle savedInstanceState, EltefenTabLayout tabLayout) {
        // Without saved state, or when the bundle lacks the key, the sorting falls back to DATE.
        LeavingSortingType lastSorting = savedInstanceState == null ? LeavingSortingType.DATE :
                LeavingSortingType.valueOf(savedInstanceState.getString("selected_type", LeavingSortingType.DATE.name()));

        sortingType = lastSorting;
        // Tab 0 stands for DATE and tab 1 for any other sorting.
        TabLayout.Tab tab = tabLayout.getTabAt(sortingType == LeavingSortingType.DATE ? 0 : 1);
        if (tab != null) {
            tab.select();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putString("selected_type", sortingType.name());
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EltefenTabLayout tabLayout = view.findViewById(R.id.tab_layout);
        restoreSortingTab(savedInstanceState, tabLayout);

        tabLayout.addOnTabSelectedListener(new EltefenTabLayout.SideSelectionListener() {
            @Override
            public void onSideSelected(EltefenTabLayout.Side side) {
                LeavingSortingType newSortingType = EltefenTabLayout.Side.toSortingType(side);

                // The listener acts only when the selected side maps to a different sorting, so
                // re-selecting the current tab does nothing.
                if (sortingType != newSortingType) {
                    // Clearing the end flag lets paging continue for the new sorting; resetting
                    // page to 1 makes loadPage request that sorting's first page.
                    adapter.endReached = false;
                    sortingType = newSortingType;

                    trackScreenView();

                    page = 1;
                    loadPage();
                }
            }
        });

        int margin_default = getResources().getDimensionPixelOffset(R.dimen.margin_default);
        int margin_medium = getResources().getDimensionPixelOffset(R.dimen.margin_medium);

        // The date adapter is set first; a restored rating sorting replaces it below.
        if (DeviceUtils.isWideScreen(requireContext())) {
            int columns = DeviceUtils.getColumnCount(requireActivity());
            layoutManager = new LinearLayoutManager(getContext());
            recyclerView.addItemDecoration(new ListSpacingDecoration(margin_default, 0, 0, margin_default, true, true));
            recyclerView.addItemDecoration(new SpacingDecoration(margin_medium));

            adapter = new LeavingDateWideAdapter(requireActivity(), columns, this);
        } else {
            layoutManager = new LinearLayoutManager(view.getContext());
            recyclerView.addItemDecoration(new ListSpacingDecoration(margin_default, margin_default, margin_default, margin_default, true, true));
            recyclerView.addItemDecoration(new SpacingDecoration(margin_medium));

            adapter = new LeavingDateAdapter(requireActivity(), this);
        }

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // A restored non-date sorting makes setupAdapter replace the date adapter and, on wide
        // screens, the decorations and layout manager set just above.
        if (sortingType != LeavingSortingType.DATE) {
            setupAdapter();
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls ask for the next page.
                if (dy > 0) {
                    loadNextPage();
                }
            }
        });
    }
}
