// Stand-in for Huawei Mobile Services location (com.huawei.hms.location), which no reachable
// registry serves.
// There are no Huawei Mobile Services here: requests fail with SERVICE_MISSING.
package com.huawei.hms.location;

import android.os.Looper;

import com.huawei.hmf.tasks.Task;

public class FusedLocationProviderClient {
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        return Task.forFailure(LocationServices.servicesMissing());
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        return Task.forFailure(LocationServices.servicesMissing());
    }
}
