/*
 * Wraps a user's membership of a community and moves it across Android components through a
 * Parcel. The fields are private and read through explicit getters. writeToParcel writes the ids,
 * the ban flag, roles and permissions as string lists, then a 1/0 flag and the user. CREATOR reads
 * them back in that same order.
 */
package com.elvivik.socialcloud.sdk.social.community

import android.os.Parcel
import android.os.Parcelable
import com.elvivik.socialcloud.sdk.core.permission.AmityPermissions
import com.elvivik.socialcloud.sdk.core.permission.AmityRoles
import com.elvivik.socialcloud.sdk.core.user.AmityUser

/**
 * A user's membership of a community: roles, permissions, ban state and the user itself.
 */
data class AmityCommunityMember internal constructor(
        private val communityId: String,
        private val userId: String,
        private val channelId: String,
        private val isBanned: Boolean,
        private val roles: AmityRoles,
        private val permissions: AmityPermissions,
        private val user: AmityUser?
) : Parcelable {

    fun getCommunityId() = communityId

    fun getUserId() = userId

    fun getChannelId() = channelId

    fun isBanned() = isBanned

    fun getRoles() = roles

    fun getPermissions() = permissions

    fun getUser() = user

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(communityId)
        parcel.writeString(userId)
        parcel.writeString(channelId)
        parcel.writeInt(if (isBanned) 1 else 0)
        // writeStringList takes a List<String>, so roles and permissions go out as plain string
        // lists. They come back wrapped in new AmityRoles and AmityPermissions objects.
        parcel.writeStringList(roles)
        parcel.writeStringList(permissions)
        // The 1/0 flag tells the reader whether an AmityUser follows, which keeps later reads in
        // step when user is null.
        if (user != null) {
            parcel.writeInt(1)
            user.writeToParcel(parcel, 0)
        } else
            parcel.writeInt(0)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AmityCommunityMember> = object : Parcelable.Creator<AmityCommunityMember> {
            override fun createFromParcel(parcel: Parcel): AmityCommunityMember {
                // Null strings read back as empty strings, and null lists as empty lists. Any
                // non-zero int counts as banned.
                return AmityCommunityMember(
                        parcel.readString() ?: "",
                        parcel.readString() ?: "",
                        parcel.readString() ?: "",
                        parcel.readInt() != 0,
                        AmityRoles(parcel.createStringArrayList() ?: arrayListOf()),
                        AmityPermissions(parcel.createStringArrayList() ?: arrayListOf()),
                        if (parcel.readInt() != 0) AmityUser.CREATOR.createFromParcel(parcel) else null)
            }

            override fun newArray(size: Int): Array<AmityCommunityMember?> = arrayOfNulls(size)
        }
    }
}
