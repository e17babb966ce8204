package de.valvidex.ai.websocket.core;

import java.util.Map;

/**
 * A feedback message the backend attaches to a response; it is shown to the user for
 * displayDuration ms. The keys are translation keys.
 */
public class Message {

    public final String titleKey;
    public final String descriptionKey;
    public final int displayDuration;

    public Message(String titleKey, String descriptionKey, int displayDuration) {
        this.titleKey = titleKey;
        this.descriptionKey = descriptionKey;
        this.displayDuration = displayDuration;
    }

    public static Message fromMap(Map<String, Object> map) {
        return new Message(WebSocketResponse.str(map.get("titleKey")),
                WebSocketResponse.str(map.get("descriptionKey")),
                WebSocketResponse.num(map.get("displayDuration"), 0));
    }

    public String getTitleKey() {
        return titleKey;
    }

    public String getDescriptionKey() {
        return descriptionKey;
    }

    public int getDisplayDuration() {
        return displayDuration;
    }
}
