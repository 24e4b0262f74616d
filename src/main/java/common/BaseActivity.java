/*
 * Shared helpers for activities: a modal message dialog with one OK button, a short toast, a
 * guarded hop to the main thread, and opening title details through TitleDetailsNavigator.
 */
package common;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.eltefen.android.R;
import com.eltefen.android.model.Title;
import com.eltefen.android.ui.details.TitleDetailsNavigator;

/**
 * Base of the app's screens. EltefenApplication shows the resume dialog only over these.
 */
public class BaseActivity extends AppCompatActivity {

    public static void showMessage(Context context, int messageId) {
        // Static so fragments can show the same dialog with any Context; the OK button has no
        // listener, so pressing it only dismisses.
        new AlertDialog.Builder(context, R.style.AlertDialog)
                .setMessage(messageId)
                .setPositiveButton(R.string.dialog_ok, null)
                .show();
    }

    public void showMessage(int messageId) {
        showMessage(this, messageId);
    }

    public void showToast(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }

    /** Runs on the main thread, unless the screen is closing by then. */
    public void runOnUi(Runnable action) {
        runOnUiThread(() -> {
            // The state is checked when the posted action runs, not when runOnUi is called, so an
            // activity that finishes in between drops the action.
            if (!isFinishing() && !isDestroyed()) action.run();
        });
    }

    public void openTitleDetails(Title title, View view) {
        // Only the url slug and the clicked view are passed on; the rest of the Title is not used.
        TitleDetailsNavigator.showTitleDetailsFromActivity(this, title.urlSlug, view);
    }
}
