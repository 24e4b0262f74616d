/*
 * One method, taking the parsed response of a request as T.
 */
package callback;

/**
 * Receives a successful API response on the main thread.
 */
public interface ResponseCallback<T> {
    void onResponse(T response);
}
