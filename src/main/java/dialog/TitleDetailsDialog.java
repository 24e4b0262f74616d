/*
 * Keeps a url slug in its arguments and, on first creation, places TitleDetailsFragment with that
 * slug in its container.
 */
package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.eltefen.android.R;
import com.eltefen.android.ui.details.TitleDetailsFragment;

/**
 * Title details on tablets: a dialog holding TitleDetailsFragment, which dismisses it on back.
 */
public class TitleDetailsDialog extends DialogFragment {

    public static TitleDetailsDialog newInstance(String urlSlug) {
        Bundle args = new Bundle();
        // Kept in the arguments so the slug survives the dialog being recreated.
        args.putString("url_slug", urlSlug);
        TitleDetailsDialog dialog = new TitleDetailsDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_title_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First creation only: after recreation the child fragment manager restores the existing
        // TitleDetailsFragment, and replacing it again would discard its state.
        if (savedInstanceState == null) {
            String urlSlug = requireArguments().getString("url_slug");
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.dialog_fragment_container, TitleDetailsFragment.newInstance(urlSlug, false))
                    .commit();
        }
    }
}
