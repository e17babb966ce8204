// Stand-in for the FaceTec ZoOm SDK (com.facetec.zoom.sdk), which no reachable registry serves. The cancel button of the scan screens.
package com.facetec.zoom.sdk;

import android.graphics.Rect;

public class ZoomCancelButtonCustomization {
    public int customImage;
    private ButtonLocation location;
    private Rect customLocation;

    public enum ButtonLocation {
        CUSTOM
    }

    public void setLocation(ButtonLocation location) {
        this.location = location;
    }

    public void setCustomLocation(Rect customLocation) {
        this.customLocation = customLocation;
    }
}
