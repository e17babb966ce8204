/*
 * Holds one video stream record from a server response and extends EkoObjectDto for its
 * timestamps. Gson reads the fields once, and they are exposed through getters only, with no
 * setters.
 */
package com.syvavia.ekosdk.internal.api.dto;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class EkoStreamDto extends EkoObjectDto {

    @SerializedName("streamId")
    private String streamId;
    @SerializedName("userId")
    private String userId;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("status")
    private String status;
    /**
     * The "streamerUrl" key is read into broadcasterData as a whole JsonObject rather than a
     * single URL string, and "watcherUrl" is handled the same way in watcherData.
     */
    @SerializedName("streamerUrl")
    private JsonObject broadcasterData;
    @SerializedName("watcherUrl")
    private JsonObject watcherData;
    @SerializedName("thumbnailFileId")
    private String thumbnailFileId;
    /**
     * Recordings stay a raw JsonArray for callers to interpret.
     */
    @SerializedName("recordings")
    private JsonArray recordings;
    /**
     * This and isReconnecting are primitive booleans, so each reports false when its key is
     * missing.
     */
    @SerializedName("isDeleted")
    private boolean isDeleted;
    @SerializedName("resolution")
    private String resolution;
    /**
     * Unlike in EkoPostDto, no shape check is applied here: getMetadata returns the field as
     * parsed, or null when the key is absent.
     */
    @SerializedName("metadata")
    private JsonObject metadata;
    @SerializedName("isReconnecting")
    private boolean isReconnecting;

    public JsonObject getBroadcasterData() {
        return broadcasterData;
    }

    public String getDescription() {
        return description;
    }

    public JsonObject getMetadata() {
        return metadata;
    }

    public JsonArray getRecordings() {
        return recordings;
    }

    public String getResolution() {
        return resolution;
    }

    public String getStatus() {
        return status;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getThumbnailFileId() {
        return thumbnailFileId;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public JsonObject getWatcherData() {
        return watcherData;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public boolean isReconnecting() {
        return isReconnecting;
    }
}
