/* Stand-in for the IronSource log types; see IronSource. */
package com.ironsource.mediationsdk.logger;

public final class IronSourceLogger {
    public enum IronSourceTag { API, ADAPTER_API, NETWORK, NATIVE }

    public interface LogListener {
        void onLog(IronSourceTag tag, String message, int logLevel);
    }

    private IronSourceLogger() {}
}
