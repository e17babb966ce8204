/*
 * Confirms a community deletion. A failed reply raises an IOException with the server message, and
 * a successful one deletes the local community by id.
 */
package com.syvavia.ekosdk.internal.api.socket.call

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse
import com.syvavia.ekosdk.internal.data.UserDatabase
import java.io.IOException

/**
 * On a successful delete reply, removes the community from local storage.
 */
internal class CommunityDeleteConverter(private val communityId: String) : ResponseConverter<Boolean> {

    @Throws(IOException::class)
    override fun convert(response: SocketResponse): Boolean {
        if (!response.isSuccess()) {
            throw IOException("community delete failed: ${response.getMessage()}")
        }
        // This runs only after success is checked, so a failed call leaves local data untouched.
        UserDatabase.get().communityDao().deleteByCommunityId(communityId)
        return true
    }
}
