/*
 * Holds one user's membership in a community. Because every setter is private, the values are
 * filled only by deserialization. The id combines the community and user ids.
 */
package com.syvavia.ekosdk.internal.api.dto

import com.elvivik.socialcloud.sdk.core.permission.AmityPermissions
import com.elvivik.socialcloud.sdk.core.permission.AmityRoles
import com.google.gson.JsonObject
import org.joda.time.DateTime

internal class EkoCommunityMembershipDto : EkoObjectDto() {
  var channelId: String? = null
    private set
  var communityId: String? = null
    private set
  var communityMembership: String? = null
    private set
  var displayName: String? = null
    private set
  var isBanned: Boolean? = null
    private set
  var lastActivity: DateTime? = null
    private set
  var metadata: JsonObject? = null
    private set
  var permissions: AmityPermissions? = null
    private set
  var roles: AmityRoles? = null
    private set
  var userId: String? = null
    private set

  /**
   * Appends userId after communityId with no separator, treating null as empty: community c1 and
   * user u2 give c1u2, and a null userId gives c1.
   */
  val id: String
    get() {
      val sb = StringBuilder()
          .append(communityId ?: "")
          .append(userId ?: "")
      return sb.toString()
    }
}
