/*
 * Shows the filter as a full-height panel on the end edge of the screen on tablets, hosting
 * FilterContentFragment in a child container. On phones it hands the same type to FilterLauncher
 * and dismisses itself. The type travels as the enum name under "type", which the child parses
 * back, and each resume logs a screen view.
 */
package s2;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.eltefen.android.R;
import com.eltefen.android.model.Title;
import com.eltefen.android.ui.filter.FilterLauncher;

import app.analytics2.AnalyticsTracker;

import app.ui.binding.FilterDialogBinding;

import common.DeviceUtils;

public class FilterDialogFragment extends DialogFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private FilterDialogBinding binding;

    public static FilterDialogFragment newInstance(Title.Type type) {
        Bundle b = new Bundle();
        // name() produces exactly the string that Title.Type.valueOf parses back in the child
        // fragment.
        b.putString("type", type.name());
        FilterDialogFragment filterDialogFragment = new FilterDialogFragment();
        filterDialogFragment.setArguments(b);
        return filterDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Window features must be requested before the dialog's content is set, which this dialog
        // method does before that happens.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FilterDialogBinding.inflate(inflater, container, false);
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
        String screenName = FilterDialogFragment.class.getSimpleName();
        AnalyticsTracker.getInstance(requireContext()).logScreenView(screenName, "Filter");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Combined with the wrap-width, full-height layout, END puts the panel on the trailing
        // side of the screen.
        applyGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        setCancelable(true);

        String type = requireArguments().getString("type");
        if (type == null) {
            throw new IllegalArgumentException("type cannot be null, please put it to the arguments");
        }

        // The phone path hands off to FilterLauncher and closes this dialog.
        // dismissAllowingStateLoss tolerates a fragment whose state was already saved.
        if (!DeviceUtils.isTablet(requireContext())) {
            FilterLauncher.showFilter(this, Title.Type.valueOf(type));
            dismissAllowingStateLoss();
        } else if (savedInstanceState == null) {
            // Show filter content fragment
            FilterContentFragment filterContentFragment = FilterContentFragment.newInstance(type);
            // Runs only on first creation; on recreation the child fragment manager restores the
            // existing content fragment, and adding another would stack a duplicate.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.dialog_fragment_container, filterContentFragment)
                    .commit();
        }
    }

    private void applyGravity(int gravity) {
        // getDialog returns null when the fragment is not shown as a dialog, in which case the
        // gravity is not applied.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setGravity(gravity);
        }
    }
}
