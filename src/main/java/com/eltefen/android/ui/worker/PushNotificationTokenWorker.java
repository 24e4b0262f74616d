/*
 * Background job that keeps the backend's copy of the push token current. startWork picks a
 * resolver: when notifications are off or no country is stored, it succeeds right away. Otherwise
 * it requests the Firebase token, stores it in preferences and registers it through ApiClient.
 * CallbackToFutureAdapter bridges these callbacks to the returned future, and each path ends by
 * setting success or failure on the completer.
 */
package com.eltefen.android.ui.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import api.ApiClient;
import com.google.android.gms.tasks.Task;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.messaging.FirebaseMessaging;
import app.error.AppException;
import app.util.AppPreferences;
import app.util.Logger;

public class PushNotificationTokenWorker extends ListenableWorker {

    public PushNotificationTokenWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * The returned Task only serves as the resolver's debug tag; the completer is settled later
     * from the Task's listeners.
     */
    private Task<String> fetchToken(final CallbackToFutureAdapter.Completer<Result> completer) {
        return FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(t -> onTokenFetched(completer, t))
                .addOnFailureListener(e -> onTokenFetchFailed(completer, e));
    }

    private void onTokenFetched(CallbackToFutureAdapter.Completer<Result> completer, String token) {
        uploadToken(token, completer);
    }

    private static void onTokenFetchFailed(CallbackToFutureAdapter.Completer<Result> completer, Exception e) {
        Logger.logException(e);
        // A failure result marks the run as failed without asking WorkManager to retry it.
        completer.set(Result.failure());
    }

    private static Object completeWithoutToken(CallbackToFutureAdapter.Completer<Result> completer) {
        completer.set(Result.success());
        return completer;
    }

    private static void onTokenUploaded(CallbackToFutureAdapter.Completer<Result> completer, Void v) {
        Logger.logInfo("token was updated");
        completer.set(Result.success());
    }

    private static void onTokenUploadFailed(CallbackToFutureAdapter.Completer<Result> completer, AppException exception) {
        Logger.logException(exception);
        completer.set(Result.failure());
    }

    private void uploadToken(String token, CallbackToFutureAdapter.Completer<Result> completer) {
        // The token is saved locally before the upload, so SettingsFragment can later register or
        // unregister this token without fetching again, even if the upload below fails.
        AppPreferences.setPushNotificationToken(getApplicationContext(), token);

        ApiClient.getInstance(getApplicationContext()).registerPushToken(token,
                v -> onTokenUploaded(completer, v),
                e -> onTokenUploadFailed(completer, e));
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        CallbackToFutureAdapter.Resolver<Result> resolver;

        // Only register a token when notifications are on and a country has been chosen
        if (!AppPreferences.isPushNotificationEnabled(getApplicationContext()) ||
                AppPreferences.getUserCountry(getApplicationContext()) == null) {
            resolver = PushNotificationTokenWorker::completeWithoutToken;
        } else {
            resolver = this::fetchToken;
        }

        return CallbackToFutureAdapter.getFuture(resolver);
    }
}
