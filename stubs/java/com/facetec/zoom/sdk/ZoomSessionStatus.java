// Stand-in for the FaceTec ZoOm SDK (com.facetec.zoom.sdk), which no reachable registry serves. How a face-scan session ended.
package com.facetec.zoom.sdk;

public enum ZoomSessionStatus {
    SESSION_COMPLETED_SUCCESSFULLY,
    USER_CANCELLED,
    USER_CANCELLED_VIA_HARDWARE_BUTTON,
    TIMEOUT,
    PROGRAMMATICALLY_CANCELLED
}
