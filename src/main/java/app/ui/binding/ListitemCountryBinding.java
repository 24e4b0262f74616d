/*
 * Wraps a layout whose root is a single ImageView with no looked-up children: inflate builds
 * listitem_country and bind only checks the root for null and casts it, so getRoot returns that
 * ImageView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.eltefen.android.R;

import java.util.Objects;

public final class ListitemCountryBinding implements ViewBinding {
   private final ImageView root;

   private ListitemCountryBinding(ImageView root) {
      this.root = root;
   }

   public static ListitemCountryBinding bind(View rootView) {
      Objects.requireNonNull(rootView, "rootView");
      // Throws ClassCastException if the root is any other view type.
      ImageView view = (ImageView) rootView;
      return new ListitemCountryBinding(view);
   }

   public static ListitemCountryBinding inflate(LayoutInflater inflater, ViewGroup parent,
         boolean attachToParent) {
      View root = inflater.inflate(R.layout.listitem_country, parent, false);
      if (attachToParent) parent.addView(root);
      return bind(root);
   }

   @Override
   public ImageView getRoot() {
      return root;
   }
}
