/*
 * Reviews one post by id: approve() and decline() each run a new use case for it and return its
 * Completable.
 */
package com.syvavia.ekosdk.feed.review

import com.syvavia.ekosdk.internal.usecase.post.PostApproveUseCase
import com.syvavia.ekosdk.internal.usecase.post.PostDeclineUseCase

import io.reactivex.Completable

class AmityPostReviewer constructor(
    private val postId: String
) {

    fun approve(): Completable {
        return PostApproveUseCase().execute(postId)
    }

    fun decline(): Completable {
        return PostDeclineUseCase().execute(postId)
    }

}
