/*
 * Holds one user record from a server response, with timestamps from EkoObjectDto, profile fields,
 * moderation state, permissions and roles. Gson reads the fields once and they are exposed through
 * getters; getMid and getPath replace null with the empty string.
 */
package com.syvavia.ekosdk.internal.api.dto;

import com.elvivik.socialcloud.sdk.core.permission.AmityPermissions;
import com.elvivik.socialcloud.sdk.core.permission.AmityRoles;
import com.syvavia.ekosdk.EkoFlag;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class EkoUserDto extends EkoObjectDto {

    /**
     * Bound to "_id", separate from userId.
     */
    @SerializedName("_id")
    private String mid;
    @SerializedName("userId")
    private String userId;
    @SerializedName("displayName")
    private String displayName;
    @SerializedName("description")
    private String description;
    @SerializedName("avatarFileId")
    private String avatarFileId;
    @SerializedName("metadata")
    private JsonObject metadata;
    @SerializedName("flagCount")
    private int flagCount;
    /**
     * Read from the "hashFlag" key, as in EkoPostDto.
     */
    @SerializedName("hashFlag")
    private EkoFlag flag;
    @SerializedName("permissions")
    private AmityPermissions permissions;
    @SerializedName("roles")
    private AmityRoles roles;
    /**
     * Boxed, so isGlobalBan returns null when the key is absent, and callers must check for null
     * before unboxing it.
     */
    @SerializedName("isGlobalBan")
    private Boolean isGlobalBan;
    @SerializedName("avatarCustomUrl")
    private String avatarCustomUrl;
    @SerializedName("path")
    private String path;

    public String getAvatarCustomUrl() {
        return avatarCustomUrl;
    }

    public String getAvatarFileId() {
        return avatarFileId;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public EkoFlag getFlag() {
        return flag;
    }

    public int getFlagCount() {
        return flagCount;
    }

    public JsonObject getMetadata() {
        return metadata;
    }

    /**
     * Returns the empty string instead of null when the response had no "_id".
     */
    public String getMid() {
        return mid != null ? mid : "";
    }

    /**
     * Follows the same null-to-empty rule as getMid.
     */
    public String getPath() {
        return path != null ? path : "";
    }

    public AmityPermissions getPermissions() {
        return permissions;
    }

    public AmityRoles getRoles() {
        return roles;
    }

    public String getUserId() {
        return userId;
    }

    public Boolean isGlobalBan() {
        return isGlobalBan;
    }
}
