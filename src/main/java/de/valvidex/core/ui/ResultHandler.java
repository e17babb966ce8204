package de.valvidex.core.ui;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.IDnowResult;

/**
 * Ends the ident with a result: stops the session, tells the app and closes the activity.
 */
public class ResultHandler {

    public final IDnowActivity activity;

    public ResultHandler(IDnowActivity activity) {
        this.activity = activity;
    }

    public void deliver(IDnowResult result) {
        IDnowOrchestrator instance = IDnowOrchestrator.getInstance();
        instance.stop();
        if (instance.resultListener != null) {
            instance.resultListener.onIdentResult(result);
        }
        instance.activity = null;
        activity.finish();
    }
}
