/*
 * Holds a confirmation question built by fromMap from a response map. It has four translation keys
 * read as strings and two parameter lists. All fields are final and set once in the constructor.
 */
package de.valvidex.ai.websocket.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A question the backend attaches to a response; the user accepts or rejects it. Keys are
 * translation keys, params fill their placeholders.
 */
public class ConfirmMessage {

    public final String titleKey;
    public final String descriptionKey;
    public final String acceptKey;
    public final String rejectKey;
    public final List<String> titleParams;
    public final List<String> descriptionParams;

    public ConfirmMessage(String titleKey, String descriptionKey, String acceptKey, String rejectKey,
                          List<String> titleParams, List<String> descriptionParams) {
        this.titleKey = titleKey;
        this.descriptionKey = descriptionKey;
        this.acceptKey = acceptKey;
        this.rejectKey = rejectKey;
        this.titleParams = titleParams;
        this.descriptionParams = descriptionParams;
    }

    public static ConfirmMessage fromMap(Map<String, Object> map) {
        return new ConfirmMessage(WebSocketResponse.str(map.get("titleKey")),
                WebSocketResponse.str(map.get("descriptionKey")),
                WebSocketResponse.str(map.get("acceptKey")),
                WebSocketResponse.str(map.get("rejectKey")),
                strings(map.get("titleParams")),
                strings(map.get("descriptionParams")));
    }

    /**
     * Anything that is not a List, including a missing key or a lone string, gives an empty list,
     * never null. Each element goes through String.valueOf: a Double 2.0 becomes "2.0" and a null
     * element becomes "null".
     */
    private static List<String> strings(Object value) {
        List<String> result = new ArrayList<>();
        if (value instanceof List) {
            for (Object o : (List<?>) value) {
                result.add(String.valueOf(o));
            }
        }
        return result;
    }

    public String getTitleKey() {
        return titleKey;
    }

    public String getDescriptionKey() {
        return descriptionKey;
    }

    public String getAcceptKey() {
        return acceptKey;
    }

    public String getRejectKey() {
        return rejectKey;
    }

    public List<String> getTitleParams() {
        return titleParams;
    }

    public List<String> getDescriptionParams() {
        return descriptionParams;
    }
}
