/*
 * Builds one liveness request from values already held in the CaptureData singleton rather than
 * from a new frame, and sends it. The answer goes through the inherited processResult.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.WebSocketRequest;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.CaptureData;
import de.valvidex.core.dto.StateChangeEvent;
import de.valvidex.core.network.MessageQueue;
import de.valvidex.core.util.InsightsTracker;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Sends the FaceTec session's FaceMap (kept in CaptureData.language) and audit trail (kept in
 * CaptureData.customFonts); data.result of the answer tells whether liveness passed.
 */
public class FaceTecLivenessService extends BaseService<WebSocketResponse> {

    public FaceTecLivenessService(MessageQueue network) {
        super(network);
    }

    @Override
    public void start(StateChangeEvent event) {
        this.currentState = event.state;
        InsightsTracker.recordEvent("FaceTec liveness started*");
        CaptureData data = CaptureData.getInstance();
        WebSocketRequest request = request(Command.FACETEC_LIVENESS, this.currentState);
        request.put("faceMap", data.language);
        // A null customFonts becomes an empty list, so auditTrail is always a list. Otherwise the
        // array's elements are copied into a new ArrayList, so two entries give a two-element
        // list.
        request.put("auditTrail", data.customFonts == null ? new ArrayList<Object>() : new ArrayList<Object>(Arrays.asList(data.customFonts)));
        send(request);
    }
}
