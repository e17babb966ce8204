package de.valvidex.ai.websocket;

/**
 * The steps of an ident session. The UI, the services and the capture data switch on the ordinals,
 * so the order of the constants is part of the protocol: append new states at the end only. On the
 * wire a state travels as its name.
 */
public enum SessionState {
    NONE,
    START,
    FRONT_SEGMENTATION,
    FRONT_CLASSIFICATION,
    FRONT_MANUAL_CLASSIFICATION,
    FRONT_SUB_CLASSIFICATION,
    FRONT_TRACKING_CONFIRMATION,
    FRONT_DOCUMENT_IMAGE_CAPTURE,
    FRONT_OCR,
    BACK_SEGMENTATION,
    BACK_CLASSIFICATION,
    BACK_SUB_CLASSIFICATION,
    BACK_TRACKING_CONFIRMATION,
    BACK_DOCUMENT_IMAGE_CAPTURE,
    BACK_OCR,
    OCR_CONFIRMATION,
    USER_FEEDBACK,
    SHOW_ENDLESS_TEMPORARY_INSTRUCTION,
    FACE_COMPARISON,
    FACE_LOOKLEFT_IMAGE_VERIFICATION,
    FACE_LOOKRIGHT_IMAGE_VERIFICATION,
    FACE_LIVENESS,
    FRONT_SECURITY_FEATURE,
    BACK_SECURITY_FEATURE,
    PROCESSING_DATA,
    FINISHED,
    PROCESS_FAILED,
    SHOW_FACETEC_INSTRUCTION,
    FACETEC_LIVENESS,
    SHOW_LIVENESS_INSTRUCTION,
    SHOW_LOOK_RIGHT_INSTRUCTION,
    SHOW_FRONT_OCR_INSTRUCTION,
    SHOW_BACK_OCR_INSTRUCTION,
    SHOW_FRONT_SECURITY_INSTRUCTION,
    SHOW_FACE_COMPARISON_INSTRUCTION,
    FACE_FRONTAL_IMAGE_VERIFICATION,
    SHOW_BACK_SECURITY_INSTRUCTION,
    ABORTED,
    START_DOCUMENT_COMPONENT,
    SHOW_DOCUMENT_INSTRUCTION,
    DOCUMENT_DATA_INPUT,
    SUBMIT_DOCUMENT_DATA_INPUT,
    ADDITIONAL_DOCUMENT_IMAGE_CAPTURE,
    DOCUMENT_IMAGE_CONFIRMATION,
    FINISH_DOCUMENT_COMPONENT;

    /**
     * Unknown or missing names give NONE, so a newer backend state never ends the session.
     */
    public static SessionState fromName(String name) {
        if (name == null) {
            return NONE;
        }
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return NONE;
        }
    }
}
