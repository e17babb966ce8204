package com.syvavia.ekosdk.feed.review

import com.syvavia.ekosdk.internal.usecase.post.PostApproveUseCase
import com.syvavia.ekosdk.internal.usecase.post.PostDeclineUseCase

import io.reactivex.Completable as b

class AmityPostReviewer constructor(
    private val postId: String
) {

    /**
     * Each call creates a new use case for the same postId.
     */
    fun approve(): b {
        return PostApproveUseCase().execute(postId)
    }

    fun decline(): b {
        return PostDeclineUseCase().execute(postId)
    }

}
