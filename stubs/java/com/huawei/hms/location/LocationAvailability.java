// Stand-in for Huawei Mobile Services location (com.huawei.hms.location), which no reachable
// registry serves. Whether locations can be had.
package com.huawei.hms.location;

public class LocationAvailability {
    private final boolean locationAvailable;

    LocationAvailability(boolean locationAvailable) {
        this.locationAvailable = locationAvailable;
    }

    public boolean isLocationAvailable() {
        return locationAvailable;
    }
}
