/*
 * Shows settings as a full-height side panel on tablets. onCreateDialog styles the window with no
 * title, a custom animation, a transparent background and wrap-content width. onCreateView
 * inflates the binding, which is held until onDestroyView. onViewCreated anchors the panel to the
 * end edge and then either embeds a SettingsFragment through the child fragment manager or, on
 * phones, hands off to SettingsLauncher and dismisses itself.
 */
package com.eltefen.android.ui.settings;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import app.analytics2.AnalyticsTracker;
import com.eltefen.android.R;
import common.DeviceUtils;
import app.ui.binding.DialogSettingsBinding;

public class SettingsDialog extends DialogFragment {

    /**
     * Only valid between onCreateView and onDestroyView; it is cleared there so the destroyed view
     * hierarchy is not kept alive by this fragment.
     */
    private DialogSettingsBinding binding;

    public static SettingsDialog newInstance() {
        return new SettingsDialog();
    }

    private void setDialogGravity(int gravity) {
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not showing as a dialog, and the gravity
        // change is skipped in that case.
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setGravity(gravity);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Window window = dialog.getWindow();
        window.getAttributes().windowAnimations = R.style.DialogAnimation;

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.MATCH_PARENT
        );
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogSettingsBinding.inflate(inflater, container,false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsTracker.getInstance(requireContext()).logScreenView(SettingsDialog.class.getSimpleName(), "Settings");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // END combined with CENTER_VERTICAL pins the full-height panel to the trailing edge, which
        // is the right side in left-to-right layouts.
        setDialogGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        setCancelable(true);

        if (!DeviceUtils.isTablet(requireContext())) {
            // Phones use the full-screen settings activity instead of this dialog
            SettingsLauncher.launchFromFragment(this);
            // The state-loss variant lets the dismissal go through even if the host's state has
            // already been saved.
            dismissAllowingStateLoss();
        } else if (savedInstanceState == null) {
            SettingsFragment fragment = SettingsFragment.newInstance();

            getChildFragmentManager().beginTransaction()
                    .replace(R.id.dialog_fragment_container, fragment)
                    .commit();
        }
    }
}
