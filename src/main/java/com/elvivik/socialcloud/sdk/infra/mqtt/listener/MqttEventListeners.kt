package com.elvivik.socialcloud.sdk.infra.mqtt.listener

/**
 * The MQTT event handlers by event type. Only community and post topics are published over MQTT,
 * and the app subscribes to none, so no handler is registered.
 */
object MqttEventListeners {

    val map: Map<String?, MqttEventListener<*>> = emptyMap()
}
