/*
 * Shows a loading dialog that the user cannot close, with the dialog_loading layout as its whole
 * content. Create it through newInstance, since only that path turns cancelling off.
 */
package ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.eltefen.android.R;

/**
 * Blocking progress shown while the resume ad loads.
 */
public class LoadingDialogFragment extends DialogFragment {

    /**
     * Because setCancelable(false) ignores back presses and taps outside, the caller that shows
     * the dialog must also dismiss it.
     */
    public static LoadingDialogFragment newInstance() {
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_loading, container, false);
    }
}
