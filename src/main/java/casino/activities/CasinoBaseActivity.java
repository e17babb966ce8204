/*
 * Shared base for casino screens. On creation it receives its session timer through the
 * application's component and stops early when an EXIT extra is set. A loggingTicket deep link
 * starts ticket logging. It then registers a LanguageObserver listener that pauses the session, or
 * on resume refreshes it and reschedules the session and reality checks; onDestroy removes that
 * listener. Other methods run account requests, open account pages and web views, and send login
 * requests either through fingerprint authentication, whose callbacks share pendingTabId with this
 * class, or to the normal login screen.
 */
package casino.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import casino.controllers.CasinoApiRequests;
import casino.models.CasinoSummaryDto;
import casino.models.GameSession;

import com.android.volley.VolleyError;
import com.kaizengaming.betano.R;

import common.activities.BaseBettingActivity;
import common.activities.WebViewActivity;
import common.helpers.ActivityTracker;
import common.helpers.AppManager;
import common.helpers.AppUtils;
import common.helpers.CurrencyFormatter;
import common.helpers.AppPrefs;
import common.helpers.LanguageObserver;
import common.helpers.LocationHelper;
import common.helpers.SessionTimerManager;
import common.helpers.SuccessCallback;
import common.models.BaseResponse;
import common.models.LoginRedirectionAction;
import common.widgets.ClickableFrameLayout;

import gr.valdelor.sportsbook.BetApplication;
import gr.valdelor.sportsbook.activities.SplashActivity;

import java.util.TimeZone;

public abstract class CasinoBaseActivity extends BaseBettingActivity {

    /**
     * Assigned by CasinoActivityInjector. The resume listener reschedules both checks through it,
     * so it must be set before a resume event arrives.
     */
    SessionTimerManager sessionManager;

    /**
     * Tab to open after login; Integer.MIN_VALUE means none. It is set from the redirection
     * action, and the fingerprint callbacks reset it to MIN_VALUE on connectivity error,
     * validation error, account lock or logout.
     */
    protected int pendingTabId = Integer.MIN_VALUE;
    /**
     * Kept so onDestroy removes the same instance that onCreate added.
     */
    private LanguageObserver.Listener networkListener = null;
    Bundle pendingBundle = null;

