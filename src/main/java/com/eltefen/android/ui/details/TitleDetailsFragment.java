/*
 * Shows one title's details. onResume asks ApiClient for the title named by the url_slug argument,
 * and the result either fills the bound views through bindDetails or, on failure, turns into an
 * error state. Plain text fields are filled at once. The list-like sections (directors, cast,
 * genres, availability card, last day, trailer image) and the visibility pass wait until
 * transitionEnded is true, which is set in onViewCreated, restored from saved state or set by
 * finishTransition from the host activity. Whichever of the load and the transition finishes
 * second builds those sections, and updateVisibility always runs after them because it reads back
 * what they wrote.
 */
package com.eltefen.android.ui.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import app.ui.binding.FragmentTitleDetailsBinding;
import app.ui.binding.ListitemCountryBinding;
import app.ui.binding.ViewTitleAvailableVpnBinding;
import app.ui.binding.ViewTitleButtonNetflixBinding;
import app.ui.binding.ViewTitleNotAvailableBinding;
import app.error.AppException;
import app.util.AppPreferences;
import app.util.Logger;

import com.eltefen.android.R;
import com.eltefen.android.model.Availability;
import com.eltefen.android.model.AvailabilityType;
import com.eltefen.android.model.Title;
import com.eltefen.android.model.detail.Cast;
import com.eltefen.android.model.detail.Director;
import com.eltefen.android.model.detail.TitleDetails;
import com.eltefen.android.model.filter.Genre;
import com.eltefen.android.ui.browser.BrowserActivity;
import com.eltefen.android.ui.person.PersonActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import api.ApiClient;
import format.DurationFormatter;
import format.SeasonsFormatter;

import java.util.ArrayList;
import java.util.List;

import common.BaseBindingFragment;
import common.DeviceUtils;

