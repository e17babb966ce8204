/*
 * Sends a fresh frame's JPEG with its width and height for segmentation and keeps that frame in a
 * field. processResult then builds a SegmentationResult from four returned corner values and the
 * same frame's size and id. reset clears both the frame and the result.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.WebSocketRequest;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.ImageOperations;
import de.valvidex.core.data.SegmentationResult;
import de.valvidex.core.data.SessionData;
import de.valvidex.core.dto.ServiceResult;
import de.valvidex.core.dto.StateChangeEvent;
import de.valvidex.core.network.MessageQueue;
import de.valvidex.core.util.FileCache;
import de.valvidex.core.util.InsightsTracker;

import java.util.List;

/**
 * Finds the document in a frame: sends the frame's picture and keeps the region the backend
 * answers (data.corners: left, top, right, bottom in frame pixels) as the segmentation result
 * classification crops with.
 */
public class SegmentationService extends BaseService<WebSocketResponse> {

    public final SessionData dataStore;
    public final ImageOperations imageOperations;
    public SegmentationResult segmentationResult;
    public Frame frame;
    public boolean ready;

    public SegmentationService(SessionData dataStore, MessageQueue network, ImageOperations imageOperations) {
        super(network);
        this.dataStore = dataStore;
        this.imageOperations = imageOperations;
    }

    /**
     * Called once by the controller; from then on states may start the service.
     */
    public void start() {
        ready = true;
    }

    public void reset() {
        segmentationResult = null;
        frame = null;
    }

    @Override
    public void start(StateChangeEvent event) {
        this.currentState = event.state;
        InsightsTracker.recordEvent(InsightsTracker.segmentationStartedName(currentState));
        // Kept in the field because processResult needs its width, height and id later.
        frame = dataStore.getFrame(true);
        byte[] image = imageOperations.convertToImage(frame.data, frame.width, frame.height);
        // Unlike capture, this takes dataStore's frame and the injected operations, but it still
        // fills the CaptureData slots.
        store(currentState, frame, image);
        WebSocketRequest request = request(Command.SEGMENTATION, this.currentState);
        request.put("image", image);
        request.put("width", frame.width);
        request.put("height", frame.height);
        send(request);
    }

    @Override
    public ServiceResult<WebSocketResponse> processResult(WebSocketResponse object) {
        InsightsTracker.recordEvent(InsightsTracker.segmentationFinishedName(currentState));
        List<Object> corners = WebSocketResponse.list(object.getRawData().get("corners"));
        // No frame, as after reset, or a corner list of any other length leaves segmentationResult
        // unchanged. The answer is still returned.
        if (frame != null && corners.size() == 4) {
            // Each dbl call gets 0, 0, the frame width or the frame height as its second argument.
            // For example, corners [10, 20, 300, 400] on a 640 by 480 frame build a FileCache of
            // 10, 20, 300, 400 and a result sized 640 by 480.
            FileCache mask = new FileCache((float) WebSocketResponse.dbl(corners.get(0), 0), (float) WebSocketResponse.dbl(corners.get(1), 0),
                    (float) WebSocketResponse.dbl(corners.get(2), frame.width), (float) WebSocketResponse.dbl(corners.get(3), frame.height));
            segmentationResult = new SegmentationResult(mask, frame.width, frame.height, frame.id);
        }
        return super.processResult(object);
    }
}
