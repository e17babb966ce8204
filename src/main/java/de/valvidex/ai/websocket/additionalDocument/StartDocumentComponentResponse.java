/*
 * Parses the start of an additional document into a Data. It holds the document type as a raw
 * String, not as a DocumentType, the frame's two ratios, and the input fields in list order.
 * getData parses afresh on each call, so each call returns new UserInputField objects whose
 * mutable value starts as null. Values filled into one result do not appear in another.
 */
package de.valvidex.ai.websocket.additionalDocument;

import de.valvidex.ai.websocket.core.WebSocketResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer to the start of an additional document: data.documentType, the frame's widthRatio and
 * heightRatio, and data.userInputFields.
 */
public class StartDocumentComponentResponse extends WebSocketResponse {

    public Data getData() {
        List<UserInputField> fields = new ArrayList<>();
        for (Object o : WebSocketResponse.list(data.get("userInputFields"))) {
            fields.add(UserInputField.fromMap(WebSocketResponse.map(o)));
        }
        // Both ratios pass 1 as dbl's second argument, where ClassificationResponse passes 0 for
        // probability.
        return new Data(WebSocketResponse.str(data.get("documentType")),
                WebSocketResponse.dbl(data.get("widthRatio"), 1), WebSocketResponse.dbl(data.get("heightRatio"), 1), fields);
    }

    public static class Data {
        public final String documentType;
        public final double widthRatio;
        public final double heightRatio;
        public final List<UserInputField> userInputFields;

        public Data(String documentType, double widthRatio, double heightRatio, List<UserInputField> userInputFields) {
            this.documentType = documentType;
            this.widthRatio = widthRatio;
            this.heightRatio = heightRatio;
            this.userInputFields = userInputFields;
        }

        public String getDocumentType() {
            return documentType;
        }

        public double getWidthRatio() {
            return widthRatio;
        }

        public double getHeightRatio() {
            return heightRatio;
        }

        public List<UserInputField> getUserInputFields() {
            return userInputFields;
        }
    }
}
