/*
 * Builds the settings screen at runtime by inflating one row layout per setting into a single
 * vertical container, and the call order in onCreate fixes the on-screen order. Each row reads its
 * current value from preference or settings singletons and writes changes back through a listener;
 * account rows appear only for a logged-in user. The fingerprint and permanent-login rows share
 * stored credentials through AppPrefs, and the permanent-login listener can turn the fingerprint
 * switch off through a field. In debuggable builds a last row picks the server environment and
 * branch, handled by UrlTypeListener and BranchPickListener.
 */
package common.activities;

import android.app.ActivityManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.Gson;
import com.kaizengaming.betano.R;

import common.helpers.AppPrefs;
import common.helpers.AppUtils;
import common.helpers.ListenerHolder;
import common.helpers.LocaleHelper;
import common.helpers.PasswordDialogHelper;
import common.helpers.PreferenceUtils;
import common.helpers.SessionManager;
import common.helpers.SiteConfigManager;
import common.helpers.SuccessCallback;
import common.helpers.fingerprint.FingerprintDialog;
import common.models.FileConfigurationDto;
import common.models.TerritoryDto;
import common.widgets.ClickableFrameLayout;

import gr.valdelor.sportsbook.activities.BaseActivity;
import gr.valdelor.sportsbook.helpers.NotificationSettings;
import gr.valdelor.sportsbook.helpers.PushNotificationHelper;
import gr.valdelor.sportsbook.helpers.UserSettings;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class SettingsActivity extends BaseActivity {

    /**
     * Read once in onCreate; it decides whether addFingerprintRow is called at all.
     */
    boolean fingerprintSupported;

    private LinearLayout settingsContainer;
    /**
     * Set only when the fingerprint row is built and null otherwise, which the permanent-login
     * listener checks before unchecking it.
     */
    private SwitchCompat fingerprintSwitch;
    /**
     * The number of locales of the saved territory, filled in onCreate. It stays 0 when no
     * territory is saved, and that hides the language row.
     */
    private int localeCount;


    /**
     * Adds a view-options header and then a switch bound to the UserSettings bet-of-day flag,
     * which is written back on each toggle.
     */
    private void addPopularVisibilityRow() {
        addHeader(AppUtils.getString(R.string.settings___view_options_title), null);

        View row = getLayoutInflater().inflate(R.layout.row_setting_switch, settingsContainer, false);
        TextView tvExplanation = row.findViewById(R.id.tv_explanation);
        SwitchCompat switchItem = row.findViewById(R.id.switch_setting);

        tvExplanation.setText(AppUtils.getString(R.string.settings___popular_visibility_text));
        switchItem.setText(AppUtils.getString(R.string.settings___popular_visibility_title));
        switchItem.setChecked(UserSettings.isShowBetOfDay());
        switchItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserSettings.setShowBetOfDay(isChecked);
            }
        });

        settingsContainer.addView(row);
    }

    /**
     * Builds the erase-all button row. Confirming the dialog clears cookies, wipes the app's data
     * and then exits the app.
     */
    private void addEraseAllRow() {
        View row = getLayoutInflater().inflate(R.layout.row_setting_button, settingsContainer, false);
        TextView tvExplanation = row.findViewById(R.id.tv_explanation);
        ClickableFrameLayout container = row.findViewById(R.id.btn_enable_setting);
        TextView tvButton = row.findViewById(R.id.tv_button_text);

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showConfirmDialogWithCancel(SettingsActivity.this, null, AppUtils.getString(R.string.settings___erase_all_description),
                        AppUtils.getString(R.string.settings___erase_all_button_text), AppUtils.getString(R.string.generic___cancel), true, new Runnable() {
                            @Override
                            public void run() {
                                AppUtils.clearCookies();
                                // From API 19 the ActivityManager call clears the app's user data.
                                // Older versions run the package manager's clear command for this
                                // package, and a failure there is only printed.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    ((ActivityManager) getSystemService(ACTIVITY_SERVICE))
                                            .clearApplicationUserData(); // note: it has a return value!
                                } else {
                                    try {
                                        Runtime.getRuntime().exec(String.format("pm clear %s",
                                                getApplicationContext().getPackageName()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Runs after either clearing path, including when the shell
                                // command threw.
                                exitApp();
                            }
                        }, null, true);
            }
        });


        tvExplanation.setVisibility(View.VISIBLE);
        tvExplanation.setText(R.string.settings___erase_all_description);
        tvButton.setText(R.string.settings___erase_all_button_text);

        settingsContainer.addView(row);
    }

    /**
     * Debug-only row for choosing the server environment and, for staging, a branch. The options
     * come from the bundled JsonFile.json asset, parsed with Gson. If the asset can't be read, the
     * configuration stays null and both pickers do nothing.
     */
    private void addUrlStagingRow() {
        FileConfigurationDto fileConfigurationDto =null;
        String jsonTxt = AppUtils.readAsset(AppUtils.getContext(), "JsonFile.json");
        if(jsonTxt!=null){
            // getBytes with no argument encodes with the platform default charset.
            InputStream inputStream = new ByteArrayInputStream(jsonTxt.getBytes()); // Convert the String to InputStream
            Gson gson = new Gson();
            fileConfigurationDto = gson.fromJson(new InputStreamReader(inputStream), FileConfigurationDto.class);
        }
        // Copied to a final local so the lambdas below can capture it.
        final FileConfigurationDto configuration = fileConfigurationDto;
        View row = getLayoutInflater().inflate(R.layout.row_setting_double_picker, settingsContainer, false);
        TextView urlType = row.findViewById(R.id.tv_url_type);
        TextView town = row.findViewById(R.id.tv_territory);
        TextView branch = row.findViewById(R.id.tv_custom_branch);
        LinearLayout stagingExtras = row.findViewById(R.id.ll_staging_extras);
        int visibilityStage = View.GONE;
        // The staging-only controls show only when the saved URL type equals the staging label.
        // With nothing saved, the production label is used as the default, so they stay hidden.
        if (PreferenceUtils.getString(this, AppUtils.getString(R.string.urlType), AppUtils.getString(R.string.typeProduction))
                .equals(AppUtils.getString(R.string.typeStaging))) {
            visibilityStage = View.VISIBLE;
        }
        stagingExtras.setVisibility(visibilityStage);
        urlType.setText(PreferenceUtils.getString(this, AppUtils.getString(R.string.urlType), AppUtils.getString(R.string.typeProduction)));
        // Shows the saved branch name, or "Default" when none or an empty one is saved.
        branch.setText(AppUtils.isNonEmptyString(PreferenceUtils.getString(this, AppUtils.getString(R.string.branchNameKey), "")) ?
                PreferenceUtils.getString(this, AppUtils.getString(R.string.branchNameKey), "") : "Default");
        urlType.setOnClickListener(v -> showUrlTypePicker(configuration, urlType, stagingExtras, v));
        branch.setOnClickListener(v -> showBranchPicker(configuration, v));
        settingsContainer.addView(row);
    }

    /**
     * Shows the fingerprint switch only for a logged-in user on a device where fingerprint is
     * available. Turning it on asks for the password, stores the session token and the password
     * encrypted, and then requires a fingerprint scan before the flag is set. Turning it off
     * clears the encrypted credentials.
     */
    private void addFingerprintRow() {
        if (!SessionManager.getInstance().isLoggedIn()) {
            return;
        }

        if (!UserSettings.isFingerprintAvailable()) {
            return;
        }

        View row = getLayoutInflater().inflate(R.layout.row_setting_switch, settingsContainer, false);
        TextView tvExplanation = row.findViewById(R.id.tv_explanation);
        fingerprintSwitch = row.findViewById(R.id.switch_setting);

        tvExplanation.setText(AppUtils.getString(R.string.settings___fingerprint_explanation));
        fingerprintSwitch.setText(AppUtils.getString(R.string.settings___enable_fingerprint));

        // The state is set before the listener is attached, so restoring it does not open the
        // password dialog.
        fingerprintSwitch.setChecked(AppPrefs.isFingerprintEnabled());


        // While the feature is off, any stored encrypted credentials are cleared each time the row
        // is built.
        if (!AppPrefs.isFingerprintEnabled()) {
            AppPrefs.clearEncryptedCredentials();
        }

        CompoundButton.OnCheckedChangeListener fingerprintChangeListener = new CompoundButton.OnCheckedChangeListener() {
            // First fallback passed to the password dialog. Unchecking re-enters onCheckedChanged
            // with false, which also clears the encrypted credentials.
            private static void uncheck(final CompoundButton buttonView) {
                buttonView.setChecked(false);
            }

            // Second fallback: it also logs the user out and redirects to the forgot-password page
            // with the locked reason.
            private void uncheckAndLogout(final CompoundButton buttonView) {
                buttonView.setChecked(false);
                SessionManager.getInstance().logout();
                onRedirect("forgotpassword?reason=locked", true);
            }

            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PasswordDialogHelper.showEnableFingerprintDialog(SettingsActivity.this, new SuccessCallback<String>() {
                        @Override
                        public void accept(final String password) {
                            // The session token, not a typed username, is stored as the encrypted
                            // username; the permanent-login listener later compares against it.
                            AppPrefs.saveEncryptedUsername(ListenerHolder.getInstance().getListener().getSessionToken());
                            AppPrefs.saveEncryptedPassword(password);
                            // Credentials are stored before the scan. enableFingerprintAfterAuth
                            // removes them again if the scan is cancelled or fails.
                            enableFingerprintAfterAuth(buttonView);
                        }
                    }, () -> uncheck(buttonView), () -> uncheckAndLogout(buttonView));
                } else {
                    AppPrefs.clearEncryptedCredentials();
                }
            }
        };

        fingerprintSwitch.setOnCheckedChangeListener(fingerprintChangeListener);

        settingsContainer.addView(row);
    }

    /**
     * Appends a section header. An empty title shows as blank text, and a null icon clears the
     * image view.
     */
    private void addHeader(final String header, final Drawable icon) {
        View row = getLayoutInflater().inflate(R.layout.row_setting_header, settingsContainer, false);
        TextView tvHeader = row.findViewById(R.id.tv_setting_header_title);
        ImageView logo = row.findViewById(R.id.iv_setting);

        if (AppUtils.isNonEmptyString(header)) {
            tvHeader.setText(header);
        } else {
            tvHeader.setText("");
        }

        if (icon != null) {
            logo.setImageDrawable(icon);
        } else {
            logo.setImageDrawable(null);
        }

        settingsContainer.addView(row);
    }

    /**
     * Shown only when the territory offers more than one locale. The row displays the manually
     * chosen language, or the device language if none was chosen. Tapping it lists the territory's
     * locales and passes a new choice to showLanguageRestartDialog.
     */
    private void addLanguageRow() {
        if (localeCount <= 1) {
            // don't show language picker
            return;
        }

        View row = getLayoutInflater().inflate(R.layout.row_setting_locale, settingsContainer, false);
        TextView tvLanguage = row.findViewById(R.id.tv_language);
        TextView tvTitle = row.findViewById(R.id.tv_setting_title);

        tvTitle.setText(AppUtils.getString(R.string.settings___language_title));

        String manualLanguage = LocaleHelper.getManualLanguage(this);
        manualLanguage = AppUtils.isNonEmptyString(manualLanguage) ? manualLanguage : Locale.getDefault().getLanguage();

        tvLanguage.setText(localeName(manualLanguage));

        tvLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> languages = new ArrayList<>();
                int position = -1;
                int currentPos = 0;

                final ArrayList<String> locales = new ArrayList<>();
                // Fetched again on tap. It was non-null when onCreate ran, since a localeCount
                // above 1 required it.
                final TerritoryDto territory = SiteConfigManager.getInstance().getSavedTerritory();

                for (Map.Entry<String, String> stringStringEntry : territory.getSubdomainPerLocaleWithCountry().entrySet()) {
                    String language = localeName(stringStringEntry.getKey());

                    locales.add(stringStringEntry.getKey());
                    languages.add(language);

                    // Only the part before the first hyphen is compared with the device language,
                    // so "pt-BR" matches a Portuguese device. If no entry matches, position stays
                    // -1.
                    String languageLocale = stringStringEntry.getKey().contains("-") ? stringStringEntry.getKey().substring(0, stringStringEntry.getKey().indexOf("-")) : stringStringEntry.getKey();
                    if (Locale.getDefault().getLanguage().equalsIgnoreCase(languageLocale)) {
                        position = currentPos;
                    }


                    currentPos++;
                }

                final int selected = position;
                AppUtils.showSingleChoiceDialogAt(SettingsActivity.this, null, languages, position, new SuccessCallback<Integer>() {
                    @Override
                    public void accept(final Integer newPosition) {
                        // Dismissing the dialog, or picking the entry that was already
                        // preselected, does nothing.
                        if (newPosition == null || newPosition == selected) {
                            return;
                        }

                        String newLanguage = locales.get(newPosition);

                        // The last argument is true only when the current user has a non-empty
                        // culture on the profile.
                        showLanguageRestartDialog(SessionManager.getInstance(),
                                territory,
                                newLanguage,
                                SessionManager.getInstance().getUser() != null && AppUtils.isNonEmptyString(SessionManager.getInstance().getUser().getCulture()));

                    }
                }, null);
            }
        });
        settingsContainer.addView(row);
    }

    /**
     * Logged-in users only. When PushNotificationHelper reports notifications disabled, a button
     * that opens the app settings replaces the switch. Otherwise the switch mirrors
     * NotificationSettings, and toggling it retries push registration or clears subscriptions.
     */
    private void addNotificationRow() {
        if (!SessionManager.getInstance().isLoggedIn()) {
            return;
        }

        View row = getLayoutInflater().inflate(R.layout.row_setting_switch, settingsContainer, false);

        TextView tvExplanation = row.findViewById(R.id.tv_explanation);
        SwitchCompat notificationSwitch = row.findViewById(R.id.switch_setting);
        AppCompatButton btnEnable = row.findViewById(R.id.btn_enable_setting);

        tvExplanation.setText(AppUtils.getString(R.string.settings___notification_explanation));
        // Read once, so the row does not change if notifications are enabled while this screen
        // stays open.
        final boolean userPushEnabled = PushNotificationHelper.getInstance().isNotificationsEnabled();


        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NotificationSettings.getInstance().setPushNotificationsEnabled(isChecked);
                if (isChecked) {
                    PushNotificationHelper.getInstance().retryRegistration(false);
                } else {
                    PushNotificationHelper.getInstance().clearSubscriptions();
                }
            }
        };

        if (!userPushEnabled) {
            notificationSwitch.setVisibility(View.GONE);
            btnEnable.setVisibility(View.VISIBLE);

            btnEnable.setText(AppUtils.getString(R.string.settings___enable_notifications));

        } else {
            // Checked before the listener is attached below, so restoring the state sends no
            // registration calls.
            notificationSwitch.setChecked(NotificationSettings.getInstance().isPushNotificationsEnabled());
            notificationSwitch.setVisibility(View.VISIBLE);

            notificationSwitch.setText(AppUtils.getString(R.string.settings___enable_notifications));
            btnEnable.setVisibility(View.GONE);
        }


        // Attached in both cases, although the button is visible only when notifications are
        // disabled.
        btnEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppSettings();
            }
        });


        notificationSwitch.setOnCheckedChangeListener(listener);

        settingsContainer.addView(row);
    }

    /**
     * Logged-in users only; adds a login-options header and a keep-logged-in switch. Turning it on
     * asks for the password and saves the session token and password. Turning it off saves an
     * empty password.
     */
    private void addPermanentLoginRow() {
        if (!SessionManager.getInstance().isLoggedIn()) {
            return;
        }
        addHeader(AppUtils.getString(R.string.settings___login_options_title), null);


        View row = getLayoutInflater().inflate(R.layout.row_setting_switch, settingsContainer, false);
        TextView tvExplanation = row.findViewById(R.id.tv_explanation);
        SwitchCompat switchItem = row.findViewById(R.id.switch_setting);

        tvExplanation.setText(AppUtils.getString(R.string.settings___permanent_explanation));
        switchItem.setText(AppUtils.getString(R.string.settings___enable_permanent_connection));

        CompoundButton.OnCheckedChangeListener permanentChangeListener = new CompoundButton.OnCheckedChangeListener() {
            private static void uncheck(final CompoundButton buttonView) {
                buttonView.setChecked(false);
            }

            private void uncheckAndLogout(final CompoundButton buttonView) {
                buttonView.setChecked(false);
                SessionManager.getInstance().logout();
                onRedirect("forgotpassword?reason=locked", true);
            }

            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // The flag is saved before the password dialog opens. It is undone only if a
                // fallback unchecks the switch, which re-enters this method with false.
                AppPrefs.setKeepLoggedIn(isChecked);

                if (!isChecked) {
                    AppPrefs.savePassword("");
                } else {

                    PasswordDialogHelper.showPermanentConnectionDialog(SettingsActivity.this, new SuccessCallback<String>() {
                        @Override
                        public void accept(final String password) {
                            AppPrefs.saveUsername(ListenerHolder.getInstance().getListener().getSessionToken());
                            AppPrefs.savePassword(password);

                            // If fingerprint login is on but its encrypted username no longer
                            // equals the current session token, fingerprint is switched off, its
                            // credentials are cleared and the asked-for-fingerprint flag is reset.
                            if (AppPrefs.isFingerprintEnabled() && !ListenerHolder.getInstance().getListener().getSessionToken().equals(AppPrefs.getEncryptedUsername())) {
                                // username has changed
                                if (fingerprintSwitch != null) {
                                    // Unchecking fires the fingerprint listener, which clears the
                                    // encrypted credentials as well.
                                    fingerprintSwitch.setChecked(false);
                                }
                                AppPrefs.clearEncryptedCredentials();
                                AppPrefs.setAskedForFingerprint(false);
                            }
                        }
                    }, () -> uncheck(switchItem), () -> uncheckAndLogout(switchItem));
                }
            }
        };

        // Set before the listener is attached, so restoring the state does not open the dialog.
        switchItem.setChecked(AppPrefs.isKeepLoggedIn());
        switchItem.setOnCheckedChangeListener(permanentChangeListener);

        settingsContainer.addView(row);
    }

    /**
     * A switch bound to the sound flag in NotificationSettings, shown to every user.
     */
    private void addSoundsRow() {
        View row = getLayoutInflater().inflate(R.layout.row_setting_switch, settingsContainer, false);

        TextView tvExplanation = row.findViewById(R.id.tv_explanation);
        SwitchCompat switchItem = row.findViewById(R.id.switch_setting);

        switchItem.setText(AppUtils.getString(R.string.settings___enable_sounds));
        tvExplanation.setText(AppUtils.getString(R.string.settings___sounds_explanation));
        switchItem.setChecked(NotificationSettings.getInstance().isSoundEnabled());
        switchItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NotificationSettings.getInstance().setSoundEnabled(isChecked);
            }
        });

        settingsContainer.addView(row);
    }

    private void addVersionRow() {

        View row = getLayoutInflater().inflate(R.layout.row_info, settingsContainer, false);

        TextView tvInfoTitle = row.findViewById(R.id.tv_info_title);
        TextView tvInfoValue = row.findViewById(R.id.tv_info_value);

        tvInfoTitle.setVisibility(View.VISIBLE);
        tvInfoValue.setVisibility(View.VISIBLE);

        tvInfoTitle.setText(AppUtils.getString(R.string.settings___version));
        // For example, version name 2.5.0 and code 250 display as "2.5.0 (250)".
        tvInfoValue.setText(String.format("%s (%s)", AppUtils.getVersionName(), AppUtils.getVersionCode()));

        settingsContainer.addView(row);

    }

    /**
     * Opens the URL-type list from the configuration with an index preselected from the current
     * base URL: a URL containing "staging" gives 1, otherwise one containing ".beta." gives 2, and
     * anything else gives 0. These match the indexes UrlTypeListener treats as staging (1) and
     * beta (2).
     */
    private void showUrlTypePicker(FileConfigurationDto fileConfigurationDto, TextView urlType, LinearLayout stagingExtras, View v) {
        if(fileConfigurationDto != null && fileConfigurationDto.getUrlTypes() != null){
            AppUtils.showSingleChoiceDialogAt(SettingsActivity.this, null, new ArrayList<>(fileConfigurationDto.getUrlTypes()),
                    SiteConfigManager.getInstance().getBaseUrl().contains("staging") ? 1 :
                            SiteConfigManager.getInstance().getBaseUrl().contains(".beta.") ? 2 : 0, new UrlTypeListener(this,fileConfigurationDto,urlType,stagingExtras), null);
        }
    }


    /**
     * Offers Default and Custom with nothing preselected (-1). BranchPickListener maps index 0 to
     * Default and 1 to Custom.
     */
    private void showBranchPicker(FileConfigurationDto fileConfigurationDto, View v) {
        ArrayList<String> urlTypes = new ArrayList<>();
        urlTypes.add("Default");
        urlTypes.add("Custom");
        AppUtils.showSingleChoiceDialogAt(SettingsActivity.this, null, urlTypes, -1, new BranchPickListener(this, fileConfigurationDto), null);
    }

    /**
     * Last step of enabling fingerprint. A cancelled or failed scan clears the credentials just
     * saved and unchecks the switch; only a success sets the enabled flag.
     */
    private void enableFingerprintAfterAuth(final CompoundButton buttonView) {

        authenticateWithFingerprint(new FingerprintDialog.FingerprintCallback() {
            @Override
            public void onCancelled() {
                AppPrefs.clearEncryptedCredentials();
                buttonView.setChecked(false);
            }

            @Override
            public void onFailed() {
                AppPrefs.clearEncryptedCredentials();
                buttonView.setChecked(false);
            }

            @Override
            public void onSuccess() {
                AppPrefs.setFingerprintEnabled(true);
            }
        });
    }

    /**
     * Requests the slide-down exit animation right after finish so it replaces the default
     * transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_hold, R.anim.slide_down_out_over_other);
    }

    /**
     * The on-screen row order follows the add calls below, and several of them return early
     * without adding a row.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        // The same limits view is assigned to the field and also passed to the setter.
        limitsContainer = findViewById(R.id.incl_limits);
        setLimitsContainer(findViewById(R.id.incl_limits));
        initResponsibleGaming();

        initToolbar();

        settingsContainer = findViewById(R.id.ll_settings_container);

        fingerprintSupported = UserSettings.isFingerprintAvailable();

        TerritoryDto territory = SiteConfigManager.getInstance().getSavedTerritory();
        // Without a saved territory, localeCount keeps its default of 0.
        if (territory != null) {
            localeCount = territory.getSubdomainPerLocaleWithCountry().size();
        }

        addNotificationRow();
        addSoundsRow();
        addPermanentLoginRow();
        if (fingerprintSupported) {
            addFingerprintRow();
        }
        addPopularVisibilityRow();
        addLanguageRow();
        addVersionRow();
        addEraseAllRow();
        // The environment picker row is added last, and only in debuggable builds.
        if(AppUtils.isDebuggable()){
            addUrlStagingRow();
        }

    }
    /**
     * Turns a locale tag into a display name in the device's language. The text after the first
     * hyphen is taken as the country, and the country name is added only when it is "br" in any
     * case. For example, "pt-BR" gives the language followed by the country in brackets, while
     * "el-GR" gives only the language. A tag that isNonEmptyString rejects falls back to the
     * default locale's language.
     */
    String localeName(String tag) {
        if (AppUtils.isNonEmptyString(tag)) {
            if (tag.contains("-")) {
                int indexOf = tag.indexOf("-");
                String langCode = tag.substring(0, indexOf);
                String countryCode = tag.substring(indexOf + 1);

                Locale l = new Locale(langCode, countryCode);
                String compCode = countryCode.toLowerCase().equals("br")?String.format(" (%s)", l.getDisplayCountry()):"";
                return String.format("%s%s", l.getDisplayLanguage(), compCode);
            }
            Locale l = new Locale(tag);
            return l.getDisplayLanguage();
        }
        return Locale.getDefault().getDisplayLanguage();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar's up arrow acts as back; other items go to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        screenName = "Settings";
        super.onResume();
    }

}
