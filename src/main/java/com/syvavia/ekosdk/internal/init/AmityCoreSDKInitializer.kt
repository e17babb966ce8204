/*
 * Brings up the SDK's core services in one synchronized pass. It stores the application context
 * and wraps RxJava's global error handler so errors are also logged. It then registers a receiver
 * that realigns Joda-Time's default zone on time-zone changes, and initialises the databases, the
 * channel reader and MQTT. initApiService is a separate step that init does not call.
 */
package com.syvavia.ekosdk.internal.init

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.elvivik.socialcloud.sdk.infra.mqtt.AmityMqtt
import com.elvivik.socialcloud.sdk.push.EkoPushContractWrapper
import com.syvavia.ekosdk.internal.api.http.AmityUploadService
import com.syvavia.ekosdk.internal.data.EkoDatabase
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.push.EkoPushContractImpl
import com.syvavia.ekosdk.internal.util.AppContext
import com.syvavia.ekosdk.internal.util.RxEko
import io.reactivex.plugins.RxJavaPlugins

object AmityCoreSDKInitializer {
    private fun initRxJavaPlugins() {
        // Read before installing the new handler so the lambda chains to the earlier one instead
        // of to itself; calling init again nests another wrapper, and each error is then logged
        // once per wrap.
        val originalErrorHandler = RxJavaPlugins.getErrorHandler()
        // Chain to the previously installed handler, then log the error
        RxJavaPlugins.setErrorHandler { throwable: Throwable ->
            if (originalErrorHandler != null) {
                originalErrorHandler.accept(throwable)
            }
            RxEko.LOG_ERROR_CONSUMER.accept(throwable)
        }
    }

    private fun listenToTimeZoneChanges(context: Context) {
        context.applicationContext.registerReceiver(
            TimeZoneChangedReceiver(),
            IntentFilter(Intent.ACTION_TIMEZONE_CHANGED)
        )
    }

    @Synchronized
    fun init(context: Context) {
        AppContext.init(context)
        initRxJavaPlugins()
        listenToTimeZoneChanges(context)
        EkoDatabase.init(context)
        UserDatabase.init(context)
        AmityChannelReader.init()
        AmityMqtt.init()
    }

    internal fun initApiService() {
        EkoPushContractWrapper.init(EkoPushContractImpl())
        AmityUploadService.initService()
    }
}
