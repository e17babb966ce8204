// Stand-in for the FaceTec ZoOm SDK (com.facetec.zoom.sdk), which no reachable registry serves.
// There is no camera here; initialisation answers through its callback (on the main thread, as
// the SDK does) and the customizations are kept.
package com.facetec.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ZoomSDK {
    static ZoomCustomization customization = new ZoomCustomization();
    static ZoomCustomization lowLightCustomization = new ZoomCustomization();

    public interface InitializeCallback {
        void onCompletion(boolean successful);
    }

    public static void initialize(Context context, String licenseKeyIdentifier, String publicFaceMapEncryptionKey, InitializeCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompletion(true));
    }

    public static void initializeWithLicense(Context context, String licenseText, String licenseKeyIdentifier,
                                             String publicFaceMapEncryptionKey, InitializeCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompletion(true));
    }

    public static void setCustomization(ZoomCustomization zoomCustomization) {
        customization = zoomCustomization;
    }

    public static void setLowLightCustomization(ZoomCustomization zoomCustomization) {
        lowLightCustomization = zoomCustomization;
    }
}
