/*
 * Lists the document kinds that the classification answers name.
 */
package de.valvidex.ai.websocket;

/**
 * Kinds of identity document.
 */
public enum DocumentType {
    IDCARD,
    PASSPORT,
    DRIVING_LICENSE,
    RESIDENCE_PERMIT;

    /**
     * Matching is exact and case-sensitive: null, "passport" or any unknown name returns null.
     */
    public static DocumentType fromName(String name) {
        if (name == null) {
            return null;
        }
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
