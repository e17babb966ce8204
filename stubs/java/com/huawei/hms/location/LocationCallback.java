// Stand-in for Huawei Mobile Services location (com.huawei.hms.location), which no reachable
// registry serves. Told location updates and availability changes.
package com.huawei.hms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {
    }

    public void onLocationAvailability(LocationAvailability locationAvailability) {
    }
}
