// Stand-in for the ThreatMetrix SDK (com.threatmetrix.TrustDefender), which no reachable registry
// serves. There is no device-profiling service here: a run collects nothing and completes, on a
// background thread as the SDK does, with status TMX_OK and the session id it was given.
package com.threatmetrix.TrustDefender;

public class TMXProfiling {
    private static final TMXProfiling INSTANCE = new TMXProfiling();
    private TMXConfig config;

    public static TMXProfiling getInstance() {
        return INSTANCE;
    }

    public void init(TMXConfig config) {
        this.config = config;
    }

    public TMXProfilingHandle profile(TMXProfilingOptions options, TMXEndNotifier notifier) {
        final String sessionId = options.sessionId;
        new Thread(() -> notifier.complete(new TMXProfilingHandle.Result(sessionId, TMXStatusCode.TMX_OK)), "TMXProfiling").start();
        return new TMXProfilingHandle(sessionId);
    }
}
