/*
 * Names each new thread from one shared atomic counter, so a factory built with "io" yields
 * "io-1", then "io-2", even when threads are created concurrently.
 */
package com.weldevex.dyutils.threads;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes daemon threads named after the pool, numbered from 1.
 */
public class DYThreadFactory implements ThreadFactory {

    private final String mName;
    private final AtomicInteger mCount = new AtomicInteger();

    public DYThreadFactory(String name) {
        mName = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, mName + "-" + mCount.incrementAndGet());
        // Daemon threads do not keep the JVM from exiting.
        thread.setDaemon(true);
        return thread;
    }
}
