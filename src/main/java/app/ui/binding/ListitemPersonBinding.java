/*
 * Binds the listitem_person layout: a LinearLayout root holding a ShapeableImageView and a
 * TextView found by id. inflate builds the layout against the given parent and calls bind, which
 * looks up both children and only then casts the root; if either child is missing it throws naming
 * that id.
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
import com.google.android.material.imageview.ShapeableImageView;

public final class ListitemPersonBinding implements ViewBinding {
   public final ShapeableImageView imageViewIcon;

   public final TextView textViewName;

   private final LinearLayout root;

   private ListitemPersonBinding(LinearLayout root, ShapeableImageView imageViewIcon,
         TextView textViewName) {
      this.root = root;
      this.imageViewIcon = imageViewIcon;
      this.textViewName = textViewName;
   }

   public static ListitemPersonBinding bind(View rootView) {
      int id;
      id = R.id.image_view_icon;
      ShapeableImageView imageViewIcon = ViewBindings.findChildViewById(rootView, id);
      // image_view_icon is looked up first, so when both ids are missing the message names
      // image_view_icon.
      if (imageViewIcon != null) {
         id = R.id.text_view_name;
         TextView textViewName = ViewBindings.findChildViewById(rootView, id);
         if (textViewName != null) {
            // The LinearLayout cast runs only after both children were found, so a wrong root type
            // surfaces as ClassCastException here rather than as the missing-view error.
            return new ListitemPersonBinding((LinearLayout) rootView, imageViewIcon, textViewName);
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   public static ListitemPersonBinding inflate(LayoutInflater inflater, ViewGroup parent,
         boolean attachToParent) {
      // Inflates with attachToRoot false so the inflated root, not the parent, comes back for
      // bind; attaching is done by addView afterwards, which needs a non-null parent.
      View root = inflater.inflate(R.layout.listitem_person, parent, false);
      if (attachToParent) parent.addView(root);
      return bind(root);
   }

   @Override
   public LinearLayout getRoot() {
      return root;
   }
}
