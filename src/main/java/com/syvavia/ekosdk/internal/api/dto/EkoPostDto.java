/*
 * Holds one post that Gson parses from a server response, with each field bound to the JSON key in
 * its annotation and timestamps inherited from EkoObjectDto. Only getData, getMetadata and getPath
 * reshape what they hold, and setFeedType is the only mutator.
 */
package com.syvavia.ekosdk.internal.api.dto;

import com.syvavia.ekosdk.EkoFlag;
import com.syvavia.ekosdk.internal.data.model.AmityReactionMap;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.joda.time.DateTime;

public class EkoPostDto extends EkoObjectDto {

    /**
     * Bound to the "_id" key, which is kept apart from postId because that has its own key.
     */
    @SerializedName("_id")
    private String mid;
    @SerializedName("postId")
    private String postId;
    @SerializedName("postedUserId")
    private String postedUserId;
    @SerializedName("targetType")
    private String targetType;
    @SerializedName("targetId")
    private String targetId;
    @SerializedName("feedId")
    private String feedId;
    /**
     * Boxed, so a missing key leaves null rather than false, and callers of getDeleted must handle
     * three states.
     */
    @SerializedName("isDeleted")
    private Boolean isDeleted;
    @SerializedName("dataType")
    private String dataType;
    @SerializedName("feedType")
    private String feedType;
    /**
     * The JSON key is "reactionsCount" while the field name drops the s; as an int, a missing key
     * leaves 0.
     */
    @SerializedName("reactionsCount")
    private int reactionCount;
    @SerializedName("commentsCount")
    private int commentsCount;
    @SerializedName("sharedCount")
    private int sharedCount;
    /**
     * Kept as a raw JsonElement so that any JSON shape parses, and getData narrows it afterwards.
     */
    @SerializedName("data")
    private JsonElement data;
    @SerializedName("metadata")
    private JsonElement metadata;
    @SerializedName("reactions")
    private AmityReactionMap reactions;
    @SerializedName("myReactions")
    private List<String> myReactions;
    @SerializedName("editedAt")
    private DateTime editedAt;
    @SerializedName("path")
    private String path;
    @SerializedName("children")
    private List<String> children;
    @SerializedName("latestReaction")
    private EkoReactorDto latestReaction;
    @SerializedName("flagCount")
    private int flagCount;
    @SerializedName("hashFlag")
    private EkoFlag flag;
    /**
     * Package-private, unlike the other fields, so classes in this package can reach it directly.
     */
    @SerializedName("mentionees")
    List<EkoMentioneesDto> mentionees;
    @SerializedName("sharedUserId")
    private String sharedUserId;
    @SerializedName("parentPostId")
    private String parentPostId;

    public List<String> getChildren() {
        return children;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    /**
     * Returns the payload only when it is a JSON object; a null field, a JsonNull, an array or a
     * primitive such as the string "x" all give null.
     */
    public JsonObject getData() {
        if (data != null && data.isJsonObject()) {
            return data.getAsJsonObject();
        }
        return null;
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

    public String getFeedId() {
        return feedId;
    }

    public String getFeedType() {
        return feedType;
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

    /**
     * Narrows metadata the same way getData narrows data, so metadata that is not a JSON object
     * comes back as null.
     */
    public JsonObject getMetadata() {
        if (metadata != null && metadata.isJsonObject()) {
            return metadata.getAsJsonObject();
        }
        return null;
    }

    public String getMid() {
        return mid;
    }

    public List<String> getMyReactions() {
        return myReactions;
    }

    public String getParentPostId() {
        return parentPostId;
    }

    /**
     * Never returns null: a missing path becomes the empty string, so callers can compare or split
     * it without a null check.
     */
    public String getPath() {
        return path != null ? path : "";
    }

    public String getPostId() {
        return postId;
    }

    public String getPostedUserId() {
        return postedUserId;
    }

    public int getReactionCount() {
        return reactionCount;
    }

    public AmityReactionMap getReactions() {
        return reactions;
    }

    public int getSharedCount() {
        return sharedCount;
    }

    public String getSharedUserId() {
        return sharedUserId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetType() {
        return targetType;
    }


    /**
     * The only setter in the class, which lets code outside the parser set the feed type on a post
     * that is already parsed.
     */
    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }
}
