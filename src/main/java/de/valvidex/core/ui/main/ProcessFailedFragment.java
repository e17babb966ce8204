package de.valvidex.core.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.IDnowResult;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.util.DocumentCaptureTexts;

/**
 * The failure screen: the backend could not process the ident. Closing it ends the ident as
 * FAILED.
 */
public class ProcessFailedFragment extends SdkFragment {

    /**
     * May be called off the main thread (a backend error frame); the screen is shown on it.
     */
    public static void show(final IDnowActivity activity, final SessionState state) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || find(activity, ProcessFailedFragment.class) != null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("session_state", state);
                show(activity, ProcessFailedFragment.class, bundle);
            }
        });
    }

    @Override
    protected void build(LinearLayout content) {
        setTexts(DocumentCaptureTexts.localize("idnow.platform.processFailed.title", "Identification failed"),
                DocumentCaptureTexts.localize("idnow.platform.processFailed.message", "We could not verify your identity."));
        addButton("idnow.platform.processFailed.close", "Close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    public void close() {
        IDnowActivity activity = host();
        activity.resultHandler.deliver(new IDnowResult(IDnowResult.IDnowStatusCode.FAILED, messageView.getText().toString()));
    }
}
