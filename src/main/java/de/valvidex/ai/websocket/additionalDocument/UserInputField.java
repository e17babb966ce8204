package de.valvidex.ai.websocket.additionalDocument;

import de.valvidex.ai.websocket.core.WebSocketResponse;

import java.io.Serializable;
import java.util.Map;

/**
 * A field the user fills in for an additional document: key, translation key of its label, type.
 */
public class UserInputField implements Serializable {

    public final String key;
    public final String labelKey;
    public final String type;
    public String value;

    public UserInputField(String key, String labelKey, String type) {
        this.key = key;
        this.labelKey = labelKey;
        this.type = type;
    }

    public static UserInputField fromMap(Map<String, Object> map) {
        return new UserInputField(WebSocketResponse.str(map.get("key")), WebSocketResponse.str(map.get("labelKey")),
                WebSocketResponse.str(map.get("type")));
    }
}
