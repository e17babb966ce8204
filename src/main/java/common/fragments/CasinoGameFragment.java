/*
 * Hosts a casino or virtual game in a WebView and reports play time, account-page navigation and
 * close requests to an optional GameListener. onCreate reads the GenericGameParcel from the
 * fragment arguments, starts a one-second Timer that adds to elapsedMillis, and starts
 * reality-check presence. onCreateView wires the self-exclusion panic button and the reality-check
 * indicators, and onViewCreated calls loadGame. loadGame builds the launch URL, copies cookies
 * from the java.net store into the WebView and loads the page, while the client from setupWebView
 * intercepts account links and returns to the site's own domain. Between onResume and onPause the
 * fragment observes SessionManager, closing on logout and reloading on balance changes, and
 * onDestroy reports the session length.
 */
package common.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import casino.activities.MainActivity;
import casino.helpers.RealityCheckManager;
import casino.models.RealityCheckSettingsDto;

import com.kaizengaming.betano.R;

import common.constants.ApiUrls;
import common.dependencyinjection.ViewFactory;
import common.helpers.AppUtils;
import common.helpers.SessionManager;
import common.helpers.SiteConfigManager;
import common.interfaces.BalanceSummary;
import common.interfaces.SubcomponentProvider;
import common.models.GenericGameParcel;
import common.views.limits.helpers.LimitsHelper;
import common.views.limits.helpers.SessionTimers;
import common.views.selfexclusion.interfaces.SelfExclusionView;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;
import common.widgets.BaseWebViewClient;

import gr.valdelor.sportsbook.fragments.SportsbookBaseFragment;

import java.net.CookieHandler;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Observer receives SessionManager notifications through update, and ActionListener receives the
 * panic button's confirm and cancel actions.
 */
public class CasinoGameFragment extends SportsbookBaseFragment implements Observer, SelfExclusionView.ActionListener {

    private String gameCode;
    private String virtualsUrl;
    private GenericGameParcel gameParcel;
    private String gameTitle;
    /**
     * -1 means no table: loadGame then leaves tableId out of the launch query.
     */
    private int tableId;
    /**
     * Only values above 0 go into the launch query; 2 also changes WebView settings and the user
     * agent, and 9 blanks the toolbar title.
     */
    private int providerId;

    private View loader;
    private WebView webView;
    /**
     * Set by loadGame before syncCookies runs, because syncCookies builds its URI from this value.
     */
    private String currentUrl;
    /**
     * When null, closeGame pops fragments instead, and no session or navigation is reported.
     */
    private GameListener listener;
    private boolean isLive;
    /**
     * Set by handlePathNavigation so that the pause caused by opening an account page does not arm
     * ignoreNextResume.
     */
    private boolean navigatedInternally = false;
    /**
     * When true, the next loadGame call returns at once and clears it, so a pause that was not
     * caused by internal navigation suppresses one reload.
     */
    private boolean ignoreNextResume = false;
    private SelfExclusionView panicButtonController;
    SelfExclusionViewModel selfExclusionViewModel;
    ViewFactory dependencyContainer;

    private Timer timer;
    /**
     * Written only by the timer thread and read in onDestroy on the main thread, which is why it
     * is volatile.
     */
    private volatile long elapsedMillis;

    private RealityCheckManager realityCheckHelper;
    private TextView timerView;
    private TextView pnlSignView;

    /**
     * onSessionEnded receives the play time in milliseconds from the timer, and onPathNavigated
     * receives the last path segment of an account link.
     */
    public interface GameListener {
        void onClose();
        void onSessionEnded(String gameCode, int providerCode, long playTimeMillis);
        void onPathNavigated(String routePath);
    }

    public CasinoGameFragment() {
        //Required
        this.gameParcel = null;
    }

