package com.elvivik.socialcloud.sdk.socket.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.joda.time.DateTime

/**
 * The one Gson of the SDK: dates are ISO-8601 strings.
 */
object EkoGson {

    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(DateTime::class.java, DateTimeTypeConverter())
        .create()

    @JvmStatic
    fun get(): Gson = gson
}
