// Stand-in for the FaceTec ZoOm SDK (com.facetec.zoom.sdk), which no reachable registry serves. The overlay behind the face-scan screens.
package com.facetec.zoom.sdk;

public class ZoomOverlayCustomization {
    public int backgroundColor;
    public boolean showBrandingImage = true;
    public int brandingImage;
}
