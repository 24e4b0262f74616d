/*
 * Holds typed references to the views of the fragment_title_details layout, whose root is a
 * CoordinatorLayout. inflate or inflateWithParent builds that layout and hands the result to bind,
 * which looks up each required child by its R.id in a fixed order and, only when every lookup
 * succeeds, passes them all to the private constructor. The first id that cannot be found stops
 * the chain and throws a NullPointerException naming that id, so no partly filled binding is ever
 * returned. All fields are final and set once, so a binding reflects the hierarchy as it was at
 * bind time.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltefen.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Every public field is final and non-null once bind returns, because bind reaches the constructor
 * only after each lookup has returned a view; callers can dereference any field without a null
 * check. The fields are declared in alphabetical order of name, which is also the order bind looks
 * them up and the order the constructor takes them.
 */
public final class FragmentTitleDetailsBinding implements ViewBinding {
   /**
    * Bound from R.id.action_buttons, the first id bind looks up, so if it is missing the error
    * names action_buttons no matter which other ids are also absent.
    */
   public final ConstraintLayout actionButtons;

   /**
    * A Material AppBarLayout bound from R.id.app_bar_layout; it is required, so a layout variant
    * without this id makes bind throw before any binding object exists.
    */
   public final AppBarLayout appBarLayout;

   /**
    * First of four MaterialButton fields; bind and the constructor pass them in the order back,
    * bookmark, share, trailer, and because they share one type, swapping two arguments would still
    * compile but bind each field to the wrong button.
    */
   public final MaterialButton buttonBack;

   public final MaterialButton buttonBookmark;

   public final MaterialButton buttonShare;

   public final MaterialButton buttonTrailer;

   /**
    * Looked up last before the root itself is captured, so a missing collapsing_toolbar id is
    * reported before the root's type is ever checked.
    */
   public final CollapsingToolbarLayout collapsingToolbar;

   /**
    * Not looked up by id: bind sets it to the root view cast to CoordinatorLayout, so it is the
    * same object that getRoot returns.
    */
   public final CoordinatorLayout coordinatorLayout;

   /**
    * A ConstraintLayout Flow helper, which positions the views whose ids it references rather than
    * holding children of its own.
    */
   public final Flow flowCast;

   /**
    * Second Flow field, of the same type as flowCast, so the relative order of these two arguments
    * in the constructor call is what keeps each bound to its own id.
    */
   public final Flow flowDirectors;

   /**
    * First of six Guideline fields; a Guideline is an invisible ConstraintLayout anchor, and
    * binding it lets code move it at run time, for example with setGuidelinePercent or
    * setGuidelineBegin.
    */
   public final Guideline guidelineEnd;

   public final Guideline guidelineEndAppBar;

   public final Guideline guidelineEndHalf;

   public final Guideline guidelineStart;

   public final Guideline guidelineStartAppBar;

   /**
    * Last of the six Guideline fields, all one type; like the rest they are passed in alphabetical
    * order, so inserting a new guideline means updating the field list, the lookup chain and the
    * constructor call in the same position.
    */
   public final Guideline guidelineTopAppBar;

   /**
    * A ConstraintLayout bound from R.id.header, separate from the root; it is one of three
    * ConstraintLayout fields together with actionButtons and wrapper.
    */
   public final ConstraintLayout header;

   public final ImageView imageViewIcon;

   public final ImageView imageViewTrailerIcon;

   /**
    * A NestedScrollView found among the root's descendants by id like the other children, not
    * assumed to sit at any particular depth.
    */
   public final NestedScrollView scrollView;

   /**
    * First of fifteen TextView fields; with so many parameters of one type, the constructor's
    * argument order is the only thing tying each id to its field, so bind and the constructor must
    * list them identically.
    */
   public final TextView textViewCast;

   public final TextView textViewDirector;

   public final TextView textViewGenres;

   public final TextView textViewGenresValues;

   public final TextView textViewImdbRating;

   public final TextView textViewImdbText;

   public final TextView textViewLastDayValue;

