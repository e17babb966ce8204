/*
 * Holds one key/value pair read from a document, built by fromMap from one element of
 * data.ocrResults. Both fields are Strings, so the object serializes.
 */
package de.valvidex.ai.websocket;

import de.valvidex.ai.websocket.core.WebSocketResponse;

import java.io.Serializable;
import java.util.Map;

/**
 * One field read from the document: its key (e.g. "lastName") and value.
 */
public class OcrResult implements Serializable {

    public final String key;
    public final String value;

    public OcrResult(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static OcrResult fromMap(Map<String, Object> map) {
        return new OcrResult(WebSocketResponse.str(map.get("key")), WebSocketResponse.str(map.get("value")));
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
