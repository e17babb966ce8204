/*
 * Serves as the shared base for betting screens and ties each activity's lifecycle to app-wide
 * singletons. SessionManager holds login state, SiteConfigManager holds the server configuration,
 * and LimitsHelper holds one responsible gaming limits view model and polling helper that every
 * activity shares. onCreate injects dependencies and builds the StoreRedirector. onResume and
 * onPause attach or detach this activity as the limits listener, refresh or clear notifications,
 * and resume, pause or stop the QuantumMetric SDK. Subclasses call the protected init and show
 * methods for the toolbar, limits, KYC banners and session dialogs; limit callbacks end in account
 * pages opened through onRedirect.
 */
package common.activities;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.Observer;

import casino.activities.MainActivity;

import com.android.volley.VolleyError;
import com.google.android.gms.common.GoogleApiAvailability;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.kaizengaming.betano.R;
import com.quantummetric.instrument.QuantumMetric;

import common.controllers.AccountController;
import common.dependencyinjection.ActivityComponent;
import common.dependencyinjection.CompositionRoot;
import common.helpers.ActivityTracker;
import common.helpers.AppPrefs;
import common.helpers.AppUtils;
import common.helpers.CurrencyFormatter;
import common.helpers.DelightedDialog;
import common.helpers.SessionManager;
import common.helpers.SessionTimerManager;
import common.helpers.SiteConfigManager;
import common.helpers.SuccessCallback;
import common.helpers.fingerprint.FingerprintDialog;
import common.helpers.StoreRedirector;
import common.interfaces.BalanceSummary;
import common.models.BaseResponse;
import common.models.CommonSbCasinoConfiguration;
import common.models.DelightedResponseDto;
import common.models.ReminderLimitVerifiedDto;
import common.models.SessionLimitDto;
import common.models.SessionTimerDto;
import common.models.SessionTimerInfoDto;
import common.models.WebViewDeepLinkActionDto;
import common.navigation.MissionNavigator;
import common.views.kyc.viewmodels.KycStateViewModel;
import common.views.limits.helpers.LimitsHelper;
import common.views.limits.helpers.SessionTimers;
import common.views.limits.helpers.LimitsPreferenceStore;
import common.views.limits.interfaces.LimitsCallbacks;
import common.views.limits.interfaces.LimitsView;
import common.views.limits.viewmodels.LimitsViewModel;
import common.views.limits.viewmodels.LimitsViewModelBase;
import common.views.limits.viewmodels.ReminderLimitsViewModel;
import common.views.minsdk.helpers.MinSdkChecker;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;
import common.views.sessiontimers.interfaces.SessionTimerView;
import common.views.sessiontimers.presenters.SessionTimerPresenter;

import gr.valdelor.sportsbook.BetApplication;
import gr.valdelor.sportsbook.controllers.SportsbookApi;
import gr.valdelor.sportsbook.interfaces.RemoteApi;
import gr.valdelor.sportsbook.models.NotificationViewDto;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;

import kotlin.Unit;

public abstract class BaseBettingActivity extends BaseActivity implements LimitsCallbacks, StoreRedirector.RedirectListener {

	/**
	 * Listener for configuration changes
	 */
	private ConfigurationListener configurationListener;
	/**
	 * Set when the activity object is constructed, before onCreate runs, so it records when this
	 * screen instance was created.
	 */
	protected long startTimeMillis = System.currentTimeMillis();
	/**
	 * Guards onOpenStore so the store dialog is built at most once per activity instance; nothing
	 * in this class sets it back to false.
	 */
	private boolean storeDialogShown = false;
	/**
	 * Created on first use by getDependencyContainer and reused for the rest of this activity's
	 * life.
	 */
	private ActivityComponent dependencyContainer;
	/**
	 * Assigned by showSessionTimerDialog and dismissed through the second flag of dismissDialogs,
	 * for example when checkSessionTimeout logs out.
	 */
	@Nullable
	private androidx.appcompat.app.AlertDialog sessionTimerWarningDialog;      // dialog shown when the reality check timer expires
	/**
	 * Assigned by showSessionExpiredDialog, dismissed through the first flag of dismissDialogs and
	 * by the reality check dialog's negative action.
	 */
	@Nullable
	private androidx.appcompat.app.AlertDialog sessionTimerDialog;             // dialog shown when the session timer expires
	private View productHeaderIcon;
	private View productHeaderMargin;

	/**
	 * Fast view pointers for badge views
	 */
	protected View badgeView;
	protected View badgeLoggedOutView;

	protected AppCompatButton depositButton;
	protected AppCompatButton tertiaryToolbarButton;
	protected AppCompatButton secondaryToolbarButton;

	protected View depositContainer;

	/**
	 * Toolbar
	 */
	protected TextView depositText;
	protected ViewGroup limitsContainer;         // hosts limit/alerts views
	protected ImageButton toolbarImageButton;
	protected ImageView depositIcon;
	protected ViewGroup toolbarView;
	protected LinearLayout depositVariationsLayout;
	/**
	 * Wrapped in a FingerprintManager.CryptoObject by showFingerprint, so it must be ready before
	 * a fingerprint dialog is requested.
	 */
	Cipher cryptoCipher;
	/**
	 * Limits
	 */
	protected boolean hasSessionLimits = false;
	protected SessionTimerView sessionTimersView;
	protected SessionTimerPresenter sessionTimersPresenter;
	RemoteApi limitsCallback;
	/**
	 * Stays null until setLimitsContainer creates it, so every use below checks for null or
	 * depends on that call having run.
	 */
	private LimitsView limitsPresenter; // displays the limit notifications
	/**
	 * Presenters
	 */
	protected StoreRedirector mainPresenter;
	/**
	 * Cached instances
	 */
	protected ReminderLimitsViewModel limitsViewModel;
	protected KycStateViewModel kycViewModel;
	@Nullable
	SessionTimerManager sessionTimerManager;
	MinSdkChecker minSdkHelper;
	SelfExclusionViewModel selfExclusionViewModel;

	//region Lifecycle method

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/// LIFECYCLE METHOD
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Injection runs before super.onCreate, so injected members are already set when the base
		// class onCreate runs.
		ActivityTracker.getInstance().setAppInBackground(false);
		((BetApplication) getApplication()).getAppComponent().inject(this);
		super.onCreate(savedInstanceState);

		// Presenters
		mainPresenter = new StoreRedirector(this, SiteConfigManager.getInstance(), this);

