/*
 * Gson mapping of one chat message. It holds the message's identity, channel segment and author,
 * deletion and flag state, tags, thread links, typed payload, reactions, edit time, file id, read
 * count and mentions. setLatestReaction is the only setter, so the latest reactor can be replaced
 * after parsing.
 */
package com.syvavia.ekosdk.internal.api.dto;

import com.elvivik.socialcloud.sdk.core.AmityTags;
import com.syvavia.ekosdk.EkoFlag;
import com.syvavia.ekosdk.internal.data.model.AmityReactionMap;
import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;

import java.util.List;

import org.joda.time.DateTime;

public class EkoMessageDto extends EkoObjectDto {

  @SerializedName("messageId")
  private String messageId;
  @SerializedName("channelId")
  private String channelId;
  /**
   * Primitive int, so a message without a channelSegment key reads as 0.
   */
  @SerializedName("channelSegment")
  private int channelSegment;
  @SerializedName("userId")
  private String userId;
  /**
   * Primitive boolean, unlike the boxed deletion flags in the comment and channel DTOs. A missing
   * key reads as false, and isDeleted() never returns null.
   */
  @SerializedName("isDeleted")
  private boolean isDeleted;
  @SerializedName("hashFlag")
  private EkoFlag flag;
  @SerializedName("flagCount")
  private int flagCount;
  @SerializedName("tags")
  private AmityTags tags;

  /**
   * parentId and childrenNumber link a message into a thread. childrenNumber is its own JSON count
   * and is not computed here.
   */
  @SerializedName("parentId")
  private String parentId;
  @SerializedName("childrenNumber")
  private int childrenNumber;

  @SerializedName("type")
  private String type;
  /**
   * data stays a raw JsonObject whose shape goes with the type string; nothing in this class
   * parses it.
   */
  @SerializedName("data")
  private JsonObject data;
  @SerializedName("metadata")
  private JsonObject metadata;
  @SerializedName("reactions")
  private AmityReactionMap reactions;
  /**
   * Read from the reactionsCount key; 0 when absent.
   */
  @SerializedName("reactionsCount")
  private int reactionCount;
  @SerializedName("myReactions")
  private List<String> myReactions;
  @SerializedName("editedAt")
  private DateTime editedAt;

  @SerializedName("fileId")
  private String fileId;

  /**
   * Primitive int, so 0 when the key is absent.
   */
  @SerializedName("readByCount")
  private int readByCount;
  /**
   * Filled from the latestReaction key during parsing and null when absent. It can be replaced
   * later through setLatestReaction.
   */
  @SerializedName("latestReaction")
  private EkoReactorDto latestReaction;
  @SerializedName("mentionees")
  List<EkoMentioneesDto> mentionees;

  public String getChannelId() {
    return channelId;
  }

  public int getChannelSegment() {
    return channelSegment;
  }

  public int getChildrenNumber() {
    return childrenNumber;
  }

  public JsonObject getData() {
    return data;
  }

  public DateTime getEditedAt() {
    return editedAt;
  }

  public String getFileId() {
    return fileId;
  }

  public EkoFlag getFlag() {
    return flag;
  }

  public int getFlagCount() {
    return flagCount;
  }

  public EkoReactorDto getLatestReaction() {
    return latestReaction;
  }

  public List<EkoMentioneesDto> getMentionees() {
    return mentionees;
  }

  public String getMessageId() {
    return messageId;
  }

  public JsonObject getMetadata() {
    return metadata;
  }

  public List<String> getMyReactions() {
    return myReactions;
  }

  public String getParentId() {
    return parentId;
  }

  public int getReactionCount() {
    return reactionCount;
  }

  public AmityReactionMap getReactions() {
    return reactions;
  }

  public int getReadByCount() {
    return readByCount;
  }

  public AmityTags getTags() {
    return tags;
  }

  public String getType() {
    return type;
  }

  public String getUserId() {
    return userId;
  }

  public boolean isDeleted() {
    return isDeleted;
  }

  /**
   * Overwrites the parsed latest reactor in place; passing null clears it.
   */
  public void setLatestReaction(EkoReactorDto latestReaction) {
    this.latestReaction = latestReaction;
  }
}
