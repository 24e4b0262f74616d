/*
 * Hosts the bottom-navigation screens and an overlay search bar, and checks once per instance
 * whether the installed version is still supported. Each edit in the search input sends a query
 * through ApiClient. showSearchResults flattens the returned persons and titles into one adapter
 * list, padding the first row on tablets. A global layout listener keeps keyboardVisible current,
 * and onBackPressed reads it. When the session LiveData reports started, versions are fetched, and
 * the update dialog appears only while the resumed flag says state has not been saved.
 */
package com.eltefen.android.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import api.ApiClient;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import com.eltefen.android.R;
import com.eltefen.android.model.Person;
import com.eltefen.android.model.SearchItem;
import com.eltefen.android.model.SearchResult;
import com.eltefen.android.model.Title;
import com.eltefen.android.model.version.Versions;
import com.eltefen.android.ui.core.adapter.EltefenGridLayoutManager;
import com.eltefen.android.ui.details.TitleDetailsNavigator;
import com.eltefen.android.ui.person.PersonActivity;
import com.eltefen.android.ui.settings.SettingsLauncher;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import common.BaseActivity;
import common.DeviceUtils;
import common.NavigationSetup;

import app.ui.binding.ActivityMainBinding;

import dialog.UpdateDialogFragment;

import app.error.AppException;

import screens.SearchScreen;

import app.search.GridSpacingDecoration;
import app.search.PersonClickListener;
import app.search.SearchAdapter;
import app.search.SectionDividerDecoration;

import app.util.Logger;

