package de.valvidex.ai.websocket;

import de.valvidex.ai.websocket.core.WebSocketResponse;

/**
 * Answer to the security-feature instruction: data.timeoutSeconds is how long the user gets.
 */
public class SecurityFeatureShowFrontInstructionResponse extends WebSocketResponse {

    public Data getData() {
        return new Data(WebSocketResponse.num(data.get("timeoutSeconds"), 0));
    }

    public static class Data {
        public final int timeoutSeconds;

        public Data(int timeoutSeconds) {
            this.timeoutSeconds = timeoutSeconds;
        }

        public int getTimeoutSeconds() {
            return timeoutSeconds;
        }
    }
}
