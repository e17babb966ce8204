/*
 * Static helper that assigns the analytics ParamsCallback field of a BetslipFragment.
 */
package gr.valdelor.sportsbook.fragments;

import common.helpers.ParamsCallback;

public final class BetslipFragmentInjector {
    public static void injectHelper(BetslipFragment obj, ParamsCallback analyticsTracker) {
        obj.analyticsTracker = analyticsTracker;
    }
}
