package com.elvivik.socialcloud.sdk.core.events

import com.elvivik.socialcloud.sdk.core.events.community.AmityCommunityEvents
import com.elvivik.socialcloud.sdk.core.events.post.AmityPostEvents
import com.elvivik.socialcloud.sdk.social.community.AmityCommunity
import com.elvivik.socialcloud.sdk.social.feed.AmityPost
import io.reactivex.Single

/**
 * A topic of real-time events that can be subscribed to over MQTT.
 */
abstract class AmityTopic {

    /**
     * The MQTT topic filter of this topic.
     */
    abstract fun generateTopic(): Single<String>

    /**
     * Events of one post: "social/post/<postId>" followed by the events' suffix.
     */
    class POST(val post: AmityPost, val events: AmityPostEvents) : AmityTopic() {
        override fun generateTopic(): Single<String> {
            return Single.fromCallable { "social/post/${post.getPostId()}${events.topicSuffix}" }
        }
    }

    /**
     * Events of one community: "social/community/<communityId>" followed by the events' suffix.
     */
    class COMMUNITY(val community: AmityCommunity, val events: AmityCommunityEvents) : AmityTopic() {
        override fun generateTopic(): Single<String> {
            return Single.fromCallable { "social/community/${community.getCommunityId()}${events.topicSuffix}" }
        }
    }
}
