/*
 * Signs the user in either with the typed username and password or with stored encrypted
 * credentials after a fingerprint check. Both paths pass the login call one callback per outcome:
 * success, error, locked account, territory, rejected credentials, cancel, logout and a generic
 * error. Each outcome toggles the progress display, reports to the injected loginTracker, updates
 * preferences and usually finishes the activity. A successful form login, when it does not open
 * the main screen, may offer fingerprint enrollment, and a successful enrollment stores the
 * encrypted username and password that the fingerprint path reads later.
 */
package common.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.kaizengaming.betano.R;

import common.di.subcomponents.UiSubcomponent;
import common.helpers.AppPrefs;
import common.helpers.AppUtils;
import common.helpers.ListenerHolder;
import common.helpers.ParamsCallback;
import common.helpers.SessionManager;
import common.helpers.SiteConfigManager;
import common.helpers.SuccessCallback;
import common.helpers.fingerprint.FingerprintDialog;
import common.helpers.login.LoginAnalytics;
import common.models.BaseResponse;
import common.models.TerritoryDto;
import common.models.UserDto;
import common.widgets.ClickableFrameLayout;

import gr.valdelor.sportsbook.BetApplication;
import gr.valdelor.sportsbook.activities.BaseActivity;
import gr.valdelor.sportsbook.activities.MainActivity;
import gr.valdelor.sportsbook.helpers.PushNotificationHelper;
import gr.valdelor.sportsbook.helpers.UserSettings;

import javax.inject.Inject;

public class LoginActivity extends BaseActivity {
    /**
     * Built in onCreate from the application's component and used to inject this activity.
     */
    protected UiSubcomponent component;

    private TextInputEditText usernameEdit;
    private TextInputEditText passwordEdit;
    private TextInputLayout usernameLayout;
    private TextInputLayout passwordLayout;
    private SwitchCompat keepLoggedInSwitch;
    private View loader;
    private Group biometricsGroup;
    private ViewGroup biometricsContainer;
    private ViewGroup contentContainer;
    @Inject
    ParamsCallback loginTracker;

