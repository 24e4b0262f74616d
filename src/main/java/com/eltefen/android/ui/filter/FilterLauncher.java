/*
 * Opens the filter UI for a title type: as a child dialog of the calling fragment on tablets, or
 * on phones as FilterActivity started for a result with a slide-from-bottom transition.
 */
package com.eltefen.android.ui.filter;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.eltefen.android.R;
import com.eltefen.android.model.Title;

import common.DeviceUtils;

import s2.FilterDialogFragment;

public class FilterLauncher {

    /**
     * Request code that the host activity sees in its result callback for the phone path.
     */
    public static int requestCode = 2;

    public static void showFilter(Fragment fragment, Title.Type type) {

        if (DeviceUtils.isTablet(fragment.requireContext())) {
            FilterDialogFragment.newInstance(type).show(fragment.getChildFragmentManager(), "dialog_filter");
            return;
        }

        Intent intent = FilterActivity.createIntent(fragment.requireContext(), type);

        FragmentActivity activity = fragment.getActivity();
        // getActivity returns null once the fragment is detached; nothing is started then.
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        }
    }
}
