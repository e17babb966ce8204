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
import casino.fragments.CasinoBannerFragment;
import casino.fragments.CasinoBannerFragmentInjector;
import casino.fragments.CasinoCategoryFragment;
import casino.fragments.CasinoCategoryFragmentInjector;
import casino.fragments.CasinoGamesFragment;
import casino.fragments.CasinoGamesFragmentInjector;
import casino.fragments.CasinoHomeFragment;
import casino.fragments.CasinoHomeFragmentInjector;
import casino.fragments.CasinoJackpotFragment;
import casino.fragments.CasinoJackpotFragmentInjector;
import casino.fragments.CasinoMenuFragment;
import casino.fragments.CasinoMenuFragmentInjector;
import casino.fragments.CasinoProviderFragment;
import casino.fragments.CasinoProviderFragmentInjector;
import casino.fragments.CasinoSearchFragment;
import casino.fragments.CasinoSearchFragmentInjector;
import casino.fragments.RealityCheckFragment;
import casino.fragments.RealityCheckFragmentInjector;
import casino.fragments.TournamentFragment;
import casino.fragments.TournamentFragmentInjector;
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
import common.di.modules.SessionManagerFactory;
import common.di.modules.SharedPreferencesFactory;
import common.di.modules.SiteConfigManagerFactory;
import common.di.modules.TimeProviderFactory;
import common.di.modules.ViewInflaterFactory;
import common.di.subcomponents.UiSubcomponent;
import common.fragments.AccountOverviewFragment;
import common.fragments.AccountOverviewFragmentInjector;
import common.fragments.ChatFragment;
import common.fragments.ChatFragmentInjector;
import common.fragments.InfoPageFragment;
import common.fragments.InfoPageFragmentInjector;
import common.fragments.LimitsFragment;
import common.fragments.LimitsFragmentInjector;
import common.fragments.PromotionDetailsFragment;
import common.fragments.PromotionDetailsFragmentInjector;
import common.fragments.SelfExclusionFragment;
import gr.valdelor.sportsbook.fragments.SelfExclusionFragmentInjector;
import common.fragments.UnifiedHomeFragment;
import common.fragments.UnifiedHomeFragmentInjector;
import common.helpers.CasinoGameHelper;
import common.helpers.DeviceHelper;
import common.helpers.DualDependencyFactory;
import common.helpers.FirebaseEventTracker;
import common.helpers.FlagDrawableHelper;
import common.helpers.FlagDrawableHelperFactory;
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
import gr.valdelor.sportsbook.activities.SportsbookMainActivityInjector;
import gr.valdelor.sportsbook.controllers.BetslipControllerFactory;
import gr.valdelor.sportsbook.controllers.SportsbookController;
import gr.valdelor.sportsbook.fragments.AccountMenuFragment;
import gr.valdelor.sportsbook.fragments.AccountMenuFragmentInjector;
import gr.valdelor.sportsbook.fragments.BetsFragment;
import gr.valdelor.sportsbook.fragments.BetsFragmentInjector;
import gr.valdelor.sportsbook.fragments.BetslipFragment;
import gr.valdelor.sportsbook.fragments.BetslipFragmentInjector;
import gr.valdelor.sportsbook.fragments.CompetitionWinnersFragment;
import gr.valdelor.sportsbook.fragments.CompetitionWinnersFragmentInjector;
import gr.valdelor.sportsbook.fragments.CouponFragment;
import gr.valdelor.sportsbook.fragments.CouponFragmentInjector;
import gr.valdelor.sportsbook.fragments.EventPreviewFragment;
import gr.valdelor.sportsbook.fragments.EventPreviewFragmentInjector;
import gr.valdelor.sportsbook.fragments.HotFragment;
import gr.valdelor.sportsbook.fragments.HotFragmentInjector;
import gr.valdelor.sportsbook.fragments.HubFragment;
import gr.valdelor.sportsbook.fragments.HubFragmentInjector;
import gr.valdelor.sportsbook.fragments.LeagueBottomSheetFragment;
import gr.valdelor.sportsbook.fragments.LeagueBottomSheetFragmentInjector;
import gr.valdelor.sportsbook.fragments.LeagueFragment;
import gr.valdelor.sportsbook.fragments.LeagueFragmentInjector;
import gr.valdelor.sportsbook.fragments.LeaguePickerFragment;
import gr.valdelor.sportsbook.fragments.LeaguePickerFragmentInjector;
import gr.valdelor.sportsbook.fragments.LiveEventFragment;
import gr.valdelor.sportsbook.fragments.LiveEventFragmentInjector;
import gr.valdelor.sportsbook.fragments.LiveOverviewFragment;
import gr.valdelor.sportsbook.fragments.LiveOverviewFragmentInjector;
import gr.valdelor.sportsbook.fragments.MissionDetailsFragment;
import gr.valdelor.sportsbook.fragments.MissionDetailsFragmentInjector;
import gr.valdelor.sportsbook.fragments.MissionsFragment;
import gr.valdelor.sportsbook.fragments.MissionsFragmentInjector;
import gr.valdelor.sportsbook.fragments.PreEventFragment;
import gr.valdelor.sportsbook.fragments.PreEventFragmentInjector;
import gr.valdelor.sportsbook.fragments.PromotionsFragment;
import gr.valdelor.sportsbook.fragments.PromotionsFragmentInjector;
import gr.valdelor.sportsbook.fragments.ReceiptFragment;
import gr.valdelor.sportsbook.fragments.ReceiptFragmentInjector;
import gr.valdelor.sportsbook.fragments.SpecialCompetitionFragment;
import gr.valdelor.sportsbook.fragments.SpecialCompetitionFragmentInjector;
import gr.valdelor.sportsbook.fragments.SpecialCompetitionGroupFragment;
import gr.valdelor.sportsbook.fragments.SpecialCompetitionGroupFragmentInjector;
import gr.valdelor.sportsbook.fragments.SpecialCompetitionHotFragment;
import gr.valdelor.sportsbook.fragments.SpecialCompetitionHotFragmentInjector;
import gr.valdelor.sportsbook.fragments.SpecialCompetitionMatchesFragment;
import gr.valdelor.sportsbook.fragments.SpecialCompetitionMatchesFragmentInjector;
import gr.valdelor.sportsbook.fragments.SpecialCompetitionOffersFragment;
import gr.valdelor.sportsbook.fragments.SpecialCompetitionOffersFragmentInjector;
import gr.valdelor.sportsbook.fragments.SpecialCompetitionTeamsFragment;
import gr.valdelor.sportsbook.fragments.SpecialCompetitionTeamsFragmentInjector;
import gr.valdelor.sportsbook.fragments.SpecialsFragment;
import gr.valdelor.sportsbook.fragments.SpecialsFragmentInjector;
import gr.valdelor.sportsbook.fragments.SportsFragment;
import gr.valdelor.sportsbook.fragments.SportsFragmentInjector;
import gr.valdelor.sportsbook.fragments.TeamPlayerFragment;
import gr.valdelor.sportsbook.fragments.TeamPlayerFragmentInjector;
import gr.valdelor.sportsbook.fragments.VirtualsFragment;
import gr.valdelor.sportsbook.fragments.VirtualsFragmentInjector;
import gr.valdelor.sportsbook.helpers.FavouritesManager;
import gr.valdelor.sportsbook.helpers.JackpotAvailabilityNotifier;
import gr.valdelor.sportsbook.helpers.PushNotificationHelper;
import gr.valdelor.sportsbook.helpers.SettingsStoreFactory;
import gr.valdelor.sportsbook.helpers.deeplinks.DeepLinkFactory;
import gr.valdelor.sportsbook.helpers.deeplinks.RemoteScriptProvider;
import gr.valdelor.sportsbook.helpers.deeplinks.ScriptProvider;
import gr.valdelor.sportsbook.presenters.LeaguePresenter;
import gr.valdelor.sportsbook.presenters.LeaguePresenterCreator;
import gr.valdelor.sportsbook.presenters.PresenterProviderFactory;

