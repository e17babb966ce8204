/*
 * Creates and shows the password dialog on the UI thread and wires its positive button to the
 * login check. It also holds everything the submit callbacks need: the field, input layout,
 * activity, success callback, and failure and cancel runnables. The callbacks read these through
 * PasswordSubmitListener's shower reference.
 */
package common.helpers;

import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import common.activities.BaseActivity;

class PasswordDialogShower implements Runnable {

    final androidx.appcompat.app.AlertDialog.Builder  builder;
    final EditText passwordField;
    final BaseActivity activity;
    final SuccessCallback callback;
    final TextInputLayout inputLayout;
    final Runnable failureRunnable;
    final Runnable cancelRunnable;

    PasswordDialogShower(androidx.appcompat.app.AlertDialog.Builder  builder, EditText passwordField, BaseActivity activity,
                         SuccessCallback callback, TextInputLayout inputLayout, Runnable failureRunnable, Runnable cancelRunnable) {
        this.builder = builder;
        this.passwordField = passwordField;
        this.activity = activity;
        this.callback = callback;
        this.inputLayout = inputLayout;
        this.failureRunnable = failureRunnable;
        this.cancelRunnable = cancelRunnable;
    }

    @Override
    public void run() {
        final androidx.appcompat.app.AlertDialog dialog = builder.create();

        //we use the following trick in order to open
        // keyboard on dialog on-click (on EditText click)
        passwordField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The window can be null, so the keyboard mode is set only when a window exists
                // and only when the field gains focus.
                if(b && dialog.getWindow() != null) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.
                            SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        // Touching outside closes the dialog, and the dismiss listener treats that as a cancel.
        dialog.setCanceledOnTouchOutside(true);
        // show() must come before getButton below, because the buttons are only set up once the
        // dialog is shown.
        dialog.show();
        //Replace the positive button's listener so the dialog stays open
        //until the password has been verified
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new
                PasswordSubmitListener(this, dialog));
    }
}
