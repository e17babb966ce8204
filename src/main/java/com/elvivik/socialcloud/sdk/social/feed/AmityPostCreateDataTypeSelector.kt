/*
 * Starts a post by binding a feed target to a builder for one kind of post. Each method creates a
 * fresh builder and copies in the target type and id that were given to the constructor. It then
 * adds that kind's content and returns the builder for the caller to finish. Subclasses only fix
 * the constructor arguments; for example, the user-feed creator passes the user target key and a
 * user id. The selector holds nothing but those two strings, so one instance can start several
 * posts.
 */
package com.elvivik.socialcloud.sdk.social.feed

import com.elvivik.socialcloud.sdk.core.AmityFile
import com.elvivik.socialcloud.sdk.core.AmityVideo
import com.elvivik.socialcloud.sdk.core.file.AmityImage

abstract class AmityPostCreateDataTypeSelector(
        private val targetType: String,
        private val targetId: String) {

    fun file(vararg files: AmityFile): AmityFilePostCreator.Builder {
        return AmityFilePostCreator.Builder()
                .targetType(targetType)
                .targetId(targetId)
                .files(*files)
    }

    fun image(vararg images: AmityImage): AmityImagePostCreator.Builder {
        return AmityImagePostCreator.Builder()
                .targetType(targetType)
                .targetId(targetId)
                .images(*images)
    }

    fun liveStream(streamId: String): AmityLiveStreamPostCreator.Builder {
        return AmityLiveStreamPostCreator.Builder()
                .targetType(targetType)
                .targetId(targetId)
                .streamId(streamId)
    }

    fun poll(pollId: String): AmityPollPostCreator.Builder {
        return AmityPollPostCreator.Builder()
                .targetType(targetType)
                .targetId(targetId)
                .pollId(pollId)
    }

    fun text(text: String): AmityTextPostCreator.Builder {
        return AmityTextPostCreator.Builder()
                .targetType(targetType)
                .targetId(targetId)
                .text(text)
    }

    fun video(vararg videos: AmityVideo): AmityVideoPostCreator.Builder {
        return AmityVideoPostCreator.Builder()
                .targetType(targetType)
                .targetId(targetId)
                .videos(*videos)
    }
}
