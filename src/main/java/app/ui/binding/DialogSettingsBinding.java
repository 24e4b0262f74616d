/*
 * Holds the tablet settings panel's LinearLayout root, which has no bound children, so bind only
 * checks for null and casts. inflate creates the layout and passes it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.eltefen.android.R;
import java.util.Objects;

/**
 * The settings side panel on tablets: a container for SettingsFragment.
 */
public final class DialogSettingsBinding implements ViewBinding {
   private final LinearLayout root;

   private DialogSettingsBinding(LinearLayout root) {
      this.root = root;
   }

   public static DialogSettingsBinding bind(View rootView) {
      Objects.requireNonNull(rootView, "rootView");
      // A root of any other type than LinearLayout fails here with ClassCastException.
      return new DialogSettingsBinding((LinearLayout) rootView);
   }

   public static DialogSettingsBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static DialogSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent,
         boolean attachToParent) {
      // Inflated unattached and then added by hand when requested, so attachToParent true needs a
      // non-null parent.
      View root = inflater.inflate(R.layout.dialog_settings, parent, false);
      if (attachToParent) parent.addView(root);
      return bind(root);
   }

   @Override
   public LinearLayout getRoot() {
      return root;
   }
}
