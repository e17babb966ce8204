/*
 * Reads the current HTTP, MQTT and socket URLs from their database tables and falls back to a
 * built-in default when no row is stored. Each getter blocks the calling thread on its query, then
 * saves the result in a field and returns it.
 */
package com.syvavia.ekosdk.internal.api

import com.syvavia.ekosdk.internal.data.EkoDatabase
import com.syvavia.ekosdk.internal.data.model.EkoHttpUrl
import com.syvavia.ekosdk.internal.data.model.EkoMqttUrl
import com.syvavia.ekosdk.internal.data.model.EkoSocketUrl

internal object EkoEndpoint {

  private var cachedHttpUrl = ""
  private var cachedSocketUrl = ""
  private var cachedMqttUrl = ""

  fun getHttpUrl(): String {
    val httpUrlDao = EkoDatabase.get().httpUrlDao()
    // blockingGet waits on the calling thread for the query; if it completes with no row,
    // defaultIfEmpty supplies the fixed HTTP default.
    val url = httpUrlDao.getCurrentHttpUrl().defaultIfEmpty(
        EkoHttpUrl.create("https://api.sg.example/")
    ).blockingGet().getHttpUrl()

    // The field is overwritten only when the value changed, and the returned value always equals
    // the URL just read.
    if (url != cachedHttpUrl) {
      cachedHttpUrl = url
    }
    return cachedHttpUrl
  }

  fun getMqttUrl(): String {
    val mqttUrlDao = EkoDatabase.get().mqttUrlDao()
    // The MQTT default is a bare host name with no scheme, unlike the HTTP and socket defaults.
    val url = mqttUrlDao.getCurrentMqttUrl().defaultIfEmpty(
        EkoMqttUrl.create("ssq.sg.example")
    ).blockingGet().getMqttUrl()

    if (url != cachedMqttUrl) {
      cachedMqttUrl = url
    }
    return cachedMqttUrl
  }

  fun getSocketUrl(): String {
    val socketUrlDao = EkoDatabase.get().socketUrlDao()
    val url = socketUrlDao.getCurrentSocketUrl().defaultIfEmpty(
        EkoSocketUrl.create("https://api.sg.example/")
    ).blockingGet().getSocketUrl()

    if (url != cachedSocketUrl) {
      cachedSocketUrl = url
    }
    return cachedSocketUrl
  }

}
