/*
 * One reaction by one user, with the reaction's id and name, the user's id and display name, an
 * event name and the inherited timestamps; each field can also be set after parsing.
 */
package com.syvavia.ekosdk.internal.api.dto;

import com.google.gson.annotations.SerializedName;

public class EkoReactorDto extends EkoObjectDto {

    @SerializedName("eventName")
    private String eventName;
    @SerializedName("reactionId")
    private String reactionId;
    @SerializedName("reactionName")
    private String reactionName;
    @SerializedName("userDisplayName")
    private String userDisplayName;
    @SerializedName("userId")
    private String userId;

    /**
     * Never returns null: a missing event name comes back as the empty string, while the other
     * getters pass null through unchanged.
     */
    public String getEventName() {
        return eventName == null ? "" : eventName;
    }

    public String getReactionId() {
        return reactionId;
    }

    public String getReactionName() {
        return reactionName;
    }

    public String getUserDisplayName() {
        return userDisplayName;
    }

    public String getUserId() {
        return userId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setReactionId(String reactionId) {
        this.reactionId = reactionId;
    }

    public void setReactionName(String reactionName) {
        this.reactionName = reactionName;
    }

    public void setUserDisplayName(String userDisplayName) {
        this.userDisplayName = userDisplayName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
