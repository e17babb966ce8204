/*
 * Static setters that store collaborators in UnifiedOffersActivity fields: a session manager and a
 * casino API client.
 */
package common.activities;

import casino.interfaces.CasinoApiClient;

import common.helpers.SessionManager;

public final class UnifiedOffersActivityBinder {

    public static void setOfferCallback(UnifiedOffersActivity activity, SessionManager sbCasinoUserHelper) {
        activity.sbCasinoUserHelper = sbCasinoUserHelper;
    }

    public static void setCasinoListener(UnifiedOffersActivity activity, CasinoApiClient casinoNavigator) {
        activity.casinoNavigator = casinoNavigator;
    }

}
