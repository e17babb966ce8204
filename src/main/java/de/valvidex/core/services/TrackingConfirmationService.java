/*
 * Starts the processing pipeline, pulls a frame and sends the tracker's last corners as a list
 * under corners. processResult logs the finish and wraps the answer with the saved state.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.Corners;
import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.WebSocketRequest;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.dto.ServiceResult;
import de.valvidex.core.dto.StateChangeEvent;
import de.valvidex.core.network.MessageQueue;
import de.valvidex.core.processing.ProcessingPipeline;
import de.valvidex.core.processing.Tracker;
import de.valvidex.core.util.InsightsTracker;

/**
 * Starts document tracking and sends where the tracker sees the document (data.corners) for the
 * backend to confirm.
 */
public class TrackingConfirmationService extends BaseService<WebSocketResponse> {

    public final ProcessingPipeline pipeline;

    public TrackingConfirmationService(MessageQueue network, ProcessingPipeline pipeline) {
        super(network);
        this.pipeline = pipeline;
    }

    @Override
    public void start(StateChangeEvent event) {
        this.currentState = event.state;
        InsightsTracker.recordEvent(InsightsTracker.trackingConfirmStartedName(currentState));
        pipeline.start();
        // The returned frame is discarded; unlike capture, nothing is converted or stored in
        // CaptureData.
        IDnowOrchestrator.getInstance().frameSource.getFrame(true);
        // Only a Tracker pipeline supplies corners. Any other pipeline, or a Tracker without
        // lastCorners yet, yields null.
        Corners corners = pipeline instanceof Tracker ? ((Tracker) pipeline).lastCorners : null;
        WebSocketRequest request = request(Command.TRACKING_CONFIRMATION, this.currentState);
        // A null corners object is sent as a null value instead of an empty list.
        request.put("corners", corners == null ? null : corners.toList());
        send(request);
    }

    @Override
    public ServiceResult<WebSocketResponse> processResult(WebSocketResponse object) {
        InsightsTracker.recordEvent(InsightsTracker.trackingConfirmFinishedName(currentState));
        return super.processResult(object);
    }
}
