/*
 * Keeps a millisecond timestamp in startTime: reset zeroes it, and updateElapsed replaces it with
 * the current wall-clock time.
 */
package de.valvidex.core.util;

public class ElapsedTimer {
    public long startTime;

    public void reset() {
        startTime = 0;
    }

    public void updateElapsed() {
        final long t = System.currentTimeMillis();
        final long elapsed = t - startTime;
        startTime = t;
        final int seconds = (int) (elapsed / 1000);
        final int minutes = seconds / 60;
    }
}
