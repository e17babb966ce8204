/*
 * Restores the part amount in the fragment when an asynchronous bet update reports false or
 * returns null.
 */
package gr.valdelor.sportsbook.fragments;

import common.helpers.SuccessCallback;

class BetUpdateCallback extends SuccessCallback<Boolean> {
    final BetUpdateTask task;

    BetUpdateCallback(BetUpdateTask task) {
        this.task = task;
    }

    @Override
    public void accept(Boolean update) {
        if (update == null || !update) {
            task.fragment.restorePartAmount(task.partState);
        }
    }
}
