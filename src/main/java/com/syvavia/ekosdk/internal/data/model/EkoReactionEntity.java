/*
 * Stores one user's reaction to a referenced item, keyed by reference type, reference id, reaction
 * name and user id. The factories turn a ReactionReferenceType into its string value.
 * createMyReaction builds an entry for the current user with a placeholder reaction id and no
 * display name or timestamps. Identity, equality and hashing all ignore reactionId, so two entries
 * that differ only in reactionId compare alike.
 */
package com.syvavia.ekosdk.internal.data.model;

import com.elvivik.socialcloud.sdk.AmityCoreClient;
import com.elvivik.socialcloud.sdk.core.reaction.ReactionReferenceType;
import com.syvavia.ekosdk.EkoObject;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import org.joda.time.DateTime;

public class EkoReactionEntity extends EkoObject {

    private String reactionId;

    private String referenceType;
    private String referenceId;
    private String reactionName;
    private String userId;
    private String userDisplayName;

    /**
     * Placeholder reaction id given to reactions built locally by createMyReaction.
     */
    private static final String DEFAULT_REACTION_ID = "!";

    public static EkoReactionEntity create(String reactionId, ReactionReferenceType referenceType, String referenceId, String reactionName,
                                           String userId, String userDisplayName, DateTime createdAt, DateTime updatedAt) {
        // referenceType must be non-null, since getValue is called on it.
        return new EkoReactionEntity(reactionId, referenceType.getValue(), referenceId, reactionName, userId, userDisplayName, createdAt, updatedAt);
    }

    public static EkoReactionEntity createMyReaction(ReactionReferenceType referenceType, String referenceId, String reactionName) {
        // The user id comes from the core client's current user; display name, createdAt and
        // updatedAt stay null.
        return EkoReactionEntity.create(DEFAULT_REACTION_ID, referenceType, referenceId, reactionName, AmityCoreClient.INSTANCE.getUserId(), null, null, null);
    }

    public EkoReactionEntity() {
    }

    public EkoReactionEntity(String reactionId, String referenceType, String referenceId, String reactionName, String userId, String userDisplayName, DateTime createdAt, DateTime updatedAt) {
        this.reactionId = reactionId;
        this.referenceType = referenceType;
        this.referenceId = referenceId;
        this.reactionName = reactionName;
        this.userId = userId;
        this.userDisplayName = userDisplayName;
        // Timestamps go through the base class setters rather than through fields of this class.
        setCreatedAt(createdAt);
        setUpdatedAt(updatedAt);
    }

    @Override
    public String getId() {
        // Plain concatenation with no separator. For example, type "post", id "p1", name "like"
        // and user "u1" give "postp1likeu1". A null part appears as the text "null".
        return referenceType + referenceId + reactionName + userId;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        if (obj.getClass() != this.getClass()) {
            return false;
        }

        EkoReactionEntity reaction = (EkoReactionEntity) obj;
        // Compares the four id parts plus userDisplayName, leaving out reactionId and the
        // timestamps. Two entries with the same id but different display names are therefore not
        // equal.
        return Objects.equal(referenceType, reaction.referenceType) &&
                Objects.equal(referenceId, reaction.referenceId) &&
                Objects.equal(reactionName, reaction.reactionName) &&
                Objects.equal(userId, reaction.userId) &&
                Objects.equal(userDisplayName, reaction.userDisplayName);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares.
        return Objects.hashCode(referenceType, referenceId, reactionName, userId, userDisplayName);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("referenceType", referenceType)
                .add("referenceId", referenceId)
                .add("reactionName", reactionName)
                .add("userId", userId)
                .add("userDisplayName", userDisplayName)
                .toString();
    }

    public String getReactionId() {
        return reactionId;
    }

    public void setReactionId(String reactionId) {
        this.reactionId = reactionId;
    }

    public String getReferenceType() {
        return referenceType;
    }

    public void setReferenceType(String referenceType) {
        this.referenceType = referenceType;
    }

    /**
     * Overload that stores the enum's string value, matching what the factories do.
     */
    public void setReferenceType(ReactionReferenceType referenceType) {
        this.referenceType = referenceType.getValue();
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getReactionName() {
        return reactionName;
    }

    public void setReactionName(String reactionName) {
        this.reactionName = reactionName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserDisplayName() {
        return userDisplayName;
    }

    public void setUserDisplayName(String userDisplayName) {
        this.userDisplayName = userDisplayName;
    }
}
