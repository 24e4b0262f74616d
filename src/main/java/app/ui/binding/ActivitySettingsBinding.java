/*
 * Wraps the settings screen's inflated layout, whose root is a FrameLayout with no child views
 * bound, so the binding only holds and returns that root. inflate builds the view, then bind wraps
 * it.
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
 * The settings screen on phones: a container for SettingsFragment.
 */
public final class ActivitySettingsBinding implements ViewBinding {
   private final FrameLayout root;

   private ActivitySettingsBinding(FrameLayout root) {
      this.root = root;
   }

   public static ActivitySettingsBinding bind(View rootView) {
      Objects.requireNonNull(rootView, "rootView");
      // The cast throws ClassCastException when the root passed in is not a FrameLayout.
      return new ActivitySettingsBinding((FrameLayout) rootView);
   }

   public static ActivitySettingsBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static ActivitySettingsBinding inflate(LayoutInflater inflater, ViewGroup parent,
         boolean attachToParent) {
      // Always inflates unattached and adds the view itself, so parent must be non-null whenever
      // attachToParent is true.
      View root = inflater.inflate(R.layout.activity_settings, parent, false);
      if (attachToParent) parent.addView(root);
      return bind(root);
   }

   @Override
   public FrameLayout getRoot() {
      return root;
   }
}
