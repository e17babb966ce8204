/*
 * Callback with success and failure values; run() calls accept(null, null), so it can also be
 * passed where a Runnable is expected.
 */
package common.helpers;

public abstract class PairCallback<S, F> implements Runnable {

    public PairCallback() {
    }

    public abstract void accept(S success, F failure);

    @Override
    public void run() {
        accept(null, null);
    }
}
