/*
 * Wraps a layout whose root is a single MaterialCardView and which binds no children: inflate
 * builds view_title_not_available and bind only checks the root for null and casts it, so getRoot
 * returns that card.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.eltefen.android.R;
import com.google.android.material.card.MaterialCardView;

import java.util.Objects;

public final class ViewTitleNotAvailableBinding implements ViewBinding {
   private final MaterialCardView root;

   private ViewTitleNotAvailableBinding(MaterialCardView root) {
      this.root = root;
   }

   public static ViewTitleNotAvailableBinding bind(View rootView) {
      Objects.requireNonNull(rootView, "rootView");
      // Throws ClassCastException if the root is not a MaterialCardView; no child views are looked
      // up.
      MaterialCardView view = (MaterialCardView) rootView;
      return new ViewTitleNotAvailableBinding(view);
   }

   public static ViewTitleNotAvailableBinding inflate(LayoutInflater inflater, ViewGroup parent,
         boolean attachToParent) {
      View root = inflater.inflate(R.layout.view_title_not_available, parent, false);
      if (attachToParent) parent.addView(root);
      return bind(root);
   }

   @Override
   public MaterialCardView getRoot() {
      return root;
   }
}
