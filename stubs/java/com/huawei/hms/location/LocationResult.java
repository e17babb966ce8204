// Stand-in for Huawei Mobile Services location (com.huawei.hms.location), which no reachable
// registry serves. The locations of one update.
package com.huawei.hms.location;

import android.location.Location;

import java.util.List;

public class LocationResult {
    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
