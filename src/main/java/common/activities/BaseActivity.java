/*
 * Shared base for the app's screens: it sets up logback file logging on a background task, decodes
 * network response bodies (gunzipping when the headers say gzip), and lays message, maintenance,
 * web and update overlays over the content view with fragment transactions. Two flags coordinate
 * this. `navigating` makes overlay methods and onResume return early once a message, a critical
 * update or an exit has begun. `resumed` decides whether an update transaction is committed.
 * onResume registers a country-code receiver and records this activity in ActivityTracker, and
 * onPause unregisters the receiver. A back press exits the whole app while a blocking overlay is
 * present.
 */
package common.activities;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ch.qos.logback.classic.AsyncAppender;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.android.LogcatAppender;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy;
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy;

import com.android.volley.NetworkResponse;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.kaizengaming.betano.R;

import common.fragments.MaintenanceFragment;
import common.fragments.MaintenanceWebFragment;
import common.fragments.MessageFragment;
import common.fragments.UpdateFragment;
import common.helpers.ActivityTracker;
import common.helpers.AppPrefs;
import common.helpers.AppUpdater;
import common.helpers.AppUtils;
import common.helpers.FeedbackHelper;
import common.helpers.ListenerHolder;
import common.helpers.LocaleHelper;
import common.helpers.LocationHelper;
import common.helpers.NetworkMonitor;
import common.helpers.SiteConfigManager;
import common.helpers.StoragePermissions;
import common.helpers.SuccessCallback;
import common.helpers.TranslationManager;
import common.interfaces.AuthService;
import common.models.BaseResponse;
import common.models.CommonSbCasinoConfiguration;
import common.models.CountryBanDto;
import common.models.TerritoryDto;
import common.receivers.CountryCodeReceiver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public abstract class BaseActivity extends AppCompatActivity {
    private static final Logger LOG = LoggerFactory.getLogger(BaseActivity.class);
    /**
     * Created anew on each onResume that isn't skipped for navigating, and unregistered again in
     * onPause.
     */
    private CountryCodeReceiver localBroadcastReceiver;
    public Toolbar toolbar;
    /**
     * Set by showMessageOrRedirect, by a committed critical update, and by onCreate when the
     * intent carries the EXIT extra; cleared by exitApp and setNavigating(false).
     */
    protected boolean navigating;
    protected String screenName;
    /**
     * True from onCreate and onResumeFragments, false after onSaveInstanceState and in onDestroy;
     * showUpdateDialog commits and onSkip pops the back stack only while it is true.
     */
    private boolean resumed;
    /**
     * Kept so that showUpdateDialog won't add a second update fragment while one is still added.
     */
    protected UpdateFragment updateFragment;

    /**
     * Started from onCreate, so logging is rebuilt each time any subclass activity is created, off
     * the main thread.
     */
    public class LogSetupTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            configureFileLogging();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

        }
    }

    /**
     * Resetting the context drops every appender attached so far, so repeated calls don't stack
     * duplicate appenders on ROOT. Debug builds log under the app's external Downloads files dir
     * and others under the internal files dir, each with "/Log" appended. The %d date token in the
     * file name pattern defaults to a daily period, so each day's log.txt rolls into a dated zip
     * and at most 3 of them are kept.
     */
    private void configureFileLogging() {

        LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
        loggerContext.reset();
        String logDirectory = (AppUtils.isDebuggable() ? getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) : getFilesDir().getAbsolutePath()) + File.separator + "Log";

        RollingFileAppender rollingFileAppender = new RollingFileAppender<>();
        rollingFileAppender.setAppend(true);
        rollingFileAppender.setContext(loggerContext);
        rollingFileAppender.setFile(logDirectory + "/" + "log.txt");

        TimeBasedRollingPolicy rollingPolicy = new TimeBasedRollingPolicy<>();
        rollingPolicy.setFileNamePattern(logDirectory + "/" + "log.%d.zip");
        rollingPolicy.setMaxHistory(3);
        rollingPolicy.setParent(rollingFileAppender);
        rollingPolicy.setContext(loggerContext);
        rollingPolicy.start();


        SizeBasedTriggeringPolicy triggeringPolicy = new SizeBasedTriggeringPolicy<>();

        triggeringPolicy.setMaxFileSize(ch.qos.logback.core.util.FileSize.valueOf("5MB"));
        triggeringPolicy.setContext(loggerContext);
        triggeringPolicy.start();

        rollingFileAppender.setRollingPolicy(rollingPolicy);

        PatternLayoutEncoder ple = new PatternLayoutEncoder();
        ple.setPattern("%d{yyyy-MM-dd_HH:mm:ss}- %logger{35} - %msg%n");
        ple.setContext(loggerContext);
        ple.start();

        rollingFileAppender.setEncoder(ple);
        rollingFileAppender.start();

        // The file appender is wrapped in an AsyncAppender so that callers enqueue events instead
        // of blocking on file writes.
        AsyncAppender roll = new AsyncAppender();
        roll.setContext(loggerContext);
        roll.setName("ASYNC");
        roll.addAppender(rollingFileAppender);
        roll.start();

        ch.qos.logback.classic.Logger logbackLogger = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger("ROOT");
        logbackLogger.addAppender(roll);

        // Debug builds also echo the bare message text to logcat, without the timestamp and logger
        // name used in the file.
        if (AppUtils.isDebuggable()) {
            PatternLayoutEncoder encoder = new PatternLayoutEncoder();
            encoder.setContext(loggerContext);
            encoder.setPattern("%msg%n");
            encoder.start();
            LogcatAppender appender = new LogcatAppender();
            appender.setContext(loggerContext);
            appender.setEncoder(encoder);
            appender.start();

            logbackLogger.addAppender(appender);
        }

    }

    /**
     * Reads the decompressed stream in chunks of at most 8192 bytes until read returns -1, so a
     * 20000-byte body might arrive as 8192 + 8192 + 3616. Corrupt or non-gzip input throws
     * IOException, which parseResponseBody catches.
     */
    private byte[] gunzip(final byte[] compressed) throws IOException {
        final int buffer_size = 8192;
        ByteArrayInputStream is = null;
        GZIPInputStream zis = null;
        ByteArrayOutputStream os = null;
        try {
            is = new ByteArrayInputStream(compressed);
            zis = new GZIPInputStream(is);
            byte[] tmpBuffer = new byte[buffer_size];
            int n;
            os = new ByteArrayOutputStream();
            while ((n = zis.read(tmpBuffer, 0, buffer_size)) != -1)
                os.write(tmpBuffer, 0, n);
            return os.toByteArray();
        } finally {
            if (os != null)
                os.close();
            if (zis != null)
                zis.close();
        }
    }

    /**
     * Null or empty headers give false. Otherwise the result is true only when the
     * content-encoding value equals "gzip", ignoring case, so "GZIP" also counts.
     */
    private boolean isGzipEncoded(NetworkResponse response) {
        boolean result = false;
        Map<String, String> headers = response.headers;
        if (headers != null && !headers.isEmpty()) {
            if (headers.containsKey("content-encoding") || headers.containsKey("content-encoding".toLowerCase())) {
                String data = headers.get("content-encoding");
                String lower = headers.get("content-encoding".toLowerCase());
                result = (data != null && data.equalsIgnoreCase("gzip")) || (lower != null && lower.equalsIgnoreCase("gzip"));
            }
        }
        return result;
    }

    /**
     * Choosing yes runs a LanguageChangeTask, which applies the language and territory either
     * directly or after the server call. Choosing no passes a null action, so the dialog only
     * closes.
     */
    public void showLanguageRestartDialog(AuthService authService, TerritoryDto territory, String code, boolean loggedIn) {
        AppUtils.showConfirmDialog(this, null, getString(R.string.settings___restart_device_for_language), AppUtils.getString(R.string.generic___yes_caps), AppUtils.getString(R.string.generic___no_caps), new LanguageChangeTask(this, loggedIn, authService, code, territory), null, true);
    }

    public boolean isActivityResumed() {
        return resumed;
    }

    /**
     * Stops at the first blocking fragment. A message, maintenance or maintenance-web fragment
     * always blocks. An update fragment blocks when the site config says the user can't continue
     * or the update is urgent. An update fragment that doesn't block is treated as skipped: each
     * scan that passes over it decrements the skip count, so every back press over it uses up one
     * skip.
     */
    public boolean hasBlockingFragment(List<Fragment> fragments) {

        boolean ret = false;

        for (Fragment frag : fragments) {

            if (frag instanceof MaintenanceFragment || frag instanceof MaintenanceWebFragment || frag instanceof MessageFragment || (frag instanceof UpdateFragment && (!SiteConfigManager.getInstance().canContinue() || ((UpdateFragment) frag).isUrgentUpdate()))) {
                ret = true;
                break;
            } else if (frag instanceof UpdateFragment) {
                SiteConfigManager.getInstance().decrementSkips();
            }
        }

        return ret;
    }

    /**
     * Starts FinishActivity in a cleared task with the EXIT extra, then finishes every activity of
     * this affinity. It also clears the country-banned flag and navigating so that a later run
     * starts unblocked.
     */
    public void exitApp() {
        Intent i = new Intent(this, common.activities.FinishActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("EXIT", true);
        startActivity(i);
        finishAffinity();
        ActivityTracker.getInstance().setCountryBanned(false);
        navigating = false;
    }

    /**
     * Empty hook for subclasses. showMessageOrRedirect calls it with isOffers false when a ban or
     * message carries a URL.
     */
    public void onRedirect(String url, boolean isOffers) {
    }

    /**
     * Empty hook for subclasses, passed to the maintenance web fragment as its event callback.
     */
    public void onCallbackEvent(String type) {
    }

    public SuccessCallback<String> createDefaultLogoutListener() {
        return createLogoutListener(null);
    }

    /**
     * The optional callback runs before the dialog is shown. The dialog displays the server
     * response text with only an OK button, and OK logs out through the listener held in
     * ListenerHolder.
     */
    public SuccessCallback<String> createLogoutListener(Runnable callback) {
        return new SuccessCallback<String>() {
            @Override
            public void accept(final String response) {
                if (callback != null) {
                    callback.run();
                }
                AppUtils.showConfirmDialogWithCancel(BaseActivity.this, "", response, AppUtils.getString(R.string.generic___ok_caps), "", false, new Runnable() {
                    @Override
                    public void run() {
                        logoutUser();
                    }
                }, null, false);
            }

            private void logoutUser() {
                ListenerHolder.getInstance().getListener().logout();
            }
        };
    }

    /**
     * For a gzip response, the body is gunzipped and decoded as UTF-8. If gunzip throws, ret stays
     * null and the raw bytes are decoded as UTF-8 instead. Null data with no gzip gives null. Any
     * other exception is logged and whatever ret holds at that point is returned.
     */
    protected String parseResponseBody(NetworkResponse response) throws UnsupportedEncodingException {
        String ret = null;

        try {
            if (isGzipEncoded(response)) {
                try {
                    byte[] unzippedResponse = gunzip(response.data);
                    ret = new String(unzippedResponse, "utf-8");
                } catch (IOException e) {
                    AppUtils.logDebug(e.getMessage());
                    ret = null;
                }
            }

            if (ret == null && response.data != null) {
                ret = new String(response.data, "utf-8");
            }

        } catch (Exception e) {
            AppUtils.logException(e);
        }

        return ret;
    }

    /**
     * Gson returns null for an empty body, and the method then returns without marking the ban.
     * Otherwise the banned flag is set at once, and the message or redirect is posted to the UI
     * thread because this may be called from a network callback thread.
     */
    protected void handleCountryBan(String response) {
        Gson gson = new Gson();
        BaseResponse<Object> resp = gson.fromJson(response, BaseResponse.class);
        if (resp == null) {
            return;
        }

        final CountryBanDto countryBan = resp.getCountryBan();

        ActivityTracker.getInstance().setCountryBanned(true);

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessageOrRedirect(countryBan.getTitle(), countryBan.getBody(), countryBan.getUrl());
            }
        });
    }

    public boolean isNavigating() {
        return navigating;
    }

    /**
     * Returns early when the layout has no toolbar view. forcedLight gives the toolbar a gradient
     * and, on Lollipop and later, lays the content out behind a transparent status bar with the
     * same gradient on the root view. Exceptions from setting that root background are swallowed.
     * The logo is swapped only when both the view and the preference flag are present.
     */
    public void setupToolbar(boolean forcedLight) {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (this.toolbar == null) {
            return;
        }

        if (forcedLight) {
            this.toolbar.setBackgroundResource(R.drawable.bg_header_gradient);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                try {
                    View view = findViewById(android.R.id.content);
                    view.getRootView().setBackgroundResource(R.drawable.bg_header_gradient);
                } catch (Exception e) {
                }
            }
        }

        ImageView ivLogo = (ImageView) findViewById(R.id.iv_logo);

        if (ivLogo != null && AppPrefs.isKaizen()) {
            ivLogo.setImageDrawable(AppUtils.getDrawable(R.drawable.ic_kaizenbet_logo_negative));
        }

        setSupportActionBar(this.toolbar);

        // The home button is shown as an up arrow, while the title and home icon are hidden so the
        // toolbar's own views show instead.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
    }

    /**
     * Logged at debug level on a logger named by the channel, so it appears only where that
     * logger's level allows debug.
     */
    public void logToChannel(String channel, String message) {
        LoggerFactory.getLogger(channel).debug(message);
    }

    public void openActivitySlide(Class activity) {
        // Slides the new screen in from the right.
        openActivityWithAnimation(activity, R.anim.slide_right_in, R.anim.slide_right_out);
    }

    public void openActivityWithAnimation(Class activity, int animInId, int animOutId) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
        overridePendingTransition(animInId, animOutId);
    }

    public void openActivityForResultWithAnimation(Class activity, int requestCode, int animInId, int animOutId) {
        Intent intent = new Intent(this, activity);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(animInId, animOutId);
    }

    public void openActivityForResultWithBundle(Class activity, int requestCode, Bundle bundle, int animInId, int animOutId) {
        Intent intent = new Intent(this, activity);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(animInId, animOutId);
    }

    public void openActivityWithBundle(Class activity, Bundle bundle, int animInId, int animOutId) {
        Intent intent = new Intent(this, activity);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(animInId, animOutId);
    }

    protected void pauseSession() {
        NetworkMonitor.getInstance().notifyBackground();
    }

    /**
     * Reloads site configuration before reporting the foreground, and the callback is handed to
     * NetworkMonitor.
     */
    protected void refreshSession(Runnable callback) {
        SiteConfigManager.getInstance().loadConfiguration();
        NetworkMonitor.getInstance().notifyForeground(callback);
    }

    /**
     * The key is ignored and the call behaves like a plain back press, including the
     * blocking-fragment exit.
     */
    public void handleBack(String key) {
        onBackPressed();
    }

    public void requestLocationPermission() {
        // Request code 2 is not among the codes onRequestPermissionsResult handles (9 and 10), so
        // its result falls to the default branch.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
    }

    /**
     * Starts a fresh task from the launch intent and then ends the process with status 0. If
     * starting it throws, or there is no launch intent, scheduleRestart is tried instead. A null
     * PackageManager is only logged, with no fallback.
     */
    public void restartApplication() {
        PackageManager pm = getPackageManager();
        if (pm == null) {
            AppUtils.logEvent("Error", "Was not able to restart application, PackageManager was null");
            return;
        }

        Intent mStartActivity = pm.getLaunchIntentForPackage(getPackageName());
        if (mStartActivity != null) {
            try {
                startActivity(Intent.makeRestartActivityTask(mStartActivity.getComponent()));
                // exit process
                Runtime.getRuntime().exit(0);
            } catch (Exception e) {
                AppUtils.logEvent("Error", "Was not able to restart application: " + e);
                FirebaseCrashlytics.getInstance().recordException(e);
                scheduleRestart();
            }
        } else {
            AppUtils.logEvent("Error", "Was not able to restart application, LaunchIntent was null");
            scheduleRestart();
        }
    }

    /**
     * Sets an RTC alarm 500 ms ahead that fires the launch intent, then exits the app so the alarm
     * relaunches it. FLAG_CANCEL_CURRENT replaces any pending intent already held under the same
     * request code. A null PackageManager or launch intent, or any exception, ends the method
     * silently without exiting.
     */
    public void scheduleRestart() {
        try {
            PackageManager pm = getPackageManager();
            if (pm != null) {
                Intent atomicIntent = pm.getLaunchIntentForPackage(getPackageName());
                if (atomicIntent != null) {
                    atomicIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent pendingAtomicIntent = PendingIntent.getActivity(this, 223344, atomicIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                    ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC, System.currentTimeMillis() + 500, pendingAtomicIntent);
                    exitApp();
                }
            }
        } catch (Exception e) {
        }
    }

    public void setNavigating(boolean orig) {
        navigating = orig;
    }

    /**
     * The context is wrapped before super sees it, so the activity's resources and strings come
     * from the TranslationManager's wrapped context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Context ctx = TranslationManager.getInstance().wrapContext(newBase);
        super.attachBaseContext(ctx);
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * A null callback does nothing. Otherwise, after one second the residence dialog is shown
     * unless a location lookup is still pending. new Handler() binds to the calling thread's
     * looper, so this must be called on a looper thread such as the main thread.
     */
    public void setupAnalytics(LocationHelper.LocationCallback callback) {
        if (callback != null) {
            LocationHelper.getInstance().setCallback(callback);
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (!LocationHelper.getInstance().isPending()) {
                                LocationHelper.getInstance().showResidenceDialog(BaseActivity.this, "XX");
                            }
                        }
                    }, 1000);
        }
    }

    /**
     * Returns without effect while navigating. A non-empty URL goes to onRedirect, and otherwise a
     * MessageFragment slides up over the content with a back stack entry. Either way navigating
     * becomes true, so later messages and update dialogs are ignored until exitApp or
     * setNavigating(false).
     */
    public void showMessageOrRedirect(String title, String body, String url) {

        if (navigating) {
            return;
        }

        if (AppUtils.isNonEmptyString(url)) {
            onRedirect(url, false);
        } else {
            MessageFragment messageFragment = MessageFragment.newInstance(title, body);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_up_in_over_other, R.anim.slide_down_out_over_other, R.anim.slide_up_in_over_other, R.anim.slide_down_out_over_other);
            transaction.add(android.R.id.content, messageFragment);
            transaction.addToBackStack(null);
            // commitAllowingStateLoss doesn't throw when called after onSaveInstanceState, but the
            // added fragment may then be lost on recreation.
            transaction.commitAllowingStateLoss();
        }
        navigating = true;
    }

    /**
     * Both cancel options are off, so the dialog closes only through its buttons.
     */
    public AlertDialog showAlertDialog(String title, String message, String positiveText, String negativeText, final Runnable positiveAction, final Runnable negativeAction, boolean showNegative) {
        return showAlertDialogWithOptions(title, message, positiveText, negativeText, positiveAction, negativeAction, showNegative, false, false);
    }

    /**
     * Returns null without showing anything while the app is in the background, and also when any
     * step throws. The message is rendered as HTML. Cancelling runs the negative action, the same
     * as the negative button.
     */
    public AlertDialog showAlertDialogWithOptions(String title, String message, String positiveText, String negativeText, final Runnable positiveAction, final Runnable negativeAction, boolean showNegative, boolean isCancelableOnTouchOutside, boolean isCanceledOnTouchOutside) {

        try {
            if (!NetworkMonitor.getInstance().isForeground()) {
                return null;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            if (title != null) {
                builder.setTitle(title);
            }

            if (message != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    builder.setMessage(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    builder.setMessage(Html.fromHtml(message));
                }
            }

            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (positiveAction != null) {
                        positiveAction.run();
                    }
                }
            });

            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (negativeAction != null) {
                        negativeAction.run();
                    }
                }
            });

            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (negativeAction != null) {
                        negativeAction.run();
                    }
                }
            });
            final AlertDialog alert = builder.create();
            alert.show();
            // getButton returns a button only after show, so the negative button is hidden after
            // the dialog is already displayed.
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(showNegative ? View.VISIBLE : View.GONE);
            // Despite its parameter name, setCancelable also controls whether the back key
            // dismisses the dialog.
            alert.setCancelable(isCancelableOnTouchOutside);
            alert.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
            return alert;
        } catch (Exception e) {
            AppUtils.logException(e);
            return null;
        }
    }

    public void showInfoFragment(String title, String body, Long startMillis, Long endMillis, String hydrationBody, String linkLabel) {

        // The fragment is added to the activity that ActivityTracker holds as current, which may
        // differ from this one. The chat link opens in a web view with JavaScript enabled,
        // closable and without a toolbar.
        MaintenanceFragment maintenanceFragment = MaintenanceFragment.Companion.newInstance(title, body, hydrationBody, linkLabel);

        maintenanceFragment.setListener(new MaintenanceFragment.MaintenanceListener() {
            @Override
            public void onMaintenanceChat(String chatLink) {
                Intent intent = new Intent(BaseActivity.this, CommonWebViewActivity.class);
                intent.putExtra("url", chatLink);
                intent.putExtra("javascriptEnabled", true);
                intent.putExtra("canClose", true);
                intent.putExtra("showToolbar", false);
                startActivity(intent);
            }
        });

        FragmentTransaction transaction = ActivityTracker.getInstance().getCurrentActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_up_in_over_other, R.anim.slide_down_out_over_other, R.anim.slide_up_in_over_other, R.anim.slide_down_out_over_other);
        transaction.add(android.R.id.content, maintenanceFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    public void showWebFragment(String url) {

        // Events from the web fragment reach this activity's onCallbackEvent, even though the
        // fragment goes on the tracked current activity's fragment manager.
        MaintenanceWebFragment messageFragment = MaintenanceWebFragment.WebFragmentFactory.create(url, this::onCallbackEvent);
        FragmentTransaction transaction = ActivityTracker.getInstance().getCurrentActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_up_in_over_other, R.anim.slide_down_out_over_other, R.anim.slide_up_in_over_other, R.anim.slide_down_out_over_other);
        transaction.add(android.R.id.content, messageFragment);

        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same as setupToolbar(true): gradient toolbar and transparent status bar.
     */
    public void initToolbar() {
        setupToolbar(true);
    }

    /**
     * Ignored while navigating or while an update fragment is already added. Only a critical
     * update that is committed sets navigating. When not resumed the transaction is built but
     * never committed.
     */
    public void showUpdateDialog(boolean isCritical, String version) {

        if (navigating) {
            return;
        }

        if (updateFragment != null && updateFragment.isAdded()) {
            return;
        }

        updateFragment = UpdateFragment.newInstance(isCritical, version);

        // A skip decrements the skip count and pops the fragment only while resumed. Update asks
        // for storage permission using the current server configuration.
        updateFragment.setListener(new UpdateFragment.UpdateListener() {
            @Override
            public void onSkip() {
                SiteConfigManager.getInstance().decrementSkips();
                if (isActivityResumed()) {
                    getSupportFragmentManager().popBackStackImmediate();
                }
            }

            @Override
            public void onUpdate() {
                CommonSbCasinoConfiguration serverConfig = SiteConfigManager.getInstance().getServerConfig();
                StoragePermissions.Companion.requestStoragePermission(BaseActivity.this, serverConfig);
            }

        });

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_up_in_over_other, R.anim.slide_down_out_over_other, R.anim.slide_up_in_over_other, R.anim.slide_down_out_over_other);
        transaction.add(android.R.id.content, updateFragment);
        // isUpdateFragmentShown matches this exact back stack name.
        transaction.addToBackStack("UpdateFragment");
        if (isActivityResumed()) {
            transaction.commitAllowingStateLoss();
            navigating = isCritical;
        }
    }

    /**
     * Opens this app's system details page without keeping it in history or recents, with request
     * code 2.
     */
    public void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivityForResult(intent, 2);
    }

    /**
     * Only the top back stack entry is checked, so an update with a message added above it returns
     * false.
     */
    protected boolean isUpdateFragmentShown() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() < 1) {
            return false;
        }
        FragmentManager.BackStackEntry backEntry = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
        return backEntry.getName() != null && backEntry.getName().equals("UpdateFragment");
    }

    /**
     * Without fragments the back press behaves normally. With any blocking overlay present, the
     * back press leaves the whole app instead of popping the overlay.
     */
    @Override
    public void onBackPressed() {

        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        if (fragments == null || fragments.isEmpty()) {
            super.onBackPressed();
        } else {
            if (hasBlockingFragment(fragments)) {
                exitApp();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Keeps the shared configuration's orientation current and reapplies the locale, because a
     * configuration change can bring back the system locale.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppUtils.getConfiguration().orientation = newConfig.orientation;
        LocaleHelper.refreshConfiguration(this, newConfig);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any resume, so showUpdateDialog can already commit from a subclass's
        // onCreate.
        resumed = true;

        final Intent intent = getIntent();

        // An activity opened with the EXIT extra starts as navigating, so onResume skips its
        // registration and overlay methods do nothing.
        if (intent.getExtras() != null && intent.getExtras().getBoolean("EXIT", false)) {
            navigating = true;
        }

        new LogSetupTask().execute();

        AppUtils.logEvent("DebugGML", "Created " + this.getClass());
    }

    @Override
    protected void onDestroy() {
        resumed = false;
        // Clears the callback registered in setupAnalytics so that LocationHelper stops calling
        // into this activity.
        LocationHelper.getInstance().setCallback(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localBroadcastReceiver);
    }

    /**
     * Code 9 sends the feedback email once permission is granted. Code 10 checks for an update, or
     * on denial offers the update URL in a browser. grantResults is empty when the request was
     * interrupted, and that case counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 9: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    FeedbackHelper.getInstance().sendFeedbackEmail(this);
                } else {
                    AppUtils.showAlertDialog(this, null, "Permissions error. Cannot send Feedback screenshot");
                }
            }
            break;
            case 10: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppUpdater.checkForUpdate(BaseActivity.this);
                } else {
                    String message = AppUtils.getString(R.string.seamless_update___update_browser_message);
                    AppUtils.showConfirmDialog(this, null, message, AppUtils.getString(R.string.generic___download_action), AppUtils.getString(R.string.generic___cancel), new Runnable() {
                        @Override
                        public void run() {

                            String link = SiteConfigManager.getInstance().getServerConfig().getBuildInfo().getUpdateUrl();

                            // A missing or empty update URL makes the download choice do nothing.
                            if (!AppUtils.isNonEmptyString(link)) {
                                return;
                            }

                            if (!(link.startsWith("http://") || link.startsWith("https://"))) {
                                link = "http://" + link;
                            }

                            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                            startActivity(launchBrowser);
                            AppUtils.initAnalytics("Update", "BrowserUpdate");
                        }
                    }, null, true);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // While navigating, neither the receiver nor the current-activity record is set up.
        if (isNavigating()) {
            return;
        }

        localBroadcastReceiver = new CountryCodeReceiver(this);
        // The receiver listens only for this app-local broadcast action.
        LocalBroadcastManager.getInstance(this).registerReceiver(localBroadcastReceiver, new IntentFilter("com.jaltalin.locationfoundintent"));
        ActivityTracker.getInstance().setCurrentActivity(this);

        if (AppUtils.isNonEmptyString(screenName)) {
            AppUtils.initAnalyticsTracker("Screen name", screenName);
        }
    }

    @Override
    protected void onResumeFragments() {
        // Marked before fragments resume, after which fragment transactions commit without state
        // loss.
        resumed = true;
        super.onResumeFragments();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Cleared before state is saved, so later update dialogs build their transaction but don't
        // commit it.
        resumed = false;
        super.onSaveInstanceState(outState);
    }

}
