/*
 * Holds the current user's flag state for one item: a flagged-by-me boolean and a hash string. Two
 * instances are equal, and hash alike, exactly when both fields match.
 */
package com.syvavia.ekosdk.internal;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

public class EkoLocalFlag {

    private boolean isFlaggedByMe;

    private String syncedUpHash;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // Requires the exact runtime class, so a subclass instance never equals a plain one even
        // when both fields match.
        if (obj.getClass() != getClass()) {
            return false;
        }
        EkoLocalFlag rhs = (EkoLocalFlag) obj;
        return Objects.equal(isFlaggedByMe, rhs.isFlaggedByMe) &&
                Objects.equal(syncedUpHash, rhs.syncedUpHash);
    }

    public String getSyncedUpHash() {
        return syncedUpHash;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal instances land in the same
        // bucket when used in sets or as map keys.
        return Objects.hashCode(isFlaggedByMe, syncedUpHash);
    }

    public boolean isFlaggedByMe() {
        return isFlaggedByMe;
    }

    public void setFlaggedByMe(boolean flaggedByMe) {
        isFlaggedByMe = flaggedByMe;
    }

    public void setSyncedUpHash(String syncedUpHash) {
        this.syncedUpHash = syncedUpHash;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("isFlaggedByMe", isFlaggedByMe)
                .add("syncedUpHash", syncedUpHash)
                .toString();
    }
}
