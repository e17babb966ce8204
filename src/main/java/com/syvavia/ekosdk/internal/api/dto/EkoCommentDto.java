/*
 * Gson mapping of one comment: what it refers to, its place in a comment tree, a typed payload,
 * reactions, flags and mentions. Getters return the fields as read, except getPath, which turns a
 * missing path into an empty string.
 */
package com.syvavia.ekosdk.internal.api.dto;

import com.syvavia.ekosdk.EkoFlag;
import com.syvavia.ekosdk.internal.data.model.AmityReactionMap;
import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;

import java.util.List;

import org.joda.time.DateTime;

public class EkoCommentDto extends EkoObjectDto {

  /**
   * mid is read from the _id key and is a separate value from commentId; both are kept.
   */
  @SerializedName("_id")
  private String mid;
  @SerializedName("commentId")
  private String commentId;
  @SerializedName("referenceType")
  private String referenceType;
  @SerializedName("referenceId")
  private String referenceId;
  @SerializedName("userId")
  private String userId;
  /**
   * parentId, rootId, path, children and childrenNumber place the comment in a thread. children
   * holds id strings only, and childrenNumber is a separate JSON count that is not derived from
   * that list.
   */
  @SerializedName("parentId")
  private String parentId;
  @SerializedName("rootId")
  private String rootId;
  @SerializedName("path")
  private String path;
  @SerializedName("children")
  private List<String> children;
  /**
   * data stays a raw JsonObject whose shape goes with dataType; nothing in this class parses it.
   */
  @SerializedName("dataType")
  private String dataType;
  @SerializedName("data")
  private JsonObject data;
  /**
   * Boxed Boolean returned as is by getDeleted, so a missing key gives null. Callers that unbox it
   * need a null check.
   */
  @SerializedName("isDeleted")
  private Boolean isDeleted;
  @SerializedName("editedAt")
  private DateTime editedAt;
  @SerializedName("metadata")
  private JsonObject metadata;
  @SerializedName("reactions")
  private AmityReactionMap reactions;
  /**
   * Read from the reactionsCount key; as a primitive int it is 0 when absent.
   */
  @SerializedName("reactionsCount")
  private int reactionCount;
  @SerializedName("myReactions")
  private List<String> myReactions;
  /**
   * Filled from the hashFlag key, not a key named flag.
   */
  @SerializedName("hashFlag")
  private EkoFlag flag;
  @SerializedName("flagCount")
  private int flagCount;
  @SerializedName("childrenNumber")
  private int childrenNumber;
  /**
   * Package-private, unlike the other fields, and null when the key is absent.
   */
  @SerializedName("mentionees")
  List<EkoMentioneesDto> mentionees;

  public List<String> getChildren() {
    return children;
  }

  public int getChildrenNumber() {
    return childrenNumber;
  }

  public String getCommentId() {
    return commentId;
  }

  public JsonObject getData() {
    return data;
  }

  public String getDataType() {
    return dataType;
  }

  public Boolean getDeleted() {
    return isDeleted;
  }

  public DateTime getEditedAt() {
    return editedAt;
  }

  public EkoFlag getFlag() {
    return flag;
  }

  public int getFlagCount() {
    return flagCount;
  }

  public List<EkoMentioneesDto> getMentionees() {
    return mentionees;
  }

  public JsonObject getMetaData() {
    return metadata;
  }

  public String getMid() {
    return mid;
  }

  public List<String> getMyReactions() {
    return myReactions;
  }

  public String getParentId() {
    return parentId;
  }

  /**
   * Returns an empty string instead of null, so callers can call string methods without a check.
   * For example, a comment with no path key yields "".
   */
  public String getPath() {
    return path != null ? path : "";
  }

  public int getReactionCount() {
    return reactionCount;
  }

  public AmityReactionMap getReactions() {
    return reactions;
  }

  public String getReferenceId() {
    return referenceId;
  }

  public String getReferenceType() {
    return referenceType;
  }

  public String getRootId() {
    return rootId;
  }

  public String getUserId() {
    return userId;
  }
}
