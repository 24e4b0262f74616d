/*
 * View binding for activity_filter, whose root must be a FrameLayout; it binds no child views.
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
 * The filter screen on phones: a container for FilterContentFragment.
 */
public final class ActivityFilterBinding implements ViewBinding {
   private final FrameLayout root;

   private ActivityFilterBinding(FrameLayout root) {
      this.root = root;
   }

   public static ActivityFilterBinding bind(View rootView) {
      Objects.requireNonNull(rootView, "rootView");
      // The root is cast without a check, so a layout whose root is not a FrameLayout fails here
      // with a ClassCastException.
      return new ActivityFilterBinding((FrameLayout) rootView);
   }

   public static ActivityFilterBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static ActivityFilterBinding inflate(LayoutInflater inflater, ViewGroup parent,
         boolean attachToParent) {
      // The parent only supplies layout params during inflation. The view is added afterwards when
      // attachToParent is true, which needs a non-null parent.
      View root = inflater.inflate(R.layout.activity_filter, parent, false);
      if (attachToParent) parent.addView(root);
      return bind(root);
   }

   @Override
   public FrameLayout getRoot() {
      return root;
   }
}
