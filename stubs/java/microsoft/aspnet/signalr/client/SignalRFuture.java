// Stand-in for the old SignalR Java client (microsoft.aspnet.signalr.client, a fork), which no
// reachable registry serves: the result of a start or of a hub invocation, completed by the
// connection's reader thread. done/onError run at once when the outcome is already known;
// an exception thrown by a done action turns the future into an error.
package microsoft.aspnet.signalr.client;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SignalRFuture<V> {
    private final CountDownLatch latch = new CountDownLatch(1);
    private final List<Action<V>> doneActions = new ArrayList<>();
    private final List<ErrorCallback> errorCallbacks = new ArrayList<>();
    private boolean finished;
    private V result;
    private Throwable error;

    public SignalRFuture<V> done(Action<V> action) {
        boolean runNow;
        synchronized (this) {
            runNow = finished && error == null;
            if (!finished) doneActions.add(action);
        }
        if (runNow) runDone(action);
        return this;
    }

    public SignalRFuture<V> onError(ErrorCallback errorCallback) {
        Throwable known;
        synchronized (this) {
            known = finished ? error : null;
            if (known == null) errorCallbacks.add(errorCallback);
        }
        if (known != null) errorCallback.onError(known);
        return this;
    }

    public void setResult(V value) {
        List<Action<V>> actions;
        synchronized (this) {
            if (finished) return;
            finished = true;
            result = value;
            actions = new ArrayList<>(doneActions);
            doneActions.clear();
        }
        latch.countDown();
        for (Action<V> action : actions) runDone(action);
    }

    public void triggerError(Throwable throwable) {
        List<ErrorCallback> callbacks;
        synchronized (this) {
            if (finished) return;
            finished = true;
            error = throwable;
            callbacks = new ArrayList<>(errorCallbacks);
            doneActions.clear();
            errorCallbacks.clear();
        }
        latch.countDown();
        for (ErrorCallback callback : callbacks) callback.onError(throwable);
    }

    /** Ends the future without an outcome (the connection was stopped first); no callback runs. */
    public void cancel() {
        synchronized (this) {
            if (finished) return;
            finished = true;
            error = new java.util.concurrent.CancellationException("Operation was cancelled");
            doneActions.clear();
            errorCallbacks.clear();
        }
        latch.countDown();
    }

    private void runDone(Action<V> action) {
        try {
            action.run(result);
        } catch (Exception e) {
            List<ErrorCallback> callbacks;
            synchronized (this) {
                error = e;
                callbacks = new ArrayList<>(errorCallbacks);
            }
            for (ErrorCallback callback : callbacks) callback.onError(e);
        }
    }

    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (!latch.await(timeout, unit)) throw new TimeoutException();
        synchronized (this) {
            if (error != null) throw new ExecutionException(error);
            return result;
        }
    }
}
