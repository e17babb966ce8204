// Stand-in for the ThreatMetrix SDK (com.threatmetrix.TrustDefender), which no reachable registry
// serves. The handle of a started profiling run and the Result its notifier is given.
package com.threatmetrix.TrustDefender;

public class TMXProfilingHandle {
    private final String sessionId;

    TMXProfilingHandle(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionID() {
        return sessionId;
    }

    public static class Result {
        private final String sessionId;
        private final TMXStatusCode status;

        Result(String sessionId, TMXStatusCode status) {
            this.sessionId = sessionId;
            this.status = status;
        }

        public String getSessionID() {
            return sessionId;
        }

        public TMXStatusCode getStatus() {
            return status;
        }
    }
}
