/*
 * Ends the ident with a FINISHED result at most once. The constructor captures the orchestrator's
 * current activity. finish builds the result from finishedMessage and delivers it through that
 * activity's resultHandler, or otherwise through the orchestrator's resultListener.
 */
package de.valvidex.core.ui.presenters;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.IDnowResult;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.viewinterface.CompletionView;

/**
 * The ident is finished: reports FINISHED, with the company's finished message, and closes the
 * activity that was running when the presenter was made.
 */
public class CompletionPresenter {

    public final CompletionView view;
    public final IDnowActivity activity;
    public String finishedMessage;
    public boolean finished;

    public CompletionPresenter(CompletionView view) {
        this.view = view;
        this.activity = IDnowOrchestrator.getInstance().activity;
    }

    public void finish() {
        // The guard delivers the result only once, for example when a CompletionTimer ends after
        // finish was already called.
        if (finished) {
            return;
        }
        finished = true;
        // A null finishedMessage is sent as an empty string.
        IDnowResult result = new IDnowResult(IDnowResult.IDnowStatusCode.FINISHED, finishedMessage == null ? "" : finishedMessage);
        // Without the captured activity or its handler, the result goes to the global listener.
        // When that is null too, nothing is delivered, but finished stays true.
        if (activity != null && activity.resultHandler != null) {
            activity.resultHandler.deliver(result);
        } else {
            IDnowOrchestrator instance = IDnowOrchestrator.getInstance();
            if (instance.resultListener != null) {
                instance.resultListener.onIdentResult(result);
            }
        }
    }
}
