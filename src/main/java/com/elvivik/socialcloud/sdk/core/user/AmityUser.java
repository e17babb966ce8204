/*
 * Holds one user's profile fields in final fields and writes them to and reads them from a Parcel.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order, because a
 * Parcel is read by position; a new field has to be added at the same position in both.
 */
package com.elvivik.socialcloud.sdk.core.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvivik.socialcloud.sdk.core.file.AmityImage;
import com.elvivik.socialcloud.sdk.core.permission.AmityRoles;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.joda.time.DateTime;

/**
 * A user of the chat network as the app sees it.
 */
public class AmityUser implements Parcelable {

    private final String userId;
    private final String displayName;
    private final AmityRoles roles;
    private final int flagCount;
    private final JsonObject metadata;
    private final AmityImage avatar;
    private final String avatarCustomUrl;
    private final String description;
    private final DateTime createdAt;
    private final DateTime updatedAt;
    private final boolean isGlobalBan;
    private final String path;

    /**
     * Keeps the given references as they are, so the roles list and metadata object are shared
     * with the caller.
     */
    public AmityUser(String userId, String displayName, AmityRoles roles, int flagCount, JsonObject metadata,
                     AmityImage avatar, String avatarCustomUrl, String description, DateTime createdAt,
                     DateTime updatedAt, boolean isGlobalBan, String path) {
        this.userId = userId;
        this.displayName = displayName;
        this.roles = roles;
        this.flagCount = flagCount;
        this.metadata = metadata;
        this.avatar = avatar;
        this.avatarCustomUrl = avatarCustomUrl;
        this.description = description;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.isGlobalBan = isGlobalBan;
        this.path = path;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public AmityRoles getRoles() {
        return roles;
    }

    public int getFlagCount() {
        return flagCount;
    }

    public JsonObject getMetadata() {
        return metadata;
    }

    public AmityImage getAvatar() {
        return avatar;
    }

    public String getAvatarCustomUrl() {
        return avatarCustomUrl;
    }

    public String getDescription() {
        return description;
    }

    public DateTime getCreatedAt() {
        return createdAt;
    }

    public DateTime getUpdatedAt() {
        return updatedAt;
    }

    public boolean isGlobalBan() {
        return isGlobalBan;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(userId);
        parcel.writeString(displayName);
        parcel.writeStringList(roles);
        parcel.writeInt(flagCount);
        // Metadata travels as JSON text; null is written as a null string and comes back as null
        // metadata.
        parcel.writeString(metadata != null ? metadata.toString() : null);
        // The avatar is written with its class name, so reading it back needs AmityImage's class
        // loader.
        parcel.writeParcelable(avatar, flags);
        parcel.writeString(avatarCustomUrl);
        parcel.writeString(description);
        // A null timestamp is written as -1 and read back as null, because only values of zero or
        // more are turned back into a DateTime.
        parcel.writeLong(createdAt != null ? createdAt.getMillis() : -1L);
        parcel.writeLong(updatedAt != null ? updatedAt.getMillis() : -1L);
        // The boolean travels as 1 or 0; only 1 reads back as true.
        parcel.writeInt(isGlobalBan ? 1 : 0);
        parcel.writeString(path);
    }

    public static final Creator<AmityUser> CREATOR = new Creator<AmityUser>() {
        @Override
        public AmityUser createFromParcel(Parcel parcel) {
            String userId = parcel.readString();
            String displayName = parcel.readString();
            // readStringList fills this new AmityRoles in place, so a user read from a Parcel
            // always has a roles list object.
            AmityRoles roles = new AmityRoles();
            parcel.readStringList(roles);
            int flagCount = parcel.readInt();
            String metadata = parcel.readString();
            AmityImage avatar = parcel.readParcelable(AmityImage.class.getClassLoader());
            String avatarCustomUrl = parcel.readString();
            String description = parcel.readString();
            long createdAt = parcel.readLong();
            long updatedAt = parcel.readLong();
            boolean isGlobalBan = parcel.readInt() == 1;
            String path = parcel.readString();
            // Example: metadata text {"a":1} is parsed back into a JsonObject, createdAt 0 becomes
            // the epoch DateTime, and -1 becomes null.
            return new AmityUser(userId, displayName, roles, flagCount,
                    metadata != null ? JsonParser.parseString(metadata).getAsJsonObject() : null,
                    avatar, avatarCustomUrl, description,
                    createdAt >= 0 ? new DateTime(createdAt) : null,
                    updatedAt >= 0 ? new DateTime(updatedAt) : null,
                    isGlobalBan, path);
        }

        // Returns an array of nulls of the given size for Parcelable arrays.
        @Override
        public AmityUser[] newArray(int size) {
            return new AmityUser[size];
        }
    };
}
