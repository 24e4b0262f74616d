/*
 * Refreshes the cached genre list at most once a day. startWork compares the current time with the
 * stored load time. When the cache is stale, it fetches genres through ApiClient, saves them to
 * AppPreferences and reports success, while a fetch failure is logged and reported as failure.
 * When the cache is still fresh, the run completes successfully without any network call.
 */
package com.eltefen.android.ui.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import api.ApiClient;
import com.eltefen.android.model.filter.GenreResult;
import com.google.common.util.concurrent.ListenableFuture;
import app.error.AppException;
import app.util.AppPreferences;
import app.util.Logger;

public class RefreshGenresWorker extends ListenableWorker {

    public RefreshGenresWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private void onGenresLoaded(CallbackToFutureAdapter.Completer<Result> completer, GenreResult genres) {
        AppPreferences.saveGenres(getApplicationContext(), genres);
        completer.set(Result.success());
    }

    private static void onGenresFailed(CallbackToFutureAdapter.Completer<Result> completer, AppException exception) {
        Logger.logException(exception);
        completer.set(Result.failure());
    }

    private Object fetchGenres(CallbackToFutureAdapter.Completer<Result> completer) {
        return ApiClient.getInstance(getApplicationContext()).fetchGenres(
                genres -> onGenresLoaded(completer, genres),
                e -> onGenresFailed(completer, e));
    }

    private static Object completeSkipped(CallbackToFutureAdapter.Completer<Result> completer) {
        completer.set(Result.success());
        return completer;
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        CallbackToFutureAdapter.Resolver<Result> resolver;
        long currentTime = System.currentTimeMillis();
        long genresLoadTime = AppPreferences.getGenresLoadTime(getApplicationContext());
        // For example, a load time 25 hours ago gives a diff of 90,000,000 ms, above the
        // 86,400,000 ms in 24 hours, so the fetch runs. A load time 23 hours ago gives 82,800,000
        // ms, so the run is skipped.
        long diff = currentTime - genresLoadTime;

        // Refresh genres at most once a day
        if (diff > 86400000L) {
            resolver = this::fetchGenres;
        } else {
            resolver = RefreshGenresWorker::completeSkipped;
        }

        return CallbackToFutureAdapter.getFuture(resolver);
    }
}
