/*
 * Static helpers that set a SportsFragment's RemoteApi, ParamsCallback and ImageLoader fields, one
 * per call. Each stores its argument unchanged in one package-visible field, with no checks and no
 * required order.
 */
package gr.valdelor.sportsbook.fragments;

import common.helpers.ParamsCallback;
import common.image_processing.ImageLoader;

import gr.valdelor.sportsbook.interfaces.RemoteApi;

public final class ListenerFieldInjector {
    public static void injectListener(SportsFragment obj, RemoteApi listener) {
        obj.leagueListener = listener;
    }
    public static void injectHelper(SportsFragment obj, ParamsCallback statistics) {
        obj.analytics = statistics;
    }
    public static void injectImageProcessor(SportsFragment obj, ImageLoader displayUtils) {
        obj.imageLoader = displayUtils;
    }
}
