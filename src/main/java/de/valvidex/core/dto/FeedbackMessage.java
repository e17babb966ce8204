/*
 * Immutable message with two shapes chosen by constructor: a feedback text shown for
 * displayDuration, or a confirmation with accept and reject keys and parameter lists. Both
 * delegate to one private constructor, so the fields of the other shape stay null or zero.
 */
package de.valvidex.core.dto;

import java.util.List;

/**
 * A message queued for the user: a timed feedback text or a question to confirm. Keys are
 * translation keys.
 */
public class FeedbackMessage {

    public enum Type {
        USER_FEEDBACK,
        USER_CONFIRMATION
    }

    public final Type type;
    public final String titleKey;
    public final String descriptionKey;
    public final int displayDuration;
    public final String acceptKey;
    public final String rejectKey;
    public final List<String> titleParams;
    public final List<String> descriptionParams;
    public final int id;

    /**
     * Feedback form: accept key, reject key and both parameter lists are null.
     */
    public FeedbackMessage(Type type, String titleKey, String descriptionKey, int displayDuration, int id) {
        this(type, titleKey, descriptionKey, displayDuration, null, null, null, null, id);
    }

    /**
     * Confirmation form: displayDuration is 0 and the lists are stored as passed, not copied. type
     * is not checked against either form, so callers must pass the matching one.
     */
    public FeedbackMessage(Type type, String titleKey, String descriptionKey, String acceptKey, String rejectKey,
                           List<String> titleParams, List<String> descriptionParams, int id) {
        this(type, titleKey, descriptionKey, 0, acceptKey, rejectKey, titleParams, descriptionParams, id);
    }

    private FeedbackMessage(Type type, String titleKey, String descriptionKey, int displayDuration, String acceptKey,
                            String rejectKey, List<String> titleParams, List<String> descriptionParams, int id) {
        this.type = type;
        this.titleKey = titleKey;
        this.descriptionKey = descriptionKey;
        this.displayDuration = displayDuration;
        this.acceptKey = acceptKey;
        this.rejectKey = rejectKey;
        this.titleParams = titleParams;
        this.descriptionParams = descriptionParams;
        this.id = id;
    }
}
