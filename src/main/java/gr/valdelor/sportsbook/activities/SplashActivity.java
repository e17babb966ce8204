/*
 * Runs the startup screen: after dependency injection and a network check, it resolves location
 * permission and territory, loads the site configuration and then opens the main activity. Each
 * resume calls checkPlatformAndStart, which may first show a manufacturer-specific protected-app
 * dialog and then goes to continueStartup. From there, either a valid recent location with a saved
 * territory goes straight to registerSessionCallback, or the permission and location path
 * (proceedWhenReady, startLocationFlowIfEnabled, startLocationFlow) leads there. Shared fields
 * carry state across resumes and results: locationPermissionDenied, notificationDialogShown, and a
 * single configuration listener that onDestroy removes.
 */
package gr.valdelor.sportsbook.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;

import com.kaizengaming.betano.R;

import common.di.subcomponents.UiSubcomponent;
import common.helpers.AppPrefs;
import common.helpers.AppUtils;
import common.helpers.LocationHelper;
import common.helpers.SiteConfigManager;
import common.helpers.location.HmsLocationDetector;
import common.helpers.location.LocationCountryFetcher;
import common.interfaces.ActivityNavigator;
import common.interfaces.SubcomponentProvider;

import gr.valdelor.sportsbook.BetApplication;
import gr.valdelor.sportsbook.helpers.NotificationActionHandler;
import gr.valdelor.sportsbook.helpers.SportsDataManager;
import gr.valdelor.sportsbook.helpers.deeplinks.ScriptProvider;

import java.lang.ref.WeakReference;

import kotlin.Unit;

public class SplashActivity extends BaseActivity implements SubcomponentProvider {

	/**
	 * Read through getActivityFromRef by the background thread in startLocationFlow, so that
	 * thread holds no strong reference and may receive null once the activity is collected.
	 */
	private WeakReference<SplashActivity> activityRef;
	/**
	 * Set once the dialog is shown, so later resumes of this instance skip it.
	 */
	boolean notificationDialogShown = false;
	/**
	 * Set when result code 2 reports a denial. While set, proceedWhenReady stops asking and the
	 * recent-location shortcut is skipped; onActivityResult code 2 clears it.
	 */
	boolean locationPermissionDenied = false;
    ScriptProvider deepLinkHandler;
    ImageView logoView;
    FrameLayout earthHolder;
    AppCompatButton enableLocationButton;
	protected UiSubcomponent activityComponent;
	/**
	 * Kept so a new registration replaces the previous listener and onDestroy can remove it.
	 */
	private SiteConfigManager.ConfigReadyListener sessionListener = null;
	/**
	 * Holds the last intro animation so setContentVisible(false) can cancel it.
	 */
	private AnimatorSet introAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Injection runs before super.onCreate, so injected fields such as deepLinkHandler are set
		// before any base-class setup.
		activityComponent = ((BetApplication)getApplication()).getAppComponent().createUiSubcomponent().create(this);
		activityComponent.injectSplashActivity(this);
		super.onCreate(savedInstanceState);

		activityRef = new WeakReference<>(this);

		// Relaunched from the launcher while the task already exists
		if (!isTaskRoot()
				&& getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
				&& getIntent().getAction() != null
				&& getIntent().getAction().equals(Intent.ACTION_MAIN)) {

			// On a launcher relaunch into an existing task, the splash finishes unless a saved
			// last action is pending. When it finishes it returns before any UI or startup work.
			if(!AppUtils.isNonEmptyString(NotificationActionHandler.getLastAction(this))){
				finish();
				return;
			}
		}

		AppUtils.setInitialized();

