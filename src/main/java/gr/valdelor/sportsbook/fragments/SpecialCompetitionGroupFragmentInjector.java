/*
 * Static setters that assign a ParamsCallback, an ImageLoader and a RemoteApi to package-visible
 * fields of a SpecialCompetitionGroupFragment.
 */
package gr.valdelor.sportsbook.fragments;

import common.helpers.ParamsCallback;
import common.image_processing.ImageLoader;

import gr.valdelor.sportsbook.interfaces.RemoteApi;

public final class SpecialCompetitionGroupFragmentInjector {

    public static void injectHelper(SpecialCompetitionGroupFragment fragment, ParamsCallback analyticsEngine) {
        fragment.analyticsEngine = analyticsEngine;
    }

    public static void injectImageProcessor(SpecialCompetitionGroupFragment fragment, ImageLoader imageUtils) {
        fragment.imageUtils = imageUtils;
    }

    /**
     * The RemoteApi goes into networkServiceController; like the other setters, each call
     * overwrites the previous value.
     */
    public static void injectInterface(SpecialCompetitionGroupFragment fragment, RemoteApi networkController) {
        fragment.networkServiceController = networkController;
    }
}
