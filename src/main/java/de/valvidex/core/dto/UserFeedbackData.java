/*
 * Serializable request for user feedback or confirmation, tagged with a request id and a
 * FeedbackType.
 */
package de.valvidex.core.dto;

import java.io.Serializable;
import java.util.List;

public class UserFeedbackData implements Serializable {

  public String requestId;
  public FeedbackType type;
  public String text;
  public int count;
  public int maxCount;
  public String title;
  public String description;
  public List<String> labels;
  public List<String> options;

  /**
   * Counter form: title, description, options and labels stay null.
   */
  public UserFeedbackData(
      FeedbackType type, String requestId, String text, int count, int maxCount) {
    this.type = type;
    this.requestId = requestId;
    this.text = text;
    this.count = count;
    this.maxCount = maxCount;
  }

  /**
   * Choice form: count stays 0, and options and labels keep the given references.
   */
  public UserFeedbackData(
      FeedbackType type,
      String requestId,
      String text,
      String title,
      String description,
      List<String> options,
      List<String> labels,
      int maxCount) {
    this.type = type;
    this.requestId = requestId;
    this.text = text;
    this.title = title;
    this.description = description;
    this.options = options;
    this.labels = labels;
    this.maxCount = maxCount;
  }

  /**
   * The caller passes the type explicitly; neither constructor picks it by itself.
   */
  public enum FeedbackType {
    USER_FEEDBACK,
    USER_CONFIRMATION
  }
}
