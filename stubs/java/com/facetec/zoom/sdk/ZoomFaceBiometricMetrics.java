// Stand-in for the FaceTec ZoOm SDK (com.facetec.zoom.sdk), which no reachable registry serves. What a scan captured: the face map and the compressed audit-trail images, base64.
package com.facetec.zoom.sdk;

public class ZoomFaceBiometricMetrics {
    private final String faceMapBase64;
    private final String[] auditTrailCompressedBase64;

    ZoomFaceBiometricMetrics(String faceMapBase64, String[] auditTrailCompressedBase64) {
        this.faceMapBase64 = faceMapBase64;
        this.auditTrailCompressedBase64 = auditTrailCompressedBase64;
    }

    public String getFaceMapBase64() {
        return faceMapBase64;
    }

    public String[] getAuditTrailCompressedBase64() {
        return auditTrailCompressedBase64;
    }
}
