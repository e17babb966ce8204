/*
 * Holds one community as Gson maps it from the server JSON.
 */
package com.syvavia.ekosdk.internal.api.dto

import com.elvivik.socialcloud.sdk.core.AmityTags
import com.syvavia.ekosdk.EkoCategoryIds
import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import org.joda.time.DateTime

internal class EkoCommunityDto : EkoObjectDto() {
  var avatarFileId: String? = null
  var categoryIds: EkoCategoryIds? = null
  var channelId: String? = null
  var communityId: String? = null
  var description: String? = null
  var displayName: String? = null
  var editedAt: DateTime? = null
  var isJoined: Boolean? = null
  var metadata: JsonObject? = null
  /**
   * The JSON key _id is read into mid, a field kept apart from communityId.
   */
  @SerializedName("_id")
  var mid: String? = null
  var path: String? = null
  var tags: AmityTags? = null
  var userId: String? = null

  /**
   * Gson builds the object through the no-argument constructor, so these defaults remain when a
   * key is absent, while an explicit JSON null still sets null.
   */
  var isOfficial: Boolean? = false
  var isPublic: Boolean? = false
  var onlyAdminCanPost: Boolean? = false
  var postsCount: Int? = 0
  var membersCount: Int? = 0
  var isDeleted: Boolean? = false
  var needApprovalOnPostCreation: Boolean? = false
}
