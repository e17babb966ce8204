// Stand-in for Huawei Mobile Services location (com.huawei.hms.location), which no reachable
// registry serves.
// The clients of an Activity. Without the services every call fails with a ResolvableApiException
// of code SERVICE_MISSING (1), which nothing can resolve.
package com.huawei.hms.location;

import android.app.Activity;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.common.ResolvableApiException;

public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient();
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient();
    }

    static Exception servicesMissing() {
        return new ResolvableApiException(ConnectionResult.SERVICE_MISSING, "Huawei Mobile Services are not available");
    }
}
