package com.elvivik.socialcloud.sdk.core.permission

/**
 * A permission a user or member may hold; value is the name the server lists in a permissions
 * array (the same as the constant's name, which PermissionRepository relies on).
 */
enum class AmityPermission(val value: String) {
    BAN_USER("BAN_USER"),
    EDIT_USER("EDIT_USER"),
    MUTE_CHANNEL("MUTE_CHANNEL"),
    EDIT_CHANNEL("EDIT_CHANNEL"),
    ADD_CHANNEL_USER("ADD_CHANNEL_USER"),
    REMOVE_CHANNEL_USER("REMOVE_CHANNEL_USER"),
    EDIT_MESSAGE("EDIT_MESSAGE"),
    DELETE_MESSAGE("DELETE_MESSAGE"),
    EDIT_COMMUNITY("EDIT_COMMUNITY"),
    DELETE_COMMUNITY("DELETE_COMMUNITY"),
    ADD_COMMUNITY_USER("ADD_COMMUNITY_USER"),
    REMOVE_COMMUNITY_USER("REMOVE_COMMUNITY_USER"),
    BAN_COMMUNITY_USER("BAN_COMMUNITY_USER"),
    ASSIGN_COMMUNITY_USER_ROLE("ASSIGN_COMMUNITY_USER_ROLE"),
    REVIEW_COMMUNITY_POST("REVIEW_COMMUNITY_POST"),
    EDIT_POST("EDIT_POST"),
    DELETE_POST("DELETE_POST"),
    EDIT_COMMENT("EDIT_COMMENT"),
    DELETE_COMMENT("DELETE_COMMENT")
}
