/*
 * Builds LeaguePresenter instances for a sport, a league and a list view, and takes a RemoteApi
 * from the injected Provider on each get call. The static newPresenter does the construction
 * itself, so a caller that already holds a RemoteApi can skip the provider.
 */
package gr.valdelor.sportsbook.presenters;

import gr.valdelor.sportsbook.interfaces.RemoteApi;
import gr.valdelor.sportsbook.interfaces.ViewModelListView;

import javax.inject.Provider;

public final class PresenterFactory {
  private final Provider<RemoteApi> viewProvider;

  public PresenterFactory(Provider<RemoteApi> viewProvider) {

    this.viewProvider = viewProvider;
  }

  public LeaguePresenter get(
      String sportId,
      String leagueId,
      ViewModelListView viewModelListView) {

    // The leagueId argument is passed into the presenter's eventType parameter.
    return newPresenter(viewProvider.get(), sportId, leagueId, viewModelListView);
  }

  public static PresenterFactory create(Provider<RemoteApi> viewProvider) {
    return new PresenterFactory(viewProvider);
  }

  public static LeaguePresenter newPresenter(
          RemoteApi view,
          String sportId,
          String eventType,
          ViewModelListView viewModelListView) {
    return new LeaguePresenter(view, sportId, eventType, viewModelListView);
  }
}
