// Stand-in for the ThreatMetrix SDK (com.threatmetrix.TrustDefender), which no reachable registry
// serves. Told the result when a profiling run ends.
package com.threatmetrix.TrustDefender;

public interface TMXEndNotifier {
    void complete(TMXProfilingHandle.Result result);
}