/**
 * Root dependency container for the application. Every provider field below is assigned once, by
 * initialize, which runs from the private constructor. Providers wrapped in DoubleCheck.provider
 * hand out one lazily created instance per AppComponent2, so every activity, fragment and
 * subcomponent injected from the same component shares that object. When tracing which object a
 * setter receives, go by each field's type parameter rather than its name.
 */
public final class AppComponent2 implements AppComponent {
    private javax.inject.Provider<Context> appContext;
    private javax.inject.Provider<DeviceHelper> appModuleProvider;
    private javax.inject.Provider<SessionTimerManager> sessionStore;
    private javax.inject.Provider<SportsbookController> sportsbookInterfaceProvider;
    private javax.inject.Provider<CasinoRemoteService> casinoControllerProvider;
    private javax.inject.Provider<SelfExclusionViewModel> selfExclusionViewModelProvider;
    private javax.inject.Provider<KycStateViewModel> kycViewModelProvider;
    private javax.inject.Provider<ReminderLimitsViewModel> limitsViewModelProvider;
    private javax.inject.Provider<SessionTimerData> sessionTimerDataProvider;
    /**
     * Holds the SessionManager singleton. The session timer presenter itself is never stored in a
     * field; createSessionTimerPresenter builds a new one on each call.
     */
    private javax.inject.Provider<SessionManager> sessionTimerPresenterProvider;
    private javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;
    private javax.inject.Provider<VersionInfoDataSource> minSdkInterfaceProvider;
    private javax.inject.Provider<MinSdkChecker> minSdkHelperProvider;
    private javax.inject.Provider<FirebaseEventTracker> helperProvider;
    private javax.inject.Provider<JackpotAvailabilityNotifier> accountHelperProvider;
    private javax.inject.Provider<SiteConfigManager> userHelperProvider;
    private javax.inject.Provider<RemoteScriptProvider> deepLinkHelperProvider;
    private javax.inject.Provider<ScriptProvider> deepLinkProvider;
    private javax.inject.Provider<FavouritesManager> navigationProvider;
    private javax.inject.Provider<LeagueFavouritesController> analyticsProvider;
    private javax.inject.Provider<GlideImageLoader> imageProcessorProvider;
    private javax.inject.Provider<PushNotificationHelper> pushNotificationProvider;
    private javax.inject.Provider<TimeProvider> cacheProvider;
    private javax.inject.Provider<AmityChatClient> chatClientProvider;
    private javax.inject.Provider<AmityCoreClient> coreClientProvider;
    /**
     * Always equal to this; it is what gets handed to SubcomponentFactoryImpl so child graphs can
     * reach the parent's providers.
     */
    private final AppComponent2 self = this;

    /**
     * The only way to build this component, because the constructor is private. Each call returns
     * a new factory, and each create on it builds a separate graph with its own singletons, so two
     * components never share instances.
     */
    public static AppComponent.Factory factory() {
        return new AppComponentFactory();
    }

    /**
     * Order matters here. Each factory call captures the current value of the provider fields
     * passed to it, so a provider must be assigned before any line that passes it in. Moving a
     * line above its dependency would capture null and fail with a NullPointerException on the
     * first get(). No dependency object is built here, only provider wrappers; the objects are
     * created on their first get().
     */
    private void initialize(final Context context) {
        // Wraps the given context as a provider that always returns that same object. The factory
        // has already rejected a null context before this point.
        this.appContext = InstanceFactory.create(context);
        // DoubleCheck memoizes: the first get() builds the DeviceHelper, and later calls return
        // that same instance. Its locking ensures concurrent first calls still end up with one
        // object.
        this.appModuleProvider = DoubleCheck.provider(AppHelperFactory.create(appContext));
        // Takes the DeviceHelper provider, so it has to stay after that assignment. This
        // SessionTimerManager is the one set as helper, session helper and casino session manager
        // on every activity.
        this.sessionStore = DoubleCheck.provider(HandlerHelperFactory.create(appModuleProvider));
        // The single SportsbookController for this component. Many later factories receive it, so
        // it must be assigned before all of them.
        this.sportsbookInterfaceProvider = DoubleCheck.provider(BetslipControllerFactory.getInstance());
        this.casinoControllerProvider = DoubleCheck.provider(CasinoControllerFactory.getInstance());
        // The raw Provider cast drops the type argument so the SportsbookController provider fits
        // the parameter type the factory declares. Nothing is checked here; if the held object
        // does not implement the expected type, a ClassCastException appears where the value is
        // used, not while the graph is built.
        this.selfExclusionViewModelProvider = DoubleCheck.provider(SelfExclusionViewModelFactory.create(casinoControllerProvider, (javax.inject.Provider) sportsbookInterfaceProvider));
        this.kycViewModelProvider = DoubleCheck.provider(KycViewModelFactory.getInstance());
        this.limitsViewModelProvider = DoubleCheck.provider(LimitsViewModelFactory.getInstance());
        // Every SessionTimerPresenter created later receives this same SessionTimerData instance.
        this.sessionTimerDataProvider = DoubleCheck.provider(SessionTimersDataFactory.create());
        this.sessionTimerPresenterProvider = DoubleCheck.provider(SessionManagerFactory.getInstance());
        // Shared by the min SDK preferences, the settings store and the deep link factory, so it
        // has to precede all three.
        this.sharedPreferencesProvider = DoubleCheck.provider(SharedPreferencesFactory.create(appContext));
        // Second link of the chain from shared preferences to min SDK checker. Each link must be
        // assigned before the next one uses it.
        this.minSdkInterfaceProvider = DoubleCheck.provider(MinSdkPreferencesFactory.create(sharedPreferencesProvider));
        this.minSdkHelperProvider = DoubleCheck.provider(MinSdkHelperFactory.create(minSdkInterfaceProvider));
        this.helperProvider = DoubleCheck.provider(ContextHelperFactory.create(appContext));
        // The controller provider goes through the same unchecked raw cast as for the self
        // exclusion view model. The resulting JackpotAvailabilityNotifier is the one given to the
        // application, the sports fragment and the sportsbook main activity.
        this.accountHelperProvider = DoubleCheck.provider(SettingsStoreFactory.create((javax.inject.Provider) sportsbookInterfaceProvider, sharedPreferencesProvider));
        // SiteConfigManager singleton. Casino presenter creators in every UI subcomponent read it
        // through this provider.
        this.userHelperProvider = DoubleCheck.provider(SiteConfigManagerFactory.getInstance());
        // Not memoized on its own. The next line wraps it, and consumers only ever read that
        // wrapper, never this field.
        this.deepLinkHelperProvider = DeepLinkFactory.create(sharedPreferencesProvider, (javax.inject.Provider) sportsbookInterfaceProvider);
        // Memoizes the RemoteScriptProvider and exposes it as a ScriptProvider through a raw cast.
        // The splash activity and the sportsbook main activity both receive this one instance.
        this.deepLinkProvider = DoubleCheck.provider((javax.inject.Provider) deepLinkHelperProvider);
        this.navigationProvider = DoubleCheck.provider(FavouritesManagerFactory.getInstance());
        // Needs both the controller and the FavouritesManager provider, so it must follow the
        // FavouritesManager assignment. The controller it produces is shared by the application,
        // the sports fragment and the sportsbook main activity.
        this.analyticsProvider = DoubleCheck.provider(DualDependencyFactory.create((javax.inject.Provider) sportsbookInterfaceProvider, (javax.inject.Provider) navigationProvider));
        // Built from the context handed to the component, not from a subcomponent's context. One
        // image loader therefore serves every screen injected from this component.
        this.imageProcessorProvider = DoubleCheck.provider(ImageLoaderFactory.create(appContext));
        this.pushNotificationProvider = DoubleCheck.provider(NotificationHelperFactory.getInstance());
        this.cacheProvider = DoubleCheck.provider(TimeProviderFactory.getInstance());
        // A single chat client per component. Channel repositories are not memoized and are
        // derived from this client on each injection.
        this.chatClientProvider = DoubleCheck.provider(ChatClientFactory.getInstance());
        this.coreClientProvider = DoubleCheck.provider(CoreClientFactory.getInstance());
    }

