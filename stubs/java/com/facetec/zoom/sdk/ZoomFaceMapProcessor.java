// Stand-in for the FaceTec ZoOm SDK (com.facetec.zoom.sdk), which no reachable registry serves. Handed the result of a scan while the session waits for the app's verdict.
package com.facetec.zoom.sdk;

public interface ZoomFaceMapProcessor {
    void processZoomSessionResultWhileZoomWaits(ZoomSessionResult sessionResult, ZoomFaceMapResultCallback resultCallback);
}
