/*
 * Converts an OCR answer's data map into a Data holding the success flag, the document number, and
 * the read fields in list order. Each field is parsed by OcrResult.fromMap.
 */
package de.valvidex.ai.websocket;

import de.valvidex.ai.websocket.core.WebSocketResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer to an OCR picture: data.ocrSuccess, data.documentNumber and data.ocrResults (a list of
 * {key, value}).
 */
public class OcrResponse extends WebSocketResponse {

    public Data getData() {
        // Always a new non-null list, unlike the null collections ClassificationResponse leaves
        // for missing keys.
        List<OcrResult> results = new ArrayList<>();
        for (Object o : WebSocketResponse.list(data.get("ocrResults"))) {
            results.add(OcrResult.fromMap(WebSocketResponse.map(o)));
        }
        return new Data(WebSocketResponse.bool(data.get("ocrSuccess")),
                WebSocketResponse.str(data.get("documentNumber")), results);
    }

    public static class Data {
        public final boolean ocrSuccess;
        public final String documentNumber;
        public final List<OcrResult> ocrResults;

        public Data(boolean ocrSuccess, String documentNumber, List<OcrResult> ocrResults) {
            this.ocrSuccess = ocrSuccess;
            this.documentNumber = documentNumber;
            this.ocrResults = ocrResults;
        }

        public boolean isOcrSuccess() {
            return ocrSuccess;
        }

        public String getDocumentNumber() {
            return documentNumber;
        }

        public List<OcrResult> getOcrResults() {
            return ocrResults;
        }
    }
}
