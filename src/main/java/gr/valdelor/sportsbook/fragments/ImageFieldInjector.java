/*
 * Static helpers that assign an ImageLoader and a RemoteApi to package-visible fields of a
 * SpecialCompetitionMatchesFragment, one field per call, in any order.
 */
package gr.valdelor.sportsbook.fragments;

import common.image_processing.ImageLoader;

import gr.valdelor.sportsbook.interfaces.RemoteApi;

public final class ImageFieldInjector {
    public static void injectImageProcessor(SpecialCompetitionMatchesFragment obj, ImageLoader processor) {
        obj.imageUtils = processor;
    }
    public static void injectBetslipInterface(SpecialCompetitionMatchesFragment obj, RemoteApi handler) {
        obj.networkServiceController = handler;
    }
}
