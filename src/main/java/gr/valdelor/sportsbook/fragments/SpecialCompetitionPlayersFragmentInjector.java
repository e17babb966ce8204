/*
 * Static setters fill the three injected fields of SpecialCompetitionPlayersFragment, whose
 * lateinit properties expose their fields directly.
 */
package gr.valdelor.sportsbook.fragments;

import common.helpers.ParamsCallback;
import common.image_processing.ImageLoader;

import gr.valdelor.sportsbook.interfaces.RemoteApi;

/**
 * Writes dependencies straight into SpecialCompetitionPlayersFragment fields. Each call overwrites
 * the previous value without checks.
 */
public final class SpecialCompetitionPlayersFragmentInjector {

    public static void injectHelper(SpecialCompetitionPlayersFragment fragment, ParamsCallback analyticsEngine) {
        fragment.analyticsEngine = analyticsEngine;
    }

    /**
     * Every adapter built in showTeams reads this loader.
     */
    public static void injectImageProcessor(SpecialCompetitionPlayersFragment fragment, ImageLoader imageUtils) {
        fragment.imageUtils = imageUtils;
    }

    /**
     * onViewCreated builds the view model factory from this value, so it must be set before the
     * view is created.
     */
    public static void injectInterface(SpecialCompetitionPlayersFragment fragment, RemoteApi networkController) {
        fragment.networkServiceController = networkController;
    }
}