    /**
     * Sets the fields shared by casino base activities: first the common view-model set, then the
     * casino session manager. The helper and the session manager receive the same
     * SessionTimerManager, because that provider is memoized.
     */
    private CasinoBaseActivity injectCasinoActivity2(final CasinoBaseActivity activity) {
        ViewModelInjector.setHelper(activity, this.sessionStore.get());
        ViewModelInjector.setSportsbookCallback(activity, this.sportsbookInterfaceProvider.get());
        ViewModelInjector.setSelfExclusionViewModel(activity, this.selfExclusionViewModelProvider.get());
        ViewModelInjector.setKycViewModel(activity, this.kycViewModelProvider.get());
        ViewModelInjector.setLimitsViewModel(activity, this.limitsViewModelProvider.get());
        // The presenter is the only value in this set that is new on each injection. Each activity
        // gets its own presenter, while the data and manager inside it are shared.
        ViewModelInjector.setSessionTimerPresenter(activity, this.createSessionTimerPresenter());
        ViewModelInjector.setMinSdkHelper(activity, this.minSdkHelperProvider.get());
        CasinoActivityInjector.injectSessionManager(activity, this.sessionStore.get());
        return activity;
    }

    /**
     * Sportsbook base activities get the common view-model set plus the session helper and a
     * notification handler. As with the casino path, the memoized SessionTimerManager is passed
     * twice.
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
        // Receives the same FirebaseEventTracker instance that fragments get as their event
        // tracker.
        BaseActivityInjector.setSmartNotificationHandler(activity, this.helperProvider.get());
        return activity;
    }

    /**
     * Application-level injection. The notifier, timer manager and league favourites controller
     * set here are the same instances later handed to screens, because all three come from
     * memoized providers.
     */
    private BetApplication injectApplication2(final BetApplication application) {
        BetApplicationInjector.setJackpotAvailabilityNotifier(application, this.accountHelperProvider.get());
        BetApplicationInjector.setSessionTimerManager(application, this.sessionStore.get());
        BetApplicationInjector.setLeagueFavouritesController(application, this.analyticsProvider.get());
        return application;
    }

    /**
     * The base set for BaseBettingActivity. Every other activity injector repeats these seven
     * calls, so a new ViewModelInjector field has to be added to each of those methods as well.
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
     * Not memoized: every call creates a new SessionTimerPresenter. The SessionTimerData and
     * SessionManager passed in are the component-wide singletons, so all presenters share the same
     * data and manager objects.
     */
    private SessionTimerPresenter createSessionTimerPresenter() {
        return new SessionTimerPresenter(sessionTimerDataProvider.get(), sessionTimerPresenterProvider.get());
    }

    /**
     * Also built per call. The chat fragment and the live event fragment each get their own
     * repository, both backed by the one shared AmityChatClient.
     */
    private AmityChannelRepository createChannelRepository() {
        return ChannelRepositoryFactory.provideChannelRepository(this.chatClientProvider.get());
    }

    /**
     * The public entry points only delegate. The returned instance is ignored because injection
     * works by setting fields on the argument itself.
     */
    @Override
    public void injectCommonActivity(final BaseBettingActivity activity) {
        injectBaseActivity(activity);
    }

    @Override
    public void injectCasinoActivity(final CasinoBaseActivity activity) {
        injectCasinoActivity2(activity);
    }

    @Override
    public void injectApplication(final BetApplication application) {
        injectApplication2(application);
    }

    @Override
    public void injectSportsbookActivity(final BaseActivity activity) {
        injectSportsbookActivity2(activity);
    }

    /**
     * Returns a new factory bound to this component on each call. Subcomponents read app-level
     * singletons through that reference, so they reach the same instances and do not keep copies.
     */
    @Override
    public UiSubcomponent.SubcomponentFactory createUiSubcomponent() {
        return new SubcomponentFactoryImpl(self);
    }

    /**
     * Private, so construction goes through AppComponentFactory, which checks the context first.
     */
    private AppComponent2(final Context context) {
        this.initialize(context);
    }

    private static final class AppComponentFactory implements AppComponent.Factory {
        @Override
        public AppComponent create(final Context context) {
            // A null context fails here with a NullPointerException, before any provider exists.
            Preconditions.checkNotNull(context);
            return new AppComponent2(context);
        }
    }

    /**
     * Holds the parent component so that every UiSubcomponent it creates shares the app-level
     * singletons.
     */
    private static final class SubcomponentFactoryImpl implements UiSubcomponent.SubcomponentFactory {
        @Override
        public UiSubcomponent create(final Context context) {
            // The same null check as the root factory. This context only feeds this subcomponent's
            // layout inflater and view factory.
            Preconditions.checkNotNull(context);
            return new UiSubcomponentImpl(appComponent, context);
        }

        private final AppComponent2 appComponent;

