package de.valvidex.core.facetec;

import com.facetec.zoom.sdk.ZoomCustomization;

/**
 * FaceTec settings: the public FaceMap encryption key passed at initialization and the last
 * customization applied.
 */
public class FaceTecConfig {

    public static String sdkConfig = "";
    public static ZoomCustomization customization;
}
