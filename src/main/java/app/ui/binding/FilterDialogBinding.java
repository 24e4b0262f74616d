/*
 * Holds the tablet filter panel's FrameLayout root, with no child views bound; bind null-checks
 * and casts it, and inflate creates the layout before calling bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.eltefen.android.R;
import java.util.Objects;

/**
 * The filter side panel on tablets: a container for FilterContentFragment.
 */
public final class FilterDialogBinding implements ViewBinding {
   private final FrameLayout root;

   private FilterDialogBinding(FrameLayout root) {
      this.root = root;
   }

   public static FilterDialogBinding bind(View rootView) {
      Objects.requireNonNull(rootView, "rootView");
      // A root that is not a FrameLayout fails here with ClassCastException.
      return new FilterDialogBinding((FrameLayout) rootView);
   }

   public static FilterDialogBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static FilterDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
         boolean attachToParent) {
      // The inflater never attaches; the view is added manually below, so parent may only be null
      // when attachToParent is false.
      View root = inflater.inflate(R.layout.filter_dialog, parent, false);
      if (attachToParent) parent.addView(root);
      return bind(root);
   }

   @Override
   public FrameLayout getRoot() {
      return root;
   }
}
