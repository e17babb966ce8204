// Stand-in for the FaceTec ZoOm SDK (com.facetec.zoom.sdk), which no reachable registry serves. The guidance (ready and retry) screens.
package com.facetec.zoom.sdk;

import android.graphics.Typeface;

/**
 * Plain public fields with Java's defaults (zero, false or null), except buttonRelativeWidth,
 * which starts at 1.0.
 */
public class ZoomGuidanceCustomization {
    public int backgroundColors;
    public int foregroundColor;
    public int buttonTextNormalColor;
    public int buttonBackgroundNormalColor;
    public int buttonTextHighlightColor;
    public int buttonBackgroundHighlightColor;
    public int buttonTextDisabledColor;
    public int buttonBackgroundDisabledColor;
    public int buttonBorderColor;
    public int buttonBorderWidth;
    public int buttonCornerRadius;
    public float buttonRelativeWidth = 1.0f;
    public int readyScreenOvalFillColor;
    public int readyScreenTextBackgroundColor;
    public int readyScreenTextBackgroundCornerRadius;
    public int retryScreenImageBorderColor;
    public int retryScreenImageBorderWidth;
    public int retryScreenImageCornerRadius;
    public int retryScreenOvalStrokeColor;
    public int retryScreenSlideshowInterval;
    public boolean enableRetryScreenSlideshowShuffle;
    public boolean enableRetryScreenBulletedInstructions;
    public Typeface headerFont;
    public Typeface subtextFont;
    public Typeface buttonFont;
    public Typeface readyScreenHeaderFont;
    public Typeface readyScreenSubtextFont;
    public Typeface retryScreenHeaderFont;
    public Typeface retryScreenSubtextFont;
}
