// Stand-in for the FaceTec ZoOm SDK (com.facetec.zoom.sdk), which no reachable registry serves. The face oval.
package com.facetec.zoom.sdk;

public class ZoomOvalCustomization {
    public int strokeColor;
    public int progressColor1;
    public int progressColor2;
}
