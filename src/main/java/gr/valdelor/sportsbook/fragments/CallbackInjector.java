/*
 * Static setters that store a ParamsCallback and a RemoteApi straight into the package-visible
 * fields of a SpecialCompetitionFragment, with no checks, so null arguments are stored as given.
 */
package gr.valdelor.sportsbook.fragments;

import common.helpers.ParamsCallback;

import gr.valdelor.sportsbook.interfaces.RemoteApi;

/** Field Dependency Injector for SpecialCompetitionFragment **/
public final class CallbackInjector {
    public static void injectSessionHelper(SpecialCompetitionFragment target, ParamsCallback analyticsEngine) {
        target.analyticsEngine = analyticsEngine;
    }

    public static void injectNavigator(SpecialCompetitionFragment target, RemoteApi networkServiceController) {
        target.networkServiceController = networkServiceController;
    }
}
