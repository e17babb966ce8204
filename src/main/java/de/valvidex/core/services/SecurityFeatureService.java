/*
 * Counts each attempt, starts the processing pipeline, captures a JPEG and sends it through the
 * socket client's dedicated security-feature call. The tracker's last corners, a side type and a
 * timestamp go with it. reset zeroes the attempt count and stops the pipeline. processResult only
 * logs and defers to the base, which pairs the answer with the saved state.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.Corners;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.data.ImageOperations;
import de.valvidex.core.data.SessionData;
import de.valvidex.core.dto.ServiceResult;
import de.valvidex.core.dto.StateChangeEvent;
import de.valvidex.core.network.MessageQueue;
import de.valvidex.core.network.WebSocketClient;
import de.valvidex.core.processing.ProcessingPipeline;
import de.valvidex.core.processing.Tracker;
import de.valvidex.core.util.Clock;
import de.valvidex.core.util.InsightsTracker;

/**
 * Checks a document side's security feature (hologram): sends the side's picture with where the
 * tracker sees the document and when the picture was taken. Type 0 is the front, 1 the back.
 */
public class SecurityFeatureService extends BaseService<WebSocketResponse> {

    public final SessionData dataStore;
    public final ProcessingPipeline pipeline;
    public final ImageOperations imageOperations;
    public final Clock clock;
    /**
     * Incremented on every start and cleared only by reset, so it counts the starts since the last
     * reset.
     */
    public int attempts;

    public SecurityFeatureService(SessionData dataStore, MessageQueue network, ProcessingPipeline pipeline,
                                  ImageOperations imageOperations, Clock clock) {
        super(network);
        this.dataStore = dataStore;
        this.pipeline = pipeline;
        this.imageOperations = imageOperations;
        this.clock = clock;
    }

    public void reset() {
        attempts = 0;
        pipeline.stop();
    }

    @Override
    public void start(StateChangeEvent event) {
        this.currentState = event.state;
        InsightsTracker.recordEvent("Security feature started*");
        attempts++;
        pipeline.start();
        byte[] image = capture(this.currentState, imageOperations);
        // Corners are available only when the pipeline is a Tracker. Any other pipeline sends null
        // corners.
        Corners corners = pipeline instanceof Tracker ? ((Tracker) pipeline).lastCorners : null;
        // Only BACK_SECURITY_FEATURE yields 1. FRONT_SECURITY_FEATURE and any other state yield 0.
        int type = this.currentState == SessionState.BACK_SECURITY_FEATURE ? 1 : 0;
        ((WebSocketClient) this.network).sendSecurityFeature(this.currentState, image, corners, type, clock.now());
    }

    @Override
    public ServiceResult<WebSocketResponse> processResult(WebSocketResponse object) {
        InsightsTracker.recordEvent("Security feature finished*");
        return super.processResult(object);
    }
}
