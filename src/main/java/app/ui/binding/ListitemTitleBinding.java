/*
 * Binds the listitem_title layout, whose root is a MaterialCardView, exposing fourteen child views
 * as final fields. inflate creates the layout against the given parent and passes it to bind,
 * which looks up each child by R.id in alphabetical order of field name and builds the binding
 * only when every lookup succeeds. A missing id ends the lookup chain and throws a
 * NullPointerException naming it; the root's type is checked, by cast, only at the final step.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltefen.android.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Each public field is non-null after bind returns, since the constructor is reached only once
 * every lookup has found a view.
 */
public final class ListitemTitleBinding implements ViewBinding {
   /**
    * Typed as a plain View, as is titleYearTimeDivider, so only View methods such as setVisibility
    * are available on these two without a cast.
    */
   public final View dividerAvailability;

   public final ImageView imageViewIndicator;

   public final TextView textViewAvailability;

   public final TextView textViewLeavingValue;

   public final TextView titleHeader;

   /**
    * One of three LinearLayout fields with wrapperLeaving and wrapperTime; being the same type,
    * their constructor arguments can be swapped without a compile error.
    */
   public final LinearLayout titleImdbContainer;

   public final TextView titleImdbRating;

   public final TextView titleImdbText;

   public final ImageView titlePoster;

   public final TextView titleTime;

   public final TextView titleYear;

   public final View titleYearTimeDivider;

   public final LinearLayout wrapperLeaving;

   public final LinearLayout wrapperTime;

   /**
    * Private and reached only through getRoot, which returns the MaterialCardView cast from the
    * view given to bind.
    */
   private final MaterialCardView root;

   /**
    * Private; its seven TextView parameters share one type, so the argument order in bind's
    * constructor call is all that ties each id to its field. It stores references only.
    */
   private ListitemTitleBinding(MaterialCardView root, View dividerAvailability,
         ImageView imageViewIndicator, TextView textViewAvailability,
         TextView textViewLeavingValue, TextView titleHeader, LinearLayout titleImdbContainer,
         TextView titleImdbRating, TextView titleImdbText, ImageView titlePoster,
         TextView titleTime, TextView titleYear, View titleYearTimeDivider,
         LinearLayout wrapperLeaving, LinearLayout wrapperTime) {
      this.root = root;
      this.dividerAvailability = dividerAvailability;
      this.imageViewIndicator = imageViewIndicator;
      this.textViewAvailability = textViewAvailability;
      this.textViewLeavingValue = textViewLeavingValue;
      this.titleHeader = titleHeader;
      this.titleImdbContainer = titleImdbContainer;
      this.titleImdbRating = titleImdbRating;
      this.titleImdbText = titleImdbText;
      this.titlePoster = titlePoster;
      this.titleTime = titleTime;
      this.titleYear = titleYear;
      this.titleYearTimeDivider = titleYearTimeDivider;
      this.wrapperLeaving = wrapperLeaving;
      this.wrapperTime = wrapperTime;
   }

   /**
    * Can be called on any view that already holds this layout's hierarchy; it inflates nothing.
    * The fourteen lookups are nested so each runs only when all earlier ones returned a view.
    */
   public static ListitemTitleBinding bind(View rootView) {
      // Reassigned before every lookup, so after a failed lookup it still holds the id that was
      // not found, and the message below reports that id.
      int id;
      id = R.id.divider_availability;
      View dividerAvailability = ViewBindings.findChildViewById(rootView, id);
      if (dividerAvailability != null) {
         id = R.id.image_view_indicator;
         ImageView imageViewIndicator = ViewBindings.findChildViewById(rootView, id);
         if (imageViewIndicator != null) {
            id = R.id.text_view_availability;
            TextView textViewAvailability = ViewBindings.findChildViewById(rootView, id);
            if (textViewAvailability != null) {
               id = R.id.text_view_leaving_value;
               TextView textViewLeavingValue = ViewBindings.findChildViewById(rootView, id);
               if (textViewLeavingValue != null) {
                  id = R.id.title_header;
                  TextView titleHeader = ViewBindings.findChildViewById(rootView, id);
                  if (titleHeader != null) {
                     id = R.id.title_imdb_container;
                     LinearLayout titleImdbContainer = ViewBindings.findChildViewById(rootView, id);
                     if (titleImdbContainer != null) {
                        id = R.id.title_imdb_rating;
                        TextView titleImdbRating = ViewBindings.findChildViewById(rootView, id);
                        if (titleImdbRating != null) {
                           id = R.id.title_imdb_text;
                           TextView titleImdbText = ViewBindings.findChildViewById(rootView, id);
                           if (titleImdbText != null) {
                              id = R.id.title_poster;
                              ImageView titlePoster = ViewBindings.findChildViewById(rootView, id);
                              if (titlePoster != null) {
                                 id = R.id.title_time;
                                 TextView titleTime = ViewBindings.findChildViewById(rootView, id);
                                 if (titleTime != null) {
                                    id = R.id.title_year;
                                    TextView titleYear = ViewBindings.findChildViewById(rootView, id);
                                    if (titleYear != null) {
                                       id = R.id.title_year_time_divider;
                                       View titleYearTimeDivider = ViewBindings.findChildViewById(rootView, id);
                                       if (titleYearTimeDivider != null) {
                                          id = R.id.wrapper_leaving;
                                          LinearLayout wrapperLeaving = ViewBindings.findChildViewById(rootView, id);
                                          if (wrapperLeaving != null) {
                                             id = R.id.wrapper_time;
                                             LinearLayout wrapperTime = ViewBindings.findChildViewById(rootView, id);
                                             if (wrapperTime != null) {
                                                // The MaterialCardView cast runs only after all
                                                // fourteen children were found, so a root of another
                                                // type throws ClassCastException here instead of the
                                                // missing-view error.
                                                return new ListitemTitleBinding((MaterialCardView) rootView, dividerAvailability, imageViewIndicator, textViewAvailability, textViewLeavingValue, titleHeader, titleImdbContainer, titleImdbRating, titleImdbText, titlePoster, titleTime, titleYear, titleYearTimeDivider, wrapperLeaving, wrapperTime);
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

      // Reached only on a null lookup. For example, if R.id.title_poster is absent, the chain
      // stops there, later ids are never looked up, and the message ends in id/title_poster.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   public static ListitemTitleBinding inflate(LayoutInflater inflater, ViewGroup parent,
         boolean attachToParent) {
      // Inflates with attachToRoot false so the inflated root, not the parent, is returned and
      // passed to bind; the parent still supplies layout params for the root.
      View root = inflater.inflate(R.layout.listitem_title, parent, false);
      // Requires a non-null parent when attachToParent is true; the view is added before bind
      // runs, so a bind failure leaves it already attached.
      if (attachToParent) parent.addView(root);
      return bind(root);
   }

   @Override
   public MaterialCardView getRoot() {
      return root;
   }
}
