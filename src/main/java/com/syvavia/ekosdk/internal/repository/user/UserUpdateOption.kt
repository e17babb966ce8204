package com.syvavia.ekosdk.internal.repository.user

import com.google.gson.JsonObject

/**
 * Bundles the fields a user update can carry; every property is nullable, so any subset may be
 * given.
 */
data class UserUpdateOption(
        val displayName: String?,
        val roles: List<String>?,
        val permissions: List<String>?,
        val metadata: JsonObject?,
        val avatarFileId: String?,
        val avatarCustomUrl: String?,
        val description:String?
)