        private SubcomponentFactoryImpl(final AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }
    }

    /**
     * A child graph tied to one context. Its own DoubleCheck providers (dialog handler, layout
     * inflater, view factory) give one instance per UiSubcomponentImpl. App-level objects come
     * through appComponent and are shared across all subcomponents.
     */
    private static final class UiSubcomponentImpl implements UiSubcomponent {
        private javax.inject.Provider<FlagDrawableHelper> flagDrawableHelperProvider;
        private javax.inject.Provider<ActivityDialogHandler> activityDialogHandlerProvider;
        /**
         * Creators are given the parent's provider objects, not resolved instances.
         */
        private GamePresenterCreator gamePresenterCreator;
        private javax.inject.Provider<CasinoHubPresenter.PresenterFactory> presenterFactoryProvider;
        private javax.inject.Provider<Context> contextProvider;
        private javax.inject.Provider<LayoutInflater> layoutInflaterProvider;
        private javax.inject.Provider<ViewFactory> viewFactoryProvider;
        private CasinoProviderPresenterCreator casinoProviderPresenterCreator;
        private javax.inject.Provider<CasinoProviderPresenter.Factory> casinoProviderPresenterFactoryProvider;
        private AllCasinoGamesRemotePresenterCreator remotePresenterCreator;
        private javax.inject.Provider<AllCasinoGamesRemotePresenter.RemotePresenterFactory> remotePresenterFactoryProvider;
        private AllCasinoGamesLocalPresenterCreator localPresenterCreator;
        private javax.inject.Provider<AllCasinoGamesLocalPresenter.LocalPresenterFactory> localPresenterFactoryProvider;
        private LeaguePresenterCreator leaguePresenterFactory;
        private javax.inject.Provider<LeaguePresenter.Factory> leaguePresenterFactoryProvider;
        /**
         * Must be set before initialize runs, because initialize reads the parent's providers
         * through this field.
         */
        private final AppComponent2 appComponent;

