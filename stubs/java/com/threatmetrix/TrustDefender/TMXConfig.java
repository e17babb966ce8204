// Stand-in for the ThreatMetrix SDK (com.threatmetrix.TrustDefender), which no reachable registry
// serves. The profiling configuration: the organisation id and the application context.
package com.threatmetrix.TrustDefender;

import android.content.Context;

public class TMXConfig {
    String orgId;
    Context context;

    public TMXConfig setOrgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    public TMXConfig setContext(Context context) {
        this.context = context;
        return this;
    }
}
