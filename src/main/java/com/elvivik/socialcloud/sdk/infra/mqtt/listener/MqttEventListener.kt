package com.elvivik.socialcloud.sdk.infra.mqtt.listener

import com.elvivik.socialcloud.sdk.socket.util.EkoGson
import com.google.gson.JsonObject

/**
 * Handles one MQTT event type: the payload's data is read as T and handed to handle.
 */
abstract class MqttEventListener<T>(private val dataClass: Class<T>) {

    abstract val eventType: String

    abstract fun handle(data: T)

    fun onEvent(data: JsonObject) {
        handle(EkoGson.get().fromJson(data, dataClass))
    }
}