		// Both dialog buttons finish the activity, but onCreate does not return here, so setup
		// below still runs while the dialog is open.
		if (!isNetworkAvailable()) {
			Runnable callBack = new Runnable() {
				@Override
				public void run() {
					SplashActivity.this.finish();
				}
			};
			AppUtils.showConfirmDialog(SplashActivity.this, AppUtils.getString(R.string.splash___internet_connectivity_title), AppUtils.getString(R.string.splash___internet_connectivity_message), AppUtils.getString(android.R.string.ok), AppUtils.getString(android.R.string.cancel), callBack, callBack, false);
		}
		// Only intents carrying a data URI are handed to the dependency component.
		if(getIntent() != null && getIntent().getData() != null) {
			getDependencyComponent().setIntent(getIntent());
		}
		setContentView(R.layout.activity_splash);

		logoView = findViewById(R.id.iv_logo);
		earthHolder = findViewById(R.id.fl_earth_holder);
        // The location prompt stays hidden until a permission denial calls
        // setContentVisible(true).
        earthHolder.setVisibility(View.GONE);

		logoView.setPadding(0,AppUtils.getStatusBarHeight(),0,0);

		enableLocationButton = earthHolder.findViewById(R.id.btn_enable_location);
		// Opens app settings, hides the prompt and moves the logo from translationY 0 to
		// AppUtils.toPx(1) over 250 ms.
		enableLocationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openAppSettings();
				setContentVisible(false);
				slideInAnimator(logoView, AppUtils.toPx(1)).start();
			}
		});

		final String action = getIntent().getAction();
		// A "WIDGET" action is saved as the last action, and the relaunch check above then keeps a
		// later launcher relaunch from finishing.
		if (AppUtils.isNonEmptyString(action) && action.equals("WIDGET")) {
			NotificationActionHandler.saveLastAction(this, action);
		}
	}

	@Override
	public UiSubcomponent getSubcomponent() {
		return activityComponent;
	}

	private void startLocationFlowIfEnabled() {
        // When location is not enabled, startup continues only through what LocationHelper does
        // with the bound activity.
        if (LocationHelper.getInstance().isLocationEnabled(this)) {
			startLocationFlow();
        } else {
            LocationHelper.getInstance().bindActivity(this);
        }
	}

    @Override
	protected void onDestroy() {
		if (sessionListener != null) {
			SiteConfigManager.getInstance().removeListener(sessionListener);
		}
		super.onDestroy();
	}

    @Override
	protected void onResume() {
		// The screen name is set before super.onResume so the base class already sees it.
		this.screenName = "Splash";
		super.onResume();
		// With the inherited navigating flag set, resuming closes every activity in the task and
		// ends the process. Otherwise the whole startup check runs again on each resume.
		if (navigating) {
			finishAffinity();
			System.exit(0);
		} else {
			checkPlatformAndStart();
		}
	}

	@Override
	@TargetApi(23)
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// For request code 2, a first result other than granted records the denial and shows the
		// prompt with its intro animation. An empty result array changes nothing.
		if (requestCode == 2) {
			if (grantResults.length > 0
					&& grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				locationPermissionDenied = true;
				setContentVisible(true);
			}
		}
	}

	private void proceedWhenReady() {
		// If the permission is missing but location is available and was already denied, nothing
		// proceeds here, and the user must use the enable button.
		if (!LocationHelper.getInstance().hasLocationPermission() && LocationHelper.getInstance().isLocationAvailable()) {
			if (!locationPermissionDenied) {
				requestLocationPermission();
			}
		} else {
			startLocationFlowIfEnabled();
		}
	}

	private SplashActivity getActivityFromRef() {
		if (activityRef == null) {
			return null;
		}

		return activityRef.get();
	}

	private AnimatorSet buildIntroAnimation() {
		// The logo slides up by AppUtils.toPx(180) over 250 ms, then the prompt fades in over 150
		// ms, 400 ms in total.
		final ObjectAnimator slideOutStripe = slideOutAnimator(logoView, AppUtils.toPx(180));

		final ObjectAnimator earthFadeIn = createFadeAnimator(earthHolder, true, 150);

		final AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playSequentially(slideOutStripe, earthFadeIn);

		return animatorSet;
	}

    private ActivityNavigator createLocationProvider() {
        // When neither provider is available this returns null, and continueStartup stops without
        // loading the configuration.
        if (isGmsAvailable()) {
            return new LocationCountryFetcher();
        } else if (isHuaweiServicesAvailable()) {
            return new HmsLocationDetector();
        } else {
            return null;
        }
    }

    /**
     * Shows a dialog with a reminder option to enable notification settings on huawei devices
     */
    private void showNotificationsDialog()
    {

        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_notifications_huawei, null);
        final CheckBox checkBox = dialogLayout.findViewById(R.id.cb_reminder);

        new AlertDialog.Builder(this)
                .setTitle(AppUtils.getString(R.string.generic___notifications))
                .setView(dialogLayout)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both buttons store the checkbox state. After OK opens the system screen,
                        // startup continues on the next resume, because the protected flag now
                        // sends checkPlatformAndStart straight to continueStartup.
                        AppPrefs.setHuaweiReminderChecked(checkBox.isChecked());
                        AppPrefs.setHuaweiProtectedApp(true);
                        try
                        {
                            Intent intent = new Intent();

                            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                                    "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                            startActivity(intent);
                        }
                        catch (ActivityNotFoundException e)
                        {
                            // If the system screen is not installed, startup continues at once.
                            continueStartup();
                        }
                    }

                })
                .setNegativeButton(AppUtils.getString(R.string.generic___cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppPrefs.setHuaweiReminderChecked(checkBox.isChecked());
                        AppPrefs.setHuaweiProtectedApp(false);
                        continueStartup();
                    }

                })
                .create()
                .show();
        // Set as soon as the dialog is shown, before any button is pressed.
        notificationDialogShown = true;

    }


	/**
	 * Checks if the Device requires manual input proving notifications are enabled
	 * (such as Huawei).
	 */
	public void checkPlatformAndStart() {
		// Sports data is refreshed on every call, which means every resume and every handled
		// result.
		SportsDataManager.getInstance().refreshSportsTree();
		SportsDataManager.getInstance().fetchSportsMarkets();
		// The dialog appears only for this manufacturer on API 23 or lower, when the brand is not
		// "google", neither preference is set and the dialog has not yet been shown. Every other
		// case continues directly.
		if ("huawei".equalsIgnoreCase(Build.MANUFACTURER) 	//This device may need to check notifications
		&& (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)) {
			if (!"google".equalsIgnoreCase(Build.BRAND)
					&& !AppPrefs.isHuaweiProtectedApp()
					&& !AppPrefs.isHuaweiReminderChecked()
					&& !notificationDialogShown)
			{
				showNotificationsDialog();
			}
			else	{
				continueStartup();
			}
		}
		else{
			continueStartup();
		}
	}

	private void continueStartup() {
		if (LocationHelper.getInstance().isLocationAvailable()) {
			final ActivityNavigator callback = createLocationProvider();
			if (callback == null) {
				return;
			}

			// Shortcut: a valid recent location, no recorded denial and a saved territory go
			// straight to loading the configuration. Otherwise the provider becomes the
			// LocationHelper listener before the permission step.
			if (LocationHelper.getInstance().isRecentLocationValid() && !locationPermissionDenied && SiteConfigManager.getInstance().getSavedTerritory() != null) {
				registerSessionCallback();
				return;
			} else {
				LocationHelper.getInstance().setListener(callback);
			}
			proceedWhenReady();
		} else {
			// Without location availability the location flow still runs: with a saved territory
			// the configuration load does not wait for the location; without one the residence
			// dialog resolves the territory first.
			startLocationFlow();
		}
	}

	public void startLocationFlow() {
		// With a saved territory, the configuration load starts at once. Without one, the
		// inherited setupAnalytics runs first and the load starts only from its onFinished.
		if (SiteConfigManager.getInstance().getSavedTerritory() != null) {
			LocationHelper.getInstance().requestLocation(this);
			registerSessionCallback();
		} else {
			setupAnalytics(new LocationHelper.LocationCallback() {
				@Override
				public void onFinished() {
					registerSessionCallback();
				}
			});
		}

		// Both branches also request location on a new thread, using the weak reference.
		new Thread(new Runnable() {
			@Override
			public void run() {
				LocationHelper.getInstance().requestLocation(getActivityFromRef());
			}
		}).start();
	}

	public ObjectAnimator createFadeAnimator(View target, boolean fadeIn, int duration) {
		// A fade-in runs alpha from 0 to 1 and a fade-out from 1 to 0. At start the listener
		// always shows earthHolder, whatever the target.
		final ObjectAnimator fade = ObjectAnimator.ofFloat(target, "alpha", fadeIn ? 0 : 1, fadeIn ? 1 : 0);
		fade.setDuration(duration);
		fade.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(final Animator animation) {
				earthHolder.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(final Animator animation) {
			}

			@Override
			public void onAnimationCancel(final Animator animation) {
			}

			@Override
			public void onAnimationRepeat(final Animator animation) {
			}
		});
		return fade;
	}

	private ObjectAnimator slideInAnimator(final View target, final int slideDistance) {
		// Moves the view down by slideDistance from rest; slideOutAnimator moves it up by the same
		// distance.
		final ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationY", 0, slideDistance);
		animator.setDuration(250);
		return animator;
	}

	private ObjectAnimator slideOutAnimator(final View target, final int slideDistance) {
		final ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationY", 0, -slideDistance);
		animator.setDuration(250);
		return animator;
	}

	private void setContentVisible(final boolean enabled) {
		// Showing the prompt builds and starts a fresh animation every time; hiding it cancels the
		// last one if any.
		earthHolder.setVisibility(enabled ? earthHolder.VISIBLE : earthHolder.GONE);
		if (enabled) {
			introAnimation = buildIntroAnimation();
			introAnimation.start();
		} else if (introAnimation != null) {
			introAnimation.cancel();
		}
	}

	private void initJsValidation() {
		SiteConfigManager configManager = SiteConfigManager.getInstance();
        // The script is fetched only when the server configuration enables it.
        if (configManager.getServerConfig().isJsValidationEnabled()) {
            deepLinkHandler.fetchScript(SplashActivity::handleJsValidation);
        }
	}

	private static Unit handleJsValidation(String result) {

		return null;
	}
    
    private void registerSessionCallback() {
        // With the configuration loaded, the main activity opens at once. Otherwise any earlier
        // listener is replaced so only one is registered, then loading starts. initJsValidation
        // runs in both cases.
        if (SiteConfigManager.getInstance().isConfigLoaded()) {
            openMainActivity();
        } else {
            if (sessionListener != null) {
				SiteConfigManager.getInstance().removeListener(sessionListener);
            }
            sessionListener = this::openMainActivity;
            SiteConfigManager.getInstance().addListener(sessionListener);
			SiteConfigManager.getInstance().loadConfiguration();
        }
		
		initJsValidation();
    }

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager
				= (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// A network that is still connecting also counts as available.
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Returning from code 2 requests the permission again if it is still missing while
			// location is available; otherwise it clears the denial and restarts startup.
			case 2:
				if ( !LocationHelper.getInstance().hasLocationPermission() && LocationHelper.getInstance().isLocationAvailable()) {
					requestLocationPermission();
				} else {
					locationPermissionDenied = false;
					checkPlatformAndStart();
				}
				break;
			case 5:
				// For code 5, any result but RESULT_OK exits the app. Other request codes are
				// ignored.
				if (resultCode != RESULT_OK) {
					exitApp();
				} else {
					checkPlatformAndStart();
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Runs after the default back handling, and exits only when navigating is set.
		if (navigating) {
			exitApp();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


}
