/*
 * Returns the current wall-clock time in epoch milliseconds, boxed as a Long.
 */
package common.helpers;

public class TimeProvider {

    public Long now() {
        return System.currentTimeMillis();
    }

}
