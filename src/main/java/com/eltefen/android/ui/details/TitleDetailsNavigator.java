/*
 * Routes a title tap to the details screen. On tablets it shows a TitleDetailsDialog; on phones it
 * starts TitleDetailsActivity for result with requestCode. A non-null source view adds a
 * shared-element transition and sets the "transition" extra to true, and without one the extra is
 * false. The two public methods differ in starting from a fragment or from an activity.
 */
package com.eltefen.android.ui.details;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.eltefen.android.R;

import common.DeviceUtils;
import dialog.TitleDetailsDialog;

public class TitleDetailsNavigator {
  /**
   * Request code passed to every startActivityForResult call here, for callers to match when the
   * result comes back.
   */
  public static int requestCode = 1;

  /**
   * The source view is paired, through the title_container_shared_element_name string, with the
   * view in the started activity that carries the same transition name.
   */
  private static ActivityOptions makeTransitionOptions(Activity activity, View view) {
    return ActivityOptions.makeSceneTransitionAnimation(
        activity,
        view,
        activity.getString(R.string.title_container_shared_element_name));
  }

  public static boolean showTitleDetails(
      @NonNull Fragment fragment,
      String urlSlug,
      View cardView) {
    // Returns false, showing nothing, when there is no slug or the fragment is not attached to an
    // activity.
    if(urlSlug == null || fragment.getActivity() == null) {
      return false;
    }
    if(DeviceUtils.isTablet(fragment.requireContext())) {
      TitleDetailsDialog dialog = TitleDetailsDialog.newInstance(urlSlug);
      // The dialog goes into the fragment's child manager, so it belongs to the calling fragment.
      dialog.show(fragment.getChildFragmentManager(), "dialog_title_details");
      return true;
    }
    Intent intent = TitleDetailsActivity.createIntent(fragment.requireContext(), urlSlug);
    ComponentActivity activity = fragment.getActivity();

    if(cardView != null) {
      intent.putExtra("transition", true);
      Bundle transitionOptions = makeTransitionOptions(fragment.requireActivity(), cardView).toBundle();
      if(activity != null) {
        activity.startActivityForResult(intent, requestCode, transitionOptions);
        return true;
      }
    } else {
      intent.putExtra("transition", false);
      if(activity != null) {
        activity.startActivityForResult(intent, requestCode);
        return true;
      }
    }
    // Reached only if the activity became null after the first check.
    return false;
  }
  public static boolean showTitleDetailsFromActivity(
    @NonNull FragmentActivity activity,
    String urlSlug,
    View view) {
    // A missing slug shows nothing and returns false.
    if(urlSlug == null) {
      return false;
    }
    if(DeviceUtils.isTablet(activity)) {
      TitleDetailsDialog dialog = TitleDetailsDialog.newInstance(urlSlug);
      dialog.show(activity.getSupportFragmentManager(), "dialog_title_details");
    } else {
      Intent intent = TitleDetailsActivity.createIntent(activity, urlSlug);
      if(view != null) {
        intent.putExtra("transition", true);
        Bundle transitionOptions = makeTransitionOptions(activity, view).toBundle();
        activity.startActivityForResult(intent, requestCode, transitionOptions);
      } else {
        intent.putExtra("transition", false);
        activity.startActivityForResult(intent, requestCode);
      }
    }
    // Returns true whenever a slug was given, whichever path was taken.
    return true;
  }
}
