/*
 * Wraps a layout whose root is a single MaterialButton and which binds no children: inflate builds
 * view_title_button_netflix and bind only checks the root for null and casts it, so getRoot
 * returns that button.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.eltefen.android.R;
import com.google.android.material.button.MaterialButton;

import java.util.Objects;

public final class ViewTitleButtonNetflixBinding implements ViewBinding {
   private final MaterialButton root;

   private ViewTitleButtonNetflixBinding(MaterialButton root) {
      this.root = root;
   }

   public static ViewTitleButtonNetflixBinding bind(View rootView) {
      Objects.requireNonNull(rootView, "rootView");
      // Throws ClassCastException if the root is not a MaterialButton; no child views are looked
      // up.
      MaterialButton view = (MaterialButton) rootView;
      return new ViewTitleButtonNetflixBinding(view);
   }

   public static ViewTitleButtonNetflixBinding inflate(LayoutInflater inflater, ViewGroup parent,
         boolean attachToParent) {
      View root = inflater.inflate(R.layout.view_title_button_netflix, parent, false);
      if (attachToParent) parent.addView(root);
      return bind(root);
   }

   @Override
   public MaterialButton getRoot() {
      return root;
   }
}