   public final TextView textViewProductionCountries;

   public final TextView textViewProductionCountriesValues;

   public final TextView textViewSynopsis;

   public final TextView textViewSynopsisValue;

   public final TextView textViewTime;

   public final TextView textViewTitle;

   public final TextView textViewTrailer;

   public final TextView textViewYear;

   /**
    * Declared as a plain View rather than a TextView, so only View methods such as setVisibility
    * are available on it without a cast.
    */
   public final View textViewYearTimeDivider;

   public final ConstraintLayout wrapper;

   public final MaterialCardView wrapperImdb;

   public final LinearLayout wrapperLastDay;

   /**
    * A FrameLayout, so children added to it by code are stacked over one another and placed by
    * their own layout gravity.
    */
   public final FrameLayout wrapperNetflix;

   public final MaterialCardView wrapperTrailer;

   public final LinearLayout wrapperYearTime;

   /**
    * Same object as coordinatorLayout; kept private and exposed through getRoot, which the
    * ViewBinding interface requires.
    */
   private final CoordinatorLayout root;

   /**
    * Private, so instances come only from bind or the inflate methods, which guarantees each
    * argument has already passed its null check. It stores references only and does not read or
    * change any view.
    */
   private FragmentTitleDetailsBinding(CoordinatorLayout root, ConstraintLayout actionButtons,
         AppBarLayout appBarLayout, MaterialButton buttonBack, MaterialButton buttonBookmark,
         MaterialButton buttonShare, MaterialButton buttonTrailer,
         CollapsingToolbarLayout collapsingToolbar, CoordinatorLayout coordinatorLayout,
         Flow flowCast, Flow flowDirectors, Guideline guidelineEnd, Guideline guidelineEndAppBar,
         Guideline guidelineEndHalf, Guideline guidelineStart, Guideline guidelineStartAppBar,
         Guideline guidelineTopAppBar, ConstraintLayout header, ImageView imageViewIcon,
         ImageView imageViewTrailerIcon, NestedScrollView scrollView, TextView textViewCast,
         TextView textViewDirector, TextView textViewGenres, TextView textViewGenresValues,
         TextView textViewImdbRating, TextView textViewImdbText, TextView textViewLastDayValue,
         TextView textViewProductionCountries, TextView textViewProductionCountriesValues,
         TextView textViewSynopsis, TextView textViewSynopsisValue, TextView textViewTime,
         TextView textViewTitle, TextView textViewTrailer, TextView textViewYear,
         View textViewYearTimeDivider, ConstraintLayout wrapper, MaterialCardView wrapperImdb,
         LinearLayout wrapperLastDay, FrameLayout wrapperNetflix, MaterialCardView wrapperTrailer,
         LinearLayout wrapperYearTime) {
      this.root = root;
      this.actionButtons = actionButtons;
      this.appBarLayout = appBarLayout;
      this.buttonBack = buttonBack;
      this.buttonBookmark = buttonBookmark;
      this.buttonShare = buttonShare;
      this.buttonTrailer = buttonTrailer;
      this.collapsingToolbar = collapsingToolbar;
      this.coordinatorLayout = coordinatorLayout;
      this.flowCast = flowCast;
      this.flowDirectors = flowDirectors;
      this.guidelineEnd = guidelineEnd;
      this.guidelineEndAppBar = guidelineEndAppBar;
      this.guidelineEndHalf = guidelineEndHalf;
      this.guidelineStart = guidelineStart;
      this.guidelineStartAppBar = guidelineStartAppBar;
      this.guidelineTopAppBar = guidelineTopAppBar;
      this.header = header;
      this.imageViewIcon = imageViewIcon;
      this.imageViewTrailerIcon = imageViewTrailerIcon;
      this.scrollView = scrollView;
      this.textViewCast = textViewCast;
      this.textViewDirector = textViewDirector;
      this.textViewGenres = textViewGenres;
      this.textViewGenresValues = textViewGenresValues;
      this.textViewImdbRating = textViewImdbRating;
      this.textViewImdbText = textViewImdbText;
      this.textViewLastDayValue = textViewLastDayValue;
      this.textViewProductionCountries = textViewProductionCountries;
      this.textViewProductionCountriesValues = textViewProductionCountriesValues;
      this.textViewSynopsis = textViewSynopsis;
      this.textViewSynopsisValue = textViewSynopsisValue;
      this.textViewTime = textViewTime;
      this.textViewTitle = textViewTitle;
      this.textViewTrailer = textViewTrailer;
      this.textViewYear = textViewYear;
      this.textViewYearTimeDivider = textViewYearTimeDivider;
      this.wrapper = wrapper;
      this.wrapperImdb = wrapperImdb;
      this.wrapperLastDay = wrapperLastDay;
      this.wrapperNetflix = wrapperNetflix;
      this.wrapperTrailer = wrapperTrailer;
      this.wrapperYearTime = wrapperYearTime;
   }

