/*
 * Holds the FrameLayout root of the phone title details screen, binding no children; inflate
 * creates the layout and bind null-checks and casts the root.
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
 * The title details screen on phones: a container for TitleDetailsFragment.
 */
public final class TitleDetailsBinding implements ViewBinding {
   private final FrameLayout root;

   private TitleDetailsBinding(FrameLayout root) {
      this.root = root;
   }

   public static TitleDetailsBinding bind(View rootView) {
      Objects.requireNonNull(rootView, "rootView");
      // Throws ClassCastException when the root is not a FrameLayout.
      return new TitleDetailsBinding((FrameLayout) rootView);
   }

   public static TitleDetailsBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static TitleDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent,
         boolean attachToParent) {
      // Inflated without attaching, then added by hand, so a true attachToParent requires a
      // non-null parent.
      View root = inflater.inflate(R.layout.title_details, parent, false);
      if (attachToParent) parent.addView(root);
      return bind(root);
   }

   @Override
   public FrameLayout getRoot() {
      return root;
   }
}
