/*
 * Opens settings in the form that suits the device. Tablets get a SettingsDialog shown under the
 * tag "dialog_settings". Phones get SettingsActivity started for a result with requestCode, and
 * that activity may finish with a "reopen" extra.
 */
package com.eltefen.android.ui.settings;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import common.DeviceUtils;

public class SettingsLauncher {

    public static void launchFromFragment(Fragment fragment) {
        if (DeviceUtils.isTablet(fragment.requireContext())) {
            SettingsDialog dialog = SettingsDialog.newInstance();
            // Using the child fragment manager ties the dialog's lifetime to the launching
            // fragment.
            dialog.show(fragment.getChildFragmentManager(), "dialog_settings");
        } else {
            ComponentActivity activity = fragment.getActivity();
            if (activity != null) {
                activity.startActivityForResult(SettingsActivity.createIntent(activity), requestCode);
            }
        }
    }

    public static void launchFromActivity(FragmentActivity activity) {
        if (DeviceUtils.isTablet(activity)) {
            SettingsDialog dialog = SettingsDialog.newInstance();
            dialog.show(activity.getSupportFragmentManager(), "dialog_settings");
        } else {
            activity.startActivityForResult(SettingsActivity.createIntent(activity), requestCode);
        }
    }

    public static int requestCode = 3;
}
