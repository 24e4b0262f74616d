/*
 * One method, called with the AppException of a failed request.
 */
package callback;

import app.error.AppException;

/**
 * Receives a failed API request on the main thread.
 */
public interface ErrorCallback {
    void onError(AppException error);
}
