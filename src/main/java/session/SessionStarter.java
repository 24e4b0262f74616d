/*
 * Queues two one-time workers under fixed unique names, then posts true to sessionStarted.
 */
package session;

import android.content.Context;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import api.ApiClient;

import com.eltefen.android.ui.worker.PushNotificationTokenWorker;
import com.eltefen.android.ui.worker.RefreshGenresWorker;

/**
 * Begins an app session: the background refreshes run once per session, and observers of
 * ApiClient.sessionStarted are told.
 */
public class SessionStarter {
    public static void start(Context context) {
        WorkManager workManager = WorkManager.getInstance(context);
        // KEEP leaves a queued or running job of the same name in place, so calling start again
        // before it finishes adds no second one.
        workManager.enqueueUniqueWork("refresh_genres", ExistingWorkPolicy.KEEP,
                OneTimeWorkRequest.from(RefreshGenresWorker.class));
        workManager.enqueueUniqueWork("push_notification_token", ExistingWorkPolicy.KEEP,
                OneTimeWorkRequest.from(PushNotificationTokenWorker.class));
        // postValue may be called from any thread; observers receive the value on the main thread.
        ApiClient.getInstance(context).sessionStarted.postValue(true);
    }
}
