package com.syvavia.ekosdk.internal.api.dto;

import com.google.gson.annotations.SerializedName;

/**
 * A feed as the server returns it: the feed of one user or community, of one feed type, with its
 * post count.
 */
public class EkoFeedDto extends EkoObjectDto {

    @SerializedName("feedId")
    private String feedId;
    @SerializedName("feedType")
    private String feedType;
    @SerializedName("targetId")
    private String targetId;
    @SerializedName("targetType")
    private String targetType;
    @SerializedName("postCount")
    private int postCount;

    public String getFeedId() {
        return feedId;
    }

    public String getFeedType() {
        return feedType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetType() {
        return targetType;
    }

    public int getPostCount() {
        return postCount;
    }
}
