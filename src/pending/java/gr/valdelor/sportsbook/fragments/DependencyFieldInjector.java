package gr.valdelor.sportsbook.fragments;

import common.helpers.ParamsCallback;
import common.image_processing.ImageLoader;

import gr.valdelor.sportsbook.interfaces.RemoteApi;

/**
 * Each setter writes a differently named field of SpecialCompetitionGroupFragment2: navigator goes
 * into networkServiceController and helper into analyticsEngine.
 */
public final class DependencyFieldInjector {

    public static void setImageLoader(SpecialCompetitionGroupFragment2 target, ImageLoader imageLoader) {
        target.imageUtils = imageLoader;
    }

    public static void setNavigator(SpecialCompetitionGroupFragment2 target, RemoteApi remoteApi) {
        target.networkServiceController = remoteApi;
    }

    public static void setHelper(SpecialCompetitionGroupFragment2 target, ParamsCallback helper) {
        target.analyticsEngine = helper;
    }
}