		// The limits vm lives in the LimitsHelper singleton and outlives activities, so it may
		// still carry the id of an earlier customer.
		if (SessionManager.getInstance().isLoggedIn() && (LimitsHelper.Companion.getInstance().hasLimitsViewModel())) {
			// we have a logged in session that already has a limits vm object. Replace the saved customer id with the currently logged in one
			LimitsHelper.Companion.getInstance().getLimitsViewModel().setLimitsId(SessionManager.getInstance().getUser().getCustomerId());
		}
	}

	/**
	 * Detaches this activity from the limits view and clears notifications and deposit timers
	 * while it is hidden. The analytics SDK is paused only when its configuration exists and is
	 * enabled.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		// Same condition as onResume: a responsible gaming configuration exists, or the logged-in
		// user has a KYC state or a Czech limit for verified users.
		if (SiteConfigManager.getInstance().getServerConfig().getResponsibleGamingConfiguration() != null || (SessionManager.getInstance().getUser() != null && SessionManager.getInstance().getUser().getKyc() != null
				|| (SessionManager.getInstance().getUser() != null && SessionManager.getInstance().getUser().getCzechLimitForVerifiedUser() != null))) {
			if (limitsPresenter != null) {
				limitsPresenter.removeListener(this);
			}

			resetLimitsState();
		}

		CommonSbCasinoConfiguration serverConfig = SiteConfigManager.getInstance().getServerConfig();

		// Without an SDK section in the server configuration the QuantumMetric calls below are
		// skipped.
		if (serverConfig.getSdk() == null) {
			return;
		}

		if (serverConfig.getSdk().getQuantumMetricSdkDto().isEnabled()) {
			QuantumMetric.pause();
		}
	}

	/**
	 * Mirrors onPause: re-attaches this activity as limits listener, points the shared vm at this
	 * activity's limits view and restarts the deposit timers.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (SiteConfigManager.getInstance().getServerConfig().getResponsibleGamingConfiguration() != null || (SessionManager.getInstance().getUser() != null && SessionManager.getInstance().getUser().getKyc() != null
				|| (SessionManager.getInstance().getUser() != null && SessionManager.getInstance().getUser().getCzechLimitForVerifiedUser() != null))) {
			if (limitsPresenter != null) {
				limitsPresenter.addListener(this);
			}

			if (LimitsHelper.Companion.getInstance().hasLimitsViewModel()) {
				if (limitsPresenter != null) {
					// The shared vm may still hold the presenter of the activity that created it;
					// this rebinds it to the view of the activity now in front.
					LimitsHelper.Companion.getInstance().getLimitsViewModel().setViewInterface(limitsPresenter);
				}

				// With notifications waiting they are redrawn in this activity's view; otherwise
				// removeNotification is called with -1, the same argument resetLimitsState uses.
				if (LimitsHelper.Companion.getInstance().getLimitsViewModel().getNotifications().size() > 0) {
					LimitsHelper.Companion.getInstance().getLimitsViewModel().refreshNotifications();
				} else {
					LimitsHelper.Companion.getInstance().getLimitsViewModel().removeNotification(-1);
				}
			}

			refreshResponsibleGaming();
		}

		CommonSbCasinoConfiguration serverConfig = SiteConfigManager.getInstance().getServerConfig();

		if (serverConfig.getSdk() == null) {
			return;
		}

		// Disabled SDK: recording stops. Enabled SDK: it resumes only on the casino or sportsbook
		// MainActivity and is paused on every other screen.
		if (!serverConfig.getSdk().getQuantumMetricSdkDto().isEnabled()) {
			QuantumMetric.stop();
		} else {
			if (this instanceof MainActivity || this instanceof gr.valdelor.sportsbook.activities.MainActivity) {
				QuantumMetric.resume();
			} else {
				QuantumMetric.pause();
			}
		}
	}

	/**
	 * Badges are recomputed after fragments resume, so login changes made on other screens show up
	 * when returning here.
	 */
	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();

		refreshBadges();
	}

	/**
	 * When AppUtils reports the app was not initialized, the activity logs the event, restarts the
	 * application and finishes itself.
	 */
	@Override
	protected void onStart() {
		if (!AppUtils.getInitialized()) {
			AppUtils.logEvent("Error", "App did not start normally. Restarting");
			restartApplication();
			finish();
		}

		// Still called after finish, because an Activity that skips super.onStart fails with a
		// SuperNotCalledException.
		super.onStart();
	}

	//endregion

	private static void runImageStart(@Nullable Runnable action) {
		// Null-safe wrapper used as the start action of animateImageScale, so callers may pass
		// null for either step.
		if (action != null) {
			action.run();
		}
	}

	private static void runImageEnd(@Nullable Runnable action) {
		if (action != null) {
			action.run();
		}
	}

	//region Activity Methods

	public void openLoginScreen() {
		// If we are already in LoginActivity then no need to open the same screen
		if (this instanceof LoginActivity) {
			// Opening LoginActivity from itself would stack a second login screen; the login
			// screen slides up over the current one using result request code 0.
			return;
		}

		openActivityForResultWithAnimation(LoginActivity.class, 0, R.anim.slide_up_in_over_other, R.anim.slide_hold);
	}

	/**
	 * A null savedInstanceState means a fresh start and uses the plain login open; a restored
	 * state is passed on to LoginActivity as its bundle.
	 */
	public void openLoginOnRestore(Bundle savedInstanceState) {
		// If we are already in LoginActivity then no need to open the same screen
		if (this instanceof LoginActivity) {
			return;
		}

		if (savedInstanceState == null) {
			openLoginScreen();
		} else {
			openActivityForResultWithBundle(LoginActivity.class, 0, savedInstanceState, R.anim.slide_up_in_over_other, R.anim.slide_hold);
		}
	}

	/**
	 * A non-empty url wins over mediaId: url "x" with any mediaId sends only "url". With both
	 * empty nothing opens. The result comes back with request code 13.
	 */
	public void openWebView(String url, String mediaId, boolean containsJavascript) {
		Intent webViewIntent = new Intent(this, WebViewActivity.class);

		if (AppUtils.isNonEmptyString(url)) {

			webViewIntent.putExtra("url", url);

		} else if (AppUtils.isNonEmptyString(mediaId)) {

			webViewIntent.putExtra("articleId", mediaId);

		} else {
			return;
		}

		webViewIntent.putExtra("javascriptEnabled", containsJavascript);
		startActivityForResult(webViewIntent, 13);
		overridePendingTransition(R.anim.slide_up_in_over_other, R.anim.slide_hold);
	}

	/**
	 * Opens the offer or the product section of a web view deep link action
	 */
	protected void handleDeepLinkOffer(WebViewDeepLinkActionDto deepLinkAction, MissionNavigator navigator) {
		// Does nothing when the action has no offer. A non-empty offer id opens that link;
		// otherwise section 1 opens "sportsbook", 2 opens "casino" and any other id opens an empty
		// page name.
		if (deepLinkAction.getOffer() != null) {
			if (AppUtils.isNonEmptyString(deepLinkAction.getOffer().getOfferId())) {
				navigator.openLink(deepLinkAction.getOffer().getOfferId());
			} else if (deepLinkAction.getOffer().getSectionId() != null) {
				int sectionId = deepLinkAction.getOffer().getSectionId();
				if (sectionId == 1) {
					navigator.openSportsPage("sportsbook");
				} else if (sectionId == 2) {
					navigator.openSportsPage("casino");
				} else {
					navigator.openSportsPage("");
				}
			}
		}
	}


	//endregion

	//region Session Limits

	public void refreshSessionState() {
		// Balance refresh is delegated to SessionManager; badges and toolbar update through their
		// own refresh paths.
		SessionManager.getInstance().refreshBalances();
	}

	/**
	 * For example a count of 0 gives false and a count of 2 gives true.
	 */
	protected void updateSessionFlag() {
		hasSessionLimits = SessionManager.getInstance().getSessionLimitCount() > 0;
	}

	//endregion

	//region Limits

	/**
	 * Creates the limits view inside the given container when there are limits to show.
	 */
	protected void setLimitsContainer(View containerView) {
		// The limits view is built only when there is something to show: a responsible gaming
		// configuration, a KYC state or a Czech limit for verified users. Otherwise
		// limitsContainer and limitsPresenter keep their previous values.
		boolean hasKyc = SessionManager.getInstance().getUser() != null && SessionManager.getInstance().getUser().getKyc() != null;
		boolean hasClvu = SessionManager.getInstance().getUser() != null && SessionManager.getInstance().getUser().getCzechLimitForVerifiedUser() != null;

		if (SiteConfigManager.getInstance().getServerConfig().getResponsibleGamingConfiguration() == null
				&& !hasKyc && !hasClvu) {
			return;
		}

		limitsContainer = (ViewGroup) containerView;
		limitsPresenter = getDependencyContainer().getViewFactory().createLimitsView(limitsContainer);
	}

	/**
	 * Initialize the helper for responsible gaming limits
	 */
	protected void initResponsibleGaming() {
		// Creates the shared LimitsViewModel only once, from the deposit, loss, time and session
		// duration settings of the responsible gaming configuration. The current limitsCallback
		// and limitsPresenter are captured at creation; later activities rebind the view in
		// onResume.
		if (SiteConfigManager.getInstance().getServerConfig().getResponsibleGamingConfiguration() == null) {
			return;
		}

		if (!LimitsHelper.Companion.getInstance().hasLimitsViewModel()) {
			LimitsViewModel limitsViewModel = new LimitsViewModel(new LimitsPreferenceStore(this),
					limitsCallback,
					limitsPresenter,
					SiteConfigManager.getInstance().getServerConfig().getResponsibleGamingConfiguration().getDepositLimits(),
					SiteConfigManager.getInstance().getServerConfig().getResponsibleGamingConfiguration().getUnifiedLossLimits(),
					SiteConfigManager.getInstance().getServerConfig().getResponsibleGamingConfiguration().getTimeLimits(),
					SiteConfigManager.getInstance().getServerConfig().getResponsibleGamingConfiguration().getSessionDuration());

			LimitsHelper.Companion.getInstance().setLimitsViewModel(limitsViewModel);
		}
	}

	/**
	 * Needs the shared vm to exist, so initResponsibleGaming must run first; otherwise neither the
	 * polling helper nor the expiry is set up.
	 */
	protected void initResponsibleGamingLimits() {
		if (SiteConfigManager.getInstance().getServerConfig().getResponsibleGamingConfiguration() == null) {
			return;
		}

		if (!LimitsHelper.Companion.getInstance().hasLimitsPollingHelper() && LimitsHelper.Companion.getInstance().hasLimitsViewModel()) {
			SessionTimers limitsPollingHelper = new SessionTimers(LimitsHelper.Companion.getInstance().getLimitsViewModel());
			LimitsHelper.Companion.getInstance().setLimitsPollingHelper(limitsPollingHelper);
		}

		// If we have session limits schedule expiry
		if (LimitsHelper.Companion.getInstance().hasLimitsViewModel() && LimitsHelper.Companion.getInstance().getLimitsViewModel().getNotificationLimit() > 0) {
			LimitsHelper.Companion.getInstance().getLimitsPollingHelper().scheduleSessionExpiry(() -> {
				// Logout user
				logoutUser();
			});
		}
	}

	/**
	 * Static so the scheduled expiry lambda calls SessionManager directly.
	 */
	private static void logoutUser() {
		SessionManager.getInstance().logout();
	}

	/**
	 * Creates the polling helper on the same rule as initResponsibleGamingLimits, so whichever of
	 * the two runs first creates it, and then restarts the deposit timer.
	 */
	protected void refreshResponsibleGaming() {
		if (SiteConfigManager.getInstance().getServerConfig().getResponsibleGamingConfiguration() == null) {
			return;
		}

		if (!LimitsHelper.Companion.getInstance().hasLimitsPollingHelper() && LimitsHelper.Companion.getInstance().hasLimitsViewModel()) {
			SessionTimers limitsPollingHelper = new SessionTimers(LimitsHelper.Companion.getInstance().getLimitsViewModel());
			LimitsHelper.Companion.getInstance().setLimitsPollingHelper(limitsPollingHelper);
		}

		// Resume the deposit timers
		if (LimitsHelper.Companion.getInstance().hasLimitsPollingHelper()) {
			LimitsHelper.Companion.getInstance().getLimitsPollingHelper().startDepositsTimer();
		}
	}

	/**
	 * Stops the shared polling helper's 24h session timer; does nothing without a responsible
	 * gaming configuration or a polling helper.
	 */
	protected void pauseLimitsTimers() {
		if (SiteConfigManager.getInstance().getServerConfig().getResponsibleGamingConfiguration() == null) {
			return;
		}

		if (LimitsHelper.Companion.getInstance().hasLimitsPollingHelper()) {
			LimitsHelper.Companion.getInstance().getLimitsPollingHelper().stopSession24hTimer();
		}
	}

	/**
	 * Stops the shared polling helper's logout timer; does nothing without a responsible gaming
	 * configuration or a polling helper.
	 */
	protected void resumeLimitsTimers() {
		if (SiteConfigManager.getInstance().getServerConfig().getResponsibleGamingConfiguration() == null) {
			return;
		}

		if (LimitsHelper.Companion.getInstance().hasLimitsPollingHelper()) {
			LimitsHelper.Companion.getInstance().getLimitsPollingHelper().stopLogoutTimer();
		}
	}


	/**
	 * Called by resetLimitsState from onPause, so the deposit timer runs only while a limits-aware
	 * activity is resumed.
	 */
	protected void stopLimitsTimers() {
		if (SiteConfigManager.getInstance().getServerConfig().getResponsibleGamingConfiguration() == null) {
			return;
		}

		// Stop the deposits timer
		if (LimitsHelper.Companion.getInstance().hasLimitsPollingHelper()) {
			LimitsHelper.Companion.getInstance().getLimitsPollingHelper().stopDepositsTimer();
		}
	}

	/**
	 * Refetches loss limits through the shared vm; unlike the timer methods it runs even without a
	 * responsible gaming configuration.
	 */
	protected void cancelLimitsRefresh() {
		// Refetch loss limit
		if (LimitsHelper.Companion.getInstance().hasLimitsViewModel()) {
			LimitsHelper.Companion.getInstance().getLimitsViewModel().fetchLossLimits();
		}
	}

	/**
	 * Refetches time limits through the shared vm, and only when a responsible gaming
	 * configuration exists.
	 */
	protected void cancelLimitsTimer() {
		if (SiteConfigManager.getInstance().getServerConfig().getResponsibleGamingConfiguration() == null) {
			return;
		}

		// Refetch time limit
		if (LimitsHelper.Companion.getInstance().hasLimitsViewModel()) {
			LimitsHelper.Companion.getInstance().getLimitsViewModel().fetchTimeLimits();
		}
	}

	/**
	 * Marks the vm as waiting for an action and empties its notifications. While the pending flag
	 * is set, showKycReminder and showReminderLimit only hide the loader.
	 */
	protected void refreshViewModel(LimitsViewModelBase viewModel) {
		viewModel.setActionPending(true);
		viewModel.clearNotifications();
	}

	/**
	 * Removes the notification of the given limit type.
	 *
	 * @param limit limit type
	 */
	@Override
	public void onLimitSelected(int limit) {
		// Assumes the shared limits vm exists; it is read from LimitsHelper without the
		// hasLimitsViewModel check used elsewhere.
		LimitsHelper.Companion.getInstance().getLimitsViewModel().removeNotificationByType(limit);
	}

	/**
	 * Acknowledges the notification of the given limit type.
	 *
	 * @param limit		 limit type
	 * @param isAddition
	 */
	@Override
	public void onLimitToggled(int limit, boolean isAddition) {
		// Passes the limit type and the add or remove flag to the shared vm, which records the
		// acknowledgement.
		LimitsHelper.Companion.getInstance().getLimitsViewModel().acknowledgeLimitNotification(limit, isAddition);
	}

	/**
	 * Works on the cached limitsViewModel field rather than the shared vm held by LimitsHelper.
	 */
	@Override
	public void onLimitRemoved(int limit) {
		limitsViewModel.setLimitTypeIfEmpty(limit);
	}

	/**
	 * Called when a limit notification needs the user to go to the account pages.
	 */
	@Override
	public void onLimitUpdated(int limitIdentifier) {

		// Identifiers 5 and 7 go to the KYC vm and 6 to the reminder limits vm; each opens that
		// vm's account path. Any other value, for example 3, lets the shared vm open my account
		// itself.
		if (limitIdentifier == 5
				|| limitIdentifier == 7) {

			// KYC notification: refresh the KYC vm and open its account page
			refreshViewModel(kycViewModel);
			onErrorMessage(kycViewModel.getMyAccountPath());
			return;
		}

		if (limitIdentifier == 6) {
			// Czech limit notification: refresh the clvu vm and open its account page
			refreshViewModel(limitsViewModel);
			onErrorMessage(limitsViewModel.getMyAccountPath());
			return;
		}

		LimitsHelper.Companion.getInstance().getLimitsViewModel().openMyAccount();
	}

	/**
	 * Opens my account at the given path
	 */
	@Override
	public void onErrorMessage(String urlSuffix) {

		// When already on the account screen it finishes first, so the new account screen replaces
		// it instead of opening on top; the page can always be closed.
		if (this instanceof MyAccountActivity) {
			finish();
		}

		onRedirect(urlSuffix, true);
	}

	/**
	 * Forwards the min and max of the chosen range to the shared vm as the notification duration.
	 */
	@Override
	public void onLimitRangeChanged(int min, int max) {
		LimitsHelper.Companion.getInstance().getLimitsViewModel().setNotificationDuration(min, max);
	}

	/**
	 * Settings 5 and 7 refresh the KYC vm and also play the user icon animation; any other setting
	 * only refreshes the reminder limits vm.
	 */
	@Override
	public void onLimitCleared(int settingId) {
		// KYC notifications belong to the KYC vm

		LimitsViewModelBase vmToRefresh = limitsViewModel;
		if (settingId == 5
				|| settingId == 7) {
			vmToRefresh = this.kycViewModel;
		}

		refreshViewModel(vmToRefresh);

		if (settingId == 5
				|| settingId == 7) {
			animateUserIcon();
		}
	}

	/**
	 * A uri starting with the appmarket scheme is treated as App Gallery, anything else as the
	 * Play Store. If the package is installed the dialog offers to open that app; otherwise it
	 * points to the store. Only the App Gallery case records the dialog in AppPrefs when shown.
	 */
	@Override
	public void onOpenStore(String packageName, String uri) {

		// If the activity is already shutting down or finish is being called, no ned to launch pop-ups or anything else
		if (isFinishing()) {
			return;
		}

		boolean isAppGallery = uri.startsWith("appmarket://details?id=");

		if (storeDialogShown) {
			return;
		}

		boolean isInstalled = isPackageEnabled(packageName);

		String storeName = isAppGallery ? AppUtils.getString(R.string.app_gallery) : AppUtils.getString(R.string.play_store);
		String title = isInstalled ? String.format(AppUtils.getString(R.string.stores___installed_app_dialog_title), AppUtils.getAppName())
				: String.format(AppUtils.getString(R.string.stores___store_dialog_title), storeName);
		String message = isInstalled ? String.format(AppUtils.getString(R.string.stores___installed_app_dialog_msg), AppUtils.getAppName())
				: String.format(AppUtils.getString(R.string.stores___store_dialog_msg), storeName, storeName);

		storeDialogShown = true;

		AppUtils.showDialogInternal(this, title, message, AppUtils.getString(R.string.generic___ok_caps), "", isAppGallery,
				() -> openStoreOrApp(isInstalled, uri, packageName),
				isAppGallery ? AppPrefs::setHuaweiStoreDialogShown : null, false, isAppGallery);
	}

	/**
	 * The app exits 800 ms after the store or the other app is launched.
	 */
	private void openStoreOrApp(boolean isInstalled, String uri, String packageName) {
		if (!isInstalled) { //if the app is not installed , redirect the client to the store to download/install it
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
		} else { //if the app is installed, fire an intent to open it
			launchInstalledApp(packageName);
		}
		new Handler(Looper.getMainLooper()).postDelayed(this::exitApp, 800);
	}

	/**
	 * Uses the launcher intent the package manager reports for the package and pins it to that
	 * package.
	 */
	private void launchInstalledApp(String packageName) {
		Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName); //launches the installed app
		launchIntent.setPackage(packageName);
		startActivity(launchIntent);
	}

	/**
	 * While shouldBlockApp returns true the update dialog is not shown, because the block or SDK
	 * warning path takes over.
	 */
	@Override
	public void showUpdateDialog(boolean forceUpdate, String minVersion) {
		if (shouldBlockApp()) {
			return;
		}
		super.showUpdateDialog(forceUpdate, minVersion);
	}

	/**
	 * Holds a single listener; setting a new one replaces the previous one, and null turns
	 * notifications off.
	 */
	public void setConfigurationListener(ConfigurationListener listener) {
		this.configurationListener = listener;
	}

	//endregion

	//region indication version methods

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The listener is told after the framework has applied the new configuration.
		super.onConfigurationChanged(newConfig);
		if (configurationListener != null) {
			configurationListener.onSettingsChanged();
		}
	}

	//endregion

	//region Session Timers

	/**
	 * Sets up the session timers view and its presenter.
	 */
	protected void initSessionTimers() {
		// Needs a layout with R.id.cl_timers; without it no view is created.
		// sessionTimersPresenter must already be set, since it is used without a null check.
		ViewGroup limitsViewGroup = findViewById(R.id.cl_timers);
		if (limitsViewGroup == null) {
			return;
		}

		sessionTimersView = getDependencyContainer().getViewFactory().createSessionTimersView(limitsViewGroup);
		sessionTimersPresenter.setView(sessionTimersView);
		sessionTimersPresenter.setLifecycleOwner(this);
	}

	/**
	 * Same view setup as initSessionTimers, then the presenter gets the daily and duration limits
	 * and the timers are refreshed right away.
	 */
	protected void initSessionLimits(SessionLimitDto dailyLimit, SessionLimitDto durationLimit) {
		ViewGroup limitsViewGroup = findViewById(R.id.cl_timers);
		if (limitsViewGroup == null) {
			return;
		}
		sessionTimersView = getDependencyContainer().getViewFactory().createSessionTimersView(limitsViewGroup);
		sessionTimersPresenter.setView(sessionTimersView);
		sessionTimersPresenter.setLifecycleOwner(this);

		sessionTimersPresenter.updateLimits(dailyLimit, durationLimit);
		updateSessionTimers();
	}

	/**
	 * Updates session-related timers (session, daily, duration).
	 */
	protected void updateSessionTimers() {
		// Does nothing until both view and presenter exist. Logged out, the presenter hides and
		// resets; logged in, it starts observing and refreshes.
		if (sessionTimersView == null || sessionTimersPresenter == null) {
			return;
		}

		// the only case we don't want to show anything is when not logged in
		if (!SessionManager.getInstance().isLoggedIn()) {
			sessionTimersPresenter.hideView();
			sessionTimersPresenter.reset();
		} else {
			sessionTimersPresenter.startObserving();
			sessionTimersPresenter.refresh();
		}
	}

	/**
	 * Hides the timers and stops the presenter observing the limit changes.
	 */
	protected void stopSessionTimers() {
		// Hides the view and stops observing but keeps the presenter's state; hideSessionTimers
		// resets that state without hiding.
		sessionTimersPresenter.hideView();
		sessionTimersPresenter.stopObserving();
	}

	protected void hideSessionTimers() {
		sessionTimersPresenter.reset();
	}

	/**
	 * An uninstalled package raises NameNotFoundException and counts as not enabled; an installed
	 * but disabled one also returns false.
	 */
	private boolean isPackageEnabled(String packageName) {
		try {
			return getPackageManager().getApplicationInfo(packageName, 0).enabled;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Visibility changes reported by the StoreRedirector recompute the badges.
	 */
	@Override
	public void onVisibilityChanged() {
		refreshBadges();
	}

	/**
	 * The badge views are looked up on every call, so screens without them return early. Logged in
	 * shows v_badge and hides the logged-out badge; logged out does the reverse.
	 */
	public void refreshBadges() {
		// Badges
		badgeView = findViewById(R.id.v_badge);
		badgeLoggedOutView = findViewById(R.id.v_badge_logged_out);

		if (badgeView == null || badgeLoggedOutView == null) {
			return;
		}

		if (SessionManager.getInstance().isLoggedIn()) {
			// logged in
			setBadgeVisibility(badgeView, badgeLoggedOutView);
		} else {
			// logged out
			setBadgeVisibility(badgeLoggedOutView, badgeView);
		}
	}

	/**
	 * The hidden badge is always gone. The other is shown when the redirector is shown on a
	 * supported SDK, or when KYC is complete.
	 */
	private void setBadgeVisibility(View visible, View invisible) {
		invisible.setVisibility(View.GONE);

		if ((mainPresenter.isShown() && isSdkSupported()) || kycViewModel.isKycComplete()) {
			visible.setVisibility(View.VISIBLE);
		} else {
			visible.setVisibility(View.GONE);
		}
	}

	/**
	 * Fades the view in or out
	 *
	 * @param view
	 * @param visibility
	 * @param startAction
	 * @param endAction
	 */
	protected void fadeView(View view, boolean visibility, Runnable startAction, Runnable endAction) {
		// No delay: fading in takes 100 ms to alpha 1, fading out 50 ms to alpha 0.
		animateViewAlpha(view, 0, visibility, startAction, endAction);
	}

	/**
	 * Fades the view in or out after the given delay
	 *
	 * @param view
	 * @param visibility
	 * @param startAction
	 * @param endAction
	 */
	protected void animateViewAlpha(View view, int delay, boolean visibility, Runnable startAction, Runnable endAction) {
		// The view stays in layout; only alpha changes, so a faded-out view still takes space and
		// can receive touches unless the end action hides it.
		view.animate()
				.setStartDelay(delay)
				.alpha(visibility ? 1f : 0f)
				.setDuration(visibility ? 100 : 50)
				.withStartAction(startAction)
				.withEndAction(endAction)
				.start();
	}

	/**
	 * Whether the device SDK is not below the minimum supported one.
	 */
	public boolean isSdkSupported() {
		// False when minSdkHelper says the device SDK level comes before the server's minimum
		// supported SDK.
		return !minSdkHelper.isBefore(Build.VERSION.SDK_INT, SiteConfigManager.getInstance().getServerConfig().getBuildInfo().getMinimumSupportedSDK());
	}

	/**
	 * Animate user icon
	 * <p>
	 * Animation steps:
	 * 1. Avatar scales down while the progress bar hides
	 * 2. Avatar scales up with the calendar icon
	 * 3. Avatar scales down again
	 * 4. Progress bar shows and avatar scales up with the user icon
	 */
	private void animateUserIcon() {
		// Each step is a 300 ms scale animation started from the end of the previous one, so the
		// four steps take about 1200 ms in all and finish with refreshBadges.
		ImageView userIconView = toolbarView.findViewById(R.id.iv_user);
		View userIconProgress = toolbarView.findViewById(R.id.pb_user);

		animateImageScale(userIconView, 0f,
				() -> {
					// hide progress
					fadeOutView(userIconProgress);
				},
				() -> {
					transitionToUserIcon(userIconView, userIconProgress);
				});
	}

	//endregion

	//region Animation utilities

	private void animateViewScale(View view, float scale, @Nullable Runnable startAction, @Nullable Runnable endAction) {
		// Null start and end actions are accepted through the runView wrappers; each step takes
		// 300 ms.
		view.animate()
				.scaleX(scale)
				.scaleY(scale)
				.setDuration(300)
				.withStartAction(() -> runViewStart(startAction))
				.withEndAction(() -> runViewEnd(endAction))
				.start();
	}

	/**
	 * Same as animateViewScale but for an ImageView, using the runImage wrappers.
	 */
	private void animateImageScale(ImageView imageView, float scale, @Nullable Runnable startAction, @Nullable Runnable endAction) {
		imageView.animate()
				.scaleX(scale)
				.scaleY(scale)
				.setDuration(300)
				.withStartAction(() -> runImageStart(startAction))
				.withEndAction(() -> runImageEnd(endAction))
				.start();
	}

	/**
	 * Null-safe wrappers used by animateViewScale.
	 */
	private static void runViewStart(@Nullable Runnable action) {
		if (action != null) {
			action.run();
		}
	}

	private static void runViewEnd(@Nullable Runnable action) {
		if (action != null) {
			action.run();
		}
	}

	/**
	 * Scale down of the user icon. When that is done the progress bar and the user icon are revealed
	 */
	private void transitionToProgressIcon(ImageView imageView, View progressBar) {
		// Third step: scale to 0, then revealUserIcon runs the final step.
		animateImageScale(imageView, 0f,
				null,
				() -> {
					revealUserIcon(progressBar, imageView);
				});
	}

	/**
	 * Second step: the calendar icon is set as scaling back to 1 begins, then the icon shrinks
	 * again.
	 */
	private void transitionToUserIcon(ImageView imageView, View progressBar) {
		animateImageScale(imageView, 1f,
				() -> {
					// set calendar icon resource
					setCalendarIcon(imageView);
				},
				() -> {
					transitionToProgressIcon(imageView, progressBar);
				});
	}

	/**
	 * Scales to 0 over 300 ms and only then sets the view invisible, so it keeps its layout space.
	 */
	private void fadeOutView(View view) {
		animateViewScale(view, 0f,
				null,
				() -> {
					hideView(view);
				});
	}

	private static void hideView(View view) {
		view.setVisibility(View.INVISIBLE);
	}

	private static void setCalendarIcon(ImageView imageView) {
		imageView.setImageResource(R.drawable.ic_balance_calendar);
	}

	/**
	 * Set avatar as visible and animate to the customer type (incognito or not)
	 */
	private void revealUserIcon(View progressBar, ImageView imageView) {
		// Final step: the progress bar is made visible and scales back to 1 while the avatar grows
		// with the incognito or balance icon picked from AppPrefs.
		animateViewScale(progressBar, 1f,
				() -> {
					// show progress bar
					showView(progressBar);
				},
				null);

		animateImageScale(imageView, 1f,
				() -> {
					// set user icon resource
					setUserIconResource(imageView);
				},
				this::refreshBadges);
	}

	private static void setUserIconResource(ImageView imageView) {
		imageView.setImageResource(AppPrefs.isIncognito() ? R.drawable.ic_incongnito : R.drawable.ic_user_balance);
	}

	private static void showView(View view) {
		view.setVisibility(View.VISIBLE);
	}

	//endregion

	//region update and warning dialogs

	///////////////////////////////////////////////////////////////////////////
	// update and warning dialogs
	///////////////////////////////////////////////////////////////////////////
	public void showBlockDialog() {
		// Skipped when finishing, since a dialog cannot attach to a closing window; OK exits the
		// app and there is no cancel path.
		if (isFinishing()) {
			return;
		}
		AppUtils.showConfirmDialogWithCancel(this, "", AppUtils.getString(R.string.minsdk___block_content),
				AppUtils.getString(R.string.generic___ok_caps), "",
				false, this::exitApp, null, false);
	}

	/**
	 * Informational only: OK just closes it and the app keeps running.
	 */
	public void showWarningDialog() {
		if (isFinishing()) {
			return;
		}
		AppUtils.showConfirmDialogWithCancel(this, "", AppUtils.getString(R.string.minsdk___warning_message),
				AppUtils.getString(R.string.generic___ok_caps), "",
				false, null, null, false);
	}

	/**
	 * A required update shows the block dialog. A device below the minimum SDK shows the warning
	 * only when tryShowVersionInfo allows it, but it counts as blocked either way.
	 */
	public boolean shouldBlockApp() {
		if (isUpdateRequired()) {
			showBlockDialog();
			return true;
		}
		if (minSdkHelper.isBefore(Build.VERSION.SDK_INT, SiteConfigManager.getInstance().getServerConfig().getBuildInfo().getMinimumSupportedSDK())) {
			if (minSdkHelper.tryShowVersionInfo()) {
				showWarningDialog();
			}
			return true;
		}
		return false;
	}

	/**
	 * minSdkHelper compares the device SDK and this build's version code with the server's minimum
	 * mandatory version and minimum supported SDK.
	 */
	protected boolean isUpdateRequired() {
		return minSdkHelper.rangesOverlap(Build.VERSION.SDK_INT, AppUtils.getVersionCode(), SiteConfigManager.getInstance().getServerConfig().getBuildInfo().getMinimumMandatory(), SiteConfigManager.getInstance().getServerConfig().getBuildInfo().getMinimumSupportedSDK());
	}

	/**
	 * The tab name is appended to the my account base url: "deposit" gives base + "deposit", and
	 * null or empty gives the base alone.
	 */
	@Override
	public void onRedirect(String tabName, boolean shouldClose) {
		Intent intentMyAccount = new Intent(this, MyAccountActivity.class);
		intentMyAccount.putExtra("url", String.format("%s%s", SiteConfigManager.getInstance().getMyAccountUrl(), !AppUtils.isNonEmptyString(tabName) ? "" : tabName));
		intentMyAccount.putExtra("canClose", shouldClose);
		startActivity(intentMyAccount);
	}

	/**
	 * Implemented by anything that must react when onConfigurationChanged runs.
	 */
	public interface ConfigurationListener {
		/**
		 * Called when the configuration changes
		 */
		void onSettingsChanged();
	}

	//endregion

	protected void updateCustomerLimits(int limitsId) {
		// Updates the customer id on the shared vm only when the configuration and the vm both
		// exist.
		if (SiteConfigManager.getInstance().getServerConfig().getResponsibleGamingConfiguration() == null) {
			return;
		}

		if (LimitsHelper.Companion.getInstance().hasLimitsViewModel()) {
			LimitsHelper.Companion.getInstance().getLimitsViewModel().setLimitsId(limitsId);
		}
	}

	/**
	 * Registers this activity with the limits view; addListener may run again here after onResume
	 * already called it.
	 */
	private void attachLimitsView() {
		if (limitsPresenter != null) {
			limitsPresenter.addListener(this);
		}
	}

	/**
	 * Shows the KYC reminder notification
	 */
	protected void showKycReminder() {
		// Needs a logged-in user with a KYC state. If the KYC vm is already pending, only the
		// loader is hidden.
		if (SessionManager.getInstance().getUser() == null
				|| SessionManager.getInstance().getUser().getKyc() == null) {
			return;
		}

		attachLimitsView();

		// Stops observing itself once the list is empty, so each call to this method needs a new
		// observer registration.
		Observer<List<NotificationViewDto>> kycObserver = new Observer<List<NotificationViewDto>>() {
			@Override
			public void onChanged(List<NotificationViewDto> notifications) {
				if (limitsPresenter == null) {
					return;
				}

				if (AppUtils.isNotEmpty(notifications)) {
					limitsPresenter.showNotifications(notifications, false);
				} else {
					limitsPresenter.hideLoader();
					if (!kycViewModel.getLimitReached()) {
						kycViewModel.setActionPending(false);
					}
					kycViewModel.getNotifications().removeObserver(this);
				}
			}
		};

		if (kycViewModel.getActionPending() && limitsPresenter != null) {
			limitsPresenter.hideLoader();
			return;
		}

		// Empty server main text: a local message is built from the days to expire, for example 3
		// days with the plural day label, plus the app name. Otherwise the server's main and
		// secondary texts are used.
		if (SessionManager.getInstance().getUser().getKyc().getMainText().isEmpty()) {
			String days = AppUtils.getQuantityString(R.plurals.casino_tournament___time_remaining_days_abbreviation,
					SessionManager.getInstance().getUser().getKyc().getDaysToExpire());
			String mainText = String.format(AppUtils.getString(R.string.kyc___informative_text),
					Integer.valueOf(SessionManager.getInstance().getUser().getKyc().getDaysToExpire()), days, AppUtils.getAppName());
			kycViewModel.showKycState(SessionManager.getInstance().getUser().getKyc(), mainText, AppUtils.getString(R.string.kyc___action_text), false);
			kycViewModel.getNotifications().observe(this, kycObserver);
		} else {
			AppUtils.getQuantityString(R.plurals.casino_tournament___time_remaining_days_abbreviation,
					SessionManager.getInstance().getUser().getKyc().getDaysToExpire());
			String mainText = SessionManager.getInstance().getUser().getKyc().getMainText();
			kycViewModel.showKycState(SessionManager.getInstance().getUser().getKyc(), mainText, SessionManager.getInstance().getUser().getKyc().getSecondaryText(), true);
			kycViewModel.getNotifications().observe(this, kycObserver);
		}
	}

	/**
	 * Initialize the automatic refresh of the limits
	 */
	protected void initCzechLimits() {
		// Needs a user with a Czech limit for verified users; the observer is added after the
		// refresh and receives the vm's current list.
		if (SessionManager.getInstance().getUser() == null
				|| (SessionManager.getInstance().getUser().getCzechLimitForVerifiedUser() == null)) {
			return;
		}

		attachLimitsView();

		// Refresh the limits state
		limitsViewModel.refreshNotifications();

		// Initialize the limits vm and view to the correct data if any
		limitsViewModel.getNotifications().observe(this, createNotificationObserver());
	}

	/**
	 * Reset to the czech limits initial state
	 */
	protected void resetCzechLimits() {
		// Clears the limit notifications of the reminder vm only for users with a Czech limit for
		// verified users.
		if (SessionManager.getInstance().getUser() == null
				|| (SessionManager.getInstance().getUser().getCzechLimitForVerifiedUser() == null)) {
			return;
		}

		limitsViewModel.clearLimitNotifications();
	}

	/**
	 * Refreshes the self exclusion state when the panic button is enabled and the user is logged in
	 */
	protected void checkPanicButton() {
		// Both conditions are required: the panic button is enabled in the server configuration
		// and a user is logged in.
		if (SiteConfigManager.getInstance().getServerConfig().panicButtonEnabled()
				&& SessionManager.getInstance().isLoggedIn()) {
			selfExclusionViewModel.refreshState();
		}
	}

	/**
	 * Clear all cached vms
	 */
	protected void clearViewModels() {
		// Resets the KYC and reminder limits vms held by this activity.
		kycViewModel.reset();
		limitsViewModel.reset();
	}

	/**
	 * Clear all limits
	 */
	private void resetLimitsState() {
		// Clears notifications only when the shared vm exists and holds some, then stops the
		// deposit timer regardless.
		if (LimitsHelper.Companion.getInstance().hasLimitsViewModel() && LimitsHelper.Companion.getInstance().getLimitsViewModel().getNotifications().size() > 0) {
			LimitsHelper.Companion.getInstance().getLimitsViewModel().removeNotification(-1);
		}

		stopLimitsTimers();
	}

	/**
	 * Notifications subscriber for the reminder limits
	 */
	private Observer<List<NotificationViewDto>> createNotificationObserver() {
		// Each call returns a new observer. A non-empty list is shown; an empty one hides the
		// loader, clears the pending flag unless the limit was reached, and detaches the observer.
		return new Observer<List<NotificationViewDto>>() {
			@Override
			public void onChanged(List<NotificationViewDto> notifications) {
				if (limitsPresenter == null) {
					return;
				}

				if (AppUtils.isNotEmpty(notifications)) {
					limitsPresenter.showNotifications(notifications, false);
				} else {
					limitsPresenter.hideLoader();
					if (!limitsViewModel.getLimitReached()) {
						limitsViewModel.setActionPending(false);
					}
					limitsViewModel.getNotifications().removeObserver(this);
				}
			}
		};
	}

	/*
	 * END RG FUNCTIONALITY
	 */

	//region Deposit Button
	@TargetApi(23)
	public void authenticateWithFingerprint(FingerprintDialog.FingerprintCallback callback) {
		// Shows the fingerprint dialog with its default text by passing a null message.
		showFingerprint(null, callback);
	}

	/**
	 * Pauses the StoreRedirector; refreshMainPresenter later asks it to redirect to the store
	 * again.
	 */
	protected void resetDepositPresenter() {
		mainPresenter.pause();
	}

	/**
	 * A null callback means nothing is shown. A non-null message uses the message variant. The
	 * dialog always uses the fingerprint type and the Cipher from cryptoCipher, and is shown under
	 * the tag "fingerprint".
	 */
	@TargetApi(23)
	public void showFingerprint(String message, FingerprintDialog.FingerprintCallback callback) {
		if (callback == null)
			return;

		FingerprintDialog dialog;
		if (message != null) {
			dialog = FingerprintDialog.newInstanceWithMessage(message);
		} else {
			dialog = FingerprintDialog.newInstance();
		}

		dialog.setCallback(callback);
		dialog.setContext(this);

		FingerprintDialog.FingerprintType fingerprintType = FingerprintDialog.FingerprintType.FINGERPRINT;

		dialog.setCryptoObject(new FingerprintManager.CryptoObject(cryptoCipher));

		dialog.setFingerprintType(fingerprintType);
		dialog.show(getFragmentManager(), "fingerprint");
	}

	//endregion

	//region Huawei integration

	protected void refreshMainPresenter() {
		mainPresenter.redirectToStore();
	}

	/**
	 * 0 is the success code of HuaweiApiAvailability; any other result counts as unavailable.
	 */
	protected boolean isHuaweiServicesAvailable() {
		HuaweiApiAvailability huaweiApiAvailability = HuaweiApiAvailability.getInstance();
		return huaweiApiAvailability.isHuaweiMobileServicesAvailable(this) == 0;
	}

	//endregion

	//region Google Play Services

	protected boolean isGmsAvailable() {
		// 0 equals ConnectionResult.SUCCESS; missing, outdated or disabled Play services return
		// other codes.
		GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
		return googleApiAvailability.isGooglePlayServicesAvailable(this) == 0;
	}

	//endregion

	//region panic timer

	/**
	 * Logs out when the reality check timer has timed out, otherwise fetches its message and shows the dialog
	 */
	protected void checkSessionTimeout() {
		// No reality check timer means nothing to do. Timed out logs out and closes the warning
		// dialog; otherwise the message is fetched and the dialog shown.
		final SessionTimerDto sessionTimerDto = sessionTimerManager.getRealityCheckTimer();

		if (sessionTimerDto == null) {
			return;
		}

		if (sessionTimerDto.getSessionTimerConfiguration().isTimedOut()) {
			SessionManager.getInstance().logout();
			dismissDialogs(false, true);
		} else {
			// Refresh the message from the API and show dialog after we have the info
			new SportsbookApi<SessionTimerInfoDto>().getRealityCheckInfo(new SuccessCallback<BaseResponse<SessionTimerInfoDto>>() {
										@Override
										public void accept(BaseResponse<SessionTimerInfoDto> response) {
											// A null response and a request error both pass a null
											// message, which switches showSessionTimerDialog to
											// its local text.
											showSessionTimerDialog(response != null ? response.getData().getMessage() : null);
										}
									},
					new SuccessCallback<VolleyError>() {
						@Override
						public void accept(VolleyError volleyError) {
							showSessionTimerDialog(null);
						}
					});
		}
	}

	/**
	 * An empty message is replaced by the local expiry text with the reality timer start formatted
	 * as "HH:mm dd/MM/yyyy ". Continue clears the timeout flag, restarts the timer at the current
	 * time and schedules the next check; the other button logs out.
	 */
	protected void showSessionTimerDialog(String sessionTimerMessage) {
		sessionTimerWarningDialog = showAlertDialog(null,
				!AppUtils.isNonEmptyString(sessionTimerMessage) ? String.format(AppUtils.getString(
						R.string.session_timer___expire_message), AppUtils.formatTimestamp(sessionTimerManager.getRealityTimerStarted(), "HH:mm dd/MM/yyyy ")) : sessionTimerMessage,
				getString(R.string.session_timer___positive_button),
				AppUtils.getString(R.string.session_timer___negative_button),
				new Runnable() {
					@Override
					public void run() {
						SessionTimerDto sessionTimerDtoNew = sessionTimerManager.getRealityCheckTimer();

						if (sessionTimerDtoNew != null) {
							sessionTimerDtoNew.getSessionTimerConfiguration().setTimedOut(false);
						}

						sessionTimerManager.startRealityTimer(System.currentTimeMillis());
						sessionTimerManager.clearRealityTimeout();
						sessionTimerManager.scheduleRealityCheck();
					}
				},
				new Runnable() {
					@Override
					public void run() {
						if (sessionTimerDialog != null && sessionTimerDialog.isShowing()) {
							sessionTimerDialog.dismiss();
						}

						SessionManager.getInstance().logout();

						sessionTimerManager.clearRealityTimeout();
					}
				},
				true);

		// Runs after the dialog is assigned, so the manager checks the timeout with the dialog
		// already showing.
		sessionTimerManager.checkRealityTimeout();
	}

	/**
	 * Each flag controls one dialog; a null or already closed dialog is skipped.
	 */
	protected void dismissDialogs(boolean shouldDismissSessionMessage, boolean shouldDismissRealityMessage) {
		if (shouldDismissSessionMessage) {
			Dialog dialog = sessionTimerDialog;
			if (dialog != null && dialog.isShowing()) {
				sessionTimerDialog.dismiss();
			}
		}

		if (shouldDismissRealityMessage) {
			Dialog dialog = sessionTimerWarningDialog;
			if (dialog != null && dialog.isShowing()) {
				sessionTimerWarningDialog.dismiss();
			}
		}
	}

	/**
	 * When timed out it logs out only if the timer asks for logout; a timed-out timer without
	 * logout does nothing. Otherwise the message is fetched as in checkSessionTimeout.
	 */
	protected void checkSessionExpiry() {
		final SessionTimerDto sessionTimerDto = sessionTimerManager.getSessionTimer();

		if (sessionTimerDto == null) {
			return;
		}

		if (sessionTimerDto.getSessionTimerConfiguration().isTimedOut()) {
			if (sessionTimerDto.shouldLogOut()) {
				SessionManager.getInstance().logout();
				dismissDialogs(true, false);
			}
		} else {
			// Refresh the message from the API and show dialog after we have the info
			new SportsbookApi<SessionTimerInfoDto>().getSessionTimerInfo(new SuccessCallback<BaseResponse<SessionTimerInfoDto>>() {
										@Override
										public void accept(BaseResponse<SessionTimerInfoDto> response) {
											showSessionExpiredDialog(response != null ? response.getData().getMessage() : null);
										}
									},
					new SuccessCallback<VolleyError>() {
						@Override
						public void accept(VolleyError volleyError) {
							showSessionExpiredDialog(null);
						}
					});
		}
	}

	/**
	 * When the timer does not ask for logout, the positive button reads OK and the negative label
	 * is empty. When it does, both session timer labels are used. A null timer uses the session
	 * timer positive label with no negative label.
	 */
	protected void showSessionExpiredDialog(String sessionTimerMessage) {
		final SessionTimerDto sessionTimerDto = sessionTimerManager.getSessionTimer();

		sessionTimerDialog = showAlertDialog(null,
				!AppUtils.isNonEmptyString(sessionTimerMessage) ? String.format(AppUtils.getString(
						R.string.session_timer___expire_message), AppUtils.formatTimestamp(sessionTimerManager.getSessionTimerStarted(), "HH:mm dd/MM/yyyy ")) : sessionTimerMessage,
				getString((sessionTimerDto != null && !sessionTimerDto.shouldLogOut()) ? R.string.generic___ok_caps : R.string.session_timer___positive_button),
				((sessionTimerDto != null && sessionTimerDto.shouldLogOut()) ? AppUtils.getString(R.string.session_timer___negative_button) : ""),
				new Runnable() {
					@Override
					public void run() {

						if (sessionTimerDto != null) {
							sessionTimerDto.getSessionTimerConfiguration().setTimedOut(false);
						}
						sessionTimerManager.startSessionTimer(System.currentTimeMillis());
						sessionTimerManager.clearSessionTimeout();
						sessionTimerManager.scheduleSessionCheck();
					}
				},
				new Runnable() {
					@Override
					public void run() {
						// Closes the reality check dialog and logs out when there is no timer or
						// it asks for logout.
						dismissDialogs(false, true);

						if (sessionTimerDto == null || sessionTimerDto.shouldLogOut()) {
							SessionManager.getInstance().logout();
						}

						sessionTimerManager.clearSessionTimeout();
					}
				},
				true);

		// Asks the manager to check the session timeout once the dialog is shown.
		sessionTimerManager.checkSessionTimeout();
	}

	/**
	 * Shows the reminder limit banner
	 *
	 * @param infoDto
	 */
	protected void showReminderLimit(ReminderLimitVerifiedDto infoDto) {
		// Skipped when finishing. A pending reminder vm only hides the loader, and limitsPresenter
		// is used there without a null check.
		if (isFinishing()) {
			return;
		}

		// Ensure views are present
		attachLimitsView();

		if (limitsViewModel.getActionPending()) {
			limitsPresenter.hideLoader();
			return;
		}

		runOnUiThread(() -> observeReminderLimits(infoDto));
	}

	/**
	 * The observer is registered before the reminder state is applied, so the change is delivered
	 * to it.
	 */
	private void observeReminderLimits(ReminderLimitVerifiedDto infoDto) {
		// Initialize the limits vm and view to the correct data if any
		limitsViewModel.getNotifications().observe(this, createNotificationObserver());
		limitsViewModel.applyReminderState(infoDto);
	}

	/**
	 * Both click paths open the deposit account page and send a tracking event when a WeldeVex
	 * exists. Listeners are set even if other views are missing; the appearance is fetched only
	 * for non-main-brand packages.
	 */
	protected void initToolbarDeposit() {
		depositButton = findViewById(R.id.btn_toolbar_deposit);
		depositContainer = findViewById(R.id.deposit_container);
		depositText = findViewById(R.id.toolbar_deposit_text);
		depositVariationsLayout = findViewById(R.id.toolbar_deposit_variations_ll);
		depositIcon = findViewById(R.id.icon_toolbar_deposit);
		if (depositIcon != null) depositIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onErrorMessage("deposit");
				if (getDependencyContainer() != null && getDependencyComponent().getWeldeVex() != null)
					getDependencyComponent().getWeldeVex().sendTrackingEvent("deposit_button_pressed_navigation", null);
			}
		});

		if (depositButton != null) depositButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onErrorMessage("deposit");
				if (getDependencyContainer() != null && getDependencyComponent().getWeldeVex() != null)
					getDependencyComponent().getWeldeVex().sendTrackingEvent("deposit_button_pressed_navigation", null);
			}
		});

		if (depositButton == null || depositVariationsLayout == null || depositIcon == null || depositText == null) {
			return;
		}
		if (!AppUtils.isMainBrandPackage() && getDependencyComponent().getWeldeVex()!=null){
			if (getDependencyComponent().getWeldeVex() != null) {
				getDependencyComponent().getWeldeVex().fetchDepositButtonAppearance((variant) -> onDepositVariantChanged(variant));
			}
		} else {
			depositButton.setVisibility(View.VISIBLE);
			depositVariationsLayout.setVisibility(View.GONE);
		}
	}


	/**
	 * Posts to the deposit button so the view change runs on the UI thread; Unit is returned to
	 * satisfy the Kotlin callback type.
	 */
	private Unit onDepositVariantChanged(String variant) {
		depositButton.post(() -> updateDepositButton(variant));
		return Unit.INSTANCE;

	}

	/**
	 * The three named variants hide the plain button and show the variations layout with the plus
	 * or deposit icon, with or without text. Any other value, for example "control", shows the
	 * plain button.
	 */
	private void updateDepositButton(String variant) {
		switch (variant) {
			case "image_with_plus_ico":
			case "text_and_image_with_plus_icon":
			case "text_and_image_without_plus_icon":
				depositButton.setVisibility(View.GONE);
				depositVariationsLayout.setVisibility(View.VISIBLE);
				switch (variant) {
					case "image_with_plus_ico":
						depositIcon.setImageDrawable(AppUtils.getDrawable(R.drawable.deposit_plus));
						depositText.setVisibility(View.GONE);
						break;
					case "text_and_image_with_plus_icon":
						depositIcon.setImageDrawable(AppUtils.getDrawable(R.drawable.deposit_plus));
						depositText.setVisibility(View.VISIBLE);
						break;
					case "text_and_image_without_plus_icon":
						depositIcon.setImageDrawable(AppUtils.getDrawable(R.drawable.deposit_icon));
						depositText.setVisibility(View.VISIBLE);
						break;

				}
				break;
			default:
				depositButton.setVisibility(View.VISIBLE);
				depositVariationsLayout.setVisibility(View.GONE);
				break;
		}
	}
	//endregion

	//region toolbar and the post-login user dialog

	///////////////////////////////////////////////////////////////////////////
	// toolbar and the post-login user dialog
	///////////////////////////////////////////////////////////////////////////
	protected void updateToolbarBalance(boolean isIncognito) {
		// Any exception while setting the balance is logged and the product header is still set
		// up. The header icon appears only for double balance configurations, showing football for
		// "sportsbook" and the casino chip otherwise.
		toolbarView.setVisibility(View.VISIBLE);  // show the whole view

		TextView loggedInLabelView = toolbarView.findViewById(R.id.btn_toolbar_balance);
		ImageView userImageView = toolbarView.findViewById(R.id.iv_user);
		ProgressBar progressBar = toolbarView.findViewById(R.id.pb_user);

		try {
			progressBar.setProgress(progressBar.getMax());  // always fill the progress bar

			// Incognito mode or a missing balance shows the incognito icon and the balance title
			// instead of an amount.
			if (!isIncognito && SessionManager.getInstance().getCurrentBalance() != null) {
				// we have a balance to show
				BalanceSummary balanceSummary = SessionManager.getInstance().getCurrentBalance();
				loggedInLabelView.setText(CurrencyFormatter.INSTANCE.formatFloatAmount(balanceSummary.getTotalBettingBalance()));
				userImageView.setImageResource(R.drawable.ic_user_balance);
			} else {
				// incognito or no balance
				userImageView.setImageResource(R.drawable.ic_incongnito);
				loggedInLabelView.setText(AppUtils.getString(R.string.main___balance_title));
			}
		} catch (Exception ex) {
			AppUtils.logException(ex);
		}
		productHeaderIcon = findViewById(R.id.iv_header_product);
		productHeaderMargin = findViewById(R.id.v_header_product_margin);
		if (productHeaderIcon == null) {
			return;
		}

		if (SiteConfigManager.getInstance().getServerConfig().isDoubleBalanceCasinoSportsbook()) {
			productHeaderIcon.setVisibility(View.VISIBLE);
			productHeaderMargin.setVisibility(View.VISIBLE);

			if (AppUtils.getProductName().equals("sportsbook")) {
				((ImageView) productHeaderIcon).setImageResource(R.drawable.sportsbook_football);
			} else {
				((ImageView) productHeaderIcon).setImageResource(R.drawable.casino_chip);
			}

		} else {
			productHeaderIcon.setVisibility(View.GONE);
			productHeaderMargin.setVisibility(View.GONE);
		}
	}

	//endregion

	//region Delighted Survey

	protected void showDelightedSurvey(String daysSinceToCheckForLastTransaction) {
		// A default timestamp of -1 turns the survey off. A throttling date in the future, or a
		// product that does not match the argument, also ends the call.
		if (SiteConfigManager.getInstance().getServerConfig().getDelightedDefaultTimestamp() != -1) {

			if (DelightedDialog.Companion.getThrottlingDate(this) != null) {
				if (DelightedDialog.Companion.getThrottlingDate(this).after(new Date())) {
					return;
				}
			}

			if (!daysSinceToCheckForLastTransaction.equals(AppUtils.getProductName())) {
				return;
			}

			// Snooze the survey before fetching it
			this.snoozeDelightedSurvey();

			final BaseBettingActivity activity = this;
			AccountController accountController = new AccountController<>();
			accountController.fetchDelightedSurvey(new SuccessCallback<BaseResponse<DelightedResponseDto>>() {
				@Override
				public void accept(BaseResponse<DelightedResponseDto> delightedResponseDtoBaseResponse) {
					// No customer in the response means no survey, so it is snoozed again; a
					// request error also snoozes.
					if (delightedResponseDtoBaseResponse.getData().getCustomer() == null) {
						activity.snoozeDelightedSurvey();
					} else {
						DelightedDialog delightedDialog = new DelightedDialog(
								activity,
								R.style.CustomPopupDialog,
								delightedResponseDtoBaseResponse.getData());

						// Don't show the dialog while the activity is finishing
						if (!activity.isFinishing()) {
							delightedDialog.show();
						}
					}
				}
			}, new SuccessCallback<VolleyError>() {
				@Override
				public void accept(VolleyError volleyError) {
					activity.snoozeDelightedSurvey();
				}
			});
		}
	}

	/**
	 * Disables the Delighted popup for the configured number of days.
	 */
	protected void snoozeDelightedSurvey() {
		// Adds the configured number of days to now and stores the result in seconds: 7 days from
		// now is stored as now plus 604800 seconds.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(Calendar.DATE, SiteConfigManager.getInstance().getServerConfig().getDelightedDefaultTimestamp());

		long timestamp = calendar.getTime().getTime() / 1000;

		DelightedDialog.Companion.saveThrottlingPeriod(this, timestamp);
	}

	//endregion

	//region show/hide/dismiss dialogs

	///////////////////////////////////////////////////////////////////////////
	// show/hide/dismiss dialogs
	///////////////////////////////////////////////////////////////////////////

	@Override
	public void onCancel() {
		// Cancelling shows the optional update dialog; any exception is logged rather than thrown.
		try {
			showUpdateDialog(false, null);
		} catch (Exception e) {
			AppUtils.logException(e);
		}
	}

	//endregion

	//region dependencies subscription

	///////////////////////////////////////////////////////////////////////////
	// dependencies subscription
	///////////////////////////////////////////////////////////////////////////
	public ActivityComponent getDependencyContainer() {
		// Built lazily from the application's composition root and this activity, then cached for
		// later calls.
		if (dependencyContainer == null) {
			dependencyContainer = new ActivityComponent(((BetApplication) getApplication()).getCompositionRoot(), this);
		}

		return dependencyContainer;
	}

	/**
	 * Not cached: each call reads the composition root from the application.
	 */
	public CompositionRoot getDependencyComponent() {
		BetApplication application = (BetApplication) getApplication();
		return application.getCompositionRoot();
	}

	public String getInstallerPackage() {
		try {
			// Above Android 10 getInstallSourceInfo is used, otherwise the older
			// getInstallerPackageName; any exception, for example an unknown package, returns an
			// empty string.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
				return getPackageManager().getInstallSourceInfo(getPackageName()).getInstallingPackageName();
			} else {
				return getPackageManager().getInstallerPackageName(getPackageName());
			}

		} catch (Exception e) {
			return "";
		}
	}
	//endregion
}
