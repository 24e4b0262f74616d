/*
 * Binds the filter screen layout to typed references, so callers reach each view through a final
 * field instead of repeated id lookups. Callers either use one of the two inflate methods, which
 * both end in bind, or pass an already inflated root straight to bind. bind looks up every
 * required view under the root in a fixed order and builds the binding only when all of them are
 * present; otherwise it throws, naming the first id it could not find. The root itself must be a
 * CoordinatorLayout, because bind casts it to that type and stores it twice: once as the private
 * root and once as coordinatorLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltefen.android.R;
import com.eltefen.android.ui.core.widget.EltefenSpinner;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.RangeSlider;

public final class FragmentFilterBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy. It is kept private and exposed only through getRoot, which is
   * the view a caller attaches or returns as the screen's content.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton buttonClose;

  @NonNull
  public final MaterialButton buttonReset;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ConstraintLayout content;

  /**
   * Holds the same object as rootView: bind casts the root to fill this field rather than
   * searching for a child with this id.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final View dividerGenres;

  @NonNull
  public final View dividerMovieRuntime;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final View dividerYear;

  @NonNull
  public final Flow flowGenres;

  @NonNull
  public final Flow flowMovieRuntime;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineEndAppBar;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineStartAppBar;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final RangeSlider slider;

  @NonNull
  public final EltefenSpinner spinner;

  @NonNull
  public final ImageView spinnerArrow;

  @NonNull
  public final TextView textViewGenres;

  @NonNull
  public final TextView textViewImdbRating;

  @NonNull
  public final TextView textViewMovieRuntime;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewYear;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; each argument is
   * stored unchanged, and so no field is ever null.
   */
  private FragmentFilterBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton buttonClose, @NonNull MaterialButton buttonReset,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull ConstraintLayout content,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull View dividerGenres,
      @NonNull View dividerMovieRuntime, @NonNull View dividerTop, @NonNull View dividerYear,
      @NonNull Flow flowGenres, @NonNull Flow flowMovieRuntime, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineEndAppBar, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineStartAppBar, @NonNull NestedScrollView scrollView,
      @NonNull RangeSlider slider, @NonNull EltefenSpinner spinner,
      @NonNull ImageView spinnerArrow, @NonNull TextView textViewGenres,
      @NonNull TextView textViewImdbRating, @NonNull TextView textViewMovieRuntime,
      @NonNull TextView textViewTitle, @NonNull TextView textViewYear) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonReset = buttonReset;
    this.collapsingToolbar = collapsingToolbar;
    this.content = content;
    this.coordinatorLayout = coordinatorLayout;
    this.dividerGenres = dividerGenres;
    this.dividerMovieRuntime = dividerMovieRuntime;
    this.dividerTop = dividerTop;
    this.dividerYear = dividerYear;
    this.flowGenres = flowGenres;
    this.flowMovieRuntime = flowMovieRuntime;
    this.guidelineEnd = guidelineEnd;
    this.guidelineEndAppBar = guidelineEndAppBar;
    this.guidelineStart = guidelineStart;
    this.guidelineStartAppBar = guidelineStartAppBar;
    this.scrollView = scrollView;
    this.slider = slider;
    this.spinner = spinner;
    this.spinnerArrow = spinnerArrow;
    this.textViewGenres = textViewGenres;
    this.textViewImdbRating = textViewImdbRating;
    this.textViewMovieRuntime = textViewMovieRuntime;
    this.textViewTitle = textViewTitle;
    this.textViewYear = textViewYear;
  }

  /**
   * Returns the outermost view of the layout, which is the same instance as coordinatorLayout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout parameters are not resolved against any
   * container; this suits callers that attach or size the view themselves.
   */
  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent so that the root gets layout parameters parent understands, and adds
   * the view only when attachToParent is true; parent must be non-null in that case, since addView
   * is called on it directly.
   */
  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value equal to the inflated root; with true the inflater
    // would return parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups run after any attach, so a missing view throws while the root is already inside
    // parent.
    return bind(root);
  }

  /**
   * Returns a binding holding every required view found under rootView, or throws
   * NullPointerException naming the first one absent. The labeled block lets each failed check
   * jump straight to the error path with id still set to the lookup that failed.
   */
  @NonNull
  public static FragmentFilterBinding bind(@NonNull View rootView) {
    // The first required view that cannot be found is reported by its resource name.
    int id;
    missingId: {
      // Each step stores the id before searching, so after a break, id names exactly the view not
      // found. Example: if both button_reset and slider are absent, the break happens at
      // button_reset and the message names it; slider is never searched.
      id = R.id.button_close;
      // findChildViewById returns null when no view under rootView carries this id. The result
      // type comes from the declaration, so a view of the wrong type fails with ClassCastException
      // at this assignment rather than taking the null path.
      MaterialButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.button_reset;
      MaterialButton buttonReset = ViewBindings.findChildViewById(rootView, id);
      if (buttonReset == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // No lookup for this field: the root itself is cast. A root that is not a CoordinatorLayout
      // therefore fails here with ClassCastException instead of the missing-view message, and only
      // after the four earlier views were found.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.divider_genres;
      View dividerGenres = ViewBindings.findChildViewById(rootView, id);
      if (dividerGenres == null) {
        break missingId;
      }

      id = R.id.divider_movie_runtime;
      View dividerMovieRuntime = ViewBindings.findChildViewById(rootView, id);
      if (dividerMovieRuntime == null) {
        break missingId;
      }

      id = R.id.divider_top;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.divider_year;
      View dividerYear = ViewBindings.findChildViewById(rootView, id);
      if (dividerYear == null) {
        break missingId;
      }

      id = R.id.flow_genres;
      Flow flowGenres = ViewBindings.findChildViewById(rootView, id);
      if (flowGenres == null) {
        break missingId;
      }

      id = R.id.flow_movie_runtime;
      Flow flowMovieRuntime = ViewBindings.findChildViewById(rootView, id);
      if (flowMovieRuntime == null) {
        break missingId;
      }

      // Guidelines are required like any visible view; an absent one aborts the whole bind even
      // though it only positions other views.
      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_end_app_bar;
      Guideline guidelineEndAppBar = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEndAppBar == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guideline_start_app_bar;
      Guideline guidelineStartAppBar = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStartAppBar == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.slider;
      RangeSlider slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      // The spinner and its arrow are separate lookups, so either one missing stops the bind on
      // its own id.
      id = R.id.spinner;
      EltefenSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.spinner_arrow;
      ImageView spinnerArrow = ViewBindings.findChildViewById(rootView, id);
      if (spinnerArrow == null) {
        break missingId;
      }

      id = R.id.text_view_genres;
      TextView textViewGenres = ViewBindings.findChildViewById(rootView, id);
      if (textViewGenres == null) {
        break missingId;
      }

      id = R.id.text_view_imdb_rating;
      TextView textViewImdbRating = ViewBindings.findChildViewById(rootView, id);
      if (textViewImdbRating == null) {
        break missingId;
      }

      id = R.id.text_view_movie_runtime;
      TextView textViewMovieRuntime = ViewBindings.findChildViewById(rootView, id);
      if (textViewMovieRuntime == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.text_view_year;
      TextView textViewYear = ViewBindings.findChildViewById(rootView, id);
      if (textViewYear == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups have succeeded. The root is cast again for the
      // private field, so it holds the same object as coordinatorLayout.
      return new FragmentFilterBinding((CoordinatorLayout) rootView, buttonClose, buttonReset,
          collapsingToolbar, content, coordinatorLayout, dividerGenres, dividerMovieRuntime,
          dividerTop, dividerYear, flowGenres, flowMovieRuntime, guidelineEnd, guidelineEndAppBar,
          guidelineStart, guidelineStartAppBar, scrollView, slider, spinner, spinnerArrow,
          textViewGenres, textViewImdbRating, textViewMovieRuntime, textViewTitle, textViewYear);
    }
    // getResourceName turns the int id into its full resource name (package, type and entry),
    // which is far easier to trace than the raw number; it runs only after a failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking a required view fails here at bind time, rather than later when a field is
    // first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
