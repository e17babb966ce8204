/*
 * Confirmation screen shown before cancelling: show() adds it only if none is present, so repeated
 * taps don't stack copies, and both buttons go through answer(), which hands the choice to
 * whichever listener was set.
 */
package de.valvidex.core.ui.main;

import android.view.View;
import android.widget.LinearLayout;

import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.util.DocumentCaptureTexts;

/**
 * Asks whether the user really wants to cancel the ident.
 */
public class CancelFragment extends SdkFragment {

    public interface CancelFragmentListener {
        /**
         * Gets true from the cancel button and false from the continue button; this class never
         * passes null.
         */
        void onResult(Boolean hasConfirmed);
    }

    public CancelFragmentListener listener;

    public static void show(IDnowActivity activity) {
        if (find(activity, CancelFragment.class) == null) {
            show(activity, CancelFragment.class, null);
        }
    }

    public static void dismiss(IDnowActivity activity) {
        dismiss(activity, CancelFragment.class);
    }

    @Override
    protected void build(LinearLayout content) {
        setTexts(DocumentCaptureTexts.localize("idnow.platform.cancel.title", "Cancel identification?"),
                DocumentCaptureTexts.localize("idnow.platform.cancel.message", "Your progress will be lost."));
        addButton("idnow.platform.cancel.confirm", "Yes, cancel", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(true);
            }
        });
        addButton("idnow.platform.cancel.back", "Continue", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(false);
            }
        });
    }

    /**
     * With no listener set, a tap does nothing and the screen stays open; the boolean is boxed
     * into the listener's Boolean.
     */
    public void answer(boolean confirmed) {
        if (listener != null) {
            listener.onResult(confirmed);
        }
    }
}
