/*
 * Deletes posts on the server and marks the stored copy deleted once the reply succeeds; also
 * reads a post's stored flag row.
 */
package com.syvavia.ekosdk.internal.repository.post

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse
import com.syvavia.ekosdk.EkoObjectRepository
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.ResponseConverter
import com.syvavia.ekosdk.internal.api.socket.request.PostDeleteRequest
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.model.EkoPostFlag
import io.reactivex.Completable
import io.reactivex.Maybe
import java.io.IOException

class PostRepository : EkoObjectRepository() {

    /**
     * Deletes the post on the server; once the server accepts, the stored post is marked deleted.
     */
    fun deletePost(postId: String): Completable {
        return EkoSocket.call(Call.create(PostDeleteRequest(postId), object : ResponseConverter<Boolean> {
            @Throws(IOException::class)
            override fun convert(response: SocketResponse): Boolean {
                // A failed reply throws IOException inside the converter, so the Completable
                // errors and the stored post is left unchanged.
                if (!response.isSuccess()) {
                    throw IOException("post delete failed: ${response.getMessage()}")
                }
                val postDao = UserDatabase.get().postDao()
                // The stored post is updated in place with isDeleted set, not removed; when the
                // post is not stored, nothing is written and the call still completes.
                postDao.getByIdNow(postId)?.let {
                    it.isDeleted = true
                    postDao.update(it)
                }
                return true
            }
        })).ignoreElement()
    }

    /**
     * The stored flag row of the post; empty when the post has none.
     */
    fun getPostFlag(postId: String): Maybe<EkoPostFlag> {
        // Reads local storage only; nothing is fetched from the server.
        return UserDatabase.get().postFlagDao().getByPostId(postId)
    }
}
