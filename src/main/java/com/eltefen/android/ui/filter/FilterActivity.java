/*
 * Shows the filter screen as a full-screen activity on phones, hosting a filter content fragment
 * for the title type given in the "type" extra. On tablets it finishes at once with RESULT_OK and
 * a "reopen" extra, so the caller can show the filter as a dialog instead. Back presses finish
 * with a slide-to-top transition.
 */
package com.eltefen.android.ui.filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eltefen.android.R;
import com.eltefen.android.model.Title;

import app.analytics2.AnalyticsTracker;
import app.ui.binding.ActivityFilterBinding;

import common.BaseActivity;
import common.DeviceUtils;

import s2.FilterContentFragment;

public class FilterActivity extends BaseActivity {

    static Intent createIntent(Context context, Title.Type type) {
        // The type is passed as its enum name, which onCreate reads back with getStringExtra and
        // hands to the fragment.
        return new Intent(context, FilterActivity.class).putExtra("type", type.name());
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ActivityFilterBinding.inflate(getLayoutInflater()).getRoot());
        if (DeviceUtils.isTablet(this)) {
            //notify listeners the dialog needs to be opened
            Intent intent = new Intent();
            intent.putExtra("reopen", true);
            setResult(Activity.RESULT_OK, intent);
            finish();

            // Returning here skips fragment setup, since the activity is already finishing.
            return;

        }

        // Only on a fresh create; after recreation the fragment manager has already restored the
        // fragment in the container.
        if (savedInstanceState == null) {
            FilterContentFragment fragment = FilterContentFragment.newInstance(getIntent().getStringExtra("type"));
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance(this).logScreenView(FilterActivity.class.getSimpleName(), "Filter");
    }
}
