/*
 * Error screen: show() bundles the message and adds the screen only when none is shown, so a
 * second error that arrives while one is visible is dropped. The close button calls the listener's
 * onRetry if a listener is set.
 */
package de.valvidex.core.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.util.DocumentCaptureTexts;

/**
 * Shows an error the ident cannot go on from; the button ends the ident.
 */
public class ExitDialogFragment extends SdkFragment {

    public interface ExitDialogListener {
        void onRetry();
    }

    public ExitDialogListener listener;

    /**
     * Takes any FragmentActivity, so screens that are not an IDnowActivity can show errors too.
     */
    public static void show(FragmentActivity activity, String message) {
        if (find(activity, ExitDialogFragment.class) != null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        show(activity, ExitDialogFragment.class, bundle);
    }

    public static Fragment find(IDnowActivity activity) {
        return find(activity, ExitDialogFragment.class);
    }

    @Override
    protected void build(LinearLayout content) {
        // With no arguments or no message, the body is left blank instead of failing.
        String message = getArguments() != null ? getArguments().getString("message") : null;
        setTexts(DocumentCaptureTexts.localize("idnow.platform.error.title", "Something went wrong"), message == null ? "" : message);
        addButton("idnow.platform.error.close", "Close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
    }
}
