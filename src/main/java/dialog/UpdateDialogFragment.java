/*
 * Keeps the store link from Versions in its arguments and shows a non-cancelable alert whose one
 * button opens that link.
 */
package dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.eltefen.android.R;
import com.eltefen.android.model.version.Versions;

import app.util.Logger;

/**
 * Tells that this build is older than the lowest version the server accepts, and opens the store
 * page of the update.
 */
public class UpdateDialogFragment extends DialogFragment {

    public static UpdateDialogFragment newInstance(Versions versions) {
        Bundle args = new Bundle();
        // Only the android.google link is read; versions and versions.android must be non-null
        // here.
        args.putString("store_url", versions.android.google);
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        fragment.setArguments(args);
        // Back presses and outside touches do not close it; the update button, which opens the
        // store, also dismisses it.
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                .setTitle(R.string.dialog_update_header)
                .setMessage(R.string.dialog_update_text)
                .setPositiveButton(R.string.dialog_update, (dialog, which) -> openStore())
                .create();
    }

    private void openStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requireArguments().getString("store_url"))));
        } catch (ActivityNotFoundException e) {
            Logger.logException(e);
        }
    }
}
