// Stand-in for the FaceTec ZoOm SDK (com.facetec.zoom.sdk), which no reachable registry serves. The look of the face-scan screens.
package com.facetec.zoom.sdk;

/**
 * Each getter returns the same part object created with this one and never replaced, so fields set
 * through it stay with this customization.
 */
public class ZoomCustomization {
    private final ZoomOverlayCustomization overlayCustomization = new ZoomOverlayCustomization();
    private final ZoomGuidanceCustomization guidanceCustomization = new ZoomGuidanceCustomization();
    private final ZoomResultScreenCustomization resultScreenCustomization = new ZoomResultScreenCustomization();
    private final ZoomFeedbackCustomization feedbackCustomization = new ZoomFeedbackCustomization();
    private final ZoomFrameCustomization frameCustomization = new ZoomFrameCustomization();
    private final ZoomOvalCustomization ovalCustomization = new ZoomOvalCustomization();
    private final ZoomCancelButtonCustomization cancelButtonCustomization = new ZoomCancelButtonCustomization();

    public ZoomOverlayCustomization getOverlayCustomization() {
        return overlayCustomization;
    }

    public ZoomGuidanceCustomization getGuidanceCustomization() {
        return guidanceCustomization;
    }

    public ZoomResultScreenCustomization getResultScreenCustomization() {
        return resultScreenCustomization;
    }

    public ZoomFeedbackCustomization getFeedbackCustomization() {
        return feedbackCustomization;
    }

    public ZoomFrameCustomization getFrameCustomization() {
        return frameCustomization;
    }

    public ZoomOvalCustomization getOvalCustomization() {
        return ovalCustomization;
    }

    public ZoomCancelButtonCustomization getCancelButtonCustomization() {
        return cancelButtonCustomization;
    }
}
