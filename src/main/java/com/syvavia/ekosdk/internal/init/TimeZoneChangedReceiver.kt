/*
 * Keeps Joda-Time's default zone in step with the JVM default whenever the system broadcasts a
 * time-zone change.
 */
package com.syvavia.ekosdk.internal.init

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.joda.time.DateTimeZone
import timber.log.Timber
import java.util.TimeZone

class TimeZoneChangedReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Used only in the log messages; the zone applied is read from TimeZone.getDefault(), not
        // from this extra, which may be null.
        val timeZoneId = intent.getStringExtra("time-zone")
        try {
            // Align Joda-Time's default zone with the system default
            val timeZone = DateTimeZone.forTimeZone(TimeZone.getDefault())
            DateTimeZone.setDefault(timeZone)
            Timber.tag(TimeZoneChangedReceiver::class.java.name)
                .d("TIMEZONE_CHANGED received, changed default timezone to \"$timeZoneId\"")
        } catch (exception: IllegalArgumentException) {
            Timber.tag(TimeZoneChangedReceiver::class.java.name)
                .e(exception, "Could not recognize timezone id \"$timeZoneId\"")
        }
    }

}