public class TitleDetailsFragment extends BaseBindingFragment<FragmentTitleDetailsBinding>
                                  implements TitleDetailsActivity.TransitionFinishListener {

  /**
   * Last loaded details, null until the first successful load; finishTransition uses that null to
   * leave the sections to bindDetails.
   */
  private TitleDetails details;
  /**
   * True once the entry animation no longer blocks the sections; onViewCreated derives it,
   * finishTransition sets it and onSaveInstanceState keeps it across recreation.
   */
  private boolean transitionEnded = false;
  /**
   * Fills the trailer button's image with the backdrop only when a trailer link exists, matching
   * updateVisibility, which hides the trailer section when there is no link.
   */
  private void loadBackdropImage(@NonNull TitleDetails details, @NonNull FragmentTitleDetailsBinding binding) {
    if(!TextUtils.isEmpty(details.trailerLink)) {
      Picasso.get()
         .load(details.backdropUrl)
         .into(binding.imageViewTrailerIcon);
    }
  }
  /**
   * Fade length in milliseconds, read from the platform's medium animation time in onViewCreated;
   * any fadeIn before that would animate over 0 ms.
   */
  private int animDuration;
  /**
   * The slug is what loadTitle later requires; passing transition false lets onViewCreated treat
   * the entry animation as already finished.
   */
  public static TitleDetailsFragment newInstance(String urlSlug, boolean transition) {
    TitleDetailsFragment titleDetailsFragment = new TitleDetailsFragment();
    Bundle bundle = new Bundle();
    bundle.putString("url_slug", urlSlug);
    bundle.putBoolean("transition", transition);
    titleDetailsFragment.setArguments(bundle);
    return titleDetailsFragment;
  }
  /**
   * Decides visibility from the text the views already hold, so every setText and populate call
   * must run before it. Empty sections are GONE; the share button is INVISIBLE so it still keeps
   * its space, and is shown without a fade so it keeps the header buttons' alpha.
   */
  private void updateVisibility(FragmentTitleDetailsBinding binding) {
    // onViewCreated calls this before any load has finished, so nothing is hidden or faded until
    // details exist.
    if(details == null) {
      return;
    }
    if(TextUtils.isEmpty(binding.textViewTitle.getText())) {
      binding.textViewTitle.setVisibility(View.GONE);
    } else {
      fadeIn(binding.textViewTitle);
    }
    if(TextUtils.isEmpty(details.shareLink)) {
      binding.buttonShare.setVisibility(View.INVISIBLE);
    } else {
      binding.buttonShare.setVisibility(View.VISIBLE);
    }
    if(TextUtils.isEmpty(binding.textViewProductionCountriesValues.getText())) {
      binding.textViewProductionCountries.setVisibility(View.GONE);
      binding.textViewProductionCountriesValues.setVisibility(View.GONE);
    } else {
      fadeIn(binding.textViewProductionCountries);
      fadeIn(binding.textViewProductionCountriesValues);
    }
    if(TextUtils.isEmpty(binding.textViewYear.getText())) {
      binding.textViewYear.setVisibility(View.GONE);
    } else {
      fadeIn(binding.textViewYear);
    }

    if(TextUtils.isEmpty(binding.textViewTime.getText())) {
      binding.textViewTime.setVisibility(View.GONE);
    } else {
      fadeIn(binding.textViewTime);
    }
    // The divider only separates two values, so it disappears when either year or time is missing;
    // it reads visibilities set just above, so this order matters.
    if(binding.textViewYear.getVisibility() == View.GONE || binding.textViewTime.getVisibility() == View.GONE) {
      binding.textViewYearTimeDivider.setVisibility(View.GONE);
    } else {
      fadeIn(binding.textViewYearTimeDivider);
    }

    // The whole year/time row disappears only when both values are gone.
    if(binding.textViewYear.getVisibility() == View.GONE && binding.textViewTime.getVisibility() == View.GONE) {
      binding.wrapperYearTime.setVisibility(View.GONE);
    } else {
      fadeIn(binding.wrapperYearTime);
    }

    if(TextUtils.isEmpty(binding.textViewImdbRating.getText())) {
      binding.wrapperImdb.setVisibility(View.GONE);
    } else {
      fadeIn(binding.wrapperImdb);
    }
    if(TextUtils.isEmpty(binding.textViewSynopsisValue.getText())) {
      binding.textViewSynopsis.setVisibility(View.GONE);
      binding.textViewSynopsisValue.setVisibility(View.GONE);
    } else {
      fadeIn(binding.textViewSynopsis);
      fadeIn(binding.textViewSynopsisValue);
    }
    if(TextUtils.isEmpty(binding.textViewGenresValues.getText())) {
      binding.textViewGenres.setVisibility(View.GONE);
      binding.textViewGenresValues.setVisibility(View.GONE);
    } else {
      fadeIn(binding.textViewGenres);
      fadeIn(binding.textViewGenresValues);
    }
    // Directors and cast are Flow chains of inflated views, so emptiness is judged by how many
    // view ids populateDirectors or populateCast registered, not by text.
    if(binding.flowDirectors.getReferencedIds().length == 0) {
      binding.textViewDirector.setVisibility(View.GONE);
      binding.flowDirectors.setVisibility(View.GONE);
    } else {
      fadeIn(binding.textViewDirector);
      fadeIn(binding.flowDirectors);
    }
    if(binding.flowCast.getReferencedIds().length == 0) {
      binding.textViewCast.setVisibility(View.GONE);
      binding.flowCast.setVisibility(View.GONE);
    } else {
      fadeIn(binding.textViewCast);
      fadeIn(binding.flowCast);
    }

    // Always faded in, since showAvailability puts a card into this wrapper for every availability
    // type.
    fadeIn(binding.wrapperNetflix);

    if(TextUtils.isEmpty(details.trailerLink)) {
      binding.textViewTrailer.setVisibility(View.GONE);
      binding.wrapperTrailer.setVisibility(View.GONE);
    } else {
      fadeIn(binding.textViewTrailer);
      fadeIn(binding.wrapperTrailer);
    }

    if(TextUtils.isEmpty(binding.textViewLastDayValue.getText())) {
      binding.wrapperLastDay.setVisibility(View.GONE);
    } else {
      fadeIn(binding.wrapperLastDay);
    }


  }
  /**
   * Starts fully transparent and animates to opaque; passing a null listener clears any listener
   * left on the view's animator by an earlier animation.
   */
  private void fadeIn(View view) {
    view.setAlpha(0.0f);
    view.setVisibility(View.VISIBLE);
    view.animate()
        .alpha(1.0f)
        .setDuration(animDuration)
        .setListener(null);
  }
  /**
   * Looks up the platform's status_bar_height dimension by name and returns 0 when no such
   * resource id is found.
   */
  private int getStatusBarHeight() {
    int statusBarHeight = 0;
    int resourceId = getResources().getIdentifier("status_bar_height",
        "dimen",
        "android");
    if(resourceId > 0) {
      statusBarHeight = getResources().getDimensionPixelSize(resourceId);
    }
    return statusBarHeight;
  }
  private void openTrailer(@NonNull TitleDetails details, View view) {
    BrowserActivity.startYoutube(requireActivity(), details.title, details.trailerLink);
  }

  private void shareTitle(@NonNull TitleDetails details, View view) {
    shareLink(details.shareLink);
  }
  private void openImdb(@NonNull TitleDetails details, View view) {
    BrowserActivity.startImdb(
        requireActivity(),
        getString(R.string.imdb),
        details.imdb,
        details.netflixId,
        details.imdbReportable);
  }
  /**
   * Keeps the details so finishTransition can build the sections later, wires the buttons and
   * fills the plain text fields; the remaining sections and the visibility pass run here only if
   * the transition has already ended.
   */
  private void bindDetails(@NonNull TitleDetails details, @NonNull FragmentTitleDetailsBinding binding) {
    this.details = details;
    binding.buttonTrailer.setOnClickListener((View v) -> openTrailer(details, v));
    binding.buttonShare.setOnClickListener((View v) -> shareTitle(details, v));

    binding.textViewTitle.setText(details.title);

    Picasso.get()
       .load(details.backdropUrl)
       .into(binding.imageViewIcon);
    binding.textViewProductionCountriesValues.setText(details.productionCountries);

    // Null, empty and "0000" all count as no year and leave the field untouched, so
    // updateVisibility hides it.
    if(details.releaseYear != null && !details.releaseYear.isEmpty() && !details.releaseYear.equals("0000")) {
      binding.textViewYear.setText(details.releaseYear);
    }

    String durationText = "";
    // A movie shows its runtime and a series its season count. A movie with runtime 0 falls into
    // the else branch, but its type is not SERIES, so the text stays empty. Example: a series with
    // 3 seasons gets SeasonsFormatter's text for 3.
    if(details.type == Title.Type.MOVIE && details.runtimeMinutes != 0) {
      durationText = DurationFormatter.format(details.runtimeMinutes, requireContext());
    } else {
      int seasons = details.getSeasonsCount();
      if(details.type == Title.Type.SERIES && seasons != 0) {
        durationText = SeasonsFormatter.format(seasons, requireContext());
      }
    }
    if(!durationText.isEmpty()) {
      binding.textViewTime.setText(durationText);
    }


    if(details.imdbRating != null && !details.imdbRating.isEmpty()) {
      binding.textViewImdbRating.setText(details.imdbRating);
    } else {
      // Cleared explicitly so that a rating from an earlier bind cannot stay and keep the rating
      // wrapper visible.
      binding.textViewImdbRating.setText("");
    }

    // Without an id the rating wrapper gets no click listener and only shows the rating.
    if (!TextUtils.isEmpty(details.imdb)) {
      binding.wrapperImdb.setOnClickListener(v -> openImdb(details, v));
    }

    if(details.synopsis != null && !details.synopsis.isEmpty()) {
      binding.textViewSynopsisValue.setText(details.synopsis);
    }
    // Before the transition ends only the text is set; finishTransition later calls showSections
    // with the stored details.
    if(this.transitionEnded) {
      showAvailability(details, binding);
      loadBackdropImage(details, binding);
      showDirectors(details, binding);
      showCast(details, binding);
      showGenres(details, binding);
      showAvailableUntil(details, binding);
      updateVisibility(binding);
    }
  }

  /**
   * Hides the sections that need loaded data and shows a toast; views that were never faded in
   * keep their layout visibility.
   */
  private void showError(@NonNull FragmentTitleDetailsBinding binding) {
    binding.buttonShare.setVisibility(View.INVISIBLE);
    binding.wrapperNetflix.setVisibility(View.GONE);
    binding.textViewTrailer.setVisibility(View.GONE);
    binding.wrapperTrailer.setVisibility(View.GONE);
    showToast(R.string.sorry_title_could_not_be_loaded);
  }

  /**
   * Runs the same section steps as the end of bindDetails, but from the stored details;
   * finishTransition calls it only when details is non-null.
   */
  private void showSections(@NonNull FragmentTitleDetailsBinding binding) {
    loadBackdropImage(this.details, binding);
    showDirectors(this.details, binding);
    showCast(this.details, binding);
    showGenres(this.details, binding);
    showAvailability(this.details, binding);
    showAvailableUntil(this.details, binding);
    updateVisibility(binding);
  }
  private void onBackClicked(View view) {
    goBack();
  }

  private void onScrollChanged(
    @NonNull FragmentTitleDetailsBinding binding,
    NestedScrollView v,
    int scrollX,
    int scrollY,
    int oldScrollX,
    int oldScrollY) {
    // Here the threshold is half of the collapsing toolbar's scrim trigger height.
    updateHeaderAlpha(binding.collapsingToolbar.getScrimVisibleHeightTrigger() / 2, scrollY, binding);
  }
  /**
   * Pushes the top guideline below the inset and sets the header alpha for scroll position 0,
   * which is 0.5. After that the scroll listener recomputes it on every scroll change.
   */
  private void setupHeader(int windowInsetTop, @NonNull FragmentTitleDetailsBinding binding) {
    binding.guidelineTopAppBar.setGuidelineBegin(windowInsetTop);
    binding.buttonBack.setOnClickListener(this::onBackClicked);
    int threshold = getResources().getDimensionPixelOffset(R.dimen.title_detail_img_height) / 2;
    updateHeaderAlpha(threshold, 0, binding);
    binding.scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)
        (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(binding, v, scrollX, scrollY, oldScrollX, oldScrollY));
  }
  /**
   * Rebuilds the cast row with showAll true, which replaces the three-item row and its view-all
   * cell with every cast member.
   */
  private void openAllCast(List<Cast> cast, @NonNull FragmentTitleDetailsBinding binding, View view) {
    populateCast(cast, true, binding);
  }
  /**
   * A person without a slug cannot be opened, so this logs a warning and shows a toast instead.
   */
  private void openCast(@NonNull Cast cast, View view) {
    if(cast.urlSlug == null) {
      Logger.logWarning("cast " + cast.name + " urlSlug is null");
      showToast(R.string.oops_cannot_do_this);
      return;
    }
    openPerson(cast.urlSlug);
  }

  private void openDirector(@NonNull Director director, View view) {
    if(director.urlSlug == null) {
      Logger.logWarning("director " + director.name + " urlSlug is null");
      showToast(R.string.oops_cannot_do_this);
      return;
    }
    openPerson(director.urlSlug);
  }

  private void openAllDirectors(List<Director> directors, @NonNull FragmentTitleDetailsBinding binding, View view) {
    populateDirectors(directors, true, binding);
  }

  private void openNetflix(@NonNull TitleDetails details, View view) {
    openUrl(
        details.netflixLink,
        getString(R.string.open_in_netfix)
    );
  }

  /**
   * Opens a fixed external address through a chooser titled with the VPN label; it is the click
   * target of the VPN-only card's button.
   */
  private void openSurfshark(View view) {
    openUrl(
        "https://streamguide.example/go/surfshark/android",
        getString(R.string.surfshark_vpn)
    );
  }
  /**
   * Runs on every onResume, so coming back to the screen reloads and rebinds; the cast, director
   * and availability builders remove their previous views before adding new ones.
   */
  private void loadTitle() {
    Bundle args = requireArguments();
    String urlSlug = args.getString("url_slug");
    // A missing slug is a caller error and fails fast instead of issuing a request.
    if(urlSlug == null) {
      throw new IllegalArgumentException(
        "url_slug cannot be null, please set it to the intent extras");
    }
    ApiClient.getInstance(requireContext()).loadTitleDetails(urlSlug, this::onDetailsLoaded, this::onLoadError);
  }

  private void goBack() {
    // On tablets the parent fragment is cast to a DialogFragment and dismissed; on phones the host
    // activity handles back.
    if(DeviceUtils.isTablet(requireContext())) {
      DialogFragment fragment = (DialogFragment) getParentFragment();
      if(fragment != null) {
        fragment.dismissAllowingStateLoss();
      }
    } else {
      ComponentActivity activity = getActivity();
      if(activity != null) {
        activity.onBackPressed();
      }
    }
  }

  private void onDetailsLoaded(TitleDetails details) {
    withBinding((FragmentTitleDetailsBinding binding) -> bindDetails(details, binding));
  }

  private void onLoadError(@NonNull AppException appError) {
    // The failure is recorded in Crashlytics before the views switch to the error state.
    FirebaseCrashlytics.getInstance().recordException(appError);
    withBinding(this::showError);
  }

  /**
   * Wraps the view intent in a chooser; if no app can handle it, the ActivityNotFoundException
   * becomes a toast instead of a crash.
   */
  private void openUrl(String url, String title) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(url));
    try {
      startActivity(Intent.createChooser(intent, title));
    } catch(ActivityNotFoundException e) {
      showToast(R.string.oops_cannot_do_this);
    }
  }
  /**
   * overridePendingTransition must follow startActivity to apply the slide animation to that
   * launch.
   */
  private void openPerson(String urlSlug) {
    Activity activity = requireActivity();
    activity.startActivity(PersonActivity.createIntent(activity, urlSlug));
    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }
  /**
   * The top offset is the default margin plus the status bar height, with the status bar counted
   * as 0 on tablets. Example: 16 px margin and a 24 px status bar give a guideline at 40 px.
   */
  private void applyWindowInsets() {
    int marginTop = getResources().getDimensionPixelOffset(R.dimen.margin_default);
    int statusBarHeight = DeviceUtils.isTablet(requireContext()) ? 0 : getStatusBarHeight();
    int windowInsetTop = marginTop + statusBarHeight;
    withBinding(binding -> setupHeader(windowInsetTop, binding));
  }

  /**
   * Sends the link as plain text through a chooser and handles a missing target the same way as
   * openUrl.
   */
  private void shareLink( String shareLink) {
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("text/plain");
    shareIntent.putExtra(Intent.EXTRA_TEXT, shareLink);
    try {
      startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
    } catch(ActivityNotFoundException e) {
      showToast(R.string.oops_cannot_do_this);
    }
  }
  /**
   * Below the threshold, alpha rises linearly from 0.5: scrollY / (2 × threshold) + 0.5. Example
   * with threshold 300: scrollY 0 gives 0.5, scrollY 150 gives 0.75, and 300 or more gives 1.0, so
   * the curve meets the upper branch without a jump.
   */
  private void updateHeaderAlpha(int threshold, int scrollY, FragmentTitleDetailsBinding binding) {
    final float alpha;
    if (scrollY < threshold) {
      if(scrollY==0) {
        alpha = 0.5f;
      } else {
        alpha = (scrollY * 1.0f) / (threshold / 0.5f) + 0.5f;
      }
    } else {
      alpha = 1.0f;
    }

    // The three buttons are always set together, so the share button's alpha stands for all of
    // them and repeated scroll events with the same value do no work.
    if(binding.buttonShare.getAlpha() == alpha) {
      return;
    }
    binding.buttonBack.setAlpha(alpha);
    binding.buttonBookmark.setAlpha(alpha);
    binding.buttonShare.setAlpha(alpha);
  }
  private void showCast(@NonNull TitleDetails details, @NonNull FragmentTitleDetailsBinding binding) {
    // A null or empty cast list adds no views.
    if(details.cast == null || details.cast.isEmpty()) {
      return;
    }

    populateCast(details.cast, false, binding);
  }

  @SuppressLint("InflateParams")
  private void populateCast(List<Cast> cast, boolean showAll, @NonNull FragmentTitleDetailsBinding binding) {
    // Views from an earlier call are found by their referenced ids and removed after the Flow is
    // emptied, so rebuilding never doubles the row.
    int[] referencedIds = binding.flowCast.getReferencedIds();
    ViewGroup wrapper = binding.wrapper;
    if(referencedIds.length > 0) {
      binding.flowCast.setReferencedIds(new int[0]);
      for(int id : referencedIds) {
        View view = wrapper.findViewById(id);
        wrapper.removeView(view);
      }
    }

    boolean expandable;
    // Example: 5 cast members with showAll false give maxItems 3 < 5, so the row is expandable
    // with 4 cells, 3 people and a view-all cell last. 2 members give 2 cells and no view-all.
    // With showAll true every member is shown with no extra cell.
    int maxItems = showAll ? cast.size() : 3;
    if(maxItems < cast.size()) {
      expandable = true;
    } else {
      expandable = false;
      maxItems = cast.size();
    }
    if(expandable) {// add extra cell to show all cast
      maxItems++;
    }
    int[] newRefs = new int[maxItems];
    LayoutInflater inflater = LayoutInflater.from(wrapper.getContext());
    for (int i = 0; i < maxItems; i++) {
      // Each cell gets a fresh generated id so the Flow can reference it and the next rebuild can
      // find and remove it.
      int viewId = View.generateViewId();
      if(expandable && (i == maxItems-1)) { // show all item
        // Cells are inflated without a parent and added straight to the shared wrapper; the Flow's
        // referenced ids decide where they are laid out.
        TextView textView = (TextView) inflater.inflate(R.layout.listitem_view_all, null, false);
        textView.setId(viewId);
        textView.setOnClickListener((View v) -> openAllCast(cast, binding, v));
        wrapper.addView(textView);
      } else { // cast item
        LinearLayout wrapperCast = (LinearLayout) inflater.inflate(R.layout.listitem_cast, null, false);
        wrapperCast.setId(viewId);
        TextView textViewCastName = wrapperCast.findViewById(R.id.text_view_cast_name);
        TextView textViewTitlesOnNetflix = wrapperCast.findViewById(R.id.text_view_cast_titles);
        ImageView imageViewIcon = wrapperCast.findViewById(R.id.image_view_icon);
        Cast item = cast.get(i);
        imageViewIcon.setClipToOutline(true);
        if(item.imageUrl == null) {
          imageViewIcon.setImageResource(R.drawable.person);
        } else {
          Picasso.get()
             .load(item.imageUrl)
             .into(imageViewIcon);
        }
        textViewCastName.setText(item.name);
        textViewTitlesOnNetflix.setText(getResources().getQuantityString(R.plurals.plurals_titles_on_netflix, 0, 0));
        wrapperCast.setOnClickListener((View v) -> openCast(item, v));
        wrapper.addView(wrapperCast);
      }
      newRefs[i] = viewId;
    }
    binding.flowCast.setReferencedIds(newRefs);
  }


  /**
   * A null or empty director list adds no views.
   */
  private void showDirectors(@NonNull TitleDetails details, @NonNull FragmentTitleDetailsBinding binding) {
    if(details.directors == null || details.directors.isEmpty()) {
      return;
    }
    populateDirectors(details.directors, false, binding);
  }
  @SuppressLint("InflateParams")
  private void populateDirectors(List<Director> directors, boolean showAll, @NonNull FragmentTitleDetailsBinding binding) {
    int[] referencedIds = binding.flowDirectors.getReferencedIds();
    ViewGroup wrapper = binding.wrapper;
    if(referencedIds.length > 0) {
      binding.flowDirectors.setReferencedIds(new int[0]);
      for(int id : referencedIds) {
        View view = wrapper.findViewById(id);
        wrapper.removeView(view);
      }
    }
    boolean expandable;
    int maxItems = showAll ? directors.size() : 3;
    if(maxItems < directors.size()) {
      expandable = true;
    } else {
      expandable = false;
      maxItems = directors.size();
    }
    if(expandable) {// add extra cell to show all directors
      maxItems++;
    }
    int[] newRefs = new int[maxItems];
    LayoutInflater inflater = LayoutInflater.from(wrapper.getContext());
    for (int i = 0; i < maxItems; i++) {
      int viewId = View.generateViewId();
      if(expandable && (i == maxItems-1)) { // show all item
        TextView textView = (TextView) inflater.inflate(R.layout.listitem_view_all, null, false);
        textView.setId(viewId);
        textView.setOnClickListener((View v) -> openAllDirectors(directors, binding, v));
        wrapper.addView(textView);
      } else { // director item
        LinearLayout viewDirector = (LinearLayout) inflater.inflate(R.layout.listitem_director, null, false);
        viewDirector.setId(viewId);
        TextView textViewDirectorName = viewDirector.findViewById(R.id.text_view_director_name);
        TextView textViewTitlesOnNetflix = viewDirector.findViewById(R.id.text_view_director_titles);
        ImageView imageViewIcon = viewDirector.findViewById(R.id.image_view_icon);
        Director item = directors.get(i);
        imageViewIcon.setClipToOutline(true);
        if(item.imageUrl == null) {
          imageViewIcon.setImageResource(R.drawable.person);
        } else {
          Picasso.get()
             .load(item.imageUrl)
             .into(imageViewIcon);
        }
        textViewDirectorName.setText(item.name);
        textViewTitlesOnNetflix.setText(getResources().getQuantityString(R.plurals.plurals_titles_on_netflix, 0, 0));
        viewDirector.setOnClickListener((View v) -> openDirector(item, v));
        wrapper.addView(viewDirector);
      }
      newRefs[i] = viewId;
    }
    binding.flowDirectors.setReferencedIds(newRefs);
  }

  @SuppressLint("InflateParams")
  private void showGenres(@NonNull TitleDetails details, @NonNull FragmentTitleDetailsBinding binding) {
    Context context = requireContext();
    List<Genre> genres = AppPreferences.getGenres(context, details.type);
    // Without stored genres or title genres the text stays unset, so updateVisibility hides the
    // genre section.
    if(genres == null || genres.isEmpty() || details.genres.isEmpty()) {
      Logger.logWarning("genres are empty");
      return;
    }

    List<String> genreLabels = new ArrayList<>(details.genres.size());
    for(Genre genre : genres) {
      if(details.genres.contains(genre.key)) {
        genreLabels.add(genre.label);
      }
    }

    StringBuilder genresBuilder = new StringBuilder();
    // Labels are joined with ", " and nothing follows the last one; no matching keys give an empty
    // string, which is also hidden.
    for(int i = 0; i < genreLabels.size(); i++) {
      genresBuilder.append(genreLabels.get(i));
      if(i != genreLabels.size() - 1) {
        genresBuilder.append(", ");
      }
    }

    binding.textViewGenresValues.setText(genresBuilder.toString());
  }

  /**
   * An empty last day leaves the field untouched, so updateVisibility hides the last-day wrapper.
   */
  private void showAvailableUntil(@NonNull TitleDetails details, @NonNull FragmentTitleDetailsBinding binding) {
    if(!TextUtils.isEmpty(details.lastAvailableDay)) {
      binding.textViewLastDayValue.setText(
        Title.formatDate(requireContext(), details.lastAvailableDay)
      );
    }
  }


  @SuppressLint("InflateParams")
  private void showAvailability(@NonNull TitleDetails details, @NonNull FragmentTitleDetailsBinding binding) {
    View view;
    // checkAvailability derives one type from the title's availability list and the context, and
    // that type picks which card is inflated.
    AvailabilityType availabilityType = AvailabilityType.checkAvailability(details.availability, requireContext());
    LayoutInflater layoutInflater = LayoutInflater.from(binding.wrapperNetflix.getContext());
    switch(availabilityType) {
    // Any type other than NOT_AVAILABLE and VPN_ONLY gets a button that opens the title's
    // streaming link.
    default:
      ViewTitleButtonNetflixBinding buttonNetflixBinding = ViewTitleButtonNetflixBinding.inflate(layoutInflater, null, false);
      view = buttonNetflixBinding.getRoot();
      buttonNetflixBinding.getRoot().setOnClickListener((View v) -> openNetflix(details, v));
      break;
    case NOT_AVAILABLE:
      view = ViewTitleNotAvailableBinding.inflate(layoutInflater, null, false).getRoot();
      break;
    case VPN_ONLY:
      ViewTitleAvailableVpnBinding vpnBinding = ViewTitleAvailableVpnBinding.inflate(layoutInflater, null, false);
      view = vpnBinding.getRoot();
      vpnBinding.textViewCountryName.setText(getString(R.string.format_available_in_only_using_a_vpn));
      vpnBinding.buttonVpn.setOnClickListener(this::openSurfshark);
      // One flag image is added for each availability entry.
      for (Availability availability : details.availability) {
        ListitemCountryBinding countryBinding = ListitemCountryBinding.inflate(layoutInflater, null, false);
        ImageView imageView = countryBinding.getRoot();
        imageView.setClipToOutline(true);
        // The view is added before its params are read, because a view inflated with a null parent
        // has no layout params until addView gives it ones from the LinearLayout.
        vpnBinding.wrapperCountries.addView(imageView);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        int margin = getResources().getDimensionPixelOffset(R.dimen.margin_tiny);
        params.height = getResources().getDimensionPixelOffset(R.dimen.country_image_height);
        params.width = getResources().getDimensionPixelOffset(R.dimen.country_image_width);
        params.setMarginStart(margin);
        params.setMarginEnd(margin);
        Picasso.get()
           .load(availability.flagImage)
           .into(imageView);
      }
      break;
    }
    // Each load replaces the card of the previous one, so a reload on return adds no second card.
    binding.wrapperNetflix.removeAllViews();
    binding.wrapperNetflix.addView(view);
  }

  @Override
  protected FragmentTitleDetailsBinding createBinding(LayoutInflater layoutInflater) {
    return FragmentTitleDetailsBinding.inflate(layoutInflater);
  }


  @Override
  public void finishTransition() {
    this.transitionEnded = true;
    if(this.details != null) {
      withBinding(this::showSections);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Loads on every resume, so returning from a person screen refreshes the title.
    loadTitle();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Saved so that a recreated fragment does not wait for an entry transition that will not play
    // again.
    outState.putBoolean("is_transition_ended", this.transitionEnded);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Bundle args = requireArguments();
    boolean transition = args.getBoolean("transition", false);
    // The sections are unblocked when saved state says the transition ended, when no transition
    // was requested, or on tablets.
    this.transitionEnded = (savedInstanceState != null && savedInstanceState.getBoolean("is_transition_ended")) || (!transition || DeviceUtils.isTablet(requireContext()));

    this.animDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);

    if(transitionEnded){
      // On a fresh view details is still null, so this returns at once unless the fragment
      // instance already holds loaded details.
      updateVisibility(getBinding());
    }
    applyWindowInsets();
  }


}
