// Stand-in for the FaceTec ZoOm SDK (com.facetec.zoom.sdk), which no reachable registry serves. The result (upload and success) screen.
package com.facetec.zoom.sdk;

import android.graphics.Typeface;

public class ZoomResultScreenCustomization {
    public int backgroundColors;
    public int foregroundColor;
    public int activityIndicatorColor;
    public int customActivityIndicatorRotationInterval;
    public int resultAnimationForegroundColor;
    public int resultAnimationSuccessBackgroundImage;
    public boolean showUploadProgressBar;
    public int uploadProgressTrackColor;
    public int uploadProgressFillColor;
    public Typeface messageFont;
}
