package de.valvidex.ai.websocket;

import de.valvidex.ai.websocket.core.WebSocketResponse;

/**
 * Answer to a security-feature picture: data.security tells whether the feature was found.
 */
public class SecurityFeatureResponse extends WebSocketResponse {

    public Data getData() {
        return new Data(WebSocketResponse.bool(data.get("security")));
    }

    public static class Data {
        public final boolean security;

        public Data(boolean security) {
            this.security = security;
        }

        public boolean getSecurity() {
            return security;
        }
    }
}