    /**
     * Use this instead of the constructor: onCreate reads the parcel from the CASINO_GAME_PARCEL
     * argument and closes the game when the parcel is missing.
     */
    public static CasinoGameFragment newInstance(GenericGameParcel parcel) {
        CasinoGameFragment fragment = new CasinoGameFragment();
        Bundle args = new Bundle();
        args.putParcelable("CASINO_GAME_PARCEL", parcel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Fields are injected only when the activity is a SubcomponentProvider; otherwise
        // dependencyContainer and selfExclusionViewModel stay null, and onCreateView relies on
        // both.
        if (getActivity() instanceof SubcomponentProvider) {
            ((SubcomponentProvider) getActivity()).getSubcomponent().injectCommonFragment5(this);
        }

        // The shared session timers are created once, only under MainActivity and only when a
        // limits view model exists; onResume and onPause then start and stop the gaming timer on
        // them.
        if (!LimitsHelper.Companion.getInstance().hasLimitsPollingHelper() && LimitsHelper.Companion.getInstance().hasLimitsViewModel()
                && getActivity() instanceof MainActivity) {
            LimitsHelper.Companion.getInstance().setLimitsPollingHelper(new SessionTimers(LimitsHelper.Companion.getInstance().getLimitsViewModel()));
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updatePortraitButtons(newConfig.orientation);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            gameParcel = getArguments().getParcelable("CASINO_GAME_PARCEL");

            if (gameParcel != null) {
                gameCode = gameParcel.getGameCode();
                gameTitle = gameParcel.getGameTitle();
                tableId = gameParcel.getTableId();
                providerId = gameParcel.getProviderId();
                isLive = gameParcel.isLive();
                virtualsUrl = gameParcel.getVirtualsUrl();

                gameParcel.isCasinoGame();
            }
        }

        // A missing parcel closes the game and returns before the timer and realityCheckHelper are
        // set, so later lifecycle methods find both null.
        if (gameParcel == null) {
            AppUtils.logEvent("Error", "Could not open game because game parcel was null");
            closeGame();
            return;
        } else {
            if (panicButtonController != null) {
                panicButtonController.addListener(this);
            }
        }

        // The first run has no delay, so elapsedMillis is already 1000 at start and reaches 3000
        // after about two and a half seconds.
        timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                elapsedMillis += 1000;
            }
        }, 0, 1000);


        // Presence starts only when settings exist; the same null check decides whether
        // bindRealityCheckIndicators shows the indicator block.
        realityCheckHelper = getComponent().getRealityCheckHelper();
        if (realityCheckHelper.getSettings() != null) {
            realityCheckHelper.startCasinoPresence();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_casino_game, container, false);
        loader = view.findViewById(R.id.loader);
        webView = view.findViewById(R.id.wv_first);
        WebSettings webSettings = webView.getSettings();
        String userAgent = webSettings.getUserAgentString();
        FrameLayout panicButtonFrame = view.findViewById(R.id.panic_button_container);
        // The panic button view is created and attached here rather than in onCreate, because it
        // needs the inflated container.
        panicButtonController = dependencyContainer.createSelfExclusionView(panicButtonFrame);
        panicButtonFrame.addView(panicButtonController.getRootView());
        panicButtonController.addListener(this);
        selfExclusionViewModel.attachView(panicButtonController);
        selfExclusionViewModel.updateViewState(SiteConfigManager.getInstance().getServerConfig().panicButtonEnabled());
        pnlSignView = view.findViewById(R.id.rcPnLSign);
        timerView = view.findViewById(R.id.rcPlayingSlotsTimer);
        // realityCheckHelper is null when onCreate returned early, and in that case the counter
        // view and indicators are left unbound.
        if (realityCheckHelper == null) {
            return view;
        }
        realityCheckHelper.setCounterView(new RealityCheckManager.RealityCheckCounterView() {
            @Override
            public void showLifetimePnl(float pnl) {
                // For pnl -12.5, String.valueOf gives "-12.5", substring(1) drops the minus to
                // "12.5", and the sign view shows a red "-"; for 3.0 it shows "3.0" with a green
                // "+".
                if (realityCheckHelper.getSettings() != null) {
                    ((TextView) view.findViewById(R.id.rcPnLValue)).setText(String.format("%s %s", (pnl >= 0) ? pnl : String.valueOf(pnl).substring(1), realityCheckHelper.getSettings().getLifetimePnlCurrencyCode()));
                    pnlSignView.setText((pnl >= 0) ? "+" : "-");
                    pnlSignView.setTextColor(getResources().getColor(pnl >= 0 ? R.color.acceptGreenColor : R.color.torchRed));
                }
            }

            @Override
            public void showElapsedTime(String time) {
                timerView.setText(time);
            }
        });
        bindRealityCheckIndicators(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            webView.destroy();
        }

        if (panicButtonController != null) {
            panicButtonController.removeListener(this);
        }

        // The timer is cancelled so no further ticks are added after the session length is read
        // below.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // A zero count, which happens when onCreate returned before starting the timer, reports no
        // session.
        if (elapsedMillis > 0 && listener != null) {
            listener.onSessionEnded(gameCode, providerId, elapsedMillis);
        }

        if (realityCheckHelper != null) {
            // The counter view is detached so the helper stops writing into this fragment's
            // destroyed views.
            realityCheckHelper.setCounterView(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SessionManager.getInstance().deleteObserver(this);
        if (webView != null)
            webView.onPause();

        if (LimitsHelper.Companion.getInstance().hasLimitsPollingHelper() && getActivity() instanceof MainActivity) {
            LimitsHelper.Companion.getInstance().getLimitsPollingHelper().stopGamingActivityTimer();
        }

        // This consumes the flag set by handlePathNavigation; any other pause arms
        // ignoreNextResume.
        if (navigatedInternally) {
            navigatedInternally = false;
        } else {
            ignoreNextResume = true;
        }
    }

    private void handlePathNavigation(Uri uri) {
        if (listener != null) {
            navigatedInternally = true;
            // For /casino/myaccount/deposits the segment is "deposits"; split drops trailing empty
            // strings, so /casino/myaccount/ gives "myaccount".
            String[] pathParts = uri.getPath().split("/");
            listener.onPathNavigated(pathParts[pathParts.length - 1]);
        }
    }

    private void configureUserAgent(WebSettings webSettings) {

        // Provider 2 keeps the default User-Agent
        if (providerId == 2) {
            return;
        }

        /*
            User-Agent string:
                [-] Change Version/{VERSION} to empty
                [-] Change occurrences of ;[^\S]+wv to empty
                [-] If empty assign to mobile user agent
         */
        String userAgent = webSettings.getUserAgentString();
        if (AppUtils.isNonEmptyString(userAgent)) {
            // For example, a token such as Version/4.0 is removed together with the space that
            // follows it.
            Matcher versionMatcher = Pattern.compile("Version/[[0-9]*\\\\.?[0-9]+]+", Pattern.CASE_INSENSITIVE).matcher(userAgent);
            if (versionMatcher.find()) {
                String str = versionMatcher.group();
                if (AppUtils.isNonEmptyString(str)) {
                    userAgent = userAgent.replace(str + " ", "");
                }
            }

            Matcher wvMatcher = Pattern.compile(";[^\\S]+wv", Pattern.CASE_INSENSITIVE).matcher(userAgent);
            if (wvMatcher.find()) {
                String str = wvMatcher.group();
                if (AppUtils.isNonEmptyString(str)) {
                    userAgent = userAgent.replace(str, "");
                }
            }
        } else {
            // The fallback pairs this device's Android release and model with a fixed browser
            // string.
            userAgent = String.format(Locale.UK, "Mozilla/5.0 (Linux; Android %s; %s Build/NPG47I) " +
                            "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Mobile Safari/537.36",
                    Build.VERSION.RELEASE, Build.MODEL);
        }

        webSettings.setUserAgentString(userAgent);
        AppUtils.logEvent("DebugGML", userAgent);
    }

    /**
     * For example, "api/games/init" becomes "casino/api/games/init", which is then appended to the
     * base URL.
     */
    private String buildCasinoPath(String path) {
        return "casino/" + path;
    }

    /**
     * Without a listener the fragment pops itself through popToDeepestFragment.
     */
    private void closeGame() {
        if (listener != null) {
            listener.onClose();
        } else {
            popToDeepestFragment();
        }
    }

    private void bindGamblingWarning(View view, RealityCheckSettingsDto data) {

        if (data.getDisplayGamblingWarning()) {
            view.findViewById(R.id.rcParticipationLayout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rcSeparator1).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.rcParticipationText)).setText(data.getTranslations().getGamblingWarning());
        } else {
            view.findViewById(R.id.rcParticipationLayout).setVisibility(View.GONE);
            view.findViewById(R.id.rcSeparator1).setVisibility(View.GONE);
        }
    }

    /**
     * Shows "00:00" until the ticker started here begins calling showElapsedTime on the counter
     * view.
     */
    private void bindElapsedTimer(View view, RealityCheckSettingsDto data) {
        if (data.getDisplayElapsedRunningTimer()) {
            view.findViewById(R.id.rcPlayngSlotsLayout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rcSeparator2).setVisibility(View.VISIBLE);
            timerView.setText("00:00");
            realityCheckHelper.startTicker();
        } else {
            view.findViewById(R.id.rcPlayngSlotsLayout).setVisibility(View.GONE);
            view.findViewById(R.id.rcSeparator2).setVisibility(View.GONE);
        }
    }

    /**
     * The row needs both the display flag and a known lifetime value; if either is missing it
     * stays hidden.
     */
    private void bindLifetimePnl(View view, RealityCheckSettingsDto data) {
        if (data.getDisplayLifetimePnl() && realityCheckHelper.getLifetimePnl() != null) {
            view.findViewById(R.id.rcPnLLayout).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.rcPnLLabel)).setText(data.getTranslations().getLifetimePnlLabel());
            ((TextView) view.findViewById(R.id.rcPnLValue)).setText(String.format("%s %s", (realityCheckHelper.getLifetimePnl() >= 0) ? realityCheckHelper.getLifetimePnl() : realityCheckHelper.getLifetimePnl().toString().substring(1), data.getLifetimePnlCurrencyCode()));

            ((TextView) view.findViewById(R.id.rcPnLSign)).setText((realityCheckHelper.getLifetimePnl() >= 0) ? "+" : "-");
            pnlSignView.setTextColor(getResources().getColor(realityCheckHelper.getLifetimePnl() >= 0 ? R.color.acceptGreenColor : R.color.torchRed));
        } else {
            view.findViewById(R.id.rcPnLLayout).setVisibility(View.GONE);
        }
    }

    /**
     * Hides the whole indicator block when there are no settings, and otherwise lets each bind
     * method decide on its own row.
     */
    private void bindRealityCheckIndicators(View view) {
        if (realityCheckHelper.getSettings() != null) {
            view.findViewById(R.id.rcIndicators).setVisibility(View.VISIBLE);
            RealityCheckSettingsDto data = realityCheckHelper.getSettings();
            bindGamblingWarning(view, data);
            bindElapsedTimer(view, data);
            bindLifetimePnl(view, data);
        } else {
            view.findViewById(R.id.rcIndicators).setVisibility(View.GONE);
        }
    }

    /**
     * Copies the cookies stored for currentUrl in the java.net cookie store into the WebView
     * cookie store, adding domain and path attributes to each cookie.
     */
    private void syncCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // This requires the default CookieHandler to be a java.net.CookieManager.
        java.net.CookieManager systemCookieManager = (java.net.CookieManager) CookieHandler.getDefault();
        CookieStore cookieStore = systemCookieManager.getCookieStore();
        URI uri = URI.create(currentUrl);
        List<HttpCookie> cookies = cookieStore.get(uri);
        for (HttpCookie cookie : cookies) {
            String cookieString = cookie.toString() + "; domain=" + cookie.getDomain() + "; path=" + cookie.getPath();
            if (AppUtils.isNonEmptyString(cookieString)) {
                cookieManager.setCookie(currentUrl, cookieString);
            }
        }
    }

    /**
     * Runs from onViewCreated and on each balance update, and each run sets up the WebView again
     * and reloads the launch URL.
     */
    private void loadGame(@NonNull String gameCode) {

        if (ignoreNextResume) {
            ignoreNextResume = false;
            return;
        }

        // The game closes when there is neither a game code nor a virtuals URL to open.
        if (!AppUtils.isNonEmptyString(gameCode) && !AppUtils.isNonEmptyString(virtualsUrl)) {
            closeGame();
            return;
        }

        if (!AppUtils.isNonEmptyString(this.gameCode) && !AppUtils.isNonEmptyString(virtualsUrl)) {
            closeGame();
        } else {

            // The WebView is set to INVISIBLE rather than GONE, so it keeps its layout while
            // loading; onPageFinished shows it again and hides the loader.
            loader.setVisibility(View.VISIBLE);
            webView.setVisibility(View.INVISIBLE);
            setupToolbar();

            if (!AppUtils.isNonEmptyString(virtualsUrl)) {
                // With gameCode "abc", providerId 3, isLive false and tableId -1 the query is
                // "?gameCode=abc&providerId=3&isLive=false".
                String gameId = AppUtils.isNonEmptyString(this.gameCode) ? "gameCode=" + this.gameCode : "";
                String providerId = this.providerId > 0 ? "&providerId=" + this.providerId : "";
                String isLive = "&isLive=" + this.isLive;
                String tableId = this.tableId != -1 ? "&tableId=" + this.tableId : "";
                String queryString = String.format("?%s%s%s%s", gameId, providerId, isLive, tableId);

                setupWebView();
                currentUrl = String.format("%s%s%s", ApiUrls.getBaseUrl(), buildCasinoPath("api/games/init"), queryString);
            } else {
                // A virtuals URL is loaded exactly as given, with no query added.
                setupWebView();
                currentUrl = virtualsUrl;
            }

            // syncCookies has to run after currentUrl is assigned and before loadUrl, so that the
            // first request carries the session cookies.
            syncCookies();

            // Remote debugging of the page is turned on only for debuggable builds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && AppUtils.isDebuggable()) {
                WebView.setWebContentsDebuggingEnabled(true);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            } else {
                CookieManager.getInstance().setAcceptCookie(true);
            }

            AppUtils.logEvent("Webview", "About to launch game with url: " + (AppUtils.isNonEmptyString(currentUrl) ? currentUrl : "-"));
            webView.loadUrl(currentUrl);
        }
    }

    /**
     * Returns early when there is no view yet, because both toolbar widgets are looked up in the
     * fragment's view.
     */
    private void setupToolbar() {
        if (getView() == null || !isAdded()) {
            return;
        }

        TextView textView = getView().findViewById(R.id.tv_game_title);
        ImageView imageView = getView().findViewById(R.id.btn_close);

        textView.setText(providerId == 9 ? "" : gameTitle);
        imageView.setOnClickListener(this::onCloseClicked);
    }

    /**
     * Unlike closeGame, this does nothing when no listener is set.
     */
    private void onCloseClicked(View view) {
        if (listener != null) {
            listener.onClose();
        }
    }

    public void setListener(GameListener listener) {
        this.listener = listener;
    }

    /**
     * When the base class finds no deeper fragment, this fragment removes itself; it always
     * returns null.
     */
    @Override
    public SportsbookBaseFragment popToDeepestFragment() {
        SportsbookBaseFragment deepestFragment = super.popToDeepestFragment();
        if (deepestFragment == null && isAdded() && getActivity() != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        }

        return null;
    }

    /**
     * This requires the host activity to be a MainActivity; the cast fails under any other
     * activity.
     */
    @Override
    public void onConfirm() {
        ((MainActivity) requireActivity()).openAccountPage("contact");
    }

    @Override
    public void onCancel() {
        selfExclusionViewModel.submitPeriod(1);
    }

    /**
     * Observing SessionManager only while resumed means logout and balance events that arrive
     * while paused are not delivered.
     */
    @Override
    public void onResume() {
        super.onResume();
        SessionManager.getInstance().addObserver(this);

        if (LimitsHelper.Companion.getInstance().hasLimitsPollingHelper() && getActivity() instanceof MainActivity) {
            LimitsHelper.Companion.getInstance().getLimitsPollingHelper().startGamingActivityTimer();
        }

        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (realityCheckHelper != null)
            realityCheckHelper.pausePresence();
    }

    /**
     * The null check covers the case where onCreate returned early because the parcel was missing.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (realityCheckHelper != null)
            realityCheckHelper.stopPresence();
    }

    /**
     * The initial orientation is applied here because onConfigurationChanged only reports later
     * changes.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (AppUtils.getAppResources() != null && AppUtils.getAppResources().getConfiguration() != null) {
            updatePortraitButtons(AppUtils.getAppResources().getConfiguration().orientation);
        }

        loadGame(gameCode);
    }

    /**
     * A Boolean notification closes the game only if the user is logged out, while a
     * BalanceSummary notification reloads the game, subject to ignoreNextResume.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof SessionManager) {
            if (data instanceof Boolean) {
                if (!SessionManager.getInstance().isLoggedIn() && listener != null) {
                    listener.onClose();
                }
            } else if (data instanceof BalanceSummary) {
                loadGame(gameCode);
            }
        }
    }

    /**
     * Any orientation other than landscape, including undefined, shows the portrait buttons.
     */
    public void updatePortraitButtons(int orientation) {
        if (getView() != null && isAdded()) {
            View view = getView().findViewById(R.id.rl_portrait_buttons);
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Runs on every loadGame, so each reload installs a fresh client and applies the settings
     * again.
     */
    void setupWebView() {
        loader.setVisibility(View.VISIBLE);

        WebChromeClient wvcc = new WebChromeClient();
        webView.setWebChromeClient(wvcc);

        BaseWebViewClient webViewClient = new BaseWebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                AppUtils.logEvent("DebugGML", "Received error: " + errorCode + " " + description + " " + failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Returning true stops the WebView from loading the URL; any exception in
                    // handleUrl closes the game and also blocks the load.
                    if (handleUrl(url)) return true;
                } catch (Exception e) {
                    closeGame();
                    return true;
                }

                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                try {
                    if (handleUrl(request.getUrl().toString())) return true;
                } catch (Exception e) {
                    closeGame();
                    return true;
                }

                return false;
            }

            // Returns true when it has handled the URL itself and false to let the WebView load
            // it.
            boolean handleUrl(String url) {
                Uri currentUri = Uri.parse(url);
                Uri baseUri = Uri.parse(ApiUrls.getBaseUrl());

                if (AppUtils.isNotEmpty(currentUri.getQueryParameterNames())) {
                    String kaizenAllowNavigate = currentUri.getQueryParameter("kaizenAllowNavigate");

                    // A URL that carries this query parameter with the value "1" is always loaded,
                    // before the other checks run.
                    if (AppUtils.isNonEmptyString(kaizenAllowNavigate) && "1".equals(kaizenAllowNavigate)) {
                        return false;
                    }
                }

                // Account pages are not loaded in the game view but are passed to the listener as
                // a path segment.
                if (url.contains("casino/myaccount")) {
                    handlePathNavigation(currentUri);
                    return true;
                }

                // Navigating back to the site's own domain closes the game
                String mainDomain = currentUri.getHost().substring(currentUri.getHost().indexOf("."), currentUri.getHost().length());
                String mainCasinoDomain = baseUri.getHost().substring(baseUri.getHost().indexOf("."), baseUri.getHost().length());

                if (mainCasinoDomain.equals(mainDomain)) {
                    closeGame();
                    return true;
                }

                return false;
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                AppUtils.logEvent("Webview", "Page finished loading with url: " + (AppUtils.isNonEmptyString(url) ? url : "-"));
                // Undoes what loadGame did before loading: it hides the loader and shows the page.
                if (loader != null) loader.setVisibility(View.GONE);
                if (webView != null) webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AppUtils.logEvent("DebugGML", "Received WebResourceError error: " + error.getErrorCode() + " " + error.getDescription());
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                AppUtils.logEvent("DebugGML", "Received http error: " + errorResponse.getStatusCode() + " " + errorResponse.getReasonPhrase());
            }
        };

        webView.setWebViewClient(webViewClient);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // Live games from provider 2 additionally get database storage and, from Lollipop on,
        // mixed content in compatibility mode.
        if (isLive && providerId == 2) {
            webSettings.setDatabaseEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }

        // Called last, after the client and the other settings are in place.
        configureUserAgent(webSettings);
    }
}