        /**
         * The casino MainActivity passes through both the casino base setter and its own session
         * manager setter, and both receive the same SessionTimerManager. It also gets the shared
         * image loader and the event tracker as navigator.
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
            MainActivityInjector.injectNavigator(activity, appComponent.helperProvider.get());
            return activity;
        }

        private CouponFragment injectCouponFragment2(final CouponFragment fragment) {
            CouponFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            CouponFragmentInjector.setRemoteApi(fragment, appComponent.sportsbookInterfaceProvider.get());
            return fragment;
        }

        private CompetitionWinnersFragment injectCompetitionWinnersFragment2(final CompetitionWinnersFragment fragment) {
            CompetitionWinnersFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            CompetitionWinnersFragmentInjector.setRemoteApi(fragment, appComponent.sportsbookInterfaceProvider.get());
            return fragment;
        }

        /**
         * The dialog handler comes from this subcomponent. It is shared only with other injections
         * made through the same UiSubcomponentImpl, not across subcomponents.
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
            MyAccountActivityBinder.setDialogHandler(activity, activityDialogHandlerProvider.get());
            MyAccountActivityBinder.setEventTracker(activity, appComponent.helperProvider.get());
            return activity;
        }

        private PreEventFragment injectPreEventFragment2(final PreEventFragment fragment) {
            PreEventFragmentInjector.setRemoteApi(fragment, appComponent.sportsbookInterfaceProvider.get());
            PreEventFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            PreEventFragmentInjector.setEventTracker(fragment, appComponent.helperProvider.get());
            PreEventFragmentInjector.setSelfExclusionViewModel(fragment, appComponent.selfExclusionViewModelProvider.get());
            return fragment;
        }

        private CasinoBannerFragment injectCasinoBannerFragment2(final CasinoBannerFragment fragment) {
            CasinoBannerFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            return fragment;
        }

        private BetslipFragment injectBetslipFragment2(final BetslipFragment fragment) {
            BetslipFragmentInjector.setRemoteApi(fragment, appComponent.sportsbookInterfaceProvider.get());
            BetslipFragmentInjector.setPushNotificationHelper(fragment, appComponent.pushNotificationProvider.get());
            // Receives the SessionManager singleton that sessionTimerPresenterProvider holds, not
            // a presenter.
            BetslipFragmentInjector.setSessionManager(fragment, appComponent.sessionTimerPresenterProvider.get());
            BetslipFragmentInjector.setSiteConfigManager(fragment, appComponent.userHelperProvider.get());
            return fragment;
        }

        private ReceiptFragment injectReceiptFragment2(final ReceiptFragment fragment) {
            ReceiptFragmentInjector.setRemoteApi(fragment, appComponent.sportsbookInterfaceProvider.get());
            ReceiptFragmentInjector.setEventTracker(fragment, appComponent.helperProvider.get());
            return fragment;
        }

        private HotFragment injectHotFragment2(final HotFragment fragment) {
            HotFragmentInjector.setRemoteApi(fragment, appComponent.sportsbookInterfaceProvider.get());
            HotFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            HotFragmentInjector.setEventTracker(fragment, appComponent.helperProvider.get());
            return fragment;
        }

        private LiveOverviewFragment injectLiveOverviewFragment2(final LiveOverviewFragment fragment) {
            LiveOverviewFragmentInjector.setRemoteApi(fragment, appComponent.sportsbookInterfaceProvider.get());
            LiveOverviewFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            LiveOverviewFragmentInjector.setEventTracker(fragment, appComponent.helperProvider.get());
            LiveOverviewFragmentInjector.setSiteConfigManager(fragment, appComponent.userHelperProvider.get());
            return fragment;
        }

        private SpecialCompetitionFragment injectSpecialCompetitionFragment2(final SpecialCompetitionFragment fragment) {
            SpecialCompetitionFragmentInjector.setRemoteApi(fragment, appComponent.sportsbookInterfaceProvider.get());
            SpecialCompetitionFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            return fragment;
        }

        private SpecialCompetitionGroupFragment injectSpecialCompetitionGroupFragment2(final SpecialCompetitionGroupFragment fragment) {
            SpecialCompetitionGroupFragmentInjector.setRemoteApi(fragment, appComponent.sportsbookInterfaceProvider.get());
            SpecialCompetitionGroupFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            return fragment;
        }

        private SpecialCompetitionHotFragment injectSpecialCompetitionHotFragment2(final SpecialCompetitionHotFragment fragment) {
            SpecialCompetitionHotFragmentInjector.setRemoteApi(fragment, appComponent.sportsbookInterfaceProvider.get());
            SpecialCompetitionHotFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            SpecialCompetitionHotFragmentInjector.setEventTracker(fragment, appComponent.helperProvider.get());
            return fragment;
        }

        private SpecialCompetitionMatchesFragment injectSpecialCompetitionMatchesFragment2(final SpecialCompetitionMatchesFragment fragment) {
            SpecialCompetitionMatchesFragmentInjector.setRemoteApi(fragment, appComponent.sportsbookInterfaceProvider.get());
            SpecialCompetitionMatchesFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            SpecialCompetitionMatchesFragmentInjector.setEventTracker(fragment, appComponent.helperProvider.get());
            return fragment;
        }

        private SpecialCompetitionOffersFragment injectSpecialCompetitionOffersFragment2(final SpecialCompetitionOffersFragment fragment) {
            SpecialCompetitionOffersFragmentInjector.setRemoteApi(fragment, appComponent.sportsbookInterfaceProvider.get());
            SpecialCompetitionOffersFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            SpecialCompetitionOffersFragmentInjector.setEventTracker(fragment, appComponent.helperProvider.get());
            return fragment;
        }

        private SpecialCompetitionTeamsFragment injectSpecialCompetitionTeamsFragment2(final SpecialCompetitionTeamsFragment fragment) {
            SpecialCompetitionTeamsFragmentInjector.setRemoteApi(fragment, appComponent.sportsbookInterfaceProvider.get());
            SpecialCompetitionTeamsFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            SpecialCompetitionTeamsFragmentInjector.setEventTracker(fragment, appComponent.helperProvider.get());
            return fragment;
        }

        private TeamPlayerFragment injectTeamPlayerFragment2(final TeamPlayerFragment fragment) {
            TeamPlayerFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            return fragment;
        }

        /**
         * Splash receives the memoized script provider, the same instance later given to the
         * sportsbook main activity.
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
            SplashActivityInjector.setScriptProvider(activity, appComponent.deepLinkProvider.get());
            return activity;
        }

        private SpecialsFragment injectSpecialsFragment2(final SpecialsFragment fragment) {
            SpecialsFragmentInjector.setRemoteApi(fragment, appComponent.sportsbookInterfaceProvider.get());
            SpecialsFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            SpecialsFragmentInjector.setEventTracker(fragment, appComponent.helperProvider.get());
            return fragment;
        }

        private SelfExclusionFragment injectSelfExclusionFragment2(final SelfExclusionFragment fragment) {
            SelfExclusionFragmentInjector.setSelfExclusionViewModel(fragment, appComponent.selfExclusionViewModelProvider.get());
            SelfExclusionFragmentInjector.setViewFactory(fragment, viewFactoryProvider.get());
            return fragment;
        }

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

        private CasinoSearchFragment injectCasinoSearchFragment2(final CasinoSearchFragment fragment) {
            CasinoSearchFragmentInjector.setCasinoApiClient(fragment, appComponent.casinoControllerProvider.get());
            // A new CasinoGameHelper is created for each injection. It is not shared with the
            // tournament or unified home fragments.
            CasinoSearchFragmentInjector.setCasinoGameHelper(fragment, new CasinoGameHelper());
            CasinoSearchFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            return fragment;
        }

        private TournamentFragment injectTournamentFragment2(final TournamentFragment fragment) {
            TournamentFragmentInjector.setCasinoApiClient(fragment, appComponent.casinoControllerProvider.get());
            TournamentFragmentInjector.setSessionManager(fragment, appComponent.sessionTimerPresenterProvider.get());
            TournamentFragmentInjector.setViewFactory(fragment, viewFactoryProvider.get());
            TournamentFragmentInjector.setCasinoGameHelper(fragment, new CasinoGameHelper());
            TournamentFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            return fragment;
        }

        private UnifiedOffersActivity injectUnifiedOffersActivity2(final UnifiedOffersActivity activity) {
            ViewModelInjector.setHelper(activity, appComponent.sessionStore.get());
            ViewModelInjector.setSportsbookCallback(activity, appComponent.sportsbookInterfaceProvider.get());
            ViewModelInjector.setSelfExclusionViewModel(activity, appComponent.selfExclusionViewModelProvider.get());
            ViewModelInjector.setKycViewModel(activity, appComponent.kycViewModelProvider.get());
            ViewModelInjector.setLimitsViewModel(activity, appComponent.limitsViewModelProvider.get());
            ViewModelInjector.setSessionTimerPresenter(activity, appComponent.createSessionTimerPresenter());
            ViewModelInjector.setMinSdkHelper(activity, appComponent.minSdkHelperProvider.get());
            UnifiedOffersActivityBinder.setCasinoApiClient(activity, appComponent.casinoControllerProvider.get());
            UnifiedOffersActivityBinder.setSessionManager(activity, appComponent.sessionTimerPresenterProvider.get());
            return activity;
        }

        private InfoPageFragment injectInfoPageFragment2(final InfoPageFragment fragment) {
            InfoPageFragmentInjector.setRemoteApi(fragment, appComponent.sportsbookInterfaceProvider.get());
            InfoPageFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            return fragment;
        }

        private VirtualsFragment injectVirtualsFragment2(final VirtualsFragment fragment) {
            VirtualsFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            VirtualsFragmentInjector.setViewFactory(fragment, viewFactoryProvider.get());
            return fragment;
        }

        /**
         * Order within the subcomponent matters. The context provider must come before the layout
         * inflater, and the layout inflater before the view factory, because each captures the
         * previous provider. Creators take only app-level providers, so their position relative to
         * the context does not matter.
         */
        private void initialize(final Context context) {
            // Not memoized on its own. Only the wrapped provider on the next line is used for
            // injection.
            this.flagDrawableHelperProvider = FlagDrawableHelperFactory.create(appComponent.sessionTimerPresenterProvider);
            // Memoizes the FlagDrawableHelper per subcomponent and exposes it as an
            // ActivityDialogHandler through a raw cast. This is unchecked, like the casts in the
            // root component.
            this.activityDialogHandlerProvider = DoubleCheck.provider((javax.inject.Provider) flagDrawableHelperProvider);
            this.gamePresenterCreator = GamePresenterCreator.create(appComponent.casinoControllerProvider, appComponent.userHelperProvider, appComponent.sessionTimerPresenterProvider, appComponent.helperProvider);
            this.presenterFactoryProvider = GamePresenterFactory.create(gamePresenterCreator);
            // Wraps this subcomponent's context, which is separate from the one the root component
            // was built with.
            this.contextProvider = InstanceFactory.create(context);
            // One LayoutInflater per subcomponent, built from that subcomponent's own context.
            this.layoutInflaterProvider = DoubleCheck.provider(LayoutInflaterFactory.create(contextProvider));
            // The ViewFactory depends on the memoized inflater. Every fragment injected from this
            // subcomponent shares one ViewFactory.
            this.viewFactoryProvider = DoubleCheck.provider(ViewInflaterFactory.create(layoutInflaterProvider));
            this.casinoProviderPresenterCreator = CasinoProviderPresenterCreator.create(appComponent.casinoControllerProvider, appComponent.userHelperProvider, appComponent.sessionTimerPresenterProvider, appComponent.helperProvider);
            this.casinoProviderPresenterFactoryProvider = CasinoProviderPresenterFactory.create(casinoProviderPresenterCreator);
            this.remotePresenterCreator = AllCasinoGamesRemotePresenterCreator.create(appComponent.casinoControllerProvider, appComponent.userHelperProvider, appComponent.sessionTimerPresenterProvider, appComponent.helperProvider);
            this.remotePresenterFactoryProvider = AllCasinoGamesRemotePresenterFactory.create(remotePresenterCreator);
            this.localPresenterCreator = AllCasinoGamesLocalPresenterCreator.create(appComponent.sessionTimerPresenterProvider, appComponent.helperProvider);
            this.localPresenterFactoryProvider = AllCasinoGamesLocalPresenterFactory.create(localPresenterCreator);
            // The league presenter creator depends only on the controller provider. Its provider
            // is unscoped, like the casino presenter factories.
            this.leaguePresenterFactory = LeaguePresenterCreator.create(appComponent.sportsbookInterfaceProvider);
            this.leaguePresenterFactoryProvider = PresenterProviderFactory.create(leaguePresenterFactory);
        }

