package com.elvivik.socialcloud.sdk.core.events

import com.elvivik.socialcloud.sdk.infra.mqtt.AmityMqtt
import io.reactivex.Completable

/**
 * Subscribes to and unsubscribes from one topic over the SDK's MQTT connection.
 */
class AmityTopicSubscription(private val topic: AmityTopic) {

    fun subscribeTopic(): Completable {
        return AmityMqtt.subscribe(topic)
    }

    fun unsubscribeTopic(): Completable {
        return AmityMqtt.unsubscribe(topic)
    }
}
