// Stand-in for the FaceTec ZoOm SDK (com.facetec.zoom.sdk), which no reachable registry serves.
// The app's verdict on a scan: succeed() ends the session as completed, cancel() ends it as
// cancelled, retry() scans again. A session ends once; later calls do nothing.
package com.facetec.zoom.sdk;

public class ZoomFaceMapResultCallback {
    private final ZoomSessionActivity.Session session;
    private boolean answered;

    ZoomFaceMapResultCallback(ZoomSessionActivity.Session session) {
        this.session = session;
    }

    public void succeed() {
        if (answer()) session.end(ZoomSessionStatus.SESSION_COMPLETED_SUCCESSFULLY);
    }

    public void cancel() {
        if (answer()) session.end(ZoomSessionStatus.PROGRAMMATICALLY_CANCELLED);
    }

    public void retry() {
        if (answer()) session.scan();
    }

    private synchronized boolean answer() {
        if (answered) return false;
        answered = true;
        return true;
    }
}
