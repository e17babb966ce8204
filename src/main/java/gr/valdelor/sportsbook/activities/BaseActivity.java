/*
 * Shared base for the sportsbook activities. It registers app-state hooks, keeps the floating
 * betslip button in step with the two betslip managers, and routes navigation, dialogs and login
 * redirects. onCreate injects dependencies before anything else. It then either flags an exit
 * launch, or records a notification action and registers a listener that maps background and
 * foreground to pauseSession and resetSession; onDestroy removes that listener. setContentView
 * must run first, because it looks up the betslip views that updateBetslipButton needs. The
 * inherited navigating flag is shared state: while it is set, onResume and showMessageOrRedirect
 * return early.
 */
package gr.valdelor.sportsbook.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.kaizengaming.betano.R;

import common.activities.BaseBettingActivity;
import common.activities.FinishActivity;
import common.activities.MyAccountActivity;
import common.activities.WebViewActivity;
import common.fragments.MessageFragment;
import common.helpers.ActivityTracker;
import common.helpers.AppPrefs;
import common.helpers.AppUtils;
import common.helpers.DeviceHelper;
import common.helpers.EventMarketParams;
import common.helpers.LocationHelper;
import common.helpers.NetworkMonitor;
import common.helpers.ParamsCallback;
import common.helpers.SessionManager;
import common.helpers.SessionTimerManager;
import common.helpers.SiteConfigManager;
import common.helpers.SuccessCallback;
import common.helpers.ViewAnimator;
import common.helpers.notifications.NotificationAnalytics;
import common.models.BaseResponse;
import common.models.LoginRedirectionAction;

import gr.valdelor.sportsbook.BetApplication;
import gr.valdelor.sportsbook.controllers.SportsbookApi;
import gr.valdelor.sportsbook.helpers.BetslipManager;
import gr.valdelor.sportsbook.helpers.BetslipManager2;
import gr.valdelor.sportsbook.helpers.NotificationActionHandler;
import gr.valdelor.sportsbook.helpers.UserSettings;
import gr.valdelor.sportsbook.signalR.SignalRClient;
import gr.valdelor.sportsbook.ui.BetslipBadge;

import java.util.List;

/**
 * Base activity.
 */
public abstract class BaseActivity extends BaseBettingActivity {
    /**
     * Looked up in setContentView; while it or the badge is null, updateBetslipButton does
     * nothing.
     */
    View betslipButtonContainer;
    /**
     * While true, updateBetslipButton starts no show animation and only updates the badge text.
     */
    boolean betslipAnimating;
    /**
     * Created in onCreate and removed in onDestroy, so each activity receives app-state changes
     * only while it exists.
     */
    private DeviceHelper.AppStateListener lifecycleListener;
    /**
     * Injected through BaseActivityInjector. openMainActivity calls it for smart notifications, so
     * it must be set before that runs.
     */
    ParamsCallback smartNotificationHandler;
    /**
     * Injected through BaseActivityInjector. resetSession uses it to schedule the session and
     * reality checks once the app is back in the foreground.
     */
    SessionTimerManager sessionHelper;
    /**
     * True after onCreate and onResumeFragments, false once instance state is saved.
     * isActivityResumed reports this value.
     */
    private boolean resumed2;
    /**
     * Assigned only in onResume, and only when not navigating. onBackPressed reads it.
     */
    FragmentManager fragmentManager;
    private TextView betslipBadge;
    /**
     * resumeLoginRedirect passes this with a null action, so the redirect tab is reset to NONE.
     */
    Bundle pendingBundle = null;

