/*
 * Shows a dialog that asks for the account password and checks it by logging in before reporting
 * success. showPasswordDialog builds the dialog with a title, a description and a username line,
 * then hands it to PasswordDialogShower on the UI thread. There PasswordSubmitListener sends the
 * login, and one of the Login... callbacks or InvalidPasswordCallback settles the outcome.
 * showEnableFingerprintDialog and showPermanentConnectionDialog only supply their own title and
 * description.
 */
package common.helpers;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.kaizengaming.betano.R;

import common.activities.BaseActivity;

public class PasswordDialogHelper {

    private static void runOnPositiveClick(Runnable runnable, DialogInterface dialog, int

            which) {
        if(runnable != null)
            runnable.run();
    }

    /**
     * Null runnables are skipped, so callers may pass null for cancel.
     */
    private static void runOnDismiss(Runnable runnable, DialogInterface dialog) {
        if(runnable != null)
            runnable.run();
    }

    private static void doNothing(DialogInterface dialogInterface, int i) {
        //do nothing here. This method is just to overwrite the positive button on click listener
        //so we can prevent from the dialog from closing, before we are done verifying the password
        //we overwrite this at PasswordDialogShower
    }

    public static void showEnableFingerprintDialog(BaseActivity activity, SuccessCallback<String>
            successRunnable, Runnable cancelRunnable, Runnable failureRunnable) {
        String title = AppUtils.getString(R.string.settings___enable_fingerprint_login_dialog_title);
        String description = AppUtils.getString(R.string.settings___enable_fingerprint_login_dialog_description);

        showPasswordDialog(activity, successRunnable, cancelRunnable, failureRunnable, title, description);
    }

    public static void showPasswordDialog(BaseActivity activity, SuccessCallback<String>
            successRunnable, Runnable cancelRunnable, Runnable failureRunnable, String title, String description) {
        // Any exception while building is logged and swallowed; in that case no dialog appears and
        // none of the runnables run.
        try {

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            builder.setTitle(title);

            View view = activity.getLayoutInflater().inflate(R.layout.dialog_get_user_password, null);
            TextView descTextView = (TextView) view.findViewById(R.id.tv_description);

            descTextView.setText(description);

            EditText passwordEditText = (EditText) view.findViewById(R.id.et_password);
            TextView usernameTextView = (TextView) view.findViewById(R.id.tv_username);
            // The username line shows whatever getSessionToken returns, which is the same value
            // the login later sends.
            usernameTextView.setText(ListenerHolder.getInstance().getListener().getSessionToken());
            TextInputLayout inputLayout = (TextInputLayout) view.findViewById(R.id.til_password);

            // The positive button needs a listener here to be created at all; its real handler is
            // attached after the dialog is shown.
            builder.setPositiveButton(AppUtils.getString(R.string.generic___save_button_caps),
                    (dialogInterface, i) -> doNothing(dialogInterface, i));
            // A null listener still closes the dialog on tap, and that close reaches the dismiss
            // listener.
            builder.setNegativeButton(AppUtils.getString(R.string.generic___cancel_caps),
                    null);
            // Dismissal from any cause but a verified password (LoginSuccessCallback), including
            // touching outside, runs the cancel runnable.
            builder.setOnDismissListener(dialog -> runOnDismiss(cancelRunnable, dialog));

            builder.setView(view);
            // Creating and showing the dialog happen inside this runnable on the UI thread, so
            // this method may be called from any thread.
            activity.runOnUiThread(new PasswordDialogShower(builder, passwordEditText, activity, successRunnable, inputLayout, failureRunnable, cancelRunnable));
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public static void showPermanentConnectionDialog(BaseActivity activity, SuccessCallback<String> successRunnable, Runnable cancelRunnable, Runnable failureRunnable) {
        String title = AppUtils.getString(R.string.settings___enable_permanent_connection);
        String description = AppUtils.getString(R.string.settings___permanent_connection_dialog);

        showPasswordDialog(activity, successRunnable, cancelRunnable, failureRunnable, title, description);
    }
}
