package de.valvidex.core.util;

/**
 * The time source of services, in ms.
 */
public class Clock {

    public long now() {
        return System.currentTimeMillis();
    }
}
