package gr.valdelor.sportsbook.fragments;

import common.helpers.ParamsCallback;
import common.image_processing.ImageLoader;

import gr.valdelor.sportsbook.interfaces.RemoteApi;

/**
 * Writes dependencies straight into SpecialCompetitionTeamsFragment2 fields. Each call overwrites
 * the previous value without checks.
 */
public final class SpecialCompetitionTeamsFragment2Injector {

    public static void injectHelper(SpecialCompetitionTeamsFragment2 fragment, ParamsCallback analyticsEngine) {
        fragment.analyticsEngine = analyticsEngine;
    }

    public static void injectImageProcessor(SpecialCompetitionTeamsFragment2 fragment, ImageLoader imageUtils) {
        fragment.imageUtils = imageUtils;
    }

    public static void injectInterface(SpecialCompetitionTeamsFragment2 fragment, RemoteApi networkController) {
        fragment.networkServiceController = networkController;
    }
}
