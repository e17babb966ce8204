package de.valvidex.core;

import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.SentryLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Result of the REST cancel sent when the ident is cancelled before the socket exists. The ident
 * ends on the device either way; the outcome is only logged.
 */
public class CancelIdentCallback implements Callback<Void> {

    public final IDnowOrchestrator orchestrator;

    public CancelIdentCallback(IDnowOrchestrator orchestrator) {
        this.orchestrator = orchestrator;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        if (!response.isSuccessful()) {
            SentryLogger.reportError("Cancel ident failed: " + response.code() + " for " + orchestrator.identId);
        }
        InsightsTracker.recordEvent("Ident cancelled");
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        SentryLogger.reportError("Cancel ident failed: " + t.getMessage());
    }
}
