/*
 * Binds the roulette screen layout, whose root is a ConstraintLayout, to one final field per
 * required view. Both inflate methods funnel into bind, which searches the root's hierarchy for
 * eighteen ids in a fixed order and constructs the binding only when every search succeeds. If any
 * id is absent, bind throws a NullPointerException naming the first missing one, so a partly
 * filled binding never reaches a caller. The content field is a MotionLayout found by id beneath
 * the root, so it is a different object from the one getRoot returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltefen.android.R;
import com.eltefen.android.ui.core.widget.EltefenProgressBar;
import com.eltefen.android.ui.core.widget.EltefenTabLayout;
import com.google.android.material.button.MaterialButton;

public final class FragmentRouletteBinding implements ViewBinding {
  /**
   * Outermost view of the layout, kept private and reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonSpin;

  /**
   * Found by id like every other child, so this MotionLayout sits inside the root rather than
   * being the root.
   */
  @NonNull
  public final MotionLayout content;

  @NonNull
  public final Flow flowSuggestions;

  @NonNull
  public final EltefenProgressBar progressBar;

  /**
   * The first, second and third suggestion images are three independent required views; the loss
   * of any one of them aborts the bind.
   */
  @NonNull
  public final ImageView suggestionFirst;

  @NonNull
  public final ImageView suggestionHeaderImage;

  @NonNull
  public final ImageView suggestionHeaderImageGradient;

  @NonNull
  public final TextView suggestionHeaderImdbRating;

  @NonNull
  public final TextView suggestionHeaderImdbText;

  @NonNull
  public final TextView suggestionHeaderTitle;

  @NonNull
  public final TextView suggestionHeaderYearTime;

  @NonNull
  public final ImageView suggestionSecond;

  @NonNull
  public final ImageView suggestionThird;

  @NonNull
  public final EltefenTabLayout tabLayout;

  @NonNull
  public final TextView textViewLoading;

  @NonNull
  public final TextView textViewMoreSuggestions;

  @NonNull
  public final ConstraintLayout wrapperHeader;

  @NonNull
  public final LinearLayout wrapperLoading;

  /**
   * Private, so a binding exists only after bind has found every view; fields are assigned once
   * here and never change.
   */
  private FragmentRouletteBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonSpin, @NonNull MotionLayout content,
      @NonNull Flow flowSuggestions, @NonNull EltefenProgressBar progressBar,
      @NonNull ImageView suggestionFirst, @NonNull ImageView suggestionHeaderImage,
      @NonNull ImageView suggestionHeaderImageGradient, @NonNull TextView suggestionHeaderImdbRating,
      @NonNull TextView suggestionHeaderImdbText, @NonNull TextView suggestionHeaderTitle,
      @NonNull TextView suggestionHeaderYearTime, @NonNull ImageView suggestionSecond,
      @NonNull ImageView suggestionThird, @NonNull EltefenTabLayout tabLayout,
      @NonNull TextView textViewLoading, @NonNull TextView textViewMoreSuggestions,
      @NonNull ConstraintLayout wrapperHeader, @NonNull LinearLayout wrapperLoading) {
    this.rootView = rootView;
    this.buttonSpin = buttonSpin;
    this.content = content;
    this.flowSuggestions = flowSuggestions;
    this.progressBar = progressBar;
    this.suggestionFirst = suggestionFirst;
    this.suggestionHeaderImage = suggestionHeaderImage;
    this.suggestionHeaderImageGradient = suggestionHeaderImageGradient;
    this.suggestionHeaderImdbRating = suggestionHeaderImdbRating;
    this.suggestionHeaderImdbText = suggestionHeaderImdbText;
    this.suggestionHeaderTitle = suggestionHeaderTitle;
    this.suggestionHeaderYearTime = suggestionHeaderYearTime;
    this.suggestionSecond = suggestionSecond;
    this.suggestionThird = suggestionThird;
    this.tabLayout = tabLayout;
    this.textViewLoading = textViewLoading;
    this.textViewMoreSuggestions = textViewMoreSuggestions;
    this.wrapperHeader = wrapperHeader;
    this.wrapperLoading = wrapperLoading;
  }

  /**
   * Returns the ConstraintLayout root, which is distinct from content.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters from XML are not applied against any
   * container.
   */
  @NonNull
  public static FragmentRouletteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Uses parent only to build correct layout parameters and adds the view itself when
   * attachToParent is true; in that case parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentRouletteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the inflated root itself; with true it would
    // return parent, which bind would then search and cast.
    View root = inflater.inflate(R.layout.fragment_roulette, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The bind runs after any attach, so a missing view throws with the root already added to
    // parent.
    return bind(root);
  }

  /**
   * Searches rootView for every required id and returns the filled binding, or throws
   * NullPointerException naming the first id not found. Each failed check breaks out of the
   * labeled block, skipping the constructor and landing on the error path.
   */
  @NonNull
  public static FragmentRouletteBinding bind(@NonNull View rootView) {
    // The first required view that cannot be found is reported by its resource name.
    int id;
    missingId: {
      // id is set before each search, so after a break it still holds the failing id. Example:
      // with both progress_bar and tab_layout absent, the break happens at progress_bar and the
      // message names it; tab_layout is never searched.
      id = R.id.button_spin;
      MaterialButton buttonSpin = ViewBindings.findChildViewById(rootView, id);
      if (buttonSpin == null) {
        break missingId;
      }

      id = R.id.content;
      // The declared type fixes the expected class, so a view with this id that is not a
      // MotionLayout fails with ClassCastException here, not with the missing-view message.
      MotionLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.flow_suggestions;
      Flow flowSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (flowSuggestions == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      EltefenProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.suggestion_first;
      ImageView suggestionFirst = ViewBindings.findChildViewById(rootView, id);
      if (suggestionFirst == null) {
        break missingId;
      }

      id = R.id.suggestion_header_image;
      ImageView suggestionHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (suggestionHeaderImage == null) {
        break missingId;
      }

      id = R.id.suggestion_header_image_gradient;
      ImageView suggestionHeaderImageGradient = ViewBindings.findChildViewById(rootView, id);
      if (suggestionHeaderImageGradient == null) {
        break missingId;
      }

      id = R.id.suggestion_header_imdb_rating;
      TextView suggestionHeaderImdbRating = ViewBindings.findChildViewById(rootView, id);
      if (suggestionHeaderImdbRating == null) {
        break missingId;
      }

      id = R.id.suggestion_header_imdb_text;
      TextView suggestionHeaderImdbText = ViewBindings.findChildViewById(rootView, id);
      if (suggestionHeaderImdbText == null) {
        break missingId;
      }

      id = R.id.suggestion_header_title;
      TextView suggestionHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (suggestionHeaderTitle == null) {
        break missingId;
      }

      id = R.id.suggestion_header_year_time;
      TextView suggestionHeaderYearTime = ViewBindings.findChildViewById(rootView, id);
      if (suggestionHeaderYearTime == null) {
        break missingId;
      }

      id = R.id.suggestion_second;
      ImageView suggestionSecond = ViewBindings.findChildViewById(rootView, id);
      if (suggestionSecond == null) {
        break missingId;
      }

      id = R.id.suggestion_third;
      ImageView suggestionThird = ViewBindings.findChildViewById(rootView, id);
      if (suggestionThird == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      EltefenTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.text_view_loading;
      TextView textViewLoading = ViewBindings.findChildViewById(rootView, id);
      if (textViewLoading == null) {
        break missingId;
      }

      id = R.id.text_view_more_suggestions;
      TextView textViewMoreSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (textViewMoreSuggestions == null) {
        break missingId;
      }

      // The two wrappers come last, so when the layout lacks a wrapper, all sixteen earlier
      // searches have already run.
      id = R.id.wrapper_header;
      ConstraintLayout wrapperHeader = ViewBindings.findChildViewById(rootView, id);
      if (wrapperHeader == null) {
        break missingId;
      }

      id = R.id.wrapper_loading;
      LinearLayout wrapperLoading = ViewBindings.findChildViewById(rootView, id);
      if (wrapperLoading == null) {
        break missingId;
      }

      // The root is cast only here, after all eighteen lookups, so a root of another type passes
      // every search and then fails with ClassCastException.
      return new FragmentRouletteBinding((ConstraintLayout) rootView, buttonSpin, content,
          flowSuggestions, progressBar, suggestionFirst, suggestionHeaderImage,
          suggestionHeaderImageGradient, suggestionHeaderImdbRating, suggestionHeaderImdbText,
          suggestionHeaderTitle, suggestionHeaderYearTime, suggestionSecond, suggestionThird,
          tabLayout, textViewLoading, textViewMoreSuggestions, wrapperHeader, wrapperLoading);
    }
    // Turns the failing int id into its readable resource name; this is reached only through a
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time, so a layout missing a required view is caught before any field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
