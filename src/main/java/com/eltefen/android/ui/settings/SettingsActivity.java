/*
 * Hosts the settings screen on phones: onCreate inflates the layout and attaches a
 * SettingsFragment, but on tablets it instead returns RESULT_OK with a "reopen" extra and finishes
 * at once, so the caller can show the dialog form. Each resume logs a screen view.
 */
package com.eltefen.android.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.analytics2.AnalyticsTracker;
import com.eltefen.android.R;
import common.BaseActivity;
import common.DeviceUtils;
import app.ui.binding.ActivitySettingsBinding;

public class SettingsActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsTracker.getInstance(this).logScreenView(SettingsActivity.class.getSimpleName(), "Settings");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivitySettingsBinding binding = ActivitySettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (DeviceUtils.isTablet(this)) {
            // Tablets show settings as a dialog, so ask the caller to reopen them there
            final Intent intent = new Intent();
            intent.putExtra("reopen", true);
            setResult(RESULT_OK, intent);
            finish();
        } else if (savedInstanceState == null) {
            SettingsFragment fragment = SettingsFragment.newInstance();

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
        }
    }

    static Intent createIntent(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

}
