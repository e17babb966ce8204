// Stand-in for Huawei Mobile Services location (com.huawei.hms.location), which no reachable
// registry serves. The answer of a passed settings check.
package com.huawei.hms.location;

public class LocationSettingsResponse {
}
