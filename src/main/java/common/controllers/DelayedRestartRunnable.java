/*
 * Restarts the application through the activity held by a RestartAppRunnable, and does nothing
 * when no activity was given.
 */
package common.controllers;

class DelayedRestartRunnable implements Runnable {

    final RestartAppRunnable restartAppRunnable;

    DelayedRestartRunnable(RestartAppRunnable restartAppRunnable) {
        this.restartAppRunnable = restartAppRunnable;
    }

    @Override
    public void run() {
        if (restartAppRunnable.activity != null) {
            restartAppRunnable.activity.restartApplication();
        }
    }
}
