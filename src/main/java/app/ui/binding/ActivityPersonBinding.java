/*
 * View binding for activity_person. bind finds five required children by id in a fixed order and
 * throws on the first one missing, naming its resource. The root must be a ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltefen.android.R;

/**
 * The person page: the name, the titles and the loading and error states.
 */
public final class ActivityPersonBinding implements ViewBinding {
   public final View buttonBack;

   public final View errorView;

   public final View progressBar;

   public final RecyclerView recyclerView;

   public final TextView textViewName;

   private final ConstraintLayout root;

   private ActivityPersonBinding(ConstraintLayout root, View buttonBack, View errorView, View progressBar, RecyclerView recyclerView, TextView textViewName) {
      this.root = root;
      this.buttonBack = buttonBack;
      this.errorView = errorView;
      this.progressBar = progressBar;
      this.recyclerView = recyclerView;
      this.textViewName = textViewName;
   }

   public static ActivityPersonBinding bind(View rootView) {
      int id;
      // The lookups are nested, so each runs only after the one before it succeeded, and id is
      // left at the lookup that failed.
      id = R.id.button_back;
      View buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack != null) {
         id = R.id.error_view;
         View errorView = ViewBindings.findChildViewById(rootView, id);
         if (errorView != null) {
            id = R.id.progress_bar;
            View progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar != null) {
               id = R.id.recycler_view;
               RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
               if (recyclerView != null) {
                  id = R.id.text_view_name;
                  TextView textViewName = ViewBindings.findChildViewById(rootView, id);
                  if (textViewName != null) {
                     // The root is cast here, and any other root layout type throws a
                     // ClassCastException.
                     return new ActivityPersonBinding((ConstraintLayout) rootView, buttonBack, errorView, progressBar, recyclerView, textViewName);
                  }
               }
            }
         }
      }

      // A failed lookup reaches here with id still set to that view; for example, a layout without
      // text_view_name reports that name.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   public static ActivityPersonBinding inflate(LayoutInflater inflater) {
      // The null parent means the root takes no layout params from a container.
      return inflate(inflater, null, false);
   }

   public static ActivityPersonBinding inflate(LayoutInflater inflater, ViewGroup parent,
         boolean attachToParent) {
      // Inflated unattached so that the returned view is the layout root. Attaching happens only
      // on request, and then it needs a non-null parent.
      View root = inflater.inflate(R.layout.activity_person, parent, false);
      if (attachToParent) parent.addView(root);
      return bind(root);
   }

   @Override
   public ConstraintLayout getRoot() {
      return root;
   }
}
