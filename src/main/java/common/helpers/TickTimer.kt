/*
 * Calls a listener at a fixed interval on the given Handler until cancelled. start posts the first
 * tick one interval later. Each tick posts a notification and reschedules itself, and cancel
 * removes the pending tick and clears the running flag.
 */
package common.helpers

import android.os.Handler

class TickTimer(private val handler: Handler, private var listener: TickListener?, private var intervalMillis: Long) {

    private var running = false

    private val tickRunnable: Runnable = Runnable {
        // The notification is posted as its own message, so the next tick is scheduled no matter
        // how long the listener runs.
        handler.post { notifyListener() }
        handler.postDelayed(tickRunnable, this.intervalMillis)
    }

    fun setInterval(intervalMillis: Long) {
        cancel()
        this.intervalMillis = intervalMillis
        start()
    }

    fun isRunning(): Boolean = running

    fun detachListener() {
        cancel()
        listener = null
    }

    fun start() {
        // Intervals under one second are ignored, so setInterval(500) cancels the timer and leaves
        // it stopped.
        if (!running && intervalMillis >= 1000) {
            running = true
            handler.postDelayed(tickRunnable, intervalMillis)
        }
    }

    fun cancel() {
        handler.removeCallbacks(tickRunnable)
        running = false
    }

    private fun notifyListener() {
        listener?.onTick()
    }

    interface TickListener {
        fun onTick()
    }
}
