package gr.valdelor.sportsbook;

import common.CommonApplication;
import common.dependencyinjection.CompositionRoot;
import common.di.AppComponent;
import common.di.DaggerAppComponent;
import common.helpers.LeagueFavouritesController;
import common.helpers.ListenerHolder;
import common.helpers.SessionManager;
import common.helpers.SessionTimerManager;
import common.helpers.TopNotificationStore;
import gr.valdelor.sportsbook.helpers.FavouritesManager;
import gr.valdelor.sportsbook.helpers.JackpotAvailabilityNotifier;
import gr.valdelor.sportsbook.helpers.NotificationSettings;

/**
 * The app's Application. After the common start chain it builds the DI graph, lets the graph set the
 * app-wide singletons on it, and joins the session to its listeners.
 */
public class BetApplication extends CommonApplication {
    JackpotAvailabilityNotifier jackpotAvailabilityNotifier;
    SessionTimerManager sessionTimerManager;
    LeagueFavouritesController leagueFavouritesController;
    private AppComponent appComponent;
    private CompositionRoot compositionRoot;

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationSettings.getInstance().setContext(this);
        TopNotificationStore.getInstance().init(this);
        FavouritesManager.getInstance().refreshFavourites();
        compositionRoot = new CompositionRoot(this);
        appComponent = DaggerAppComponent.factory().create(this);
        appComponent.injectApplication(this);
        SessionManager sessionManager = SessionManager.getInstance();
        ListenerHolder.getInstance().setListener(sessionManager);
        sessionManager.setSessionListener(sessionTimerManager);
        sessionManager.setLoginCallback(leagueFavouritesController);
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public CompositionRoot getCompositionRoot() {
        return compositionRoot;
    }

    /** The deep-link intent holder that screens hand a visited link to. */
    public CompositionRoot getActivityDelegate() {
        return compositionRoot;
    }
}