        private EventPreviewFragment injectEventPreviewFragment2(final EventPreviewFragment fragment) {
            EventPreviewFragmentInjector.setRemoteApi(fragment, appComponent.sportsbookInterfaceProvider.get());
            EventPreviewFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            EventPreviewFragmentInjector.setSelfExclusionViewModel(fragment, appComponent.selfExclusionViewModelProvider.get());
            EventPreviewFragmentInjector.setSiteConfigManager(fragment, appComponent.userHelperProvider.get());
            return fragment;
        }

        private CasinoGamesFragment injectCasinoGamesFragment2(final CasinoGamesFragment fragment) {
            CasinoGamesFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            // The games fragment receives both the remote and the local presenter factory; the
            // fragment decides which one to use.
            CasinoGamesFragmentInjector.setRemotePresenterFactory(fragment, remotePresenterFactoryProvider.get());
            CasinoGamesFragmentInjector.setLocalPresenterFactory(fragment, localPresenterFactoryProvider.get());
            return fragment;
        }

        private CasinoCategoryFragment injectCasinoCategoryFragment2(final CasinoCategoryFragment fragment) {
            CasinoCategoryFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            return fragment;
        }

        private AccountOverviewFragment injectAccountOverviewFragment2(final AccountOverviewFragment fragment) {
            AccountOverviewFragmentInjector.setRemoteApi(fragment, appComponent.sportsbookInterfaceProvider.get());
            AccountOverviewFragmentInjector.setKycViewModel(fragment, appComponent.kycViewModelProvider.get());
            AccountOverviewFragmentInjector.setSessionTimerPresenter(fragment, appComponent.createSessionTimerPresenter());
            AccountOverviewFragmentInjector.setViewFactory(fragment, viewFactoryProvider.get());
            return fragment;
        }

        private BetsFragment injectBetsFragment2(final BetsFragment fragment) {
            BetsFragmentInjector.setEventTracker(fragment, appComponent.helperProvider.get());
            return fragment;
        }

        private HubFragment injectHubFragment2(final HubFragment fragment) {
            HubFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            HubFragmentInjector.setSelfExclusionViewModel(fragment, appComponent.selfExclusionViewModelProvider.get());
            HubFragmentInjector.setViewFactory(fragment, viewFactoryProvider.get());
            return fragment;
        }

        private CasinoMenuFragment injectCasinoMenuFragment2(final CasinoMenuFragment fragment) {
            CasinoMenuFragmentInjector.setEventTracker(fragment, appComponent.helperProvider.get());
            return fragment;
        }

        private CasinoHomeFragment injectCasinoHomeFragment2(final CasinoHomeFragment fragment) {
            CasinoHomeFragmentInjector.setPresenterFactory(fragment, presenterFactoryProvider.get());
            CasinoHomeFragmentInjector.setSiteConfigManager(fragment, appComponent.userHelperProvider.get());
            CasinoHomeFragmentInjector.setSessionManager(fragment, appComponent.sessionTimerPresenterProvider.get());
            CasinoHomeFragmentInjector.setViewFactory(fragment, viewFactoryProvider.get());
            CasinoHomeFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            CasinoHomeFragmentInjector.setEventTracker(fragment, appComponent.helperProvider.get());
            CasinoHomeFragmentInjector.setSessionTimerPresenter(fragment, appComponent.createSessionTimerPresenter());
            return fragment;
        }

        private RealityCheckFragment injectRealityCheckFragment2(final RealityCheckFragment fragment) {
            RealityCheckFragmentInjector.setSelfExclusionViewModel(fragment, appComponent.selfExclusionViewModelProvider.get());
            RealityCheckFragmentInjector.setViewFactory(fragment, viewFactoryProvider.get());
            RealityCheckFragmentInjector.setSessionManager(fragment, appComponent.sessionTimerPresenterProvider.get());
            RealityCheckFragmentInjector.setSiteConfigManager(fragment, appComponent.userHelperProvider.get());
            return fragment;
        }

        private CasinoProviderFragment injectCasinoProviderFragment2(final CasinoProviderFragment fragment) {
            CasinoProviderFragmentInjector.setProviderPresenterFactory(fragment, casinoProviderPresenterFactoryProvider.get());
            CasinoProviderFragmentInjector.setViewFactory(fragment, viewFactoryProvider.get());
            CasinoProviderFragmentInjector.setSelfExclusionViewModel(fragment, appComponent.selfExclusionViewModelProvider.get());
            CasinoProviderFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            return fragment;
        }

        private CasinoJackpotFragment injectCasinoJackpotFragment2(final CasinoJackpotFragment fragment) {
            CasinoJackpotFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            return fragment;
        }

        private ChatFragment injectChatFragment2(final ChatFragment fragment) {
            ChatFragmentInjector.setViewFactory(fragment, viewFactoryProvider.get());
            ChatFragmentInjector.setRemoteApi(fragment, appComponent.sportsbookInterfaceProvider.get());
            // A fresh channel repository is created per fragment, while the core client set below
            // is the shared singleton.
            ChatFragmentInjector.setChannelRepository(fragment, appComponent.createChannelRepository());
            ChatFragmentInjector.setSessionManager(fragment, appComponent.sessionTimerPresenterProvider.get());
            ChatFragmentInjector.setCoreClient(fragment, appComponent.coreClientProvider.get());
            return fragment;
        }

        private LeagueBottomSheetFragment injectLeagueBottomSheetFragment2(final LeagueBottomSheetFragment fragment) {
            LeagueBottomSheetFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            return fragment;
        }

        private LeaguePickerFragment injectLeaguePickerFragment2(final LeaguePickerFragment fragment) {
            LeaguePickerFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            LeaguePickerFragmentInjector.setSelfExclusionViewModel(fragment, appComponent.selfExclusionViewModelProvider.get());
            return fragment;
        }

        private PromotionDetailsFragment injectPromotionDetailsFragment2(final PromotionDetailsFragment fragment) {
            PromotionDetailsFragmentInjector.setRemoteApi(fragment, appComponent.sportsbookInterfaceProvider.get());
            PromotionDetailsFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            return fragment;
        }

