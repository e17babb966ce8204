package com.weldevex.dyutils.threads;

/**
 * A task that runs under the name of the thread it was made for; onRun does the work. A failing
 * task does not take its executor's thread down.
 */
public abstract class DYRunnable implements Runnable {

    private final String mThreadName;

    public DYRunnable(String threadName) {
        mThreadName = threadName;
    }

    public abstract void onRun();

    @Override
    public final void run() {
        Thread current = Thread.currentThread();
        String previous = current.getName();
        current.setName(mThreadName);
        try {
            onRun();
        } catch (Throwable ignored) {
        } finally {
            current.setName(previous);
        }
    }
}
