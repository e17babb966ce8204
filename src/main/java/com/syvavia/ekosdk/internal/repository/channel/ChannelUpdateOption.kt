/*
 * Carries the optional fields for a channel update; each defaults to null, so callers set only
 * those they change.
 */
package com.syvavia.ekosdk.internal.repository.channel

import com.elvivik.socialcloud.sdk.core.AmityTags
import com.google.gson.JsonObject

data class ChannelUpdateOption(val displayName: String? = null,
                              val avatarFileId: String? = null,
                              val metadata: JsonObject? = null,
                              val tags: AmityTags? = null)
