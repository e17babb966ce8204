package de.valvidex.ai.websocket.core;

/**
 * The commands of the ident WebSocket. A request and the response to it carry the same command;
 * on the wire a command travels as its name.
 */
public enum Command {
    START,
    RECONNECT,
    ABORT,
    SEGMENTATION,
    CLASSIFICATION,
    MANUAL_CLASSIFICATION,
    TRACKING_CONFIRMATION,
    DOCUMENT_IMAGE_CAPTURE,
    OCR,
    OCR_CONFIRMATION,
    SECURITY_FEATURE,
    SHOW_SECURITY_FEATURE_INSTRUCTION,
    SHOW_INSTRUCTION,
    COMPARISON,
    LIVE_DETECTION,
    LOOKLEFT_IMAGE_VERIFICATION,
    LOOKRIGHT_IMAGE_VERIFICATION,
    FRONTAL_IMAGE_VERIFICATION,
    FACETEC_LIVENESS,
    START_DOCUMENT_COMPONENT,
    SHOW_DOCUMENT_INSTRUCTION,
    SUBMIT_DOCUMENT_DATA_INPUT,
    ADDITIONAL_DOCUMENT_IMAGE_CAPTURE,
    DOCUMENT_IMAGE_CONFIRMATION,
    FINISH_DOCUMENT_COMPONENT,
    USER_FEEDBACK,
    FINISH;

    /**
     * Unknown or missing names give null; the controller drops a response without a command.
     */
    public static Command fromName(String name) {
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
