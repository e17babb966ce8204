// Stand-in for the FaceTec ZoOm SDK (com.facetec.zoom.sdk), which no reachable registry serves. The feedback bar shown during a scan.
package com.facetec.zoom.sdk;

import android.graphics.Typeface;

public class ZoomFeedbackCustomization {
    public int backgroundColors;
    public int textColor;
    public int cornerRadius;
    public int elevation;
    public float relativeWidth = 1.0f;
    public Typeface textFont;
}
