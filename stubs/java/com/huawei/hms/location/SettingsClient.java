// Stand-in for Huawei Mobile Services location (com.huawei.hms.location), which no reachable
// registry serves.
// There are no Huawei Mobile Services here: the settings check fails with SERVICE_MISSING.
package com.huawei.hms.location;

import com.huawei.hmf.tasks.Task;

public class SettingsClient {
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        return Task.forFailure(LocationServices.servicesMissing());
    }
}
