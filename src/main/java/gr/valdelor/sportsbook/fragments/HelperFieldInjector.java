/*
 * Static helpers that each assign one dependency (a ParamsCallback, an ImageLoader or a RemoteApi)
 * straight into a package-visible field of a TeamPlayerFragment. They keep no state and can run in
 * any order.
 */
package gr.valdelor.sportsbook.fragments;

import common.helpers.ParamsCallback;
import common.image_processing.ImageLoader;

import gr.valdelor.sportsbook.interfaces.RemoteApi;

public final class HelperFieldInjector {
    public static void injectHelper(TeamPlayerFragment obj, ParamsCallback callback) {
        obj.analyticsEngine = callback;
    }
    public static void injectImageProcessor(TeamPlayerFragment obj, ImageLoader processor) {
        obj.imageUtils = processor;
    }
    public static void injectBetslipInterface(TeamPlayerFragment obj, RemoteApi handler) {
        obj.networkServiceController = handler;
    }
}
