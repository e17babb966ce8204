package de.valvidex.render;

/**
 * Build switches of the SDK: the test UI and the basic tracker are off in this build.
 */
public class BuildFlags {

    public static boolean testUiEnabled = false;
    public static boolean basicTrackerEnabled = false;
}
