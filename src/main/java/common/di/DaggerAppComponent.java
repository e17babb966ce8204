/*
 * Builds and holds the application's dependency graph: the factory creates one component from a
 * Context, initialize wires every provider field once in dependency order, and each public inject
 * method forwards to a private helper that pushes provider values into an activity, fragment or
 * the application through static setter classes. Screens that need a UI context go through
 * createUiSubcomponent, whose per-context subcomponent reads the parent's provider fields directly
 * and adds its own context-bound ones: layout inflater, view factory, dialog handler and presenter
 * factories. Objects from DoubleCheck providers are shared by everything injected from the same
 * component or subcomponent instance. SessionTimerPresenter, channel repository and PollerFactory
 * objects are built anew on each injection.
 */
package common.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;

import casino.activities.CasinoActivityInjector;
import casino.activities.CasinoBaseActivity;
import casino.activities.MainActivity;
import casino.activities.MainActivityInjector;
import casino.activities.TournamentActivity;
import casino.controllers.CasinoControllerFactory;
import casino.controllers.CasinoRemoteService;
import casino.fragments.AllGamesModalFragment;
import casino.fragments.AllGamesModalFragmentInjector;
import casino.fragments.RealityCheckFragment;
import casino.fragments.RealityCheckFragmentInjector;
import casino.fragments.AllCasinoGamesFragment;
import casino.fragments.AllCasinoGamesFragmentInjector;
import casino.fragments.CasinoHubFragment;
import casino.fragments.CasinoHubFragmentInjector;
import casino.fragments.CasinoSearchFragment;
import casino.fragments.CasinoSearchFragmentInjector;
import casino.fragments.FiltersFragment;
import casino.fragments.FiltersFragmentInjector;
import casino.fragments.CasinoGamesFragment;
import casino.fragments.CasinoGamesFragmentInjector;
import casino.fragments.TournamentFragment;
import casino.fragments.TournamentFragmentInjector;
import casino.fragments.LottoGameFragment;
import casino.fragments.LottoGameFragmentInjector;
import casino.fragments.UctHomepageFragment;
import casino.fragments.UctHomepageFragmentInjector;
import casino.presenters.AllCasinoGamesLocalPresenter;
import casino.presenters.AllCasinoGamesLocalPresenterCreator;
import casino.presenters.AllCasinoGamesLocalPresenterFactory;
import casino.presenters.AllCasinoGamesRemotePresenter;
import casino.presenters.AllCasinoGamesRemotePresenterCreator;
import casino.presenters.AllCasinoGamesRemotePresenterFactory;
import casino.presenters.CasinoHubPresenter;
import casino.presenters.CasinoProviderPresenter;
import casino.presenters.CasinoProviderPresenterCreator;
import casino.presenters.CasinoProviderPresenterFactory;
import casino.presenters.GamePresenterCreator;
import casino.presenters.GamePresenterFactory;

import com.elvivik.socialcloud.sdk.AmityCoreClient;
import com.elvivik.socialcloud.sdk.chat.AmityChatClient;
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelRepository;

import common.activities.BaseBettingActivity;
import common.activities.LoginActivity;
import common.activities.LoginActivityBinder;
import common.activities.MyAccountActivity;
import common.activities.MyAccountActivityBinder;
import common.activities.UnifiedOffersActivity;
import common.activities.UnifiedOffersActivityBinder;
import common.activities.ViewModelInjector;
import common.dependencyinjection.ViewFactory;
import common.di.modules.AppHelperFactory;
import common.di.modules.ChannelRepositoryFactory;
import common.di.modules.ChatClientFactory;
import common.di.modules.ContextHelperFactory;
import common.di.modules.CoreClientFactory;
import common.di.modules.FavouritesManagerFactory;
import common.di.modules.HandlerHelperFactory;
import common.di.modules.LayoutInflaterFactory;
import common.di.modules.MinSdkHelperFactory;
import common.di.modules.MinSdkPreferencesFactory;
import common.di.modules.NotificationHelperFactory;
import common.di.modules.AppConfigStoreFactory;
import common.di.modules.SharedPreferencesFactory;
import common.di.modules.AppManagerFactory;
import common.di.modules.TimeProviderFactory;
import common.di.modules.ViewInflaterFactory;
import common.di.subcomponents.UiSubcomponent;
import common.fragments.BalanceFragmentInjector;
import common.fragments.ChatFragmentInjector;
import common.fragments.InfoPageFragmentInjector;
import common.fragments.LimitsFragmentInjector;
import common.fragments.PromotionDetailsFragmentInjector;
import common.fragments.SelfExclusionFragment;
import gr.valdelor.sportsbook.fragments.SelfExclusionFragmentInjector;
import common.fragments.UnifiedHomeFragmentInjector;
import common.fragments.BalanceFragment;
import common.fragments.CasinoGameFragment;
import common.fragments.ChatBottomSheet;
import common.fragments.DetailedOfferFragment;
import common.fragments.GamesContainerFragment;
import common.fragments.UnifiedOffersFragment;
import common.helpers.PollerFactory;
import gr.valdelor.sportsbook.fragments.SpecialCompetitionSpecialsFragment;
import gr.valdelor.sportsbook.fragments.SpecialCompetitionPlayersFragment;
import gr.valdelor.sportsbook.fragments.SpecialCompetitionPlayersFragmentInjector;
import common.helpers.DeviceHelper;
import common.helpers.DualDependencyFactory;
import common.helpers.FirebaseEventTracker;
import common.helpers.IDnowIdentVerifier;
import common.helpers.IDnowVerifierFactory;
import common.helpers.LeagueFavouritesController;
import common.helpers.SessionManager;
import common.helpers.SessionTimerManager;
import common.helpers.SiteConfigManager;
import common.helpers.TimeProvider;
import common.image_processing.GlideImageLoader;
import common.image_processing.ImageLoaderFactory;
import common.interfaces.ActivityDialogHandler;
import common.views.kyc.viewmodels.KycStateViewModel;
import common.views.kyc.viewmodels.KycViewModelFactory;
import common.views.limits.viewmodels.LimitsViewModelFactory;
import common.views.limits.viewmodels.ReminderLimitsViewModel;
import common.views.minsdk.helpers.MinSdkChecker;
import common.views.minsdk.interfaces.VersionInfoDataSource;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModelFactory;
import common.views.sessiontimers.data.SessionTimerData;
import common.views.sessiontimers.data.SessionTimersDataFactory;
import common.views.sessiontimers.presenters.SessionTimerPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import gr.valdelor.sportsbook.BetApplication;
import gr.valdelor.sportsbook.BetApplicationInjector;
import gr.valdelor.sportsbook.activities.BaseActivity;
import gr.valdelor.sportsbook.activities.BaseActivityInjector;
import gr.valdelor.sportsbook.activities.SplashActivity;
import gr.valdelor.sportsbook.activities.SplashActivityInjector;
import common.fragments.SelfExclusionFieldInjector;
import gr.valdelor.sportsbook.controllers.BetslipControllerFactory;
import gr.valdelor.sportsbook.controllers.SportsbookController;
import gr.valdelor.sportsbook.fragments.BetsFieldInjector;
import gr.valdelor.sportsbook.fragments.PresenterFragmentInjector;
import gr.valdelor.sportsbook.fragments.BetsFragment;
import gr.valdelor.sportsbook.fragments.SpecialsFieldInjector;
import gr.valdelor.sportsbook.fragments.BetslipFragment;
import gr.valdelor.sportsbook.fragments.BetslipFragmentInjector;
import gr.valdelor.sportsbook.fragments.CompetitionWinnersFragment;
import gr.valdelor.sportsbook.fragments.CompetitionWinnersFragmentInjector;
import gr.valdelor.sportsbook.fragments.CouponFragment;
import gr.valdelor.sportsbook.fragments.CouponFragmentInjector;
import gr.valdelor.sportsbook.fragments.EventPreviewFragment;
import gr.valdelor.sportsbook.fragments.DependencyFieldInjector;
import gr.valdelor.sportsbook.fragments.HotFragment;
import gr.valdelor.sportsbook.fragments.HotFragmentInjector;
import gr.valdelor.sportsbook.fragments.HubFragment;
import gr.valdelor.sportsbook.fragments.LeagueBottomSheetFragment;
import gr.valdelor.sportsbook.fragments.LeagueFragment;
import gr.valdelor.sportsbook.fragments.LeagueFragmentInjector;
import gr.valdelor.sportsbook.fragments.LeaguePickerFragment;
import gr.valdelor.sportsbook.fragments.LeaguePickerFragmentInjector;
import gr.valdelor.sportsbook.fragments.LiveEventFragment;
import gr.valdelor.sportsbook.fragments.CallbackInjector;
import gr.valdelor.sportsbook.fragments.MediaInjector;
import gr.valdelor.sportsbook.fragments.ProviderInjector;
import gr.valdelor.sportsbook.fragments.ServicesInjector;
import gr.valdelor.sportsbook.fragments.LiveOverviewFragment;
import gr.valdelor.sportsbook.fragments.MissionDetailsFragment;
import gr.valdelor.sportsbook.fragments.MissionDetailsFragmentInjector;
import gr.valdelor.sportsbook.fragments.MissionsFragment;
import gr.valdelor.sportsbook.fragments.MissionsFragmentInjector;
import gr.valdelor.sportsbook.fragments.PreEventFragment;
import gr.valdelor.sportsbook.fragments.PreEventFragmentInjector;
import gr.valdelor.sportsbook.fragments.ReceiptFragment;
import gr.valdelor.sportsbook.fragments.SpecialCompetitionFragment;
import gr.valdelor.sportsbook.fragments.SpecialCompetitionGroupFragment;
import gr.valdelor.sportsbook.fragments.SpecialCompetitionGroupFragmentInjector;
import gr.valdelor.sportsbook.fragments.SpecialCompetitionHotFragment;
import gr.valdelor.sportsbook.fragments.ImageFieldInjector;
import gr.valdelor.sportsbook.fragments.ListenerFieldInjector;
import gr.valdelor.sportsbook.fragments.ReceiptFieldInjector;
import gr.valdelor.sportsbook.fragments.SpecialCompetitionMatchesFragment;
import gr.valdelor.sportsbook.fragments.SpecialCompetitionOffersFragment;
import gr.valdelor.sportsbook.fragments.SpecialCompetitionTeamsFragment;
import gr.valdelor.sportsbook.fragments.LoaderInjector;
import gr.valdelor.sportsbook.fragments.SpecialsFragment;
import gr.valdelor.sportsbook.fragments.SpecialsFragmentInjector;
import gr.valdelor.sportsbook.fragments.SportsFragment;
import gr.valdelor.sportsbook.fragments.SportsFragmentInjector;
import gr.valdelor.sportsbook.fragments.TeamPlayerFragment;
import gr.valdelor.sportsbook.fragments.HelperFieldInjector;
import gr.valdelor.sportsbook.fragments.VirtualsFragment;
import gr.valdelor.sportsbook.helpers.FavouritesManager;
import gr.valdelor.sportsbook.helpers.JackpotAvailabilityNotifier;
import gr.valdelor.sportsbook.helpers.PushNotificationHelper;
import gr.valdelor.sportsbook.helpers.SettingsStoreFactory;
import gr.valdelor.sportsbook.helpers.deeplinks.DeepLinkFactory;
import gr.valdelor.sportsbook.helpers.deeplinks.RemoteScriptProvider;
import gr.valdelor.sportsbook.helpers.deeplinks.ScriptProvider;
import gr.valdelor.sportsbook.presenters.LeaguePresenter;
import gr.valdelor.sportsbook.presenters.PresenterFactory;
import gr.valdelor.sportsbook.presenters.PresenterProviderFactory;

