/*
 * Gives the splash screen the same guarded main-thread helper as BaseActivity, which checks the
 * finishing and destroyed states when the action runs.
 */
package splash;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the splash screen. It is no common.BaseActivity, so the resume dialog never covers it.
 */
public class BaseSplashActivity extends AppCompatActivity {

    /** Runs on the main thread, unless the screen is closing by then. */
    protected void runOnUi(Runnable action) {
        runOnUiThread(() -> {
            if (!isFinishing() && !isDestroyed()) action.run();
        });
    }
}
