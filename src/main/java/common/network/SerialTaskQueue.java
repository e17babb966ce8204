/*
 * Holds tasks in a first-in, first-out list and runs them on one background thread, one dispatch
 * per runNext call. start marks the queue running and dispatches the first task. Nothing here
 * dispatches the following task automatically, so outside code must call runNext for each next
 * task. Polling an empty list marks the queue idle, so a later start can begin again. A task's
 * Throwable is logged, not propagated.
 */
package common.network;

import common.helpers.AppUtils;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SerialTaskQueue {

    private ExecutorService executor;
    private LinkedList<Runnable> queue;
    /**
     * Set by start and cleared by markIdle. isIdle reports its inverse, so start does nothing
     * while a run is marked active.
     */
    private boolean running;

    public SerialTaskQueue() {
        this.executor = Executors.newSingleThreadExecutor();

        this.queue = new LinkedList<>();
    }

    private Runnable poll() {
        if (queue.isEmpty()) {
            markIdle();

            return null;
        }

        return queue.removeFirst();
    }

    public void enqueue(Runnable task) {
        queue.addLast(task);
    }

    public boolean isEmpty() {
        return queue.isEmpty();
    }

    public void runNext() {
        Runnable next = poll();
        if (next != null) {
            final Runnable task = next;
            try {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            task.run();
                        } catch (Throwable e) {
                            AppUtils.logDebug("Task threw an exception: " + e);
                        }
                    }
                });
            } catch (Throwable e) {
                // A rejected task goes back to the front and the queue is marked idle, so the next
                // start retries it first.
                queue.addFirst(next);
                markIdle();
                AppUtils.logDebug("Task was rejected: " + e);
            }
        }
    }

    public int size() {
        return queue.size();
    }

    public void clear() {
        queue.clear();
    }

    public void start() {
        if (!running) {
            running = true;
            runNext();
        }
    }

    public void markIdle() {
        running = false;
    }

    public boolean isIdle() {
        return !running;
    }
}
