/*
 * Sends the manual classification command with the chosen option as a string under documentOption.
 * The inherited processResult hands the answer back with the saved state.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.WebSocketRequest;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.data.SessionData;
import de.valvidex.core.dto.StateChangeEvent;
import de.valvidex.core.network.MessageQueue;
import de.valvidex.core.util.InsightsTracker;

/**
 * Sends the document the user picked from the options (the event's data: the option's id).
 */
public class ManualClassificationService extends BaseService<WebSocketResponse> {

    public final SessionData dataStore;
    public final SegmentationService segmentationService;

    public ManualClassificationService(MessageQueue network, SessionData dataStore, SegmentationService segmentationService) {
        super(network);
        this.dataStore = dataStore;
        this.segmentationService = segmentationService;
    }

    @Override
    public void start(StateChangeEvent event) {
        this.currentState = event.state;
        InsightsTracker.recordEvent("Manual classification started*");
        WebSocketRequest request = request(Command.MANUAL_CLASSIFICATION, this.currentState);
        // String.valueOf turns any data into text, so an Integer 3 becomes "3". Only null data is
        // sent as null rather than as the text "null".
        request.put("documentOption", event.data == null ? null : String.valueOf(event.data));
        send(request);
    }
}
