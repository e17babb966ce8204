/*
 * Writes the injected ParamsCallback into LeaguePickerFragment's package-private appHelper field.
 */
package gr.valdelor.sportsbook.fragments;

import common.helpers.ParamsCallback;

public final class LeaguePickerFragmentInjector {
  public static void injectAppHelper(LeaguePickerFragment leaguePickerFragment, ParamsCallback appHelper) {
    leaguePickerFragment.appHelper = appHelper;
  }
}