    static {
        // Enable vector drawables from resources
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Set from the login action in handleLoginRedirect. The fingerprint login listeners reset it
     * to NONE on their failure and logout paths.
     */
    protected LoginRedirectionAction.SbRedirectionTab sportsBookRedirectionTab = LoginRedirectionAction.SbRedirectionTab.NONE;

    /**
     * Acts only on URIs whose host is loggingTicket and passes the last path segment as the
     * ticket. For example, host loggingTicket with path /abc opens ticket "abc".
     */
    private void handleLoggingTicketIntent(Intent intent) {
        Uri data = intent.getData();
        if (data != null && "loggingTicket".equals(data.getHost())) {
            AppUtils.logDebug("Start App with data logging Ticket " + data.getLastPathSegment());
            ActivityTracker.getInstance().openLoggingTicket(this, data.getLastPathSegment());
        }
    }

    /**
     * Always animates when the container has to appear.
     */
    void updateBetslipBadge(final int numberOfBets) {
        updateBetslipButton(true, numberOfBets);
    }

    /**
     * A positive count shows the container and writes the count into the badge. A zero count still
     * keeps the container visible while either betslip manager holds selections, and hides it and
     * clears the badge only when both are empty.
     */
    void updateBetslipButton(final boolean doAnimation, final int numberOfBets) {
        if (betslipButtonContainer == null || betslipBadge == null) {
            return;
        }

        if (numberOfBets > 0) {
            // show the badge
            if (!betslipAnimating && betslipButtonContainer.getVisibility() != View.VISIBLE) {
                if (doAnimation) {
                    // The first callback makes the container visible. The second hides it again if
                    // both managers have no selections when it runs, because selections can change
                    // during the animation.
                    ViewAnimator.animateView(betslipButtonContainer, true, new Runnable() {
                        @Override
                        public void run() {
                            betslipButtonContainer.setVisibility(View.VISIBLE);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            // hide again if both betslips are empty by now
                            if ((BetslipManager2.getInstance().getSelections()
                                    == null || BetslipManager2.getInstance().getSelections().isEmpty())
                                    && (BetslipManager.getInstance().getSelections()
                                    == null || BetslipManager.getInstance().getSelections().isEmpty())) {
                                betslipButtonContainer.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    betslipButtonContainer.setVisibility(View.VISIBLE);
                }
            }
            // The badge shows the count as decimal text, so 3 becomes "3".
            betslipBadge.setText(Integer.toString(numberOfBets));
        } else {
            // A null selection list counts the same as an empty one.
            if ((BetslipManager2.getInstance().getSelections() != null
                    && !BetslipManager2.getInstance().getSelections().isEmpty())
                    || (BetslipManager.getInstance().getSelections() != null
                    && !BetslipManager.getInstance().getSelections().isEmpty())) {
                betslipButtonContainer.setVisibility(View.VISIBLE);
                // Passes 2 when BetslipManager2 is empty, otherwise 0. For example, with zero
                // counted bets, an empty BetslipManager2 and one selection in BetslipManager, the
                // container stays visible and the badge gets 2.
                BetslipBadge.updateBadge(betslipButtonContainer,
                        (BetslipManager2.getInstance().getSelections() == null
                                || BetslipManager2.getInstance().getSelections().isEmpty()) ?
                                2 : 0);
            } else {
                betslipButtonContainer.setVisibility(View.GONE);
                betslipBadge.setText("");
            }
        }
    }

    /**
     * Exit application.
     */
    @Override
    public void exitApp() {
        // Resets the live connection before the activities are torn down.
        SignalRClient.getInstance().resetConnection();
        Intent intent = new Intent(this, FinishActivity.class);
        // Starts FinishActivity as a new task on top of a cleared stack, with EXIT set to true.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXIT", true);
        startActivity(intent);
        // Closes every activity in this task below the current one. The tracker then marks the app
        // as not running, and navigating is cleared.
        finishAffinity();
        ActivityTracker.getInstance().setAppRunning(false);
        navigating = false;
    }

    /**
     * Open activity slide.
     * Open activity with right in out animation
     *
     * @param activityName Activity name
     */
    @Override
    public void openActivitySlide(Class activityName) {
        openActivityWithAnimation(activityName, R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * Open activity with animation
     *
     * @param activityName Activity name
     * @param inAnimation  Animation for the open activity
     * @param outAnimation Animation for closing activity
     */
    @Override
    public void openActivityWithAnimation(Class activityName, int inAnimation, int outAnimation) {
        Intent intent = new Intent(this, activityName);
        startActivity(intent);
        // Must follow startActivity so the animations apply to this transition.
        overridePendingTransition(inAnimation, outAnimation);
    }

    /**
     * Open activity for result with a bundle and animation
     *
     * @param activityName Activity name
     * @param requestCode  Request code
     * @param bundle       Bundle
     * @param inAnimation  Animation for the open activity
     * @param outAnimation Animation for closing activity
     */
    @Override
    public void openActivityForResultWithBundle(Class activityName, int requestCode, Bundle bundle, int inAnimation, int outAnimation) {
        Intent intent = new Intent(this, activityName);
        intent.putExtras(bundle);
        // The result comes back to this activity under requestCode.
        startActivityForResult(intent, requestCode);
        overridePendingTransition(inAnimation, outAnimation);
    }

    @Override
    public void openActivityWithBundle(Class activityName, Bundle bundle, int inAnimation, int outAnimation) {
        Intent intent = new Intent(this, activityName);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(inAnimation, outAnimation);
    }

    @Override
    public void onCallbackEvent(String callbackUrl) {
        // Opens the callback URL in My Account with the in-app browser flag off.
        openMyAccountPage(callbackUrl, false);
    }

    /**
     * Pause session.
     */
    @Override
    protected void pauseSession() {
        // Going to the background only notifies NetworkMonitor; resetSession does the rest on
        // return.
        NetworkMonitor.getInstance().notifyBackground();
    }

    /**
     * Handle back.
     *
     * @param url Url
     */
    @Override
    public void handleBack(String url) {
        // url must be non-null. "casino" is tested first, so a URL that contains both words goes
        // to the casino. A URL containing neither word does nothing.
        if (url.contains("casino")) {
            openActivitySlide(casino.activities.MainActivity.class);
        } else if (url.contains("sportsbook")) {
            // Restarts the sportsbook from the splash screen in a fresh, cleared task.
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /**
     * Show message or redirect.
     *
     * @param title   Title
     * @param message Message
     * @param url     Url
     */
    @Override
    public void showMessageOrRedirect(String title, String message, String url) {
        // Only the first call takes effect. navigating is set on both branches, so later messages
        // and redirects are ignored until the flag is cleared.
        if (navigating) {
            return;
        }
        MessageFragment messageFragment;

        if (AppUtils.isNonEmptyString(url)) {
            onRedirect(url, false);
        } else {
            messageFragment = MessageFragment.newInstance(title, message);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.slide_up_in_over_other, R.anim.slide_down_out_over_other,
                    R.anim.slide_up_in_over_other, R.anim.slide_down_out_over_other);
            // Added over the content root and put on the back stack, so Back removes it.
            // Committing with state loss allowed avoids a throw when state has already been saved.
            ft.add(android.R.id.content, messageFragment);
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        }

        navigating = true;
    }

    @Override
    public AlertDialog showAlertDialog(String title, String message, String optionButtonText,
                                       String cancelText, Runnable optionRunnable, Runnable cancelRunnable,
                                       boolean showCancel) {
        // Dialogs opened this way cannot be cancelled by Back or by an outside touch.
        return showAlertDialogWithOptions(title, message, optionButtonText, cancelText,
                optionRunnable, cancelRunnable,
                showCancel, false, false);
    }

    @Override
    public AlertDialog showAlertDialogWithOptions(String title, String message,
                                                  final String optionButtonText,
                                                  String cancelText,
                                                  final Runnable optionRunnable,
                                                  final Runnable cancelRunnable,
                                                  boolean showCancel,
                                                  boolean cancelable,
                                                  boolean canceledOnTouchOutside) {
        try {
            // Don't show dialog if app goes in the background
            if (!NetworkMonitor.getInstance().isForeground()) {
                return null;
            }

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            if (title != null) {
                dialogBuilder.setTitle(title);
            }
            if (message != null) {
                // Uses the mode-taking fromHtml on API 24 and up, and the older one-argument form
                // below that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    dialogBuilder.setMessage(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    dialogBuilder.setMessage(Html.fromHtml(message));
                }
            }
            dialogBuilder.setPositiveButton(optionButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (optionRunnable != null) {
                        optionRunnable.run();
                    }
                }
            });

            dialogBuilder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (cancelRunnable != null) {
                        cancelRunnable.run();
                    }
                }
            });
            // A cancel by Back or an outside touch runs the same cancelRunnable as the cancel
            // button. That only happens when the dialog is cancelable.
            dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (cancelRunnable != null) {
                        cancelRunnable.run();
                    }
                }
            });
            final AlertDialog dialog = dialogBuilder.create();
            dialog.show();
            // getButton returns a button only after show(), which is why the visibility is set
            // here.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(showCancel ? View.VISIBLE : View.GONE);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

            return dialog;
        } catch (Exception ex) {
            AppUtils.logException(ex);
            return null;
        }
    }

    /**
     * On back pressed.
     */
    @Override
    public void onBackPressed() {
        // An exit requested by the tracker takes priority over the fragment stack.
        if (ActivityTracker.getInstance().shouldExitApp()) {
            exitApp();
            return;
        }

        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            // When a blocking fragment is attached, Back exits the app instead of popping the
            // fragment.
            if (hasBlockingFragment(fragments)) {
                exitApp();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((BetApplication) getApplication()).getAppComponent().inject(this);

        // Injection runs before super.onCreate so that injected fields are already set while the
        // base class initialises.
        super.onCreate(savedInstanceState);
        resumed2 = true;

        Intent intent = getIntent();

        if (intent.getExtras() != null) {
            // An exit launch sets navigating and returns early. It therefore skips the ticket
            // intent and listener registration, and later onResume calls do nothing.
            if (intent.getExtras().getBoolean("EXIT", false)) {
                navigating = true;
                return;
            } else if (getIntent().getExtras().containsKey("action")) {
                // Stores the notification action so it can be handled later.
                NotificationActionHandler.saveLastAction(this, getIntent().getExtras().getString("action"));
            }
        }

        handleLoggingTicketIntent(getIntent());

        AppUtils.logDebug("Created");

        lifecycleListener = new DeviceHelper.AppStateListener() {
            @Override
            public void onBackground() {
                pauseSession();
            }

            @Override
            public void onForeground() {
                resetSession();
            }
        };

        // Registered with a shared DeviceHelper, so every live activity gets these callbacks.
        DeviceHelper.getInstance().addListener(lifecycleListener);
    }

    /**
     * Unregister the app state listener
     */
    @Override
    protected void onDestroy() {
        DeviceHelper.getInstance().removeListener(lifecycleListener);
        super.onDestroy();
    }

    /**
     * On resume.
     * Track the current activity and screen name
     */
    @Override
    protected void onResume() {
        super.onResume();
        // While navigating, the activity is not tracked as current and fragmentManager is not
        // refreshed.
        if (navigating) {
            return;
        }

        fragmentManager = getSupportFragmentManager();

        ActivityTracker.getInstance().setCurrentActivity(this);

        // Reports the screen to analytics only when screenName is non-empty.
        if (AppUtils.isNonEmptyString(this.screenName)) {
            AppUtils.initAnalyticsTracker("Screen name", this.screenName);
        }
    }

    @Override
    protected void onResumeFragments() {
        resumed2 = true;
        super.onResumeFragments();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        resumed2 = false;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    /**
     * Send request.
     */
    protected void sendRequest(SuccessCallback<BaseResponse<Object>> callback) {
        SportsbookApi apiRequest = new SportsbookApi();
        // Checks the cached country code. Success goes straight to the caller's callback.
        apiRequest.checkCountry(SiteConfigManager.getInstance().getCountryCode(), callback, new SuccessCallback<VolleyError>() {
            @Override
            public void accept(VolleyError volleyError) {
                if (volleyError != null) {
                    try {
                        // The error body is parsed for the country-ban handling. If parsing or
                        // handling throws, the location time is not cleared and the exception is
                        // only logged.
                        handleCountryBan(parseResponseBody(volleyError.networkResponse));

                        LocationHelper.getInstance().clearRecentLocationTime();
                    } catch (Exception ex) {
                        AppUtils.logException(ex);
                    }
                }
            }
        });
    }

    public void checkRegistrationRedirect() {
        // A resolved country goes straight to the register page.
        if (AppPrefs.hasResolvedCountry()) {
            onErrorMessage("register");
        } else {

            Runnable afterUrlsRunnable = new Runnable() {
                @Override
                public void run() {
                    onErrorMessage("register");
                }
            };

            Runnable noLocationRunnable = new Runnable() {

                @Override
                public void run() {
                    AppUtils.showToastForApp(AppUtils.getString(R.string.splash___residence_location_not_determined));
                    exitApp();
                }
            };

            String cachedCountry = SiteConfigManager.getInstance().getCountryCode();
            // URLs are fetched only when a country is cached or location is unavailable. With no
            // cached country and location available, nothing happens.
            if (AppUtils.isNonEmptyString(cachedCountry) || !LocationHelper.getInstance().isLocationAvailable()) {
                // Then either opens the register page, or shows a toast and exits the app when the
                // residence location cannot be determined.
                SiteConfigManager.getInstance().fetchBaseUrlsForActivity(this, 0, cachedCountry, "sportsbook", afterUrlsRunnable, noLocationRunnable);
            }
        }

    }


    /**
     * Empty by default. UserLoadedListener calls it with the original action after a fingerprint
     * login succeeds.
     */
    protected void onLoginRedirected(final LoginRedirectionAction loginRedirectionAction) {

    }

    public void resumeLoginRedirect() {
        handleLoginRedirect(pendingBundle, null);
    }

    /**
     * The redirect tab comes from the action, or is NONE when the action is null.
     */
    public void handleLoginRedirect(final Bundle bundle, final LoginRedirectionAction loginRedirectionAction) {
        if (loginRedirectionAction != null) {
            sportsBookRedirectionTab = loginRedirectionAction.getSportsBookTab();
        } else {
            sportsBookRedirectionTab = LoginRedirectionAction.SbRedirectionTab.NONE;
        }

        // Fingerprint login is offered only when the device supports it and the user has enabled
        // it. Otherwise the login screen opens with the bundle.
        if (UserSettings.isFingerprintAvailable() && AppPrefs.isFingerprintEnabled()) {
            showFingerprint(AppPrefs.getEncryptedUsername(), new FingerprintLoginCallback(this, loginRedirectionAction, bundle));
        } else {
            openLoginOnRestore(bundle);
        }
    }

    /**
     * Only this overload looks up the betslip views. Layouts set any other way leave them null.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);

        betslipButtonContainer = findViewById(R.id.fl_betslip_button_container);
        betslipBadge = findViewById(R.id.tv_betslip_badge);
    }

    public void redirectAfterLogin(LoginRedirectionAction loginRedirectionAction) {
            // The action is also stored in the bundle under loginRedirectionAction, so the plain
            // login path receives it too.
            Bundle b = new Bundle();
            b.putParcelable("loginRedirectionAction", loginRedirectionAction);
            handleLoginRedirect(b, loginRedirectionAction);
    }

    public void openFantasy() {
        // A logged-out user is sent to login. A logged-in user with no fantasy URL configured gets
        // nothing.
        if (SessionManager.getInstance().isLoggedIn()){
            String fantasyUrl = SiteConfigManager.getInstance().getServerConfig().getFantasyUrl();
            if (!AppUtils.isNonEmptyString(fantasyUrl))
                return;
            String baseUrl = SiteConfigManager.getInstance().getBaseUrl();
            try {
                // The two strings are joined directly, so any separator must come from the
                // configured values. A failure to open is only logged.
                getDependencyContainer().getCurrentFlow().openUrl(baseUrl + fantasyUrl);
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }else {
            openLoginScreen();
        }
    }

    /**
     * Open main activity.
     */
    protected void openMainActivity() {
        // before going to the main activity check for update
        if (isUpdateRequired()) {
            // A required update blocks navigation: the block dialog is shown and main is not
            // opened.
            showBlockDialog();
            return;
        }

        Intent mainActivityIntent = new Intent(getApplicationContext(), MainActivity.class);

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("action")) {
            // Smart-notification analytics run only when the flag is present and true. The action
            // is forwarded to main either way.
            if (extras.containsKey("isSmartNotification")) {
                if (extras.getBoolean("isSmartNotification")) {
                    EventMarketParams eventMarketParams = NotificationAnalytics.Companion.smartNotification(extras.getString("action"));
                    smartNotificationHandler.accept(eventMarketParams);
                }
            }
            mainActivityIntent.putExtra("action", extras.getString("action"));
        }

        // CLEAR_TOP, followed by finish, leaves MainActivity in place of this activity.
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainActivityIntent);
        finish();
    }

    public void openMyAccountPage(String url, boolean isInappBrowser) {
        Intent intent = new Intent(this, MyAccountActivity.class);
        intent.putExtra("url", url);
        // The in-app browser flag travels under the key otherMini.
        intent.putExtra("otherMini", isInappBrowser);
        startActivity(intent);
    }

    public void openWebView(BaseActivity baseActivity, String articleUrl,
                            String articleId,boolean javascriptEnabled) {
        Intent intent = new Intent(baseActivity, WebViewActivity.class);
        // A URL takes precedence over an article id. With neither, nothing opens.
        if (AppUtils.isNonEmptyString(articleUrl)) {
            intent.putExtra("url", articleUrl);
        } else if (AppUtils.isNonEmptyString(articleId)) {
            intent.putExtra("articleId",articleId);
        } else {
            return;
        }
        intent.putExtra("javascriptEnabled", javascriptEnabled);
        // The activity is started for result with request code 13 on the passed activity, but the
        // transition is overridden on this one.
        baseActivity.startActivityForResult(intent, 13);
        overridePendingTransition(R.anim.slide_up_in_over_other, R.anim.slide_hold);
    }

    @Override
    public boolean isActivityResumed() {
        return resumed2;
    }

    protected void resetSession() {
        // Reloads configuration first. The session and reality checks are scheduled only in
        // NetworkMonitor's foreground callback, and that needs sessionHelper to be injected.
        SiteConfigManager.getInstance().loadConfiguration();
        NetworkMonitor.getInstance().notifyForeground(new Runnable() {
            @Override
            public void run() {
                sessionHelper.scheduleSessionCheck();
                sessionHelper.scheduleRealityCheck();
            }
        });
    }
}
