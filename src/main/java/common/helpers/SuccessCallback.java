/*
 * Single-value callback; run() calls accept(null), so it also works wherever a Runnable is
 * expected.
 */
package common.helpers;

public abstract class SuccessCallback<T> implements Runnable {

    public SuccessCallback() {
    }

    public abstract void accept(T t);

    @Override
    public void run() {
        accept(null);
    }
}
