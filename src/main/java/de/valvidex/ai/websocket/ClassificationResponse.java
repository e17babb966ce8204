/*
 * Turns the generic data map of a classification answer into typed objects. getData parses afresh
 * on each call and returns a new Data. A missing key leaves null in Data, while a present but
 * empty list or map gives an empty collection, so callers can tell the two apart. Classification
 * and Data only hold values, with public final fields and matching getters.
 */
package de.valvidex.ai.websocket;

import de.valvidex.ai.websocket.core.WebSocketResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answer to a classification picture: data.classifications (a list of {documentType, country,
 * probability}, best first) and, when the backend is unsure, data.documentOptions (a map of id to
 * {documentType, country, label}) for the user to pick from.
 */
public class ClassificationResponse extends WebSocketResponse {

    public Data getData() {
        List<Classification> classifications = null;
        if (data.get("classifications") != null) {
            classifications = new ArrayList<>();
            for (Object o : WebSocketResponse.list(data.get("classifications"))) {
                Map<String, Object> m = WebSocketResponse.map(o);
                // An unknown documentType name gives an entry whose documentType is null; the
                // entry is kept, not skipped. The probability passes 0 as dbl's second argument.
                classifications.add(new Classification(DocumentType.fromName(WebSocketResponse.str(m.get("documentType"))),
                        WebSocketResponse.str(m.get("country")), WebSocketResponse.dbl(m.get("probability"), 0)));
            }
        }
        Map<String, DocumentOption> options = null;
        if (data.get("documentOptions") != null) {
            // LinkedHashMap keeps the ids in the iteration order of the parsed map, so options can
            // be listed in that order.
            options = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : WebSocketResponse.map(data.get("documentOptions")).entrySet()) {
                options.put(e.getKey(), DocumentOption.fromMap(WebSocketResponse.map(e.getValue())));
            }
        }
        // Either part may be null. Both are null when the answer carries neither key.
        return new Data(classifications, options);
    }

    public static class Classification {
        public final DocumentType documentType;
        public final String country;
        public final double probability;

        public Classification(DocumentType documentType, String country, double probability) {
            this.documentType = documentType;
            this.country = country;
            this.probability = probability;
        }

        public DocumentType getDocumentType() {
            return documentType;
        }

        public String getCountry() {
            return country;
        }

        public double getProbability() {
            return probability;
        }
    }

    public static class Data {
        public final List<Classification> classifications;
        public final Map<String, DocumentOption> documentOptions;

        public Data(List<Classification> classifications, Map<String, DocumentOption> documentOptions) {
            this.classifications = classifications;
            this.documentOptions = documentOptions;
        }

        public List<Classification> getClassifications() {
            return classifications;
        }

        public Map<String, DocumentOption> getDocumentOptions() {
            return documentOptions;
        }
    }
}