    static {
        // Runs once when the class loads and lets AppCompat inflate vector drawables from
        // resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void handleBack(String case_no) {
        // Matching uses contains, and the sportsbook test comes first, so any value holding
        // "sportsbook" restarts at SplashActivity even if it also holds "casino". A value holding
        // neither word does nothing.
        if (case_no.contains("sportsbook")) {
            Intent intent = new Intent(CasinoBaseActivity.this, SplashActivity.class);
            // NEW_TASK together with CLEAR_TASK drops the current back stack, so the splash screen
            // starts a fresh task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        else if (case_no.contains("casino")) {
            openActivitySlide(MainActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((BetApplication) getApplication()).getAppComponent().injectCasinoActivity(this);
        // Runs after the injection call above, so sessionManager is already assigned when the
        // superclass sets up.
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        if (intent.getExtras() != null) {
            // With EXIT set, it marks navigation and returns before deep-link handling and
            // listener registration, so networkListener stays null for this instance.
            if (intent.getExtras().getBoolean("EXIT", false)) {
                setNavigating(true);
                return;
            }

            getIntent().getExtras().containsKey("action");
        }

        final Uri data = intent.getData();
        if(data != null) {
            // A data URI whose host is loggingTicket passes its last path segment as the ticket
            // id. For a URI ending in /abc, the id is "abc".
            if(data.getHost().equals("loggingTicket")) {
                AppUtils.logDebug("Start App with data logging Ticket "+data.getLastPathSegment());
                ActivityTracker.getInstance().startLoggingTicket(this, data.getLastPathSegment());
            }
        }
        AppUtils.logDebug("Created");

        // On resume, the session is refreshed first, and the timers are rescheduled only from the
        // refresh callback. This means the checks restart after the refresh reports back, not
        // before.
        networkListener = new LanguageObserver.Listener() {

            private void refreshTimers() {
                sessionManager.scheduleSessionCheck();
                sessionManager.scheduleRealityCheck();
            }

            @Override
            public void onSessionPaused() {
                pauseSession();
            }

            @Override
            public void onSessionResumed() {
                refreshSession(this::refreshTimers);
            }
        };

        LanguageObserver.getInstance().addListener(networkListener);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops the shared observer from calling into a destroyed activity.
        LanguageObserver.getInstance().removeListener(networkListener);
        super.onDestroy();
    }

    /**
     * Checks the country code held by AppManager. Success goes to notificationCallback. For a
     * non-null error, the network response body is parsed and passed to handleCountryBan, and then
     * the recent location time is cleared. Any exception on that path is logged and not rethrown.
     */
    protected void loadAccountData(SuccessCallback<BaseResponse<Object>> notificationCallback) {
        CasinoApiRequests<Object> casinoRequests = new CasinoApiRequests<>();

        casinoRequests.checkCountry(AppManager.getInstance().getCountryCode(), notificationCallback, new SuccessCallback<VolleyError>() {
            @Override
            public void accept(VolleyError displayable) {
                if (displayable != null) {
                    try {
                        handleCountryBan(parseResponseBody(displayable.networkResponse));
                        LocationHelper.getInstance().clearRecentLocationTime();
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    }
                }
            }
        });
    }

    /**
     * Opens a page of the web account area; link is the part of the address after "myaccount"
     * (footer links, the panic button's "contact").
     */
    public void openAccountPage(String link) {
        getDependencyContainer().getCasinoFlow().openRoute(link, true);
    }

    /**
     * Opens the player protection (limits) page of the account area, the page the balance panel's
     * player protection button navigates to.
     */
    public void openAccountLimits() {
        onRedirect("profile/protection", true);
    }

    /**
     * Fetches a summary of a finished game session by game code, provider id and start time, and
     * shows it in a dialog. It does this only when the server config reports isPortugal; otherwise
     * no request is made. A failed request shows nothing.
     */
    protected void showSessionSummary(GameSession session)
    {
        if (!AppManager.getInstance().getServerConfig().isPortugal()) {
            return;
        }

        CasinoApiRequests<CasinoSummaryDto> casinoRequests = new CasinoApiRequests<>();
        casinoRequests.getSessionSummary(session.getGameCode(), session.getProviderId(), session.getStartTime(), new SuccessCallback<BaseResponse<CasinoSummaryDto>>() {
            @Override
            public void accept(BaseResponse<CasinoSummaryDto> gameSessionSummary) {

                // A reply without data shows no dialog.
                if (gameSessionSummary.getData() == null) {
                    return;
                }

                // The reply arrives asynchronously, so a finishing activity gets no dialog
                // attached to its closing window.
                if (isFinishing()) {
                    return;
                }

                CasinoSummaryDto summary = gameSessionSummary.getData();

                View dialogView = getLayoutInflater().inflate(R.layout.dialog_session, null);

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(dialogView.getContext());
                dialogBuilder.setView(dialogView);

                TextView durationTextView = dialogView.findViewById(R.id.tv_session_duration);
                TextView betsTextView = dialogView.findViewById(R.id.tv_session_bets);
                TextView winningsTextView = dialogView.findViewById(R.id.tv_session_winnings);
                TextView totalTextView = dialogView.findViewById(R.id.tv_session_total);
                ClickableFrameLayout okButton = dialogView.findViewById(R.id.btn_ok);

                // The duration is formatted in UTC with HH:mm:ss, so the device time zone adds no
                // offset to the hours.
                durationTextView.setText(String.format("%s %s", AppUtils.getString(R.string.casino___session_duration), AppUtils.formatTimestampInZone((long) summary.getSessionDuration(),"HH:mm:ss", TimeZone.getTimeZone("UTC"))));
                // Bets, winnings and total follow the same label, space, amount pattern, with
                // amounts formatted by CurrencyFormatter.
                betsTextView.setText(String.format("%s %s", AppUtils.getString(R.string.casino___session_bets), CurrencyFormatter.INSTANCE.formatFloatAmount(summary.getBets())));
                winningsTextView.setText(String.format("%s %s", AppUtils.getString(R.string.casino___session_winnings), CurrencyFormatter.INSTANCE.formatFloatAmount(summary.getWinnings())));
                totalTextView.setText(String.format("%s %s", AppUtils.getString(R.string.casino___session_total), CurrencyFormatter.INSTANCE.formatFloatAmount(summary.getTotal())));

                AlertDialog dialog = dialogBuilder.create();
                // Window settings are applied between create() and show(): wrap-content size,
                // centred, and a transparent background so only the custom layout is visible.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // The OK button belongs to the custom layout, so it dismisses the dialog itself
                // instead of going through a builder button.
                okButton.setOnClickListener(l -> dialog.dismiss());

                dialog.show();
            }
        }, new SuccessCallback<VolleyError>() {

            @Override
            public void accept(VolleyError volleyError) {

            }

        });
    }

    /**
     * Stores the action's tab id, or MIN_VALUE when there is no action, before login starts, so
     * the login callbacks can clear it. Fingerprint authentication runs only when AppPrefs reports
     * it both available and enabled, carrying the action and bundle in a FingerprintLoginCallback.
     * Otherwise the login screen opens with the bundle.
     */
    public void handleLoginRedirection(Bundle loginData, LoginRedirectionAction action) {
        if (action != null) {
            pendingTabId = action.getTabId();
        }
        else {
            pendingTabId = Integer.MIN_VALUE;
        }

        if (AppPrefs.isFingerprintAvailable() && AppPrefs.isFingerprintEnabled())
        {
            authenticateWithFingerprint(new FingerprintLoginCallback(this, action, loginData));
        }
        else {
            openLoginOnRestore(loginData);
        }
    }

    /**
     * Puts the action into a new bundle under loginRedirectionAction and runs the same login flow.
     */
    public void redirectToLogin(LoginRedirectionAction action) {
        Bundle b = new Bundle();
        b.putParcelable("loginRedirectionAction", action);
        handleLoginRedirection(b, action);
    }

    /**
     * Empty hook that UserLoginSuccessListener calls after a successful fingerprint login, with
     * the action that may be null. Subclasses can override it to act on that action.
     */
    protected void handleLoginRedirection(LoginRedirectionAction action) {}

    /**
     * A non-empty url takes priority over articleId. When both are empty, it returns without
     * starting anything.
     */
    public void openWebView(CasinoBaseActivity activity, String url, String articleId, boolean javascriptEnabled) {
        Intent intent = new Intent(activity, WebViewActivity.class);

        if (AppUtils.isNonEmptyString(url)) {
            intent.putExtra("url", url);
        }
        else if (AppUtils.isNonEmptyString(articleId)) {
            intent.putExtra("articleId", articleId);
        }
        else {
            return;
        }

        intent.putExtra("javascriptEnabled", javascriptEnabled);
        // Started with request code 1, so the result comes back through the caller's
        // onActivityResult.
        activity.startActivityForResult(intent, 1);
        // The new screen slides up while the current one stays in place.
        overridePendingTransition(R.anim.slide_up_in_over_other, R.anim.slide_hold);
    }
}