        private LimitsFragment injectLimitsFragment2(final LimitsFragment fragment) {
            LimitsFragmentInjector.setSelfExclusionViewModel(fragment, appComponent.selfExclusionViewModelProvider.get());
            LimitsFragmentInjector.setViewFactory(fragment, viewFactoryProvider.get());
            return fragment;
        }

        private UnifiedHomeFragment injectUnifiedHomeFragment2(final UnifiedHomeFragment fragment) {
            UnifiedHomeFragmentInjector.setSiteConfigManager(fragment, appComponent.userHelperProvider.get());
            UnifiedHomeFragmentInjector.setViewFactory(fragment, viewFactoryProvider.get());
            UnifiedHomeFragmentInjector.setCasinoApiClient(fragment, appComponent.casinoControllerProvider.get());
            UnifiedHomeFragmentInjector.setCasinoGameHelper(fragment, new CasinoGameHelper());
            UnifiedHomeFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            UnifiedHomeFragmentInjector.setEventTracker(fragment, appComponent.helperProvider.get());
            UnifiedHomeFragmentInjector.setTimeProvider(fragment, appComponent.cacheProvider.get());
            return fragment;
        }

        private MissionsFragment injectMissionsFragment2(final MissionsFragment fragment) {
            MissionsFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            MissionsFragmentInjector.setEventTracker(fragment, appComponent.helperProvider.get());
            MissionsFragmentInjector.setSelfExclusionViewModel(fragment, appComponent.selfExclusionViewModelProvider.get());
            return fragment;
        }

        /**
         * This injector sets the widest set of fields. The notifier, favourites manager and league
         * favourites controller are the same instances the application and sportsbook main
         * activity receive, and only the session timer presenter is new.
         */
        private SportsFragment injectSportsFragment2(final SportsFragment fragment) {
            SportsFragmentInjector.setJackpotAvailabilityNotifier(fragment, appComponent.accountHelperProvider.get());
            SportsFragmentInjector.setViewFactory(fragment, viewFactoryProvider.get());
            SportsFragmentInjector.setRemoteApi(fragment, appComponent.sportsbookInterfaceProvider.get());
            SportsFragmentInjector.setSessionManager(fragment, appComponent.sessionTimerPresenterProvider.get());
            SportsFragmentInjector.setSiteConfigManager(fragment, appComponent.userHelperProvider.get());
            SportsFragmentInjector.setFavouritesManager(fragment, appComponent.navigationProvider.get());
            SportsFragmentInjector.setLeagueFavouritesController(fragment, appComponent.analyticsProvider.get());
            SportsFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            SportsFragmentInjector.setSessionTimerPresenter(fragment, appComponent.createSessionTimerPresenter());
            SportsFragmentInjector.setEventTracker(fragment, appComponent.helperProvider.get());
            return fragment;
        }

        private LeagueFragment injectLeagueFragment2(final LeagueFragment fragment) {
            LeagueFragmentInjector.setLeaguePresenterFactory(fragment, leaguePresenterFactoryProvider.get());
            LeagueFragmentInjector.setRemoteApi(fragment, appComponent.sportsbookInterfaceProvider.get());
            return fragment;
        }

        private MissionDetailsFragment injectMissionDetailsFragment2(final MissionDetailsFragment fragment) {
            MissionDetailsFragmentInjector.setRemoteApi(fragment, appComponent.sportsbookInterfaceProvider.get());
            MissionDetailsFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            MissionDetailsFragmentInjector.setSelfExclusionViewModel(fragment, appComponent.selfExclusionViewModelProvider.get());
            return fragment;
        }

        private AccountMenuFragment injectAccountMenuFragment2(final AccountMenuFragment fragment) {
            AccountMenuFragmentInjector.setEventTracker(fragment, appComponent.helperProvider.get());
            return fragment;
        }

        private LiveEventFragment injectLiveEventFragment2(final LiveEventFragment fragment) {
            LiveEventFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            LiveEventFragmentInjector.setSelfExclusionViewModel(fragment, appComponent.selfExclusionViewModelProvider.get());
            LiveEventFragmentInjector.setRemoteApi(fragment, appComponent.sportsbookInterfaceProvider.get());
            LiveEventFragmentInjector.setChannelRepository(fragment, appComponent.createChannelRepository());
            LiveEventFragmentInjector.setCoreClient(fragment, appComponent.coreClientProvider.get());
            LiveEventFragmentInjector.setSessionManager(fragment, appComponent.sessionTimerPresenterProvider.get());
            return fragment;
        }

        private PromotionsFragment injectPromotionsFragment2(final PromotionsFragment fragment) {
            PromotionsFragmentInjector.setSelfExclusionViewModel(fragment, appComponent.selfExclusionViewModelProvider.get());
            PromotionsFragmentInjector.setImageLoader(fragment, appComponent.imageProcessorProvider.get());
            PromotionsFragmentInjector.setEventTracker(fragment, appComponent.helperProvider.get());
            return fragment;
        }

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
            LoginActivityBinder.setEventTracker(activity, appComponent.helperProvider.get());
            return activity;
        }