import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivity extends BaseActivity implements SearchScreen.ItemClickListener, PersonClickListener {

    /**
     * Cleared in onSaveInstanceState and set again in onResume. showUpdateDialog skips the dialog
     * while this is false, because committing a fragment after state is saved throws
     * IllegalStateException.
     */
    private boolean resumed = true;
    /**
     * Cleared after the first versions response so that later session events do not fetch again.
     */
    private boolean needsVersionCheck = true;
    /**
     * Last keyboard state seen by the layout listener; only a change triggers
     * onKeyboardVisibilityChanged.
     */
    private boolean keyboardVisible;
    private SearchAdapter searchAdapter;
    private ActivityMainBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before setContentView in inflateLayout, because window features must be requested
        // before any content is added.
        setupWindow();
        super.onCreate(savedInstanceState);
        // Must come before setupNavigation, which reads binding views and looks up the nav host
        // inside the content view.
        inflateLayout();
        setupNavigation();
        observeSessionState();
    }

    private void setupWindow() {
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        setExitSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        // Keeps shared elements drawn inside the view hierarchy instead of the decor overlay
        // during activity transitions.
        getWindow().setSharedElementsUseOverlay(false);
    }

    private void inflateLayout() {
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    private void setupNavigation() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main);
        NavigationSetup.setup(binding.navView, navController);

        binding.settingsButton.setOnClickListener(this::onSettingsClicked);

        listenKeyboardVisibility();
        setupSearchList();
    }

    private void onSettingsClicked(View view) {
        openSettings();
    }

    private void openSettings() {
        SettingsLauncher.launchFromActivity(this);
    }

    private void listenKeyboardVisibility() {
        // Observes the first child of the content frame, which is the inflated binding root.
        View contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect r = new Rect();

            @Override
            public void onGlobalLayout() {
                DisplayMetrics displayMetrics = contentView.getResources().getDisplayMetrics();
                // 148dp converted to pixels; at a density of 2.0 this is 296 px.
                int threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 148, displayMetrics);
                contentView.getWindowVisibleDisplayFrame(r);
                // Height hidden below the visible frame. For example, a 2000 px root with a
                // visible frame from 0 to 1400 gives 600, which is at least 296, so the keyboard
                // counts as shown.
                int heightDiff = contentView.getRootView().getHeight() - (r.bottom - r.top);
                boolean visible = heightDiff >= threshold;
                // Layout passes fire often, so an unchanged state returns early.
                if (visible == keyboardVisible) return;
                keyboardVisible = visible;
                onKeyboardVisibilityChanged(visible);
            }
        });
    }

    private void onKeyboardVisibilityChanged(boolean visible) {
        // Only showing the keyboard moves the search layout to its end state. Hiding the keyboard
        // does not reverse this; resetSearch does.
        if (visible) binding.searchLayout.transitionToEnd();
    }

    /* Search */

    private void setupSearchList() {
        // Separator and margins
        int spacing = getResources().getDimensionPixelOffset(R.dimen.margin_default);

        // Decorator
        if (DeviceUtils.isTablet(this)) {
            // Tablets get a grid, and showSearchResults uses the same span count to pad the person
            // row.
            int spanCount = DeviceUtils.getSpanCount(this);
            binding.searchResults.setLayoutManager(new EltefenGridLayoutManager(binding.searchResults, this, spanCount));
            binding.searchResults.addItemDecoration(new GridSpacingDecoration(this, spanCount, spacing, true));
        } else {
            SectionDividerDecoration decoration = new SectionDividerDecoration(binding.searchResults.getContext(),
                    spacing, spacing, spacing, spacing);
            binding.searchResults.setLayoutManager(new LinearLayoutManager(this));
            binding.searchResults.addItemDecoration(decoration);
        }

        // Adapter
        searchAdapter = new SearchAdapter(this, this);
        binding.searchResults.setAdapter(searchAdapter);
        // Disables item animations, so a replaced result list appears without change animations.
        binding.searchResults.setItemAnimator(null);

        binding.clearButton.setOnClickListener(this::onClearClicked);

        binding.backButton.setOnClickListener(this::onBackClicked);

        EditText input = findViewById(R.id.search_input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, including the empty text set by clearSearchInput, so each
                // change sends a new search.
                String title = editable.toString();
                // The clear button is visible only while the input holds text.
                binding.clearButton.setVisibility(title.isEmpty() ? View.GONE : View.VISIBLE);
                ApiClient.getInstance(MainActivity.this)
                        .search(title, this::showResults, error -> reportError(error));
            }

            private void showResults(SearchResult result) {
                showSearchResults(result);
            }

            private static void reportError(AppException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
    }

    private void showSearchResults(SearchResult result) {
        List<SearchItem> items = new ArrayList<>();

        // Insert persons
        for (int i = 0; i < result.persons.size(); i++) {
            // Each person becomes an item with a null title.
            items.add(new SearchItem(result.persons.get(i), null));
        }

        // If tablet, and both persons and titles exist, insert fill items after persons.
        if (DeviceUtils.isTablet(this) && !result.persons.isEmpty() && !result.titles.isEmpty()) {
            // Same span count that setupSearchList gave the grid layout manager.
            int spanCount = DeviceUtils.getSpanCount(this);

            // Fill persons to spanCount.
            while (items.size() == 0 || (items.size() < spanCount && items.size() % spanCount != 0)) {
                // Filler items have neither person nor title. The loop stops once the size reaches
                // spanCount. For example, 2 persons with spanCount 4 get 2 fillers, so titles
                // start on a new row. With 5 persons, 5 is not below 4, so nothing is added and
                // titles continue on the second row.
                items.add(new SearchItem(null, null));
            }
        }

        // Insert titles.
        for (int i = 0; i < result.titles.size(); i++) {
            // Titles follow the persons and any fillers, each with a null person.
            items.add(new SearchItem(null, result.titles.get(i)));
        }

        // scrollToTop is passed as the callback so the list returns to the first item for each new
        // result set.
        searchAdapter.submitList(items, this::scrollToTop);
    }

    private void scrollToTop() {
        binding.searchResults.scrollToPosition(0);
    }

    /* Search input events */

    private void onClearClicked(View view) {
        // Clears the text and the results but keeps search mode and focus, unlike the back button.
        clearSearchInput();
    }

    private void clearSearchInput() {
        // Setting empty text also fires the watcher, which hides the clear button and sends an
        // empty search.
        binding.searchInput.setText("");
        // Also empties the result list directly.
        searchAdapter.submitList(Collections.emptyList());
    }

    private void onBackClicked(View view) {
        // The keyboard is hidden before resetSearch clears focus, because hideKeyboard needs the
        // focused view's window token.
        hideKeyboard();
        resetSearch();
    }

    private void resetSearch() {
        // Returns the search layout to its start state, undoing the transition made when the
        // keyboard appeared.
        binding.searchLayout.transitionToStart();
        clearSearchInput();
        binding.searchInput.clearFocus();
    }

    /* SearchScreen user events */

    @Override
    public void onPersonClick(Person person) {
        // Focus is cleared first, so hideKeyboard uses whichever view holds focus next and does
        // nothing if none does.
        binding.searchInput.clearFocus();
        hideKeyboard();
        // Without a slug no person screen can be opened, so a warning is logged and a message is
        // shown instead.
        if (person.urlSlug == null) {
            Logger.logWarning("person " + person.name + " urlSlug is null");
            showMessage(R.string.oops_cannot_do_this);
            return;
        }
        Intent intent = PersonActivity.createIntent(this, person.urlSlug);
        startActivity(intent);
        // Slides the new screen in from the right and the current one out to the left.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onTitleClicked(Title title, View view) {
        binding.searchInput.clearFocus();
        hideKeyboard();
        openTitleDetails(title, view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A details screen that returns RESULT_OK with reopen set to true has details shown again
        // for the url_slug it returned.
        if (requestCode == TitleDetailsNavigator.requestCode && resultCode == RESULT_OK && data != null && data.getBooleanExtra("reopen", false)) {
            TitleDetailsNavigator.showTitleDetailsFromActivity(this, data.getStringExtra("url_slug"), null);
        } else if (requestCode == SettingsLauncher.requestCode && resultCode == RESULT_OK && data != null && data.getBooleanExtra("reopen", false)) {
            // Settings that ask to reopen are launched again the same way as from the settings
            // button.
            openSettings();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first dismisses the keyboard, then leaves search mode, then returns to the newly
        // added tab, and only after that exits.
        if (keyboardVisible) {
            hideKeyboard();
            return;
        }
        // A visible back button is taken to mean search mode is open, and resetSearch closes it.
        if (binding.backButton.getVisibility() == View.VISIBLE) {
            resetSearch();
            return;
        }

        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main);
        NavDestination currentDestination = navController.getCurrentDestination();

        // If not on the newly added tab, return to it.
        if (currentDestination != null && currentDestination.getId() != R.id.navigation_newly_added) {
            // Passing false keeps the newly added destination on the stack and pops everything
            // above it.
            navController.popBackStack(R.id.navigation_newly_added, false);
            return;
        }

        // Exit, as default.
        super.onBackPressed();
    }

    /* Helpers */

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // No input method service means there is nothing to hide.
        if (imm == null) return;
        View view = getCurrentFocus();
        // With no focused view there is no token, so the keyboard is left as is.
        IBinder token = view == null ? null : view.getWindowToken();
        if (token != null) imm.hideSoftInputFromWindow(token, 0);
    }

    private void observeSessionState() {
        // The observer is tied to this activity's lifecycle and is removed after the first
        // versions response in onVersionLoaded.
        ApiClient.getInstance(this).sessionStarted.observe(this, this::onSessionState);
    }

    private void onSessionState(Boolean started) {
        // Only a started session triggers the fetch, and only until a versions response has been
        // handled.
        if (started && needsVersionCheck) {
            // Failures are only logged; needsVersionCheck stays true, so a later started event
            // fetches again.
            ApiClient.getInstance(this).fetchVersions(this::onVersionLoaded, Logger::logException);
        }
    }

    private void onVersionLoaded(Versions versions) {
        needsVersionCheck = false;

        // Compared with the server minimum: lowestVersion 9 shows the update dialog, while 8 or
        // lower does not.
        int currentVersion = 8;
        if (currentVersion < versions.android.lowestVersion) {
            showUpdateDialog(versions);
        }

        // Stops listening, so no further fetches happen for this activity.
        ApiClient.getInstance(this).sessionStarted.removeObservers(this);
    }

    private void showUpdateDialog(Versions versions) {
        // The tag lookup prevents a second dialog. When the activity is not resumed the dialog is
        // skipped and, since the check is already marked done, this instance does not retry it.
        if (getSupportFragmentManager().findFragmentByTag("dialog_app_needs_update") == null && resumed) {
            UpdateDialogFragment.newInstance(versions).show(getSupportFragmentManager(), "dialog_app_needs_update");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Any dialog request from now until the next onResume is dropped.
        resumed = false;
    }
}
