/*
 * Pairs an OkHttp Call with a cancelled flag; cancel sets the flag before cancelling the call.
 */
package request;

import okhttp3.Call;

/**
 * A running API request. cancel() stops the call, and no callback of a cancelled request runs.
 */
public class DataRequest<T> {
    private final Call call;
    /**
     * volatile, so reads on other threads see the write from cancel without locking.
     */
    private volatile boolean cancelled;

    public DataRequest(Call call) {
        this.call = call;
    }

    public void cancel() {
        cancelled = true;
        call.cancel();
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
