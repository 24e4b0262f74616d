/*
 * View binding for activity_main. bind looks up each required child view by id in a fixed order,
 * and either returns all of them with the ConstraintLayout root or throws, naming the first id not
 * found. inflate inflates the layout and then binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltefen.android.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The main screen: the bottom navigation, the tab host and the search bar with its results.
 */
public final class ActivityMainBinding implements ViewBinding {
   public final View backButton;

   public final View clearButton;

   public final BottomNavigationView navView;

   public final MotionLayout searchLayout;

   public final EditText searchInput;

   public final RecyclerView searchResults;

   public final View settingsButton;

   private final ConstraintLayout root;

   private ActivityMainBinding(ConstraintLayout root, View backButton, View clearButton, BottomNavigationView navView, MotionLayout searchLayout, EditText searchInput, RecyclerView searchResults, View settingsButton) {
      this.root = root;
      this.backButton = backButton;
      this.clearButton = clearButton;
      this.navView = navView;
      this.searchLayout = searchLayout;
      this.searchInput = searchInput;
      this.searchResults = searchResults;
      this.settingsButton = settingsButton;
   }

   public static ActivityMainBinding bind(View rootView) {
      // id always holds the last id looked up, so a failed lookup names exactly that view in the
      // error.
      int id;
      id = R.id.back_button;
      // findChildViewById searches only below the root, so the root's own id is never matched.
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton != null) {
         id = R.id.clear_button;
         View clearButton = ViewBindings.findChildViewById(rootView, id);
         if (clearButton != null) {
            id = R.id.nav_view;
            BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
            if (navView != null) {
               id = R.id.search_layout;
               MotionLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
               if (searchLayout != null) {
                  id = R.id.search_input;
                  EditText searchInput = ViewBindings.findChildViewById(rootView, id);
                  if (searchInput != null) {
                     id = R.id.search_results;
                     RecyclerView searchResults = ViewBindings.findChildViewById(rootView, id);
                     if (searchResults != null) {
                        id = R.id.settings_button;
                        View settingsButton = ViewBindings.findChildViewById(rootView, id);
                        if (settingsButton != null) {
                           // All seven views were found. The root is cast to ConstraintLayout,
                           // which fails with a ClassCastException for any other root type.
                           return new ActivityMainBinding((ConstraintLayout) rootView, backButton, clearButton, navView, searchLayout, searchInput, searchResults, settingsButton);
                        }
                     }
                  }
               }
            }
         }
      }

      // getResourceName turns the numeric id into its full package:id/name form for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   public static ActivityMainBinding inflate(LayoutInflater inflater) {
      // With no parent, the root gets no layout params from a container.
      return inflate(inflater, null, false);
   }

   public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
         boolean attachToParent) {
      // The view is inflated unattached, so the layout root itself comes back, and it is added to
      // the parent only on request. A true attachToParent needs a non-null parent.
      View root = inflater.inflate(R.layout.activity_main, parent, false);
      if (attachToParent) parent.addView(root);
      return bind(root);
   }

   @Override
   public ConstraintLayout getRoot() {
      return root;
   }
}
