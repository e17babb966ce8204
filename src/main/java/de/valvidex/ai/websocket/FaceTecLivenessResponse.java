package de.valvidex.ai.websocket;

import de.valvidex.ai.websocket.core.WebSocketResponse;

/**
 * Answer to the FaceTec 3D liveness check: data.result tells whether it passed.
 */
public class FaceTecLivenessResponse extends WebSocketResponse {

    public Data getData() {
        return new Data(WebSocketResponse.bool(data.get("result")));
    }

    public static class Data {
        public final boolean result;

        public Data(boolean result) {
            this.result = result;
        }

        public boolean getResult() {
            return result;
        }
    }
}