    @Override
    public void onBackPressed() {
        // Back hides the keyboard and finishes directly instead of using the default back
        // behaviour.
        AppUtils.hideKeyboard(this);

        finish();
    }
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_hold, R.anim.slide_down_out_over_other);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so that loginTracker is set before anything uses
        // it; the cast requires the application to be a BetApplication.
        component = ((BetApplication)getApplication()).getAppComponent().createUiSubcomponent().create(this);
        component.injectLoginActivity(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        setupToolbar(false);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
        }
        bindViews();
        setupListeners();

        loginTracker.accept(LoginAnalytics.Companion.started());
    }

    private void bindViews() {
        usernameEdit = (TextInputEditText) findViewById(R.id.et_username);
        passwordEdit = (TextInputEditText) findViewById(R.id.et_password);
        usernameLayout = (TextInputLayout) findViewById(R.id.til_username);
        passwordLayout = (TextInputLayout) findViewById(R.id.til_password);
        keepLoggedInSwitch = findViewById(R.id.switch_keep_logged_in);
        loader = findViewById(R.id.loader);
        biometricsGroup = findViewById(R.id.cl_group_biometrics);
        biometricsContainer = findViewById(R.id.cv_biometrics_container);
        contentContainer = findViewById(R.id.rl_content_container);
    }

    private void setupListeners() {
        // The username field is prefilled with the SessionManager's session token whenever that
        // token is non-empty.
        if (usernameEdit != null && AppUtils.isNonEmptyString(SessionManager.getInstance().getSessionToken())) {
            usernameEdit.setText(SessionManager.getInstance().getSessionToken());
        }
        if (keepLoggedInSwitch != null) {
            keepLoggedInSwitch.setVisibility(View.VISIBLE);
            // Turning the switch off clears the stored password at once; turning it on stores
            // nothing until a successful login.
            keepLoggedInSwitch.setOnCheckedChangeListener(LoginActivity::onKeepLoggedInChanged);

        }
        if (passwordEdit != null) {
            passwordEdit.setOnEditorActionListener(this::onEditorAction);

        }
        ImageButton closeButton = (ImageButton) findViewById(R.id.ib_close);
        closeButton.setOnClickListener(this::onCloseClicked);

        ImageButton supportButton = (ImageButton) findViewById(R.id.ib_support);
        supportButton.setOnClickListener(this::onSupportClicked);

        ClickableFrameLayout loginButton = (ClickableFrameLayout) findViewById(R.id.btn_login);
        FrameLayout registerButton = (FrameLayout) findViewById(R.id.register_container);
        TextView forgotPasswordButton = (TextView) findViewById(R.id.tv_forgot_password);

        if (loginButton != null) {
            loginButton.setOnClickListener(this::onLoginClicked);
        }
        if (registerButton != null) {
            registerButton.setOnClickListener(this::onRegisterClicked);
        }
        if (forgotPasswordButton != null) {
            forgotPasswordButton.setOnClickListener(this::onForgotPasswordClicked);
        }
        if (loader != null) {
            loader = findViewById(R.id.loader);
        }

        // The biometrics row is shown only when fingerprint hardware is available and fingerprint
        // login is enabled in preferences.
        setBiometricsVisible(UserSettings.isFingerprintAvailable() && AppPrefs.isFingerprintEnabled());
    }

    /**
     * The length must exceed 3, so "abc" is rejected and "abcd" accepted; the same rule applies to
     * passwords.
     */
    private boolean isValidUsername(String username) {
        return username.length() > 3;
    }

    private boolean isValidPassword(String password) {
        return password.length() > 3;
    }

    private void onCloseClicked(View view) {
        onBackPressed();
    }

    private void onSupportClicked(View view) {
        onRedirect("contact", true);
    }

    private void onLoginClicked(View view) {
        attemptLogin(false);
    }

    private void onRegisterClicked(View view) {
        checkRegistrationRedirect();
    }

    private void onForgotPasswordClicked(View view) {
        openForgotPassword();
    }

    /**
     * Opens MyAccountActivity on the account URL with "forgotpassword" appended, then closes the
     * login screen.
     */
    private void openForgotPassword() {
        final Intent myAccountIntent = new Intent(this, MyAccountActivity.class);
        myAccountIntent.putExtra("url", String.format("%s%s", SiteConfigManager.getInstance().getMyAccountUrl(), "forgotpassword"));
        startActivity(myAccountIntent);
        finish();
    }

    private void onFingerprintCancelled() {
        showProgress(false);
        finish();
    }

    private void hideLoading() {
        showProgress(false);
    }

    private void hideLoadingOnFingerprint() {
        showProgress(false);
    }

    private void onLoginCancelled() {
        showProgress(false);
        finish();
    }

    private void onBiometricsClicked(View view) {
        startBiometricLogin();
    }

    /**
     * Declining the enrollment offer marks it as asked so it is not repeated, and drops any stored
     * encrypted credentials.
     */
    private void onFingerprintSkipped() {
        AppPrefs.setAskedForFingerprint(true);
        AppPrefs.clearEncryptedCredentials();
        finish();
    }

    /**
     * A locked account is reported as a failure and redirected to the forgot-password page with
     * the locked reason.
     */
    private void onLockedAccount() {
        loginTracker.accept(LoginAnalytics.Companion.failure("forgotpassword?reason=locked"));
        showProgress(false);
        onRedirect("forgotpassword?reason=locked", true);
    }

    /**
     * Unlike the form path, a lock during fingerprint login also clears the stored credentials and
     * hides the biometrics row, so they cannot be tried again.
     */
    private void onLockedFingerprint() {
        loginTracker.accept(LoginAnalytics.Companion.failure("forgotpassword?reason=locked"));
        showProgress(false);
        AppPrefs.clearEncryptedCredentials();
        setBiometricsVisible(false);
        onRedirect("forgotpassword?reason=locked", true);
    }

    private boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // The enter key reports IME_NULL, which equals IME_ACTION_UNSPECIFIED, so enter and the
        // Done action both submit the form.
        if (id == android.view.inputmethod.EditorInfo.IME_ACTION_UNSPECIFIED) {
            attemptLogin(false);
            return true;
        } else if (id == EditorInfo.IME_ACTION_DONE) {
            attemptLogin(false);
            return true;
        }
        return false;
    }

    private static void onKeepLoggedInChanged(CompoundButton buttonView, boolean keepLoggedIn) {
        if (!keepLoggedIn)
            AppPrefs.savePassword("");
    }

    private void loginWithFingerprint(final boolean openMain) {
        AppUtils.hideKeyboard(this);

        showProgress(true);
        final LoginActivity activity = this;
        // The stored encrypted username and password are sent with source "fingerprint". The
        // callbacks follow the login parameter order: success, error, locked, territory, rejected
        // credentials, cancel, logout and generic error.
        SessionManager.getInstance().login(this, AppPrefs.getEncryptedUsername(), AppPrefs.getEncryptedPassword(), "fingerprint",
                new SuccessCallback<BaseResponse<UserDto>>() {
                    @Override
                    public void accept(BaseResponse<UserDto> aVoid) {
                        showProgress(false);

                        if (AppUtils.getProductName().equals("sportsbook")) {
                            PushNotificationHelper.getInstance().loadAvailableSports();
                        }
                        loginTracker.accept(LoginAnalytics.Companion.successful());
                        if (openMain) {
                            final Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            // CLEAR_TASK together with NEW_TASK starts MainActivity as the root of
                            // a fresh task, which removes this activity without an explicit
                            // finish.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            startActivity(intent);
                        } else {
                            // RESULT_FIRST_USER is returned to the caller along with the original
                            // intent.
                            setResult(Activity.RESULT_FIRST_USER, getIntent());
                            finish();
                        }
                    }
                },
                new SuccessCallback<String>() {
                    @Override
                    public void accept(String error) {
                        loginTracker.accept(LoginAnalytics.Companion.failure(error));
                        showProgress(false);
                        AppUtils.showAlertDialog(LoginActivity.this, null, error);
                    }
                },
                () -> activity.onLockedFingerprint(), new SuccessCallback<TerritoryDto>() {
                    @Override
                    public void accept(TerritoryDto a) {
                        showProgress(false);
                        // The territory callback retries with openMain true, so a later success
                        // opens MainActivity instead of returning a result.
                        loginWithFingerprint(true);
                    }
                },
                new SuccessCallback<String>() {
                    @Override
                    public void accept(String error) {

                        loginTracker.accept(LoginAnalytics.Companion.failure(error));
                        showProgress(false);
                        // Rejected fingerprint credentials are wiped and the biometrics row is
                        // hidden, so the user must log in with the form again.
                        AppPrefs.clearEncryptedCredentials();
                        setBiometricsVisible(false);
                        AppUtils.showAlertDialog(LoginActivity.this, null, AppUtils.getString(R.string.fingerprint___login_validation_error));
                    }
                },
                () -> activity.onFingerprintCancelled(),
                createLogoutListener(() -> activity.hideLoadingOnFingerprint()),
                new SuccessCallback<String>() {
                    @Override
                    public void accept(String error) {
                        showError(error);

                    }
                });
    }

    /**
     * Both fields are checked before anything is sent. The password is checked first, so when both
     * are invalid the username field receives focus. For example, username "ab" with an empty
     * password shows both errors and focuses the username field.
     */
    private void attemptLogin(final boolean openMain) {
        // Reset errors.
        usernameLayout.setError(null);
        passwordLayout.setError(null);

        final String username = usernameEdit.getText().toString();
        final String password = passwordEdit.getText().toString();

        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(password) || !isValidPassword(password)) {
            passwordLayout.setError(getString(R.string.login___error_short_password));
            focusView = passwordEdit;
            cancel = true;
        } else {
            passwordLayout.setError(null);
        }

        // Check for a valid username.
        if (TextUtils.isEmpty(username)) {
            usernameLayout.setError(getString(R.string.login___error_username_required));
            focusView = usernameEdit;
            cancel = true;
        } else if (!isValidUsername(username)) {

            usernameLayout.setError(getString(R.string.login___error_username_invalid));
            focusView = usernameEdit;
            cancel = true;
        } else {
            usernameLayout.setError(null);
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            // The login request is sent only when both fields pass validation.
            loginWithCredentials(username, password, openMain);
        }
    }

    private void loginWithCredentials(final String username, final String password, final boolean openMain) {
        AppUtils.hideKeyboard(this);

        showProgress(true);
        final LoginActivity activity = this;
        try {
            // This path logs in through the ListenerHolder's listener with source "loginForm"; any
            // exception thrown while starting the call is only logged.
            ListenerHolder.getInstance().getListener().login(this, username, password, "loginForm",
                    new SuccessCallback<BaseResponse<UserDto>>() {
                        @Override
                        public void accept(BaseResponse<UserDto> response) {
                            AppPrefs.saveUsername(username);
                            SessionManager.getInstance().saveLastUsername(username);
                            final boolean keepLoggedIn = keepLoggedInSwitch.isChecked();
                            // The password is stored only when keep-logged-in is checked;
                            // otherwise an empty string overwrites it.
                            AppPrefs.savePassword(keepLoggedIn ? password : "");
                            AppPrefs.setKeepLoggedIn(keepLoggedIn);
                            if (keepLoggedIn) {
                                if (AppPrefs.isFingerprintEnabled()) {
                                    //erase previous fingerprint info for this user and ask for new enrolling if previous user was different
                                    if (!ListenerHolder.getInstance().getListener().getSessionToken().equals(AppPrefs.getEncryptedUsername())) {
                                        AppPrefs.clearEncryptedCredentials();
                                        AppPrefs.setAskedForFingerprint(false);
                                    }
                                }
                            }

                            if (AppUtils.getProductName().equals("sportsbook")) {
                                PushNotificationHelper.getInstance().loadAvailableSports();
                            }
                            showProgress(false);
                            loginTracker.accept(LoginAnalytics.Companion.successful());

                            if (openMain) {
                                final Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                startActivity(intent);
                            } else if (UserSettings.isFingerprintAvailable() && !AppPrefs.isAskedForFingerprint()) {
                                setResult(Activity.RESULT_FIRST_USER, getIntent());
                                offerFingerprintEnrollment(password);
                            } else {
                                setResult(Activity.RESULT_FIRST_USER, getIntent());
                                finish();
                            }
                        }
                    },
                    new SuccessCallback<String>() {
                        @Override
                        public void accept(String error) {
                            loginTracker.accept(LoginAnalytics.Companion.failure(error));
                            showProgress(false);
                            AppUtils.showAlertDialog(LoginActivity.this, null, error);
                        }
                    },
                    () -> activity.onLockedAccount(),
                    new SuccessCallback<TerritoryDto>() {
                        @Override
                        public void accept(TerritoryDto a) {
                            showProgress(false);
                            // attemptLogin(true) rereads and revalidates the fields, then logs in
                            // again, opening MainActivity on success.
                            attemptLogin(true);
                        }
                    },
                    new SuccessCallback<String>() {
                        @Override
                        public void accept(String error) {
                            loginTracker.accept(LoginAnalytics.Companion.failure(error));
                            showProgress(false);
                            // A single space marks the username field as invalid without showing
                            // text; the password field shows the server message, or the default
                            // wrong-credentials text when the message is empty.
                            usernameLayout.setError(" ");
                            if (AppUtils.isNonEmptyString(error)) {
                                passwordLayout.setError(error);
                            } else {
                                passwordLayout.setError(AppUtils.getString(R.string.login___error_wrong_credentials));
                            }

                            passwordEdit.requestFocus();
                        }
                    },
                    () -> activity.onLoginCancelled(),
                    createLogoutListener(() -> activity.hideLoading()),
                    new SuccessCallback<String>() {
                        @Override
                        public void accept(String error) {
                            showError(error);

                        }
                    });
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    private void offerFingerprintEnrollment(final String password) {
        // The conditions are checked again here; if they fail, the activity simply finishes.
        if (!AppPrefs.isAskedForFingerprint() && UserSettings.isFingerprintAvailable()) {
            final LoginActivity activity = this;
            AppUtils.showConfirmDialog(this, getString(R.string.settings___enable_fingerprint),
                    getString(R.string.fingerprint___popup_message),
                    getString(R.string.generic___yes),
                    getString(R.string.generic___no),
                    new Runnable() {
                        @Override
                        public void run() {
                            // start fingerprint auth for enroll
                            authenticateWithFingerprint(new FingerprintDialog.FingerprintCallback() {
                                @Override
                                public void onSuccess() {
                                    AppPrefs.setFingerprintEnabled(true);
                                    AppPrefs.setAskedForFingerprint(true);
                                    AppPrefs.saveEncryptedPassword(password);
                                    // The username comes from AppPrefs, where the form-login
                                    // success callback saved it just before the offer.
                                    AppPrefs.saveEncryptedUsername(AppPrefs.getUsername());
                                    finish();
                                }

                                @Override
                                public void onFailed() {
                                    AppPrefs.clearEncryptedCredentials();
                                    AppPrefs.setAskedForFingerprint(true);
                                    finish();
                                }

                                @Override
                                public void onCancelled() {
                                    AppPrefs.clearEncryptedCredentials();
                                    AppPrefs.setAskedForFingerprint(true);
                                    finish();
                                }
                            });

                        }
                    },
                    () -> activity.onFingerprintSkipped(),
                    true);
        } else {
            finish();
        }
    }

    /**
     * Only a successful fingerprint check continues to loginWithFingerprint; failure and cancel
     * leave the screen as it is.
     */
    private void startBiometricLogin() {
        showFingerprint(AppPrefs.getEncryptedUsername(), new FingerprintDialog.FingerprintCallback() {
            @Override
            public void onSuccess() {
                loginWithFingerprint(false);
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onCancelled() {

            }
        });
    }

    /**
     * The bottom spacer is toggled opposite to the biometrics row, and the click listener is
     * removed when the row is hidden so the container cannot start a biometric login.
     */
    private void setBiometricsVisible(boolean visible) {
        if (visible) {
            biometricsGroup.setVisibility(View.VISIBLE);
            biometricsContainer.setOnClickListener(this::onBiometricsClicked);
            findViewById(R.id.sv_bottom_space_view).setVisibility(View.GONE);
        } else {
            biometricsGroup.setVisibility(View.GONE);
            biometricsContainer.setOnClickListener(null);
            findViewById(R.id.sv_bottom_space_view).setVisibility(View.VISIBLE);
        }
    }

    private void showError(String errorMessage) {
        AppUtils.showAlertDialog(LoginActivity.this, null, errorMessage);
    }


    private void showProgress(final boolean show) {

        // animateVisibility takes a hide flag, so showProgress(true) hides the content and shows
        // the loader, and showProgress(false) does the reverse.
        animateVisibility(show, contentContainer);
        animateVisibility(!show, loader);
    }

    /**
     * Visibility is set immediately and again when the fade ends. setListener replaces any earlier
     * listener on the view's animator, so after rapid toggles the latest call decides the final
     * state.
     */
    private void animateVisibility(final boolean hide, final View... views) {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        for (final View view : views) {
            view.setVisibility(hide ? View.GONE : View.VISIBLE);
            view.animate()
                    .setDuration(shortAnimTime)
                    .alpha(hide ? 0 : 1)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            view.setVisibility(hide ? View.GONE : View.VISIBLE);
                        }
                    });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // The screen name is set before super.onResume so that the base class already has it
        // during resume.
        screenName = "Login";
        super.onResume();
    }
}
