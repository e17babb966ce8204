/*
 * Static setters fill LeagueFragment's package-private imageLoader, navigator and
 * selfExclusionViewModel fields. The RemoteApi set here is what loadSportsId uses to fetch sport
 * ids.
 */
package gr.valdelor.sportsbook.fragments;

import common.image_processing.ImageLoader;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;

import gr.valdelor.sportsbook.interfaces.RemoteApi;

public final class LeagueFragmentInjector {

    public static void setImageLoader(LeagueFragment target, ImageLoader imageLoader) {
        target.imageLoader = imageLoader;
    }

    public static void setNavigator(LeagueFragment target, RemoteApi navigator) {
        target.navigator = navigator;
    }

    public static void setSelfExclusionViewModel(LeagueFragment target, SelfExclusionViewModel selfExclusionViewModel) {
        target.selfExclusionViewModel = selfExclusionViewModel;
    }
}
