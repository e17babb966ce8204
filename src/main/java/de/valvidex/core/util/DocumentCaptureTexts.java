package de.valvidex.core.util;

import java.util.HashMap;
import java.util.Map;

/**
 * This is a helper class for localizing components of Document Capture.
 * This class provides methods for extracting a simplified translation ID out of provided translation ID, and vice versa.
 */
public class DocumentCaptureTexts {

    public static String language;

    public static Map<String, String> overrides = new HashMap<>();

    public static String hintKey(String key) {
        return "idnow.platform.documentcapture.v2." + key + ".capture.hint";
    }

    public static String localize(String key, String defaultValue) {
        // An override mapped to null returns null, not the default.
        if (overrides != null && !overrides.isEmpty() && overrides.containsKey(key)) {
            return overrides.get(key);
        }
        return defaultValue;
    }

    public static String messageKey(String key) {
        return "idnow.platform.documentcapture.v2." + key + ".capture.message";
    }

    public static String headerKey(String key) {
        return "idnow.platform.documentcapture.v2." + key + ".userInput.header";
    }

    /**
     * Without an override, returns the part after the last dot, so ".capture.hint" keys give
     * "hint"; a key with no dot is returned whole.
     */
    public static String translate(String key) {
        if (key == null) {
            return "";
        }
        if (overrides != null && !overrides.isEmpty() && overrides.containsKey(key)) {
            return overrides.get(key);
        }

        int index = key.lastIndexOf(".");
        return key.substring(index + 1);
    }
}
