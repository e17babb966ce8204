/*
 * When the pre-event screen reports its event as unavailable, this steps back and reopens the
 * event screen with the two stored strings. It attaches a BackAfterResultListener, which toasts
 * the result and goes back.
 */
package gr.valdelor.sportsbook.activities;

import gr.valdelor.sportsbook.fragments.PreEventFragment;

class DialogConfirmListener implements PreEventFragment.EventUnavailableListener{

    final MainActivity activity;
    final String first;
    final String second;

    DialogConfirmListener(MainActivity activity, String first, String second) {
        this.activity = activity;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onEventUnavailable() {
        activity.navigation.navigateBack();
        activity.navigation.openEventFragment(first, second, true, "", new BackAfterResultListener(this), null);
    }

}