   /**
    * Can be called on any view that already holds this layout's hierarchy, not only on one built
    * by inflate; it never inflates anything itself. It performs forty-one id lookups, nested so
    * that each runs only if all earlier ones succeeded.
    */
   public static FragmentTitleDetailsBinding bind(View rootView) {
      // Reassigned before every lookup, so when a lookup returns null and control falls out of the
      // nesting, id still holds the id that failed and the message after the chain names it.
      int id;
      id = R.id.action_buttons;
      // Lookups run in alphabetical order of field name and stop at the first null. For example,
      // if both button_share and wrapper are absent, the chain stops at button_share, that id is
      // reported, and wrapper is never looked up.
      ConstraintLayout actionButtons = ViewBindings.findChildViewById(rootView, id);
      if (actionButtons != null) {
         id = R.id.app_bar_layout;
         AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
         if (appBarLayout != null) {
            id = R.id.button_back;
            MaterialButton buttonBack = ViewBindings.findChildViewById(rootView, id);
            if (buttonBack != null) {
               id = R.id.button_bookmark;
               MaterialButton buttonBookmark = ViewBindings.findChildViewById(rootView, id);
               if (buttonBookmark != null) {
                  id = R.id.button_share;
                  MaterialButton buttonShare = ViewBindings.findChildViewById(rootView, id);
                  if (buttonShare != null) {
                     id = R.id.button_trailer;
                     MaterialButton buttonTrailer = ViewBindings.findChildViewById(rootView, id);
                     if (buttonTrailer != null) {
                        id = R.id.collapsing_toolbar;
                        CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
                        if (collapsingToolbar != null) {
                           // The root is cast rather than looked up by id; if it is not a
                           // CoordinatorLayout this throws ClassCastException, but only after the
                           // seven earlier lookups have succeeded.
                           CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

                           id = R.id.flow_cast;
                           Flow flowCast = ViewBindings.findChildViewById(rootView, id);
                           if (flowCast != null) {
                              id = R.id.flow_directors;
                              Flow flowDirectors = ViewBindings.findChildViewById(rootView, id);
                              if (flowDirectors != null) {
                                 id = R.id.guideline_end;
                                 Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
                                 if (guidelineEnd != null) {
                                    id = R.id.guideline_end_app_bar;
                                    Guideline guidelineEndAppBar = ViewBindings.findChildViewById(rootView, id);
                                    if (guidelineEndAppBar != null) {
                                       id = R.id.guideline_end_half;
                                       Guideline guidelineEndHalf = ViewBindings.findChildViewById(rootView, id);
                                       if (guidelineEndHalf != null) {
                                          id = R.id.guideline_start;
                                          Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
                                          if (guidelineStart != null) {
                                             id = R.id.guideline_start_app_bar;
                                             Guideline guidelineStartAppBar = ViewBindings.findChildViewById(rootView, id);
                                             if (guidelineStartAppBar != null) {
                                                id = R.id.guideline_top_app_bar;
                                                Guideline guidelineTopAppBar = ViewBindings.findChildViewById(rootView, id);
                                                if (guidelineTopAppBar != null) {
                                                   id = R.id.header;
                                                   ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
                                                   if (header != null) {
                                                      id = R.id.image_view_icon;
                                                      ImageView imageViewIcon = ViewBindings.findChildViewById(rootView, id);
                                                      if (imageViewIcon != null) {
                                                         id = R.id.image_view_trailer_icon;
                                                         ImageView imageViewTrailerIcon = ViewBindings.findChildViewById(rootView, id);
                                                         if (imageViewTrailerIcon != null) {
                                                            id = R.id.scroll_view;
                                                            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                                                            if (scrollView != null) {
                                                               id = R.id.text_view_cast;
                                                               TextView textViewCast = ViewBindings.findChildViewById(rootView, id);
                                                               if (textViewCast != null) {
                                                                  id = R.id.text_view_director;
                                                                  TextView textViewDirector = ViewBindings.findChildViewById(rootView, id);
                                                                  if (textViewDirector != null) {
                                                                     id = R.id.text_view_genres;
                                                                     TextView textViewGenres = ViewBindings.findChildViewById(rootView, id);
                                                                     if (textViewGenres != null) {
                                                                        id = R.id.text_view_genres_values;
                                                                        TextView textViewGenresValues = ViewBindings.findChildViewById(rootView, id);
                                                                        if (textViewGenresValues != null) {
                                                                           id = R.id.text_view_imdb_rating;
                                                                           TextView textViewImdbRating = ViewBindings.findChildViewById(rootView, id);
                                                                           if (textViewImdbRating != null) {
                                                                              id = R.id.text_view_imdb_text;
                                                                              TextView textViewImdbText = ViewBindings.findChildViewById(rootView, id);
                                                                              if (textViewImdbText != null) {
                                                                                 id = R.id.text_view_last_day_value;
                                                                                 TextView textViewLastDayValue = ViewBindings.findChildViewById(rootView, id);
                                                                                 if (textViewLastDayValue != null) {
                                                                                    id = R.id.text_view_production_countries;
                                                                                    TextView textViewProductionCountries = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (textViewProductionCountries != null) {
                                                                                       id = R.id.text_view_production_countries_values;
                                                                                       TextView textViewProductionCountriesValues = ViewBindings.findChildViewById(rootView, id);
                                                                                       if (textViewProductionCountriesValues != null) {
                                                                                          id = R.id.text_view_synopsis;
                                                                                          TextView textViewSynopsis = ViewBindings.findChildViewById(rootView, id);
                                                                                          if (textViewSynopsis != null) {
                                                                                             id = R.id.text_view_synopsis_value;
                                                                                             TextView textViewSynopsisValue = ViewBindings.findChildViewById(rootView, id);
                                                                                             if (textViewSynopsisValue != null) {
                                                                                                id = R.id.text_view_time;
                                                                                                TextView textViewTime = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (textViewTime != null) {
                                                                                                   id = R.id.text_view_title;
                                                                                                   TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                   if (textViewTitle != null) {
                                                                                                      id = R.id.text_view_trailer;
                                                                                                      TextView textViewTrailer = ViewBindings.findChildViewById(rootView, id);
                                                                                                      if (textViewTrailer != null) {
                                                                                                         id = R.id.text_view_year;
                                                                                                         TextView textViewYear = ViewBindings.findChildViewById(rootView, id);
                                                                                                         if (textViewYear != null) {
                                                                                                            id = R.id.text_view_year_time_divider;
                                                                                                            View textViewYearTimeDivider = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (textViewYearTimeDivider != null) {
                                                                                                               id = R.id.wrapper;
                                                                                                               ConstraintLayout wrapper = ViewBindings.findChildViewById(rootView, id);
                                                                                                               if (wrapper != null) {
                                                                                                                  id = R.id.wrapper_imdb;
                                                                                                                  MaterialCardView wrapperImdb = ViewBindings.findChildViewById(rootView, id);
                                                                                                                  if (wrapperImdb != null) {
                                                                                                                     id = R.id.wrapper_last_day;
                                                                                                                     LinearLayout wrapperLastDay = ViewBindings.findChildViewById(rootView, id);
                                                                                                                     if (wrapperLastDay != null) {
                                                                                                                        id = R.id.wrapper_netflix;
                                                                                                                        FrameLayout wrapperNetflix = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (wrapperNetflix != null) {
                                                                                                                           id = R.id.wrapper_trailer;
                                                                                                                           MaterialCardView wrapperTrailer = ViewBindings.findChildViewById(rootView, id);
                                                                                                                           if (wrapperTrailer != null) {
                                                                                                                              id = R.id.wrapper_year_time;
                                                                                                                              LinearLayout wrapperYearTime = ViewBindings.findChildViewById(rootView, id);
                                                                                                                              if (wrapperYearTime != null) {
                                                                                                                                 // Casts rootView again for the root field; the same
                                                                                                                                 // cast already succeeded at the coordinatorLayout
                                                                                                                                 // step, so root and coordinatorLayout refer to one
                                                                                                                                 // object.
                                                                                                                                 return new FragmentTitleDetailsBinding((CoordinatorLayout) rootView, actionButtons, appBarLayout, buttonBack, buttonBookmark, buttonShare, buttonTrailer, collapsingToolbar, coordinatorLayout, flowCast, flowDirectors, guidelineEnd, guidelineEndAppBar, guidelineEndHalf, guidelineStart, guidelineStartAppBar, guidelineTopAppBar, header, imageViewIcon, imageViewTrailerIcon, scrollView, textViewCast, textViewDirector, textViewGenres, textViewGenresValues, textViewImdbRating, textViewImdbText, textViewLastDayValue, textViewProductionCountries, textViewProductionCountriesValues, textViewSynopsis, textViewSynopsisValue, textViewTime, textViewTitle, textViewTrailer, textViewYear, textViewYearTimeDivider, wrapper, wrapperImdb, wrapperLastDay, wrapperNetflix, wrapperTrailer, wrapperYearTime);
                                                                                                                              }
                                                                                                                           }
                                                                                                                        }
                                                                                                                     }
                                                                                                                  }
                                                                                                               }
                                                                                                            }
                                                                                                         }
                                                                                                      }
                                                                                                   }
                                                                                                }
                                                                                             }
                                                                                          }
                                                                                       }
                                                                                    }
                                                                                 }
                                                                              }
                                                                           }
                                                                        }
                                                                     }
                                                                  }
                                                               }
                                                            }
                                                         }
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only when some lookup returned null. getResourceName turns the failing id into its
      // package:type/entry form, for example ending in id/header when R.id.header was missing, so
      // the message names the view as written in the layout.
      String missingId = rootView.getResources().getResourceName(id);
      // Thrown instead of returning null so callers never receive a partial binding; the exception
      // type is NullPointerException even though the cause is a missing id.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   /**
    * Passes no parent, so LayoutInflater cannot turn the root's layout_ attributes into layout
    * params; use inflateWithParent when the result goes into a known container.
    */
   public static FragmentTitleDetailsBinding inflate(LayoutInflater inflater) {
      return inflateWithParent(inflater, null, false);
   }

   /**
    * Requires a non-null parent whenever attachToParent is true, because parent.addView is then
    * called on it directly.
    */
   public static FragmentTitleDetailsBinding inflateWithParent(LayoutInflater inflater,
         ViewGroup parent, boolean attachToParent) {
      // Always inflates with attachToRoot false: with true, LayoutInflater would return the parent
      // instead of the inflated root, and bind needs the root. The parent is still passed so that
      // the root gets layout params generated by that parent.
      View root = inflater.inflate(R.layout.fragment_title_details, parent, false);
      // Attaching happens before bind runs, so if a required view is missing the exception is
      // thrown after the root has already been added to parent.
      if (attachToParent) parent.addView(root);
      return bind(root);
   }

   @Override
   public CoordinatorLayout getRoot() {
      return root;
   }
}