/**
 * Root dependency container for the application. Every provider field below is assigned once, by
 * initialize, which runs from the private constructor. Providers wrapped in DoubleCheck.provider
 * hand out one lazily created instance per DaggerAppComponent, so every activity, fragment and
 * subcomponent injected from the same component shares that object. When tracing which object a
 * setter receives, go by each field's type parameter rather than its name.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Wraps the Context given to the factory; InstanceFactory returns that same object from every
     * get. Four factories in initialize take it, so it is assigned first.
     */
    private javax.inject.Provider<Context> appContext;
    /**
     * Scoped DeviceHelper built from appContext; its only reader in this component is
     * HandlerHelperFactory when sessionStore is set up.
     */
    private javax.inject.Provider<DeviceHelper> appModuleProvider;
    /**
     * Scoped SessionTimerManager. One instance reaches activities under several setter names
     * (setHelper, injectSessionManager, setSessionHelper), plus the application and the sportsbook
     * MainActivity, so any session state it holds is common to all of them.
     */
    private javax.inject.Provider<SessionTimerManager> sessionStore;
    /**
     * Scoped SportsbookController, the most widely injected value: activities get it as the
     * sportsbook callback, fragments as navigator, listener, remote API or betslip handler. The
     * provider itself is also passed into the self-exclusion, settings store, deep-link, league
     * favourites and league presenter factories.
     */
    private javax.inject.Provider<SportsbookController> sportsbookInterfaceProvider;
    /**
     * Scoped CasinoRemoteService shared by the self-exclusion view model, the three casino
     * presenter creators that take it, and the fragments that receive a casino API client.
     */
    private javax.inject.Provider<CasinoRemoteService> casinoControllerProvider;
    /**
     * One SelfExclusionViewModel per component, built from both controllers, so every activity and
     * fragment that receives it observes the same object.
     */
    private javax.inject.Provider<SelfExclusionViewModel> selfExclusionViewModelProvider;
    /**
     * Scoped KYC view model with no inputs; given to every activity and to BalanceFragment.
     */
    private javax.inject.Provider<KycStateViewModel> kycViewModelProvider;
    /**
     * Scoped limits view model with no inputs; only activities receive it, through
     * setLimitsViewModel.
     */
    private javax.inject.Provider<ReminderLimitsViewModel> limitsViewModelProvider;
    /**
     * Scoped SessionTimerData. Every presenter built by createSessionTimerPresenter reads this one
     * instance, even though the presenters themselves differ.
     */
    private javax.inject.Provider<SessionTimerData> sessionTimerDataProvider;
    /**
     * Scoped SessionManager from AppConfigStoreFactory. It is the second argument of every
     * SessionTimerPresenter and is set on fragments as app settings, session, offer callback,
     * device helper, session observable and account helper; the dialog-handler factory and all
     * four casino presenter creators receive the provider itself.
     */
    private javax.inject.Provider<SessionManager> sessionTimerPresenterProvider;
    /**
     * Scoped SharedPreferences built from appContext. The min-SDK store, the settings store and
     * the deep-link factory all read this one instance.
     */
    private javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;
    /**
     * Scoped version-info store backed by sharedPreferencesProvider; minSdkHelperProvider is its
     * only reader.
     */
    private javax.inject.Provider<VersionInfoDataSource> minSdkInterfaceProvider;
    /**
     * Scoped MinSdkChecker, set on every activity through setMinSdkHelper.
     */
    private javax.inject.Provider<MinSdkChecker> minSdkHelperProvider;
    /**
     * Scoped event tracker built from appContext. It is set under many roles (smart notification
     * handler, casino analytics, cache, result handler, plain helper) and its provider goes into
     * all four casino presenter creators.
     */
    private javax.inject.Provider<FirebaseEventTracker> helperProvider;
    /**
     * Scoped JackpotAvailabilityNotifier built from the sportsbook controller and shared
     * preferences; given to the application, HubFragment and the sportsbook MainActivity.
     */
    private javax.inject.Provider<JackpotAvailabilityNotifier> accountHelperProvider;
    /**
     * Scoped SiteConfigManager with no inputs. Fragments read it as tracker, storage, local
     * configuration or site config, and three casino presenter creators receive its provider.
     */
    private javax.inject.Provider<SiteConfigManager> userHelperProvider;
    /**
     * Left without DoubleCheck. No inject method reads this field directly; every
     * RemoteScriptProvider handed out comes through deepLinkProvider, which caches one instance.
     */
    private javax.inject.Provider<RemoteScriptProvider> deepLinkHelperProvider;
    /**
     * Scoped view of deepLinkHelperProvider; the splash activity and the sportsbook MainActivity
     * share the one object it caches.
     */
    private javax.inject.Provider<ScriptProvider> deepLinkProvider;
    /**
     * Scoped FavouritesManager. HubFragment is the only fragment that reads it directly, and
     * analyticsProvider is built from it.
     */
    private javax.inject.Provider<FavouritesManager> navigationProvider;
    /**
     * Scoped LeagueFavouritesController combining the sportsbook controller and the favourites
     * manager; given to the application, HubFragment and the sportsbook MainActivity.
     */
    private javax.inject.Provider<LeagueFavouritesController> analyticsProvider;
    /**
     * Scoped image loader built from this component's Context rather than a subcomponent's. Nearly
     * every fragment receives it, so all of them share one loader.
     */
    private javax.inject.Provider<GlideImageLoader> imageProcessorProvider;
    /**
     * Scoped PushNotificationHelper; ReceiptFragment is its only injection site.
     */
    private javax.inject.Provider<PushNotificationHelper> pushNotificationProvider;
    /**
     * Scoped TimeProvider; GamesContainerFragment is its only injection site.
     */
    private javax.inject.Provider<TimeProvider> cacheProvider;
    /**
     * Scoped chat client. It is never set on a screen directly; createChannelRepository reads it
     * each time a repository is built.
     */
    private javax.inject.Provider<AmityChatClient> chatClientProvider;
    /**
     * Scoped core chat client, handed to ChatBottomSheet and LiveEventFragment.
     */
    private javax.inject.Provider<AmityCoreClient> coreClientProvider;
    /**
     * Passed to SubcomponentFactoryImpl so that each UI subcomponent reads this component's
     * provider fields instead of building its own copies.
     */
    private final DaggerAppComponent self = this;

    /**
     * Each call returns a new, stateless factory. Each create on it builds an independent
     * component with its own scoped objects, so singletons are shared only among objects injected
     * from the same component instance.
     */
    public static AppComponent.Factory factory() {
        return new AppComponentFactory();
    }

    /**
     * Assigns providers so that each field is set before the line that passes it to a factory. A
     * factory stores the reference it is given at that moment, so moving a line above its inputs
     * would hand the factory null. Chain example: appContext feeds appModuleProvider, which feeds
     * sessionStore. DoubleCheck.provider builds nothing here; the first get builds the object and
     * later gets return it.
     */
    private void initialize(final Context context) {
        this.appContext = InstanceFactory.create(context);
        // Needs appContext from the line above.
        this.appModuleProvider = DoubleCheck.provider(AppHelperFactory.create(appContext));
        // Needs appModuleProvider from the line above, so these two lines cannot swap.
        this.sessionStore = DoubleCheck.provider(HandlerHelperFactory.create(appModuleProvider));
        this.sportsbookInterfaceProvider = DoubleCheck.provider(BetslipControllerFactory.getInstance());
        this.casinoControllerProvider = DoubleCheck.provider(CasinoControllerFactory.getInstance());
        // The raw Provider casts make the two controller providers fit this factory's parameter
        // types. The view model needs both controllers, so both fields are assigned just above.
        this.selfExclusionViewModelProvider = DoubleCheck.provider(SelfExclusionViewModelFactory.create((javax.inject.Provider) casinoControllerProvider, (javax.inject.Provider) sportsbookInterfaceProvider));
        this.kycViewModelProvider = DoubleCheck.provider(KycViewModelFactory.getInstance());
        this.limitsViewModelProvider = DoubleCheck.provider(LimitsViewModelFactory.getInstance());
        this.sessionTimerDataProvider = DoubleCheck.provider(SessionTimersDataFactory.create());
        // The factory from getInstance is cast to a raw Provider so DoubleCheck can wrap it under
        // the SessionManager field type.
        this.sessionTimerPresenterProvider = DoubleCheck.provider((javax.inject.Provider) AppConfigStoreFactory.getInstance());
        this.sharedPreferencesProvider = DoubleCheck.provider(SharedPreferencesFactory.create(appContext));
        // Needs sharedPreferencesProvider from the line above.
        this.minSdkInterfaceProvider = DoubleCheck.provider(MinSdkPreferencesFactory.create(sharedPreferencesProvider));
        // Needs minSdkInterfaceProvider, completing the chain from SharedPreferences to the
        // checker set on activities.
        this.minSdkHelperProvider = DoubleCheck.provider(MinSdkHelperFactory.create(minSdkInterfaceProvider));
        this.helperProvider = DoubleCheck.provider(ContextHelperFactory.create(appContext));
        // Reads both the sportsbook controller and shared preferences providers, so it must follow
        // both.
        this.accountHelperProvider = DoubleCheck.provider(SettingsStoreFactory.create((javax.inject.Provider) sportsbookInterfaceProvider, sharedPreferencesProvider));
        this.userHelperProvider = DoubleCheck.provider((javax.inject.Provider) AppManagerFactory.getInstance());
        // Takes the same shared preferences and sportsbook controller as the settings store;
        // caching is applied only on the next line.
        this.deepLinkHelperProvider = DeepLinkFactory.create(sharedPreferencesProvider, (javax.inject.Provider) sportsbookInterfaceProvider);
        // Wraps the unscoped deep-link provider, so every get after the first returns the same
        // RemoteScriptProvider.
        this.deepLinkProvider = DoubleCheck.provider((javax.inject.Provider) deepLinkHelperProvider);
        this.navigationProvider = DoubleCheck.provider(FavouritesManagerFactory.getInstance());
        // Depends on navigationProvider, assigned on the line above.
        this.analyticsProvider = DoubleCheck.provider(DualDependencyFactory.create((javax.inject.Provider) sportsbookInterfaceProvider, (javax.inject.Provider) navigationProvider));
        this.imageProcessorProvider = DoubleCheck.provider(ImageLoaderFactory.create(appContext));
        this.pushNotificationProvider = DoubleCheck.provider(NotificationHelperFactory.getInstance());
        this.cacheProvider = DoubleCheck.provider(TimeProviderFactory.getInstance());
        // The chat client has no inputs here. Because initialize completes inside the constructor,
        // it exists before any createChannelRepository call.
        this.chatClientProvider = DoubleCheck.provider(ChatClientFactory.getInstance());
        this.coreClientProvider = DoubleCheck.provider(CoreClientFactory.getInstance());
    }

    /**
     * Sets the seven values every activity in this file receives through ViewModelInjector, then
     * the casino session manager. Since sessionStore is scoped, the session manager is the same
     * SessionTimerManager passed to setHelper.
     */
    private CasinoBaseActivity injectCasinoActivity2(final CasinoBaseActivity activity) {
        ViewModelInjector.setHelper(activity, this.sessionStore.get());
        ViewModelInjector.setSportsbookCallback(activity, this.sportsbookInterfaceProvider.get());
        ViewModelInjector.setSelfExclusionViewModel(activity, this.selfExclusionViewModelProvider.get());
        ViewModelInjector.setKycViewModel(activity, this.kycViewModelProvider.get());
        ViewModelInjector.setLimitsViewModel(activity, this.limitsViewModelProvider.get());
        // createSessionTimerPresenter builds a new presenter for this activity; all other values
        // in this method are shared singletons.
        ViewModelInjector.setSessionTimerPresenter(activity, this.createSessionTimerPresenter());
        ViewModelInjector.setMinSdkHelper(activity, this.minSdkHelperProvider.get());
        // Second setter for the same session object, used by the casino base type.
        CasinoActivityInjector.injectSessionManager(activity, this.sessionStore.get());
        return activity;
    }

    /**
     * Runs the same ViewModelInjector sequence as the casino variant. It then adds
     * BaseActivityInjector's session helper (again the shared SessionTimerManager) and the event
     * tracker as smart notification handler.
     */
    private BaseActivity injectSportsbookActivity2(final BaseActivity activity) {
        ViewModelInjector.setHelper(activity, this.sessionStore.get());
        ViewModelInjector.setSportsbookCallback(activity, this.sportsbookInterfaceProvider.get());
        ViewModelInjector.setSelfExclusionViewModel(activity, this.selfExclusionViewModelProvider.get());
        ViewModelInjector.setKycViewModel(activity, this.kycViewModelProvider.get());
        ViewModelInjector.setLimitsViewModel(activity, this.limitsViewModelProvider.get());
        ViewModelInjector.setSessionTimerPresenter(activity, this.createSessionTimerPresenter());
        ViewModelInjector.setMinSdkHelper(activity, this.minSdkHelperProvider.get());
        BaseActivityInjector.setSessionHelper(activity, this.sessionStore.get());
        BaseActivityInjector.setSmartNotificationHandler(activity, this.helperProvider.get());
        return activity;
    }

    /**
     * Sets three application-wide objects. The notifier and the league favourites controller are
     * the same instances later given to HubFragment and the sportsbook MainActivity from this
     * component.
     */
    private BetApplication injectApplication2(final BetApplication application) {
        BetApplicationInjector.setJackpotAvailabilityNotifier(application, this.accountHelperProvider.get());
        BetApplicationInjector.setSessionTimerManager(application, this.sessionStore.get());
        BetApplicationInjector.setLeagueFavouritesController(application, this.analyticsProvider.get());
        return application;
    }

    /**
     * BaseBettingActivity receives only the ViewModelInjector set; richer activity types are
     * handled by their own inject methods.
     */
    private BaseBettingActivity injectBaseActivity(final BaseBettingActivity activity) {
        ViewModelInjector.setHelper(activity, this.sessionStore.get());
        ViewModelInjector.setSportsbookCallback(activity, this.sportsbookInterfaceProvider.get());
        ViewModelInjector.setSelfExclusionViewModel(activity, this.selfExclusionViewModelProvider.get());
        ViewModelInjector.setKycViewModel(activity, this.kycViewModelProvider.get());
        ViewModelInjector.setLimitsViewModel(activity, this.limitsViewModelProvider.get());
        ViewModelInjector.setSessionTimerPresenter(activity, this.createSessionTimerPresenter());
        ViewModelInjector.setMinSdkHelper(activity, this.minSdkHelperProvider.get());
        return activity;
    }

    /**
     * Not scoped: each call returns a new SessionTimerPresenter, but its SessionTimerData and
     * SessionManager come from scoped providers. Presenters therefore differ per screen while
     * reading the same data and session objects. Callers are every activity helper plus
     * BalanceFragment, CasinoHubFragment and HubFragment.
     */
    private SessionTimerPresenter createSessionTimerPresenter() {
        return new SessionTimerPresenter(sessionTimerDataProvider.get(), sessionTimerPresenterProvider.get());
    }

    /**
     * Builds a new channel repository per call from the single shared chat client, so
     * ChatBottomSheet and LiveEventFragment each get their own repository.
     */
    private AmityChannelRepository createChannelRepository() {
        return ChannelRepositoryFactory.provideChannelRepository(this.chatClientProvider.get());
    }

    /**
     * Java picks among the inject overloads by the argument's declared type at the call site. An
     * activity passed as BaseBettingActivity therefore receives only the view-model set.
     */
    @Override
    public void inject(final BaseBettingActivity activity) {
        // The helpers return their argument; the public methods discard it, since injection works
        // by side effect.
        injectBaseActivity(activity);
    }

    /**
     * Casino base activities get the view-model set plus the casino session manager.
     */
    @Override
    public void injectCasinoActivity(final CasinoBaseActivity activity) {
        injectCasinoActivity2(activity);
    }

    /**
     * Called for the application object; sets the jackpot notifier, session timer manager and
     * league favourites controller.
     */
    @Override
    public void injectApplication(final BetApplication application) {
        injectApplication2(application);
    }

    /**
     * Chosen when the declared type is BaseActivity; adds the session helper and notification
     * handler to the view-model set.
     */
    @Override
    public void inject(final BaseActivity activity) {
        injectSportsbookActivity2(activity);
    }

    /**
     * Returns a new factory bound to this component on every call. The factory holds no context;
     * the context is supplied to its create method.
     */
    @Override
    public UiSubcomponent.SubcomponentFactory createUiSubcomponent() {
        return new SubcomponentFactoryImpl(self);
    }

    /**
     * Private, so components come only from AppComponentFactory.create, which has already rejected
     * a null context. initialize runs here, so every provider field is set before the object
     * escapes.
     */
    private DaggerAppComponent(final Context context) {
        this.initialize(context);
    }

    /**
     * Stateless entry point returned by factory(); each create call produces a separate component.
     */
    private static final class AppComponentFactory implements AppComponent.Factory {
        @Override
        public AppComponent create(final Context context) {
            // Preconditions.checkNotNull throws NullPointerException on null, so no component is
            // ever built without a context.
            Preconditions.checkNotNull(context);
            return new DaggerAppComponent(context);
        }
    }

    /**
     * Holds the parent component and creates a new UiSubcomponentImpl on each create call. Each
     * subcomponent gets its own scoped layout inflater, view factory and dialog handler, bound to
     * the Context passed in, while app-level objects stay shared through the parent.
     */
    private static final class SubcomponentFactoryImpl implements UiSubcomponent.SubcomponentFactory {
        @Override
        public UiSubcomponent create(final Context context) {
            // A null UI context fails here, before any subcomponent provider is wired.
            Preconditions.checkNotNull(context);
            return new UiSubcomponentImpl(appComponent, context);
        }

        /**
         * Parent whose provider fields every subcomponent created by this factory reads directly.
         */
        private final DaggerAppComponent appComponent;

        private SubcomponentFactoryImpl(final DaggerAppComponent appComponent) {
            this.appComponent = appComponent;
        }
    }

    /**
     * Per-context container for screens. It injects using the parent's singletons plus providers
     * scoped to this instance, so two subcomponents share app-level objects but not their view
     * factory, inflater or dialog handler.
     */
    private static final class UiSubcomponentImpl implements UiSubcomponent {
        /**
         * Unscoped verifier factory built from the parent's SessionManager provider; only
         * activityDialogHandlerProvider reads it.
         */
        private javax.inject.Provider<IDnowIdentVerifier> flagDrawableHelperProvider;
        /**
         * Scoped to this subcomponent; it wraps flagDrawableHelperProvider and serves that object
         * as an ActivityDialogHandler. Its only consumer is MyAccountActivity's account listener.
         */
        private javax.inject.Provider<ActivityDialogHandler> activityDialogHandlerProvider;
        /**
         * Holds the parent's casino client, site config, session and tracker providers;
         * presenterFactoryProvider wraps it for CasinoHubFragment.
         */
        private GamePresenterCreator gamePresenterCreator;
        private javax.inject.Provider<CasinoHubPresenter.PresenterFactory> presenterFactoryProvider;
        /**
         * The Context given to SubcomponentFactoryImpl.create, and the source of this
         * subcomponent's layout inflater.
         */
        private javax.inject.Provider<Context> contextProvider;
        /**
         * Scoped inflater built from contextProvider, so views inflate against the subcomponent's
         * context rather than the parent's.
         */
        private javax.inject.Provider<LayoutInflater> layoutInflaterProvider;
        /**
         * Scoped ViewFactory built from this subcomponent's inflater. Every screen injected
         * through the same subcomponent gets the same instance.
         */
        private javax.inject.Provider<ViewFactory> viewFactoryProvider;
        /**
         * Same four parent providers as gamePresenterCreator; wrapped by
         * casinoProviderPresenterFactoryProvider for CasinoGamesFragment.
         */
        private CasinoProviderPresenterCreator casinoProviderPresenterCreator;
        private javax.inject.Provider<CasinoProviderPresenter.CasinoProviderPresenterFactory> casinoProviderPresenterFactoryProvider;
        /**
         * Remote presenter creator, built from the same four parent providers as the other casino
         * creators.
         */
        private AllCasinoGamesRemotePresenterCreator remotePresenterCreator;
        private javax.inject.Provider<AllCasinoGamesRemotePresenter.RemotePresenterFactory> remotePresenterFactoryProvider;
        /**
         * Takes only the session and tracker providers, with no casino client, unlike the remote
         * creator.
         */
        private AllCasinoGamesLocalPresenterCreator localPresenterCreator;
        private javax.inject.Provider<AllCasinoGamesLocalPresenter.LocalPresenterFactory> localPresenterFactoryProvider;
        /**
         * Built only from the sportsbook controller provider; wrapped by
         * leaguePresenterFactoryProvider for LeagueBottomSheetFragment.
         */
        private PresenterFactory leaguePresenterFactory;
        private javax.inject.Provider<LeaguePresenter.Factory> leaguePresenterFactoryProvider;
        /**
         * Assigned in the constructor before initialize runs, because initialize reads the
         * parent's provider fields through it.
         */
        private final DaggerAppComponent appComponent;

        /**
         * Handles the casino MainActivity: the common ViewModelInjector set, then the same
         * SessionTimerManager through both CasinoActivityInjector and MainActivityInjector, plus
         * the image loader and event tracker. The three sessionStore.get calls return one object,
         * so every holder sees the same session manager.
         */
        private MainActivity injectMainActivity2(final MainActivity activity) {
            ViewModelInjector.setHelper(activity, appComponent.sessionStore.get());
            ViewModelInjector.setSportsbookCallback(activity, appComponent.sportsbookInterfaceProvider.get());
            ViewModelInjector.setSelfExclusionViewModel(activity, appComponent.selfExclusionViewModelProvider.get());
            ViewModelInjector.setKycViewModel(activity, appComponent.kycViewModelProvider.get());
            ViewModelInjector.setLimitsViewModel(activity, appComponent.limitsViewModelProvider.get());
            ViewModelInjector.setSessionTimerPresenter(activity, appComponent.createSessionTimerPresenter());
            ViewModelInjector.setMinSdkHelper(activity, appComponent.minSdkHelperProvider.get());
            CasinoActivityInjector.injectSessionManager(activity, appComponent.sessionStore.get());
            MainActivityInjector.injectSessionManager(activity, appComponent.sessionStore.get());
            MainActivityInjector.injectImageLoader(activity, appComponent.imageProcessorProvider.get());
            MainActivityInjector.injectCasinoAnalytics(activity, appComponent.helperProvider.get());
            return activity;
        }

        /**
         * Reached from injectSportsbookFragment(MissionDetailsFragment); sets the shared image
         * loader and the sportsbook controller as remote API.
         */
        private MissionDetailsFragment injectCouponFragment2(final MissionDetailsFragment fragment) {
            MissionDetailsFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            MissionDetailsFragmentInjector.setRemoteApi(fragment, appComponent.sportsbookInterfaceProvider.get());
            return fragment;
        }

        /**
         * Reached from injectSportsbookFragment(MissionsFragment); receives the same two shared
         * values as MissionDetailsFragment.
         */
        private MissionsFragment injectCompetitionWinnersFragment2(final MissionsFragment fragment) {
            MissionsFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            MissionsFragmentInjector.setRemoteApi(fragment, appComponent.sportsbookInterfaceProvider.get());
            return fragment;
        }

        /**
         * Extends the base-activity set with a dialog handler from this subcomponent's scope. Two
         * MyAccountActivity instances injected through different subcomponents therefore get
         * different handlers. The result handler is the app-wide event tracker, which is also set
         * as smart notification handler.
         */
        private MyAccountActivity injectMyAccountActivity2(final MyAccountActivity activity) {
            ViewModelInjector.setHelper(activity, appComponent.sessionStore.get());
            ViewModelInjector.setSportsbookCallback(activity, appComponent.sportsbookInterfaceProvider.get());
            ViewModelInjector.setSelfExclusionViewModel(activity, appComponent.selfExclusionViewModelProvider.get());
            ViewModelInjector.setKycViewModel(activity, appComponent.kycViewModelProvider.get());
            ViewModelInjector.setLimitsViewModel(activity, appComponent.limitsViewModelProvider.get());
            ViewModelInjector.setSessionTimerPresenter(activity, appComponent.createSessionTimerPresenter());
            ViewModelInjector.setMinSdkHelper(activity, appComponent.minSdkHelperProvider.get());
            BaseActivityInjector.setSessionHelper(activity, appComponent.sessionStore.get());
            BaseActivityInjector.setSmartNotificationHandler(activity, appComponent.helperProvider.get());
            MyAccountActivityBinder.setAccountListener(activity, activityDialogHandlerProvider.get());
            MyAccountActivityBinder.setAccountResultHandler(activity, appComponent.helperProvider.get());
            return activity;
        }

        /**
         * The event tracker is set here as the cache. All four values are app-wide singletons, so
         * nothing set on this fragment depends on the subcomponent's context.
         */
        private PreEventFragment injectPreEventFragment2(final PreEventFragment fragment) {
            PreEventFragmentInjector.injectEventService(fragment, appComponent.sportsbookInterfaceProvider.get());
            PreEventFragmentInjector.injectImageLoader(fragment, appComponent.imageProcessorProvider.get());
            PreEventFragmentInjector.injectCache(fragment, appComponent.helperProvider.get());
            PreEventFragmentInjector.injectSelfExclusionViewModel(fragment, appComponent.selfExclusionViewModelProvider.get());
            return fragment;
        }

        /**
         * Reached from injectCasinoFragment7; only the shared image loader is set.
         */
        private AllGamesModalFragment injectCasinoBannerFragment2(final AllGamesModalFragment fragment) {
            AllGamesModalFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            return fragment;
        }

        /**
         * Reached from inject(ReceiptFragment); the only injection site for
         * pushNotificationProvider. It also receives the SessionManager as app settings and the
         * SiteConfigManager as tracker.
         */
        private ReceiptFragment injectBetslipFragment2(final ReceiptFragment fragment) {
            ReceiptFieldInjector.injectBetslipHandler(fragment, appComponent.sportsbookInterfaceProvider.get());
            ReceiptFieldInjector.injectPushHelper(fragment, appComponent.pushNotificationProvider.get());
            ReceiptFieldInjector.injectAppSettings(fragment, appComponent.sessionTimerPresenterProvider.get());
            ReceiptFieldInjector.injectTracker(fragment, appComponent.userHelperProvider.get());
            return fragment;
        }

        /**
         * Reached from inject(SpecialCompetitionFragment); CallbackInjector sets the sportsbook
         * controller as navigator and the event tracker as session helper.
         */
        private SpecialCompetitionFragment injectReceiptFragment2(final SpecialCompetitionFragment fragment) {
            CallbackInjector.injectNavigator(fragment, appComponent.sportsbookInterfaceProvider.get());
            CallbackInjector.injectSessionHelper(fragment, appComponent.helperProvider.get());
            return fragment;
        }

        /**
         * Reached from inject(SportsFragment); ListenerFieldInjector sets controller, image loader
         * and tracker.
         */
        private SportsFragment injectHotFragment2(final SportsFragment fragment) {
            ListenerFieldInjector.injectListener(fragment, appComponent.sportsbookInterfaceProvider.get());
            ListenerFieldInjector.injectImageProcessor(fragment, appComponent.imageProcessorProvider.get());
            ListenerFieldInjector.injectHelper(fragment, appComponent.helperProvider.get());
            return fragment;
        }

        /**
         * Reached from inject(SpecialCompetitionHotFragment). The SportsFragmentInjector setters
         * are applied to this type, adding the SiteConfigManager as local configuration.
         */
        private SpecialCompetitionHotFragment injectLiveOverviewFragment2(final SpecialCompetitionHotFragment fragment) {
            SportsFragmentInjector.injectNetworkServiceController(fragment, appComponent.sportsbookInterfaceProvider.get());
            SportsFragmentInjector.injectImageUtils(fragment, appComponent.imageProcessorProvider.get());
            SportsFragmentInjector.injectAnalyticsEngine(fragment, appComponent.helperProvider.get());
            SportsFragmentInjector.injectLocalConfiguration(fragment, appComponent.userHelperProvider.get());
            return fragment;
        }

        /**
         * Reached from inject(SpecialCompetitionMatchesFragment); ImageFieldInjector sets the
         * controller as betslip interface and the image loader.
         */
        private SpecialCompetitionMatchesFragment injectSpecialCompetitionFragment2(final SpecialCompetitionMatchesFragment fragment) {
            ImageFieldInjector.injectBetslipInterface(fragment, appComponent.sportsbookInterfaceProvider.get());
            ImageFieldInjector.injectImageProcessor(fragment, appComponent.imageProcessorProvider.get());
            return fragment;
        }

        /**
         * Reached from inject(SpecialCompetitionOffersFragment); MediaInjector sets navigator and
         * image loader.
         */
        private SpecialCompetitionOffersFragment injectSpecialCompetitionGroupFragment2(final SpecialCompetitionOffersFragment fragment) {
            MediaInjector.injectNavigator(fragment, appComponent.sportsbookInterfaceProvider.get());
            MediaInjector.injectImageLoader(fragment, appComponent.imageProcessorProvider.get());
            return fragment;
        }

        /**
         * Reached from inject(SpecialCompetitionGroupFragment); sets the controller, image loader
         * and event tracker.
         */
        private SpecialCompetitionGroupFragment injectSpecialCompetitionHotFragment2(final SpecialCompetitionGroupFragment fragment) {
            SpecialCompetitionGroupFragmentInjector.injectInterface(fragment, appComponent.sportsbookInterfaceProvider.get());
            SpecialCompetitionGroupFragmentInjector.injectImageProcessor(fragment, appComponent.imageProcessorProvider.get());
            SpecialCompetitionGroupFragmentInjector.injectHelper(fragment, appComponent.helperProvider.get());
            return fragment;
        }

        /**
         * Reached from inject(TeamPlayerFragment); HelperFieldInjector sets the controller, image
         * loader and event tracker.
         */
        private TeamPlayerFragment injectSpecialCompetitionMatchesFragment2(final TeamPlayerFragment fragment) {
            HelperFieldInjector.injectBetslipInterface(fragment, appComponent.sportsbookInterfaceProvider.get());
            HelperFieldInjector.injectImageProcessor(fragment, appComponent.imageProcessorProvider.get());
            HelperFieldInjector.injectHelper(fragment, appComponent.helperProvider.get());
            return fragment;
        }

        /**
         * Reached from injectSportsbookFragment20; sets the same three values as the group
         * fragment.
         */
        private SpecialCompetitionPlayersFragment injectSpecialCompetitionOffersFragment2(final SpecialCompetitionPlayersFragment fragment) {
            SpecialCompetitionPlayersFragmentInjector.injectInterface(fragment, appComponent.sportsbookInterfaceProvider.get());
            SpecialCompetitionPlayersFragmentInjector.injectImageProcessor(fragment, appComponent.imageProcessorProvider.get());
            SpecialCompetitionPlayersFragmentInjector.injectHelper(fragment, appComponent.helperProvider.get());
            return fragment;
        }

        /**
         * Reached from inject(SpecialCompetitionTeamsFragment); LoaderInjector sets navigator,
         * image loader and session helper.
         */
        private SpecialCompetitionTeamsFragment injectSpecialCompetitionTeamsFragment2(final SpecialCompetitionTeamsFragment fragment) {
            LoaderInjector.injectNavigator(fragment, appComponent.sportsbookInterfaceProvider.get());
            LoaderInjector.injectImageLoader(fragment, appComponent.imageProcessorProvider.get());
            LoaderInjector.injectSessionHelper(fragment, appComponent.helperProvider.get());
            return fragment;
        }

        /**
         * Reached from inject(CompetitionWinnersFragment); only the image loader is set.
         */
        private CompetitionWinnersFragment injectTeamPlayerFragment2(final CompetitionWinnersFragment fragment) {
            CompetitionWinnersFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            return fragment;
        }

        /**
         * Base-activity set plus the deep-link handler. It reads deepLinkProvider, so the splash
         * activity and the sportsbook MainActivity share one RemoteScriptProvider per parent
         * component.
         */
        private SplashActivity injectSplashActivity2(final SplashActivity activity) {
            ViewModelInjector.setHelper(activity, appComponent.sessionStore.get());
            ViewModelInjector.setSportsbookCallback(activity, appComponent.sportsbookInterfaceProvider.get());
            ViewModelInjector.setSelfExclusionViewModel(activity, appComponent.selfExclusionViewModelProvider.get());
            ViewModelInjector.setKycViewModel(activity, appComponent.kycViewModelProvider.get());
            ViewModelInjector.setLimitsViewModel(activity, appComponent.limitsViewModelProvider.get());
            ViewModelInjector.setSessionTimerPresenter(activity, appComponent.createSessionTimerPresenter());
            ViewModelInjector.setMinSdkHelper(activity, appComponent.minSdkHelperProvider.get());
            BaseActivityInjector.setSessionHelper(activity, appComponent.sessionStore.get());
            BaseActivityInjector.setSmartNotificationHandler(activity, appComponent.helperProvider.get());
            SplashActivityInjector.setDeepLinkHandler(activity, appComponent.deepLinkProvider.get());
            return activity;
        }

        /**
         * Reached from inject(SpecialCompetitionSpecialsFragment); DependencyFieldInjector sets
         * navigator, image loader and helper.
         */
        private SpecialCompetitionSpecialsFragment injectSpecialsFragment2(final SpecialCompetitionSpecialsFragment fragment) {
            DependencyFieldInjector.setNavigator(fragment, appComponent.sportsbookInterfaceProvider.get());
            DependencyFieldInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            DependencyFieldInjector.setHelper(fragment, appComponent.helperProvider.get());
            return fragment;
        }

        /**
         * Combines the app-wide self-exclusion view model with this subcomponent's view factory,
         * which is tied to the Context the subcomponent was created with.
         */
        private SelfExclusionFragment injectSelfExclusionFragment2(final SelfExclusionFragment fragment) {
            SelfExclusionFieldInjector.injectSelfExclusionViewModel(fragment, appComponent.selfExclusionViewModelProvider.get());
            SelfExclusionFieldInjector.injectDependencyContainer(fragment, viewFactoryProvider.get());
            return fragment;
        }

        /**
         * Same values as injectCasinoActivity2: the view-model set plus the casino session
         * manager.
         */
        private TournamentActivity injectTournamentActivity2(final TournamentActivity activity) {
            ViewModelInjector.setHelper(activity, appComponent.sessionStore.get());
            ViewModelInjector.setSportsbookCallback(activity, appComponent.sportsbookInterfaceProvider.get());
            ViewModelInjector.setSelfExclusionViewModel(activity, appComponent.selfExclusionViewModelProvider.get());
            ViewModelInjector.setKycViewModel(activity, appComponent.kycViewModelProvider.get());
            ViewModelInjector.setLimitsViewModel(activity, appComponent.limitsViewModelProvider.get());
            ViewModelInjector.setSessionTimerPresenter(activity, appComponent.createSessionTimerPresenter());
            ViewModelInjector.setMinSdkHelper(activity, appComponent.minSdkHelperProvider.get());
            CasinoActivityInjector.injectSessionManager(activity, appComponent.sessionStore.get());
            return activity;
        }

        /**
         * Reached from injectCasinoFragment1. Each injection gets its own new PollerFactory,
         * unlike the shared casino client and image loader.
         */
        private TournamentFragment injectCasinoSearchFragment2(final TournamentFragment fragment) {
            TournamentFragmentInjector.setCasinoApiClient(fragment, appComponent.casinoControllerProvider.get());
            TournamentFragmentInjector.setPollerFactory(fragment, new PollerFactory());
            TournamentFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            return fragment;
        }

        /**
         * Reached from injectCasinoFragment6. Like the tournament fragment it gets a fresh
         * PollerFactory, and it adds the SessionManager and this subcomponent's view factory.
         */
        private UctHomepageFragment injectTournamentFragment2(final UctHomepageFragment fragment) {
            UctHomepageFragmentInjector.setCasinoApiClient(fragment, appComponent.casinoControllerProvider.get());
            UctHomepageFragmentInjector.setSession(fragment, appComponent.sessionTimerPresenterProvider.get());
            UctHomepageFragmentInjector.setInjector(fragment, viewFactoryProvider.get());
            UctHomepageFragmentInjector.setPollerFactory(fragment, new PollerFactory());
            UctHomepageFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            return fragment;
        }

        /**
         * Gets the ViewModelInjector set plus the casino client as listener and the SessionManager
         * as offer callback. It does not receive BaseActivityInjector's session helper or
         * notification handler.
         */
        private UnifiedOffersActivity injectUnifiedOffersActivity2(final UnifiedOffersActivity activity) {
            ViewModelInjector.setHelper(activity, appComponent.sessionStore.get());
            ViewModelInjector.setSportsbookCallback(activity, appComponent.sportsbookInterfaceProvider.get());
            ViewModelInjector.setSelfExclusionViewModel(activity, appComponent.selfExclusionViewModelProvider.get());
            ViewModelInjector.setKycViewModel(activity, appComponent.kycViewModelProvider.get());
            ViewModelInjector.setLimitsViewModel(activity, appComponent.limitsViewModelProvider.get());
            ViewModelInjector.setSessionTimerPresenter(activity, appComponent.createSessionTimerPresenter());
            ViewModelInjector.setMinSdkHelper(activity, appComponent.minSdkHelperProvider.get());
            UnifiedOffersActivityBinder.setCasinoListener(activity, appComponent.casinoControllerProvider.get());
            UnifiedOffersActivityBinder.setOfferCallback(activity, appComponent.sessionTimerPresenterProvider.get());
            return activity;
        }

        /**
         * Reached from inject(UnifiedOffersFragment); InfoPageFragmentInjector sets remote API and
         * image loader.
         */
        private UnifiedOffersFragment injectInfoPageFragment2(final UnifiedOffersFragment fragment) {
            InfoPageFragmentInjector.setRemoteApi(fragment, appComponent.sportsbookInterfaceProvider.get());
            InfoPageFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            return fragment;
        }

        /**
         * Reached from inject(EventPreviewFragment); ProviderInjector sets the image loader and
         * this subcomponent's view factory.
         */
        private EventPreviewFragment injectVirtualsFragment2(final EventPreviewFragment fragment) {
            ProviderInjector.injectImageLoader(fragment, appComponent.imageProcessorProvider.get());
            ProviderInjector.injectDependencies(fragment, viewFactoryProvider.get());
            return fragment;
        }

        /**
         * Wires this subcomponent's providers. contextProvider, layoutInflaterProvider and
         * viewFactoryProvider must keep this order, since each factory stores the field set before
         * it. The four casino creators receive the parent's provider objects rather than built
         * instances, and none of the five presenter factory providers here is wrapped in
         * DoubleCheck.
         */
        private void initialize(final Context context) {
            // Built from the parent's SessionManager provider and left unscoped. The next line's
            // DoubleCheck caches it, so all gets of activityDialogHandlerProvider within one
            // subcomponent return one instance.
            this.flagDrawableHelperProvider = IDnowVerifierFactory.create(appComponent.sessionTimerPresenterProvider);
            this.activityDialogHandlerProvider = DoubleCheck.provider((javax.inject.Provider) flagDrawableHelperProvider);
            // Takes four parent providers; the raw casts make the casino client and tracker
            // providers fit the creator's parameter types.
            this.gamePresenterCreator = GamePresenterCreator.newInstance((javax.inject.Provider) appComponent.casinoControllerProvider, appComponent.userHelperProvider, appComponent.sessionTimerPresenterProvider, (javax.inject.Provider) appComponent.helperProvider);
            this.presenterFactoryProvider = GamePresenterFactory.create(gamePresenterCreator);
            // Wraps the Context passed to create; it must precede the inflater line that reads it.
            this.contextProvider = InstanceFactory.create(context);
            this.layoutInflaterProvider = DoubleCheck.provider(LayoutInflaterFactory.create(contextProvider));
            // Needs layoutInflaterProvider from the line above.
            this.viewFactoryProvider = DoubleCheck.provider(ViewInflaterFactory.create(layoutInflaterProvider));
            this.casinoProviderPresenterCreator = CasinoProviderPresenterCreator.newInstance((javax.inject.Provider) appComponent.casinoControllerProvider, appComponent.userHelperProvider, appComponent.sessionTimerPresenterProvider, (javax.inject.Provider) appComponent.helperProvider);
            this.casinoProviderPresenterFactoryProvider = CasinoProviderPresenterFactory.create(casinoProviderPresenterCreator);
            this.remotePresenterCreator = AllCasinoGamesRemotePresenterCreator.newInstance((javax.inject.Provider) appComponent.casinoControllerProvider, appComponent.userHelperProvider, appComponent.sessionTimerPresenterProvider, (javax.inject.Provider) appComponent.helperProvider);
            this.remotePresenterFactoryProvider = AllCasinoGamesRemotePresenterFactory.create(remotePresenterCreator);
            // Only two inputs here, the SessionManager and tracker providers, compared with four
            // for the remote creator.
            this.localPresenterCreator = AllCasinoGamesLocalPresenterCreator.newInstance(appComponent.sessionTimerPresenterProvider, (javax.inject.Provider) appComponent.helperProvider);
            this.localPresenterFactoryProvider = AllCasinoGamesLocalPresenterFactory.create(localPresenterCreator);
            // The only subcomponent presenter factory built from the sportsbook controller.
            this.leaguePresenterFactory = PresenterFactory.create((javax.inject.Provider) appComponent.sportsbookInterfaceProvider);
            this.leaguePresenterFactoryProvider = PresenterProviderFactory.create(leaguePresenterFactory);
        }

        /**
         * Reached from inject(VirtualsFragment); SpecialsFragmentInjector sets listener, image
         * loader, self-exclusion view model, and the SiteConfigManager as store.
         */
        private VirtualsFragment injectEventPreviewFragment2(final VirtualsFragment fragment) {
            SpecialsFragmentInjector.setListener(fragment, appComponent.sportsbookInterfaceProvider.get());
            SpecialsFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            SpecialsFragmentInjector.setViewModel(fragment, appComponent.selfExclusionViewModelProvider.get());
            SpecialsFragmentInjector.setStore(fragment, appComponent.userHelperProvider.get());
            return fragment;
        }

        /**
         * Receives two presenter factories. The remote one comes from a creator holding casino
         * client, site config, session and tracker; the local one from a creator holding only
         * session and tracker.
         */
        private AllCasinoGamesFragment injectCasinoGamesFragment2(final AllCasinoGamesFragment fragment) {
            AllCasinoGamesFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            AllCasinoGamesFragmentInjector.setRemotePresenterFactory(fragment, remotePresenterFactoryProvider.get());
            AllCasinoGamesFragmentInjector.setLocalPresenterFactory(fragment, localPresenterFactoryProvider.get());
            return fragment;
        }

        /**
         * Reached from injectCasinoFragment2; only the image loader is set.
         */
        private RealityCheckFragment injectCasinoCategoryFragment2(final RealityCheckFragment fragment) {
            RealityCheckFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            return fragment;
        }

        /**
         * Gets a new SessionTimerPresenter per injection, plus this subcomponent's view factory as
         * session timers factory. The KYC view model is the same shared instance given to
         * activities.
         */
        private BalanceFragment injectAccountOverviewFragment2(final BalanceFragment fragment) {
            BalanceFragmentInjector.injectBalanceInteractor(fragment, appComponent.sportsbookInterfaceProvider.get());
            BalanceFragmentInjector.injectKycViewModel(fragment, appComponent.kycViewModelProvider.get());
            BalanceFragmentInjector.injectSessionTimersPresenter(fragment, appComponent.createSessionTimerPresenter());
            BalanceFragmentInjector.injectSessionTimersFactory(fragment, viewFactoryProvider.get());
            return fragment;
        }

        /**
         * Reached from inject(BetslipFragment); only the event tracker is set.
         */
        private BetslipFragment injectBetsFragment2(final BetslipFragment fragment) {
            BetslipFragmentInjector.injectHelper(fragment, appComponent.helperProvider.get());
            return fragment;
        }

        /**
         * Reached from inject(BetsFragment); sets the image loader, self-exclusion view model and
         * this subcomponent's view factory.
         */
        private BetsFragment injectHubFragment2(final BetsFragment fragment) {
            BetsFieldInjector.injectImageLoader(fragment, appComponent.imageProcessorProvider.get());
            BetsFieldInjector.injectSelfExclusionViewModel(fragment, appComponent.selfExclusionViewModelProvider.get());
            BetsFieldInjector.injectDependencies(fragment, viewFactoryProvider.get());
            return fragment;
        }

        /**
         * Reached from injectCasinoFragment5; only the event tracker is set.
         */
        private FiltersFragment injectCasinoMenuFragment2(final FiltersFragment fragment) {
            FiltersFragmentInjector.setHelper(fragment, appComponent.helperProvider.get());
            return fragment;
        }

        /**
         * Reached from injectCasinoFragment9. The SessionManager arrives twice: directly through
         * setSession, and inside the new SessionTimerPresenter built on the last line. The
         * presenter factory comes from gamePresenterCreator.
         */
        private CasinoHubFragment injectCasinoHomeFragment2(final CasinoHubFragment fragment) {
            CasinoHubFragmentInjector.setPresenterFactory(fragment, presenterFactoryProvider.get());
            CasinoHubFragmentInjector.setStorage(fragment, appComponent.userHelperProvider.get());
            CasinoHubFragmentInjector.setSession(fragment, appComponent.sessionTimerPresenterProvider.get());
            CasinoHubFragmentInjector.setInjector(fragment, viewFactoryProvider.get());
            CasinoHubFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            CasinoHubFragmentInjector.setHelper(fragment, appComponent.helperProvider.get());
            CasinoHubFragmentInjector.setSessionTimerPresenter(fragment, appComponent.createSessionTimerPresenter());
            return fragment;
        }

        /**
         * Reached from injectCasinoFragment10; sets the self-exclusion view model, view factory,
         * SessionManager and SiteConfigManager.
         */
        private LottoGameFragment injectRealityCheckFragment2(final LottoGameFragment fragment) {
            LottoGameFragmentInjector.setSelfExclusion(fragment, appComponent.selfExclusionViewModelProvider.get());
            LottoGameFragmentInjector.setInjector(fragment, viewFactoryProvider.get());
            LottoGameFragmentInjector.setSession(fragment, appComponent.sessionTimerPresenterProvider.get());
            LottoGameFragmentInjector.setStorage(fragment, appComponent.userHelperProvider.get());
            return fragment;
        }

        /**
         * Reached from injectCasinoFragment8; the presenter factory here comes from
         * casinoProviderPresenterCreator.
         */
        private CasinoGamesFragment injectCasinoProviderFragment2(final CasinoGamesFragment fragment) {
            CasinoGamesFragmentInjector.setPresenterFactory(fragment, casinoProviderPresenterFactoryProvider.get());
            CasinoGamesFragmentInjector.setInjector(fragment, viewFactoryProvider.get());
            CasinoGamesFragmentInjector.setSelfExclusionViewModel(fragment, appComponent.selfExclusionViewModelProvider.get());
            CasinoGamesFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            return fragment;
        }

        /**
         * Reached from injectCasinoFragment4; only the image loader is set.
         */
        private CasinoSearchFragment injectCasinoJackpotFragment2(final CasinoSearchFragment fragment) {
            CasinoSearchFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            return fragment;
        }

        /**
         * Each injection builds a new channel repository from the shared chat client. The core
         * client and the SessionManager, set as session observable, are shared singletons.
         */
        private ChatBottomSheet injectChatFragment2(final ChatBottomSheet fragment) {
            ChatFragmentInjector.injectDependencyContainer(fragment, viewFactoryProvider.get());
            ChatFragmentInjector.injectSportsbookService(fragment, appComponent.sportsbookInterfaceProvider.get());
            ChatFragmentInjector.injectChannelRepository(fragment, appComponent.createChannelRepository());
            ChatFragmentInjector.injectSessionObservable(fragment, appComponent.sessionTimerPresenterProvider.get());
            ChatFragmentInjector.injectCoreClient(fragment, appComponent.coreClientProvider.get());
            return fragment;
        }

        /**
         * Reached from inject(SpecialsFragment); SpecialsFieldInjector sets only the image loader.
         */
        private SpecialsFragment injectLeagueBottomSheetFragment2(final SpecialsFragment fragment) {
            SpecialsFieldInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            return fragment;
        }

        /**
         * Reached from injectCouponFragment; sets the image loader and self-exclusion view model.
         */
        private CouponFragment injectLeaguePickerFragment2(final CouponFragment fragment) {
            CouponFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            CouponFragmentInjector.setSelfExclusionViewModel(fragment, appComponent.selfExclusionViewModelProvider.get());
            return fragment;
        }

        /**
         * Reached from injectCommonFragment; sets the controller as remote API and the image
         * loader.
         */
        private DetailedOfferFragment injectPromotionDetailsFragment2(final DetailedOfferFragment fragment) {
            PromotionDetailsFragmentInjector.setRemoteApi(fragment, appComponent.sportsbookInterfaceProvider.get());
            PromotionDetailsFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            return fragment;
        }

        /**
         * Reached from injectCommonFragment5; LimitsFragmentInjector sets the self-exclusion view
         * model and this subcomponent's view factory.
         */
        private CasinoGameFragment injectLimitsFragment2(final CasinoGameFragment fragment) {
            LimitsFragmentInjector.setSelfExclusionViewModel(fragment, appComponent.selfExclusionViewModelProvider.get());
            LimitsFragmentInjector.setViewFactory(fragment, viewFactoryProvider.get());
            return fragment;
        }

        /**
         * The only injection site for the TimeProvider. It also gets a fresh PollerFactory as
         * casino game helper, alongside shared site config, casino client, image loader and
         * tracker.
         */
        private GamesContainerFragment injectUnifiedHomeFragment2(final GamesContainerFragment fragment) {
            UnifiedHomeFragmentInjector.setSiteConfigManager(fragment, appComponent.userHelperProvider.get());
            UnifiedHomeFragmentInjector.setViewFactory(fragment, viewFactoryProvider.get());
            UnifiedHomeFragmentInjector.setCasinoApiClient(fragment, appComponent.casinoControllerProvider.get());
            UnifiedHomeFragmentInjector.setCasinoGameHelper(fragment, new PollerFactory());
            UnifiedHomeFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            UnifiedHomeFragmentInjector.setEventTracker(fragment, appComponent.helperProvider.get());
            UnifiedHomeFragmentInjector.setTimeProvider(fragment, appComponent.cacheProvider.get());
            return fragment;
        }

        /**
         * Reached from injectHotFragment; sets the image loader, event tracker and self-exclusion
         * view model.
         */
        private HotFragment injectMissionsFragment2(final HotFragment fragment) {
            HotFragmentInjector.injectImageLoader(fragment, appComponent.imageProcessorProvider.get());
            HotFragmentInjector.injectAppHelper(fragment, appComponent.helperProvider.get());
            HotFragmentInjector.injectSelfExclusionViewModel(fragment, appComponent.selfExclusionViewModelProvider.get());
            return fragment;
        }

        /**
         * The widest fragment injection, with ten values. Eight are app-wide singletons, the view
         * factory belongs to this subcomponent, and the SessionTimerPresenter is new per call. It
         * is also the only fragment that reads navigationProvider directly.
         */
        private HubFragment injectSportsFragment2(final HubFragment fragment) {
            ServicesInjector.injectBetsHelper(fragment, appComponent.accountHelperProvider.get());
            ServicesInjector.injectDependencies(fragment, viewFactoryProvider.get());
            ServicesInjector.injectNavigator(fragment, appComponent.sportsbookInterfaceProvider.get());
            ServicesInjector.injectDeviceHelper(fragment, appComponent.sessionTimerPresenterProvider.get());
            ServicesInjector.injectStringHelper(fragment, appComponent.userHelperProvider.get());
            ServicesInjector.injectLocaleHelper(fragment, appComponent.navigationProvider.get());
            ServicesInjector.injectPreferenceStore(fragment, appComponent.analyticsProvider.get());
            ServicesInjector.injectImageLoader(fragment, appComponent.imageProcessorProvider.get());
            ServicesInjector.injectSessionTimers(fragment, appComponent.createSessionTimerPresenter());
            ServicesInjector.injectSessionHelper(fragment, appComponent.helperProvider.get());
            return fragment;
        }

        /**
         * Reached from injectSportsbookFragment12; receives the league presenter factory built
         * from leaguePresenterFactory, plus the controller as listener.
         */
        private LeagueBottomSheetFragment injectLeagueFragment2(final LeagueBottomSheetFragment fragment) {
            PresenterFragmentInjector.setPresenterCallback(fragment, leaguePresenterFactoryProvider.get());
            PresenterFragmentInjector.setListener(fragment, appComponent.sportsbookInterfaceProvider.get());
            return fragment;
        }

        /**
         * Reached from injectLeagueFragment; sets navigator, image loader and self-exclusion view
         * model.
         */
        private LeagueFragment injectMissionDetailsFragment2(final LeagueFragment fragment) {
            LeagueFragmentInjector.setNavigator(fragment, appComponent.sportsbookInterfaceProvider.get());
            LeagueFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            LeagueFragmentInjector.setSelfExclusionViewModel(fragment, appComponent.selfExclusionViewModelProvider.get());
            return fragment;
        }

        /**
         * Reached from injectLeaguePickerFragment; only the event tracker is set.
         */
        private LeaguePickerFragment injectAccountMenuFragment2(final LeaguePickerFragment fragment) {
            LeaguePickerFragmentInjector.injectAppHelper(fragment, appComponent.helperProvider.get());
            return fragment;
        }

        /**
         * Uses the sportsbook-package ChatFragmentInjector, named in full because the common one
         * is imported for ChatBottomSheet. Like that sheet, it gets a new channel repository and
         * the shared core client.
         */
        private LiveEventFragment injectLiveEventFragment2(final LiveEventFragment fragment) {
            gr.valdelor.sportsbook.fragments.ChatFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            gr.valdelor.sportsbook.fragments.ChatFragmentInjector.setSelfExclusionViewModel(fragment, appComponent.selfExclusionViewModelProvider.get());
            gr.valdelor.sportsbook.fragments.ChatFragmentInjector.setNavigator(fragment, appComponent.sportsbookInterfaceProvider.get());
            gr.valdelor.sportsbook.fragments.ChatFragmentInjector.setChannelRepository(fragment, appComponent.createChannelRepository());
            gr.valdelor.sportsbook.fragments.ChatFragmentInjector.setCoreClient(fragment, appComponent.coreClientProvider.get());
            gr.valdelor.sportsbook.fragments.ChatFragmentInjector.setAccountHelper(fragment, appComponent.sessionTimerPresenterProvider.get());
            return fragment;
        }

        /**
         * Reached from inject(LiveOverviewFragment); the imported sportsbook-package
         * SelfExclusionFragmentInjector sets view model, image loader and helper.
         */
        private LiveOverviewFragment injectPromotionsFragment2(final LiveOverviewFragment fragment) {
            SelfExclusionFragmentInjector.injectViewModel(fragment, appComponent.selfExclusionViewModelProvider.get());
            SelfExclusionFragmentInjector.injectImageProcessor(fragment, appComponent.imageProcessorProvider.get());
            SelfExclusionFragmentInjector.injectHelper(fragment, appComponent.helperProvider.get());
            return fragment;
        }

        /**
         * Base-activity set; the event tracker is set both as smart notification handler and as
         * login result handler.
         */
        private LoginActivity injectLoginActivity2(final LoginActivity activity) {
            ViewModelInjector.setHelper(activity, appComponent.sessionStore.get());
            ViewModelInjector.setSportsbookCallback(activity, appComponent.sportsbookInterfaceProvider.get());
            ViewModelInjector.setSelfExclusionViewModel(activity, appComponent.selfExclusionViewModelProvider.get());
            ViewModelInjector.setKycViewModel(activity, appComponent.kycViewModelProvider.get());
            ViewModelInjector.setLimitsViewModel(activity, appComponent.limitsViewModelProvider.get());
            ViewModelInjector.setSessionTimerPresenter(activity, appComponent.createSessionTimerPresenter());
            ViewModelInjector.setMinSdkHelper(activity, appComponent.minSdkHelperProvider.get());
            BaseActivityInjector.setSessionHelper(activity, appComponent.sessionStore.get());
            BaseActivityInjector.setSmartNotificationHandler(activity, appComponent.helperProvider.get());
            LoginActivityBinder.setResultHandler(activity, appComponent.helperProvider.get());
            return activity;
        }

        /**
         * Named in full because the casino MainActivity is imported under the same simple name.
         * The sessionStore provider is read three times and yields one instance. The deep-link
         * handler is the same object the splash activity receives.
         */
        private gr.valdelor.sportsbook.activities.MainActivity injectSportsbookMainActivity2(final gr.valdelor.sportsbook.activities.MainActivity activity) {
            ViewModelInjector.setHelper(activity, appComponent.sessionStore.get());
            ViewModelInjector.setSportsbookCallback(activity, appComponent.sportsbookInterfaceProvider.get());
            ViewModelInjector.setSelfExclusionViewModel(activity, appComponent.selfExclusionViewModelProvider.get());
            ViewModelInjector.setKycViewModel(activity, appComponent.kycViewModelProvider.get());
            ViewModelInjector.setLimitsViewModel(activity, appComponent.limitsViewModelProvider.get());
            ViewModelInjector.setSessionTimerPresenter(activity, appComponent.createSessionTimerPresenter());
            ViewModelInjector.setMinSdkHelper(activity, appComponent.minSdkHelperProvider.get());
            BaseActivityInjector.setSessionHelper(activity, appComponent.sessionStore.get());
            BaseActivityInjector.setSmartNotificationHandler(activity, appComponent.helperProvider.get());
            gr.valdelor.sportsbook.activities.MainActivityInjector.setCasinoNavigator(activity, appComponent.casinoControllerProvider.get());
            gr.valdelor.sportsbook.activities.MainActivityInjector.setNotificationHelper(activity, appComponent.helperProvider.get());
            gr.valdelor.sportsbook.activities.MainActivityInjector.setBetSlipHelper(activity, appComponent.accountHelperProvider.get());
            gr.valdelor.sportsbook.activities.MainActivityInjector.setSessionHelper(activity, appComponent.sessionStore.get());
            gr.valdelor.sportsbook.activities.MainActivityInjector.setUserHelper(activity, appComponent.userHelperProvider.get());
            gr.valdelor.sportsbook.activities.MainActivityInjector.setNavigationHandler(activity, appComponent.sportsbookInterfaceProvider.get());
            gr.valdelor.sportsbook.activities.MainActivityInjector.setDeepLinkHandler(activity, appComponent.deepLinkProvider.get());
            gr.valdelor.sportsbook.activities.MainActivityInjector.setAppHelper(activity, appComponent.analyticsProvider.get());
            return activity;
        }

        /**
         * Each public method below only forwards to its private helper; follow the parameter type
         * to find which helper and setters apply.
         */
        @Override
        public void injectCasinoFragment1(final TournamentFragment fragment) {
            injectCasinoSearchFragment2(fragment);
        }

        /**
         * Overloaded with the MissionDetailsFragment variant below; the argument's declared type
         * chooses which one runs.
         */
        @Override
        public void injectSportsbookFragment(final MissionsFragment fragment) {
            injectCompetitionWinnersFragment2(fragment);
        }

        @Override
        public void inject(final SpecialCompetitionTeamsFragment fragment) {
            injectSpecialCompetitionTeamsFragment2(fragment);
        }

        @Override
        public void injectCasinoFragment7(final AllGamesModalFragment fragment) {
            injectCasinoBannerFragment2(fragment);
        }

        @Override
        public void injectCasinoFragment3(final AllCasinoGamesFragment fragment) {
            injectCasinoGamesFragment2(fragment);
        }

        @Override
        public void injectSportsbookFragment20(final SpecialCompetitionPlayersFragment fragment) {
            injectSpecialCompetitionOffersFragment2(fragment);
        }

        @Override
        public void injectCasinoFragment4(final CasinoSearchFragment fragment) {
            injectCasinoJackpotFragment2(fragment);
        }

        @Override
        public void injectSplashActivity(final SplashActivity activity) {
            injectSplashActivity2(activity);
        }

        @Override
        public void injectSportsbookFragment12(final LeagueBottomSheetFragment fragment) {
            injectLeagueFragment2(fragment);
        }

        @Override
        public void inject(final UnifiedOffersFragment fragment) {
            injectInfoPageFragment2(fragment);
        }

        @Override
        public void injectUnifiedOffersActivity(final UnifiedOffersActivity activity) {
            injectUnifiedOffersActivity2(activity);
        }

        @Override
        public void inject(final SpecialsFragment fragment) {
            injectLeagueBottomSheetFragment2(fragment);
        }

        @Override
        public void inject(final SportsFragment fragment) {
            injectHotFragment2(fragment);
        }

        @Override
        public void injectCommonFragment2(final GamesContainerFragment fragment) {
            injectUnifiedHomeFragment2(fragment);
        }

        @Override
        public void inject(final LiveEventFragment fragment) {
            injectLiveEventFragment2(fragment);
        }

        @Override
        public void inject(final ReceiptFragment fragment) {
            injectBetslipFragment2(fragment);
        }

        @Override
        public void inject(final SpecialCompetitionSpecialsFragment fragment) {
            injectSpecialsFragment2(fragment);
        }

        /**
         * Casino MainActivity; the sportsbook one goes through inject(gr...MainActivity) further
         * down.
         */
        @Override
        public void injectCasinoMainActivity(final MainActivity activity) {
            injectMainActivity2(activity);
        }

        @Override
        public void injectHubFragment(final HubFragment fragment) {
            injectSportsFragment2(fragment);
        }

        @Override
        public void inject(final gr.valdelor.sportsbook.activities.MainActivity activity) {
            injectSportsbookMainActivity2(activity);
        }

        @Override
        public void inject(final SpecialCompetitionOffersFragment fragment) {
            injectSpecialCompetitionGroupFragment2(fragment);
        }

        @Override
        public void inject(final BalanceFragment fragment) {
            injectAccountOverviewFragment2(fragment);
        }

        @Override
        public void injectMyAccountActivity(final MyAccountActivity activity) {
            injectMyAccountActivity2(activity);
        }

        @Override
        public void injectCasinoFragment5(final FiltersFragment fragment) {
            injectCasinoMenuFragment2(fragment);
        }

        @Override
        public void injectCommonFragment(final DetailedOfferFragment fragment) {
            injectPromotionDetailsFragment2(fragment);
        }

        @Override
        public void injectLeagueFragment(final LeagueFragment fragment) {
            injectMissionDetailsFragment2(fragment);
        }

        @Override
        public void inject(final SpecialCompetitionGroupFragment fragment) {
            injectSpecialCompetitionHotFragment2(fragment);
        }

        @Override
        public void injectLoginActivity(final LoginActivity activity) {
            injectLoginActivity2(activity);
        }

        @Override
        public void injectCasinoFragment6(final UctHomepageFragment fragment) {
            injectTournamentFragment2(fragment);
        }

        @Override
        public void inject(final VirtualsFragment fragment) {
            injectEventPreviewFragment2(fragment);
        }

        @Override
        public void inject(final CompetitionWinnersFragment fragment) {
            injectTeamPlayerFragment2(fragment);
        }

        @Override
        public void injectCommonFragment5(final CasinoGameFragment fragment) {
            injectLimitsFragment2(fragment);
        }

        @Override
        public void inject(final PreEventFragment fragment) {
            injectPreEventFragment2(fragment);
        }

        @Override
        public void injectCouponFragment(final CouponFragment fragment) {
            injectLeaguePickerFragment2(fragment);
        }

        @Override
        public void inject(final BetsFragment fragment) {
            injectHubFragment2(fragment);
        }

        /**
         * Overload of injectSportsbookFragment for MissionDetailsFragment; both variants set the
         * same image loader and controller.
         */
        @Override
        public void injectSportsbookFragment(final MissionDetailsFragment fragment) {
            injectCouponFragment2(fragment);
        }

        @Override
        public void injectCasinoFragment2(final RealityCheckFragment fragment) {
            injectCasinoCategoryFragment2(fragment);
        }

        @Override
        public void injectCommonFragment6(final SelfExclusionFragment fragment) {
            injectSelfExclusionFragment2(fragment);
        }

        @Override
        public void inject(final SpecialCompetitionHotFragment fragment) {
            injectLiveOverviewFragment2(fragment);
        }

        @Override
        public void inject(final SpecialCompetitionMatchesFragment fragment) {
            injectSpecialCompetitionFragment2(fragment);
        }

        @Override
        public void inject(final LiveOverviewFragment fragment) {
            injectPromotionsFragment2(fragment);
        }

        @Override
        public void inject(final BetslipFragment fragment) {
            injectBetsFragment2(fragment);
        }

        @Override
        public void inject(final SpecialCompetitionFragment fragment) {
            injectReceiptFragment2(fragment);
        }

        @Override
        public void injectLeaguePickerFragment(final LeaguePickerFragment fragment) {
            injectAccountMenuFragment2(fragment);
        }

        @Override
        public void injectCasinoTournamentActivity(final TournamentActivity activity) {
            injectTournamentActivity2(activity);
        }

        /**
         * The only path into a per-call channel repository for the common chat sheet.
         */
        @Override
        public void injectChatBottomSheet(final ChatBottomSheet fragment) {
            injectChatFragment2(fragment);
        }

        @Override
        public void injectCasinoFragment8(final CasinoGamesFragment fragment) {
            injectCasinoProviderFragment2(fragment);
        }

        @Override
        public void injectHotFragment(final HotFragment fragment) {
            injectMissionsFragment2(fragment);
        }

        @Override
        public void injectCasinoFragment9(final CasinoHubFragment fragment) {
            injectCasinoHomeFragment2(fragment);
        }

        @Override
        public void inject(final TeamPlayerFragment fragment) {
            injectSpecialCompetitionMatchesFragment2(fragment);
        }

        @Override
        public void injectCasinoFragment10(final LottoGameFragment fragment) {
            injectRealityCheckFragment2(fragment);
        }

        @Override
        public void inject(final EventPreviewFragment fragment) {
            injectVirtualsFragment2(fragment);
        }

        /**
         * appComponent must be set before initialize, which reads the parent's provider fields
         * through it; swapping the two lines would throw NullPointerException.
         */
        private UiSubcomponentImpl(final DaggerAppComponent appComponent, final Context context) {
            this.appComponent = appComponent;
            initialize(context);
        }
    }
}
