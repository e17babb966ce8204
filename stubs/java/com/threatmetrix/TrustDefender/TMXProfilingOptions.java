// Stand-in for the ThreatMetrix SDK (com.threatmetrix.TrustDefender), which no reachable registry
// serves. The options of one profiling run: the session id it is done under.
package com.threatmetrix.TrustDefender;

public class TMXProfilingOptions {
    String sessionId;

    public TMXProfilingOptions setSessionID(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }
}
