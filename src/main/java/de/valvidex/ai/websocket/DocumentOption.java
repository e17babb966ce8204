/*
 * Holds one candidate document for manual choice, built by fromMap from one value of
 * data.documentOptions. Its fields are an enum and two Strings, so the object serializes as a
 * whole.
 */
package de.valvidex.ai.websocket;

import de.valvidex.ai.websocket.core.WebSocketResponse;

import java.io.Serializable;
import java.util.Map;

/**
 * A document the user can pick when classification was not sure: its type, country and label.
 */
public class DocumentOption implements Serializable {

    public final DocumentType documentType;
    public final String country;
    public final String label;

    public DocumentOption(DocumentType documentType, String country, String label) {
        this.documentType = documentType;
        this.country = country;
        this.label = label;
    }

    public static DocumentOption fromMap(Map<String, Object> map) {
        // An unknown or missing documentType name gives a null documentType. Country and label are
        // kept exactly as read, and may be null.
        return new DocumentOption(DocumentType.fromName(WebSocketResponse.str(map.get("documentType"))),
                WebSocketResponse.str(map.get("country")), WebSocketResponse.str(map.get("label")));
    }

    public DocumentType getDocumentType() {
        return documentType;
    }

    public String getCountry() {
        return country;
    }

    public String getLabel() {
        return label;
    }
}
