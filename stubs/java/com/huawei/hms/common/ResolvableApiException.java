// Stand-in for Huawei Mobile Services (com.huawei.hms), which no reachable registry serves.
// A failed call carrying its status code; with code 6 (resolution required) the user could be
// shown a screen that resolves it, which needs the services, so here that start fails.
package com.huawei.hms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ResolvableApiException extends Exception {
    private final int statusCode;

    public ResolvableApiException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("Huawei Mobile Services are not available");
    }
}
