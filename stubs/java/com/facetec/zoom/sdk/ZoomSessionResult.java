// Stand-in for the FaceTec ZoOm SDK (com.facetec.zoom.sdk), which no reachable registry serves. The outcome of a session: its status and what was captured.
package com.facetec.zoom.sdk;

public class ZoomSessionResult {
    private final ZoomSessionStatus status;
    private final ZoomFaceBiometricMetrics faceMetrics;

    ZoomSessionResult(ZoomSessionStatus status, ZoomFaceBiometricMetrics faceMetrics) {
        this.status = status;
        this.faceMetrics = faceMetrics;
    }

    public ZoomSessionStatus getStatus() {
        return status;
    }

    public ZoomFaceBiometricMetrics getFaceMetrics() {
        return faceMetrics;
    }
}
