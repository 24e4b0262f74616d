/*
 * Renders and handles the settings list inside either SettingsActivity or SettingsDialog. Click
 * listeners are set once when the view is created, while bindValues reruns on every resume so the
 * country name and notification switch reflect stored preferences after returning from other
 * screens. Toggling notifications writes the preference, registers or unregisters the stored push
 * token with the backend and follows the country topic. Other rows open country onboarding, an
 * email chooser, the store listing or the privacy page, and show an error message when that cannot
 * be done.
 */
package com.eltefen.android.ui.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import api.ApiClient;
import api.TopicManager;
import com.eltefen.android.R;
import com.eltefen.android.ui.onboarding.OnboardingCountryActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import common.BaseBindingFragment;
import common.DeviceUtils;
import app.ui.binding.FragmentSettingsBinding;
import app.error.AppException;
import app.util.AppPreferences;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends BaseBindingFragment<FragmentSettingsBinding> {

    @Override
    protected FragmentSettingsBinding createBinding(LayoutInflater inflater) {
        return FragmentSettingsBinding.inflate(inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        bindValues(getBinding());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindClickListeners(getBinding());
    }

    /**
     * Countries are loaded from the backend before onboarding opens; success passes the list to
     * openCountryOnboarding and failure goes to reportCountriesError.
     */
    private void fetchCountries() {
        ApiClient.getInstance(requireContext()).fetchCountries(
                this::openCountryOnboarding,
                this::reportCountriesError);
    }

    private void contactUs() {
        // The mailto ACTION_SENDTO selector limits the chooser to email apps, while the
        // ACTION_SEND intent it selects for carries the recipient address.
        Intent sendToIntent = new Intent(Intent.ACTION_SENDTO);
        sendToIntent.setData(Uri.parse("mailto:"));

        String supportEmail = getString(R.string.contact_us_email);

        Intent intent = new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_EMAIL, new String[]{supportEmail});
        intent.setSelector(sendToIntent);

        try {
            startActivity(Intent.createChooser(intent, getString(R.string.contact_us)));
        } catch (ActivityNotFoundException exception) {
            setDialogMessage(R.string.oops_cannot_do_this);
        }
    }

    static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    private void openCountryOnboarding(@NonNull List countries) {
        // The list is copied into an ArrayList so it can be passed as a Serializable extra.
        ArrayList countryList = new ArrayList<>(countries);

        final Activity activity = requireActivity();
        Intent intent = new Intent(activity, OnboardingCountryActivity.class)
                .putExtra("from_settings", true);

        intent.putExtra("countries", countryList);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void reportCountriesError(AppException exception) {
        FirebaseCrashlytics.getInstance().recordException(exception);
        setDialogMessage(R.string.oops_cannot_do_this);
    }

    private void onNotificationsToggled(CompoundButton button, boolean isChecked) {
        // The switch drives two separate subscriptions: the backend token registration and the
        // topic for the stored country.
        updateNotifications(isChecked);
        updateTopicSubscription(isChecked);
    }

    private void openPrivacyPolicy(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://moviescout.example/privacy"));
        startActivity(intent);
    }

    private void onCloseClicked(View v) {
        dismissSettings();
    }

    private void onCountriesClicked(View v) {
        fetchCountries();
    }

    private void onContactClicked(View v) {
        contactUs();
    }

    private void onRateClicked(View v) {
        openAppStoreListing();
    }

    /**
     * Registration results need no handling; failures from these calls only go to Logger.
     */
    private static void onSubscribeSucceeded(Void v) {
    }

    private static void onUnsubscribeSucceeded(Void v) {
    }

    private void onTokenReceived(boolean isChecked, @NonNull String token) {
        // The token is stored before updateNotifications runs again, so the retry finds it and
        // takes the register or unregister branch instead of fetching once more.
        AppPreferences.setPushNotificationToken(getContext(), token);
        updateNotifications(isChecked);
    }

    private void onTokenFailed(@NonNull Exception exception) {
        Logger.logException(exception);
        setDialogMessage(R.string.oops_cannot_do_this);
        Logger.logWarning("Push notification token is null");
    }

    private void dismissSettings() {
        // On tablets the fragment sits inside SettingsDialog, so closing means dismissing that
        // parent; on phones it fills SettingsActivity, so closing acts as a back press on that
        // activity.
        if (DeviceUtils.isTablet(requireContext())) {
            DialogFragment dialog = (DialogFragment) getParentFragment();
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }
        } else {
            ComponentActivity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }

    private void openAppStoreListing() {
        // The market: URI points at this app's own package; if no store app resolves it,
        // startIntentIfResolvable shows an error instead.
        startIntentIfResolvable(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + requireActivity().getPackageName())
        ));
    }

    private void startIntentIfResolvable(Intent intent) {
        // A null from resolveActivity means no installed app handles the intent, and checking
        // first avoids the ActivityNotFoundException that startActivity would throw.
        if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
            startActivity(intent);
        } else {
            setDialogMessage(R.string.oops_cannot_do_this);
        }
    }

    private void bindValues(@NonNull FragmentSettingsBinding binding) {
        binding.textViewCountry.setText(AppPreferences.getUserCountryName(requireContext()));
        binding.textViewAppVersion.setText(getString(R.string.format_app_version, "1.2.1", 8));

        // The listener is removed before setChecked so that this programmatic update does not fire
        // onNotificationsToggled and resend the subscription on every resume.
        binding.switchNotification.setOnCheckedChangeListener(null);
        binding.switchNotification.setChecked(AppPreferences.isPushNotificationEnabled(requireContext()));
        binding.switchNotification.setOnCheckedChangeListener(this::onNotificationsToggled);
        binding.textViewPrivacyPolicy.setOnClickListener(this::openPrivacyPolicy);
    }

    private void bindClickListeners(@NonNull FragmentSettingsBinding binding) {
        binding.buttonBack.setOnClickListener(this::onCloseClicked);
        binding.wrapperCountry.setOnClickListener(this::onCountriesClicked);
        binding.wrapperContactUs.setOnClickListener(this::onContactClicked);
        binding.wrapperRateApp.setOnClickListener(this::onRateClicked);
    }

    private void updateNotifications(boolean isChecked) {
        AppPreferences.setPushNotification(requireContext(), isChecked);
        // The preference is written before the token check, so the user's choice is kept even when
        // the token fetch below fails.
        final String token = AppPreferences.getPushNotificationToken(requireContext());

        if (token == null) {
            // No token stored yet: fetch it first, then retry with the same setting while settings
            // are still open (the next start's token work registers it otherwise)
            FirebaseMessaging.getInstance().getToken()
                    .addOnSuccessListener((String t) -> execute(() -> onTokenReceived(isChecked, t)))
                    .addOnFailureListener((Exception e) -> execute(() -> onTokenFailed(e)));
        } else if (isChecked) {
            // With a stored token, checked registers it and unchecked unregisters it; failures are
            // only logged, so the switch and preference are not reverted.
            ApiClient.getInstance(requireContext()).registerPushToken(token, SettingsFragment::onSubscribeSucceeded,
                    Logger::logException);
        } else {
            ApiClient.getInstance(requireContext()).unregisterPushToken(token, SettingsFragment::onUnsubscribeSucceeded,
                    Logger::logException);
        }
    }

    private void updateTopicSubscription(boolean isChecked) {
        // The country is read at toggle time, and only the topic for that stored country is
        // followed or dropped.
        String country = AppPreferences.getUserCountry(requireContext());

        if (isChecked) {
            TopicManager.subscribeToTopic(country);
        } else {
            TopicManager.unsubscribeFromTopic(country);
        }
    }
}
