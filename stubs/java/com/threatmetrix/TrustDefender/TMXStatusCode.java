// Stand-in for the ThreatMetrix SDK (com.threatmetrix.TrustDefender), which no reachable registry
// serves. The end status of a profiling run.
package com.threatmetrix.TrustDefender;

public enum TMXStatusCode {
    TMX_OK,
    TMX_NetworkTimeout_Error,
    TMX_HostNotFound_Error,
    TMX_Internal_Error,
    TMX_Interrupted_Error
}
