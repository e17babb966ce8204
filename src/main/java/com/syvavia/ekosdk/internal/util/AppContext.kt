/*
 * Keeps one process-wide context set by init; get returns it, or throws IllegalStateException if
 * init has not run yet.
 */
package com.syvavia.ekosdk.internal.util

import android.annotation.SuppressLint
import android.content.Context

/**
 * Holds the application context the SDK was started with.
 */
@SuppressLint("StaticFieldLeak")
object AppContext {

    private var context: Context? = null

    @JvmStatic
    fun init(context: Context) {
        // Stores the application context when there is one, otherwise the context as given.
        this.context = context.applicationContext ?: context
    }

    @JvmStatic
    fun get(): Context = context ?: throw IllegalStateException("The SDK is not initialised")
}
