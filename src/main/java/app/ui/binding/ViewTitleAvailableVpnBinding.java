/*
 * Binds the view_title_available_vpn layout: a MaterialCardView root holding a MaterialButton, a
 * TextView and a LinearLayout, each found by id. inflate builds the layout and calls bind, which
 * looks them up in that order and constructs the binding only when all three exist, otherwise
 * throwing with the missing id's name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltefen.android.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ViewTitleAvailableVpnBinding implements ViewBinding {
   public final MaterialButton buttonVpn;

   public final TextView textViewCountryName;

   public final LinearLayout wrapperCountries;

   private final MaterialCardView root;

   private ViewTitleAvailableVpnBinding(MaterialCardView root, MaterialButton buttonVpn,
         TextView textViewCountryName, LinearLayout wrapperCountries) {
      this.root = root;
      this.buttonVpn = buttonVpn;
      this.textViewCountryName = textViewCountryName;
      this.wrapperCountries = wrapperCountries;
   }

   /**
    * Inflates nothing; the three lookups are nested so each runs only if the previous one found
    * its view.
    */
   public static ViewTitleAvailableVpnBinding bind(View rootView) {
      // Holds the id of the lookup in progress, so after a failure it names the view that was not
      // found.
      int id;
      id = R.id.button_vpn;
      MaterialButton buttonVpn = ViewBindings.findChildViewById(rootView, id);
      if (buttonVpn != null) {
         id = R.id.text_view_country_name;
         TextView textViewCountryName = ViewBindings.findChildViewById(rootView, id);
         if (textViewCountryName != null) {
            id = R.id.wrapper_countries;
            LinearLayout wrapperCountries = ViewBindings.findChildViewById(rootView, id);
            if (wrapperCountries != null) {
               // The root is cast to MaterialCardView only here, after all three children were
               // found.
               return new ViewTitleAvailableVpnBinding((MaterialCardView) rootView, buttonVpn, textViewCountryName, wrapperCountries);
            }
         }
      }

      // getResourceName gives the package:type/entry form, for example ending in
      // id/wrapper_countries when that view was missing.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   public static ViewTitleAvailableVpnBinding inflate(LayoutInflater inflater, ViewGroup parent,
         boolean attachToParent) {
      View root = inflater.inflate(R.layout.view_title_available_vpn, parent, false);
      // Attaches only when asked, and needs a non-null parent then; bind runs after attaching.
      if (attachToParent) parent.addView(root);
      return bind(root);
   }

   @Override
   public MaterialCardView getRoot() {
      return root;
   }
}
