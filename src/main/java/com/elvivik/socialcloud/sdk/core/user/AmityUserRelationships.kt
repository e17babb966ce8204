/*
 * Hands out relationship objects, either for a given user id or through me(). Each call builds a
 * new instance.
 */
package com.elvivik.socialcloud.sdk.core.user

class AmityUserRelationships {
  fun user(userId: String): AmityUserRelationship {
    return AmityUserRelationship(userId)
  }

  fun me(): AmityMyUserRelationship {
    return AmityMyUserRelationship()
  }
}
