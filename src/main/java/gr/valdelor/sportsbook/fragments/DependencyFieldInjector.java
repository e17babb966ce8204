package gr.valdelor.sportsbook.fragments;

import common.helpers.ParamsCallback;
import common.image_processing.ImageLoader;

import gr.valdelor.sportsbook.interfaces.RemoteApi;

/**
 * Each setter writes a differently named field of SpecialCompetitionSpecialsFragment: navigator goes
 * into networkServiceController and helper into analyticsEngine.
 */
public final class DependencyFieldInjector {

    public static void setImageLoader(SpecialCompetitionSpecialsFragment target, ImageLoader imageLoader) {
        target.imageUtils = imageLoader;
    }

    public static void setNavigator(SpecialCompetitionSpecialsFragment target, RemoteApi remoteApi) {
        target.networkServiceController = remoteApi;
    }

    public static void setHelper(SpecialCompetitionSpecialsFragment target, ParamsCallback helper) {
        target.analyticsEngine = helper;
    }
}
