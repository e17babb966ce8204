/*
 * Builds and sends a profile update for one user. The Builder gathers optional fields, and any
 * field left unset stays null. build() packs the fields into a UserUpdateOption, and update()
 * sends it with the user id to UpdateUserUseCase, returning a Single of the updated AmityUser.
 */
package com.elvivik.socialcloud.sdk.core.user

import com.elvivik.socialcloud.sdk.core.file.AmityImage
import com.elvivik.socialcloud.sdk.core.permission.AmityPermissions
import com.elvivik.socialcloud.sdk.core.permission.AmityRoles
import com.syvavia.ekosdk.internal.repository.user.UserUpdateOption
import com.syvavia.ekosdk.internal.usecase.user.UpdateUserUseCase
import com.google.gson.JsonObject

import io.reactivex.Single

class AmityUserUpdate(private var userId: String, private var option: UserUpdateOption) {
  /**
   * The user id is fixed when the builder is created. Each setter overwrites any earlier value and
   * returns the same builder for chaining.
   */
  class Builder(private val userId: String) {
    private var displayName: String? = null
    private var avatarFileId: String? = null
    private var avatarCustomUrl: String? = null
    private var metadata: JsonObject? = null
    private var description: String? = null
    private var roles: AmityRoles? = null
    private var permissions: AmityPermissions? = null

    fun displayName(displayName: String): Builder {
      this.displayName = displayName
      return this
    }

    /**
     * Only the image's fileId is kept. No other data from the AmityImage reaches the update.
     */
    fun avatar(avatar: AmityImage): Builder {
      this.avatarFileId = avatar.fileId
      return this
    }

    fun avatarCustomUrl(avatarCustomUrl: String): Builder {
      this.avatarCustomUrl = avatarCustomUrl
      return this
    }

    fun metadata(metadata: JsonObject): Builder {
      this.metadata = metadata
      return this
    }

    fun description(description: String): Builder {
      this.description = description
      return this
    }

    private fun roles(roles: AmityRoles): Builder {
      this.roles = roles
      return this
    }

    private fun permissions(permissions: AmityPermissions): Builder {
      this.permissions = permissions
      return this;
    }

    fun build(): AmityUserUpdate {
      // The arguments are positional and must follow UserUpdateOption's parameter order. Several
      // of them are String?, so swapping two would still compile but would send values to the
      // wrong fields.
      val updateOption = UserUpdateOption(displayName, roles, permissions, metadata, avatarFileId, avatarCustomUrl, description)
      return AmityUserUpdate(userId = userId, option = updateOption)
    }
  }

  private fun updateUser(): Single<AmityUser> {
    return UpdateUserUseCase().execute(userId, option)
  }

  /**
   * Each call starts a new use-case execution with the same stored option.
   */
  fun update(): Single<AmityUser> {
    return updateUser()
  }
}
