/*
 * Static setters that write a RemoteApi and a LeaguePresenter.Factory directly into a
 * LeagueBottomSheetFragment's fields from within the same package.
 */
package gr.valdelor.sportsbook.fragments;

import gr.valdelor.sportsbook.interfaces.RemoteApi;
import gr.valdelor.sportsbook.presenters.LeaguePresenter;

public final class PresenterFragmentInjector {
   public static void setListener(LeagueBottomSheetFragment target, RemoteApi listener) {
      target.networkServiceController = listener;
   }

   public static void setPresenterCallback(LeagueBottomSheetFragment target,
       LeaguePresenter.Factory presenterFactory) {
      target.presenterFactory = presenterFactory;
   }
}
