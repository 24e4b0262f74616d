package app.installations;

import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.InstallationTokenResult;

/**
 * Access to the installation's token and id.
 */
public interface InstallationsClient {
    /**
     * Both calls return at once. Results arrive through the Task.
     */
    Task<InstallationTokenResult> getToken(boolean forceRefresh);

    Task<String> getId();
}
