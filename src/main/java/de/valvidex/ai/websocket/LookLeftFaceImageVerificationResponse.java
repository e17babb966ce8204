package de.valvidex.ai.websocket;

import de.valvidex.ai.websocket.core.WebSocketResponse;

/**
 * Answer to the look-left liveness picture: data.result tells whether it passed.
 */
public class LookLeftFaceImageVerificationResponse extends WebSocketResponse {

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
