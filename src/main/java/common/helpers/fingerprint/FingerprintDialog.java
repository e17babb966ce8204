/*
 * Shows an alert with only a cancel button and listens for a fingerprint with the supplied crypto
 * object while the fragment is resumed. Callers create it with a factory and set the callback and
 * crypto object before showing it, plus an optional context. Listening starts in onResume and is
 * cancelled in onPause. Success, a terminal sensor error, a missing service, a security exception,
 * the cancel button and a dialog cancel all end in one of two finishers. Both finishers are
 * guarded by one flag, stop listening, dismiss the dialog and notify the callback at most once.
 */
package common.helpers.fingerprint;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks for the fingerprint (optionally with a message) and authenticates with the given crypto
 * object. The callback hears onSuccess when the finger is recognised, onFailed when the sensor
 * gives up (too many attempts or a hardware error) and onCancelled when the user closes the
 * dialog.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintDialog extends DialogFragment {

    /**
     * The finished flag ensures no more than one of these is called per instance.
     */
    public interface FingerprintCallback {
        void onSuccess();

        void onCancelled();

        void onFailed();
    }

    public enum FingerprintType {
        FINGERPRINT
    }

    private FingerprintCallback callback;
    /**
     * Optional; when it is null, the hosting activity builds the dialog and supplies the
     * fingerprint service.
     */
    private Context context;
    private FingerprintManager.CryptoObject cryptoObject;
    private FingerprintType fingerprintType = FingerprintType.FINGERPRINT;
    /**
     * Non-null only while a listen is active; stopListening cancels and clears it, so a second
     * stop sends no second cancel.
     */
    private CancellationSignal cancellationSignal;
    /**
     * Set by whichever finisher runs first; after that both return at once, so a late sensor error
     * cannot report a second outcome.
     */
    private boolean finished;

    public static FingerprintDialog newInstance() {
        return new FingerprintDialog();
    }

    /**
     * The message travels in the arguments bundle, and onCreateDialog reads it back from there.
     */
    public static FingerprintDialog newInstanceWithMessage(String message) {
        FingerprintDialog dialog = new FingerprintDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    public void setCallback(FingerprintCallback callback) {
        this.callback = callback;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
    }

    public void setFingerprintType(FingerprintType fingerprintType) {
        this.fingerprintType = fingerprintType;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context ctx = context != null ? context : getActivity();
        // Falls back to the default prompt when no arguments or no message exist, as with
        // newInstance.
        String message = getArguments() != null ? getArguments().getString("message") : null;
        return new AlertDialog.Builder(ctx)
                .setTitle("Fingerprint")
                .setMessage(message != null ? message : "Touch the fingerprint sensor")
                .setNegativeButton(android.R.string.cancel, (d, which) -> finish(false))
                .create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh CancellationSignal and authentication are set up on every resume, so listening
        // restarts after a pause.
        startListening();
    }

    @Override
    public void onPause() {
        // The dialog is not finished here, so it stays open and listens again on the next resume.
        stopListening();
        super.onPause();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Covers back presses and other dialog cancels, which report onCancelled just as the
        // cancel button does.
        finish(false);
    }

    private void startListening() {
        Context ctx = context != null ? context : getActivity();
        // A missing service counts as a failure, whether there is no context yet or the device has
        // none, so the dialog is not left waiting.
        FingerprintManager manager = ctx != null ? (FingerprintManager) ctx.getSystemService(Context.FINGERPRINT_SERVICE) : null;
        if (manager == null) {
            finishFailed();
            return;
        }
        cancellationSignal = new CancellationSignal();
        try {
            // onAuthenticationFailed is not overridden, so a single unrecognised finger keeps the
            // sensor listening until success or a terminal error.
            manager.authenticate(cryptoObject, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    finish(true);
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // A cancel we asked for (dialog closed or paused) is not a failure.
                    if (errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED)
                        finishFailed();
                }
            }, null);
        } catch (SecurityException e) {
            // authenticate throws this when the fingerprint permission is missing, and the throw
            // is reported as a failure.
            finishFailed();
        }
    }

    private void stopListening() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    private void finishFailed() {
        if (finished)
            return;
        finished = true;
        // The cancel sent here arrives later as a sensor error, which the finished flag already
        // absorbs.
        stopListening();
        // The state-loss variant lets the dismissal run from sensor callbacks even after the
        // host's state has been saved.
        dismissAllowingStateLoss();
        if (callback != null)
            callback.onFailed();
    }

    /**
     * true maps to onSuccess and false to onCancelled; failures go through finishFailed instead.
     */
    private void finish(boolean success) {
        if (finished)
            return;
        finished = true;
        stopListening();
        dismissAllowingStateLoss();
        if (callback == null)
            return;
        if (success)
            callback.onSuccess();
        else
            callback.onCancelled();
    }
}
