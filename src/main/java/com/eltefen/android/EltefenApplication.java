/*
 * Registers one lifecycle callback object that counts started activities to tell when the app
 * comes to the foreground. Suppose the first activity starts and the last session ended an hour or
 * more before. Then a loading dialog is shown over it and an interstitial ad tagged "App_Resume"
 * is requested, with both callbacks dismissing the dialog. When the count drops back to zero, the
 * current time is saved as the end of the session.
 */
package com.eltefen.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.ads.AdsManager;
import common.BaseActivity;
import ui.LoadingDialogFragment;
import app.util.AppPreferences;

public class EltefenApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new LifecycleCallbacks());
    }

    private static class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * Number of started but not yet stopped activities; zero means none is visible.
         */
        private int activityCount = 0;
        private LoadingDialogFragment loadingDialog;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {}

        @Override
        public void onActivityStarted(Activity activity) {
            // A dialog needs the first start, an expired session and a BaseActivity for its
            // fragment manager. Any other start, such as a second activity opening over the first,
            // dismisses a dialog still showing.
            if (activityCount == 0 && isResumeDue(activity) &&
                    activity instanceof BaseActivity) {
                showLoadingDialog((BaseActivity) activity);
            } else {
                dismissDialog();
            }
            activityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {
            // The decrement comes before the test. Stopping the last of two activities takes the
            // count from 1 to 0, which records the time.
            if (--activityCount == 0) {
                AppPreferences.setLastSessionTime(activity, System.currentTimeMillis());
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}

        // True when the last session ended at least an hour ago.
        private boolean isResumeDue(Activity activity) {
            long lastSessionTime = AppPreferences.getLastSessionTime(activity);
            // 60 * 60 * 1000 = 3,600,000 ms. A session that ended 59 minutes ago gives 3,540,000,
            // which is less, so no dialog is shown.
            return System.currentTimeMillis() - lastSessionTime >= 60 * 60 * 1000;
        }

        private void showLoadingDialog(BaseActivity activity) {
            loadingDialog = LoadingDialogFragment.newInstance();
            loadingDialog.show(activity.getSupportFragmentManager(), "loading_dialog");
            // Both callbacks passed to showInterstitial call dismissDialog, so the dialog is
            // closed on either outcome.
            AdsManager.getInstance().showInterstitial(activity, this::dismissDialog, this::dismissDialog, "App_Resume");
        }

        private void dismissDialog() {
            if (loadingDialog != null) {
                // Dismisses even after the activity's state has been saved, where a plain dismiss
                // would throw.
                loadingDialog.dismissAllowingStateLoss();
                loadingDialog = null;
            }
        }
    }
}
