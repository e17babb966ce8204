/*
 * Gson fills each field from the key named in its SerializedName annotation, and the getters
 * return the fields unchanged, with no conversion of status or answerType.
 */
package com.syvavia.ekosdk.internal.api.dto;

import com.elvivik.socialcloud.sdk.social.feed.AmityPollAnswer;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

import java.util.Collections;
import java.util.List;

/**
 * A poll as the server returns it.
 */
public class EkoPollDto extends EkoObjectDto {

    @SerializedName("pollId")
    private String pollId;
    @SerializedName("userId")
    private String userId;
    @SerializedName("question")
    private String question;
    /**
     * Missing answers in the reply leave this empty list, since Gson builds the object through its
     * constructor; a JSON null still replaces it.
     */
    @SerializedName("answers")
    private List<AmityPollAnswer> answers = Collections.emptyList();
    @SerializedName("answerType")
    private String answerType;
    @SerializedName("status")
    private String status;
    /**
     * An absent closedAt stays null.
     */
    @SerializedName("closedAt")
    private DateTime closedAt;
    /**
     * A reply that lacks isDeleted or isVoted leaves them false.
     */
    @SerializedName("isDeleted")
    private boolean isDeleted;
    @SerializedName("isVoted")
    private boolean isVoted;

    public String getPollId() {
        return pollId;
    }

    public String getUserId() {
        return userId;
    }

    public String getQuestion() {
        return question;
    }

    public List<AmityPollAnswer> getAnswers() {
        return answers;
    }

    public String getAnswerType() {
        return answerType;
    }

    public String getStatus() {
        return status;
    }

    public DateTime getClosedAt() {
        return closedAt;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public boolean isVoted() {
        return isVoted;
    }
}