        /**
         * Fully qualified because the casino MainActivity is already imported under the same
         * simple name.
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
            SportsbookMainActivityInjector.setCasinoApiClient(activity, appComponent.casinoControllerProvider.get());
            SportsbookMainActivityInjector.setEventTracker(activity, appComponent.helperProvider.get());
            SportsbookMainActivityInjector.setJackpotAvailabilityNotifier(activity, appComponent.accountHelperProvider.get());
            SportsbookMainActivityInjector.setSessionTimerManager(activity, appComponent.sessionStore.get());
            SportsbookMainActivityInjector.setSiteConfigManager(activity, appComponent.userHelperProvider.get());
            SportsbookMainActivityInjector.setRemoteApi(activity, appComponent.sportsbookInterfaceProvider.get());
            // The same memoized ScriptProvider that the splash activity receives.
            SportsbookMainActivityInjector.setScriptProvider(activity, appComponent.deepLinkProvider.get());
            SportsbookMainActivityInjector.setLeagueFavouritesController(activity, appComponent.analyticsProvider.get());
            return activity;
        }

        @Override
        public void injectCasinoSearchFragment(final CasinoSearchFragment fragment) {
            injectCasinoSearchFragment2(fragment);
        }

        @Override
        public void injectMissionsFragment(final MissionsFragment fragment) {
            injectMissionsFragment2(fragment);
        }

        @Override
        public void injectSpecialCompetitionTeamsFragment(final SpecialCompetitionTeamsFragment fragment) {
            injectSpecialCompetitionTeamsFragment2(fragment);
        }

        @Override
        public void injectCasinoBannerFragment(final CasinoBannerFragment fragment) {
            injectCasinoBannerFragment2(fragment);
        }

        @Override
        public void injectCasinoGamesFragment(final CasinoGamesFragment fragment) {
            injectCasinoGamesFragment2(fragment);
        }

        @Override
        public void injectPromotionsFragment(final PromotionsFragment fragment) {
            injectPromotionsFragment2(fragment);
        }

        @Override
        public void injectCasinoJackpotFragment(final CasinoJackpotFragment fragment) {
            injectCasinoJackpotFragment2(fragment);
        }

        @Override
        public void injectSplashActivity(final SplashActivity activity) {
            injectSplashActivity2(activity);
        }

        @Override
        public void injectLeagueBottomSheetFragment(final LeagueBottomSheetFragment fragment) {
            injectLeagueBottomSheetFragment2(fragment);
        }

        @Override
        public void injectInfoPageFragment(final InfoPageFragment fragment) {
            injectInfoPageFragment2(fragment);
        }

        @Override
        public void injectUnifiedOffersActivity(final UnifiedOffersActivity activity) {
            injectUnifiedOffersActivity2(activity);
        }

        @Override
        public void injectSpecialsFragment(final SpecialsFragment fragment) {
            injectSpecialsFragment2(fragment);
        }

        @Override
        public void injectSportsFragment(final SportsFragment fragment) {
            injectSportsFragment2(fragment);
        }

        @Override
        public void injectUnifiedHomeFragment(final UnifiedHomeFragment fragment) {
            injectUnifiedHomeFragment2(fragment);
        }

        @Override
        public void injectLiveEventFragment(final LiveEventFragment fragment) {
            injectLiveEventFragment2(fragment);
        }

        @Override
        public void injectReceiptFragment(final ReceiptFragment fragment) {
            injectReceiptFragment2(fragment);
        }

        @Override
        public void injectAccountMenuFragment(final AccountMenuFragment fragment) {
            injectAccountMenuFragment2(fragment);
        }

        @Override
        public void injectMainActivity(final MainActivity activity) {
            injectMainActivity2(activity);
        }

        @Override
        public void injectHubFragment(final HubFragment fragment) {
            injectHubFragment2(fragment);
        }

        @Override
        public void injectSportsbookMainActivity(final gr.valdelor.sportsbook.activities.MainActivity activity) {
            injectSportsbookMainActivity2(activity);
        }

        @Override
        public void injectSpecialCompetitionOffersFragment(final SpecialCompetitionOffersFragment fragment) {
            injectSpecialCompetitionOffersFragment2(fragment);
        }

        @Override
        public void injectAccountOverviewFragment(final AccountOverviewFragment fragment) {
            injectAccountOverviewFragment2(fragment);
        }

        @Override
        public void injectMyAccountActivity(final MyAccountActivity activity) {
            injectMyAccountActivity2(activity);
        }

        @Override
        public void injectCasinoMenuFragment(final CasinoMenuFragment fragment) {
            injectCasinoMenuFragment2(fragment);
        }

        @Override
        public void injectPromotionDetailsFragment(final PromotionDetailsFragment fragment) {
            injectPromotionDetailsFragment2(fragment);
        }

        @Override
        public void injectLeagueFragment(final LeagueFragment fragment) {
            injectLeagueFragment2(fragment);
        }

        @Override
        public void injectSpecialCompetitionGroupFragment(final SpecialCompetitionGroupFragment fragment) {
            injectSpecialCompetitionGroupFragment2(fragment);
        }

        @Override
        public void injectLoginActivity(final LoginActivity activity) {
            injectLoginActivity2(activity);
        }

        @Override
        public void injectTournamentFragment(final TournamentFragment fragment) {
            injectTournamentFragment2(fragment);
        }

        @Override
        public void injectVirtualsFragment(final VirtualsFragment fragment) {
            injectVirtualsFragment2(fragment);
        }

        @Override
        public void injectCompetitionWinnersFragment(final CompetitionWinnersFragment fragment) {
            injectCompetitionWinnersFragment2(fragment);
        }

        @Override
        public void injectLimitsFragment(final LimitsFragment fragment) {
            injectLimitsFragment2(fragment);
        }

        @Override
        public void injectPreEventFragment(final PreEventFragment fragment) {
            injectPreEventFragment2(fragment);
        }

        @Override
        public void injectCouponFragment(final CouponFragment fragment) {
            injectCouponFragment2(fragment);
        }

        @Override
        public void injectBetsFragment(final BetsFragment fragment) {
            injectBetsFragment2(fragment);
        }

        @Override
        public void injectMissionDetailsFragment(final MissionDetailsFragment fragment) {
            injectMissionDetailsFragment2(fragment);
        }

        @Override
        public void injectCasinoCategoryFragment(final CasinoCategoryFragment fragment) {
            injectCasinoCategoryFragment2(fragment);
        }

        @Override
        public void injectSelfExclusionFragment(final SelfExclusionFragment fragment) {
            injectSelfExclusionFragment2(fragment);
        }

        @Override
        public void injectSpecialCompetitionHotFragment(final SpecialCompetitionHotFragment fragment) {
            injectSpecialCompetitionHotFragment2(fragment);
        }

        @Override
        public void injectSpecialCompetitionMatchesFragment(final SpecialCompetitionMatchesFragment fragment) {
            injectSpecialCompetitionMatchesFragment2(fragment);
        }

        @Override
        public void injectLiveOverviewFragment(final LiveOverviewFragment fragment) {
            injectLiveOverviewFragment2(fragment);
        }

        @Override
        public void injectBetslipFragment(final BetslipFragment fragment) {
            injectBetslipFragment2(fragment);
        }

        @Override
        public void injectSpecialCompetitionFragment(final SpecialCompetitionFragment fragment) {
            injectSpecialCompetitionFragment2(fragment);
        }

        @Override
        public void injectLeaguePickerFragment(final LeaguePickerFragment fragment) {
            injectLeaguePickerFragment2(fragment);
        }

        @Override
        public void injectTournamentActivity(final TournamentActivity activity) {
            injectTournamentActivity2(activity);
        }

        @Override
        public void injectChatFragment(final ChatFragment fragment) {
            injectChatFragment2(fragment);
        }

        @Override
        public void injectCasinoProviderFragment(final CasinoProviderFragment fragment) {
            injectCasinoProviderFragment2(fragment);
        }

        @Override
        public void injectHotFragment(final HotFragment fragment) {
            injectHotFragment2(fragment);
        }

        @Override
        public void injectCasinoHomeFragment(final CasinoHomeFragment fragment) {
            injectCasinoHomeFragment2(fragment);
        }

        @Override
        public void injectTeamPlayerFragment(final TeamPlayerFragment fragment) {
            injectTeamPlayerFragment2(fragment);
        }

        @Override
        public void injectRealityCheckFragment(final RealityCheckFragment fragment) {
            injectRealityCheckFragment2(fragment);
        }

        @Override
        public void injectEventPreviewFragment(final EventPreviewFragment fragment) {
            injectEventPreviewFragment2(fragment);
        }

        /**
         * The parent reference is assigned first because initialize immediately reads the parent's
         * providers through it; reversing the two lines would throw a NullPointerException.
         */
        private UiSubcomponentImpl(final AppComponent2 appComponent, final Context context) {
            this.appComponent = appComponent;
            initialize(context);
        }
    }
}
