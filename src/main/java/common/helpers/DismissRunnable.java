/*
 * Runnable given to the country dialog: on dismiss it runs the owning callback's onDismiss, if one
 * was supplied.
 */
package common.helpers;

class DismissRunnable implements Runnable {
    final TerritoryResponseCallback callback;

    DismissRunnable(TerritoryResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.onDismiss != null)
            callback.onDismiss.run();
    }
}
