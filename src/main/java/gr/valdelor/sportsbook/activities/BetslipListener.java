/*
 * Handles betslip screen events for the main activity: closing, emptying, dismissing, actions that
 * need a login, and placed bets. It drives the floating betslip button, whose visibility and badge
 * depend on the selections in both betslip managers and on the first manager's paused flag.
 */
package gr.valdelor.sportsbook.activities;

import android.view.View;

import gr.valdelor.sportsbook.fragments.BetslipFragment;
import gr.valdelor.sportsbook.helpers.BetslipManager;
import gr.valdelor.sportsbook.helpers.BetslipManager2;
import gr.valdelor.sportsbook.models.betslip.BetslipPlaceResponseDto;
import gr.valdelor.sportsbook.ui.BetslipBadge;

class BetslipListener implements BetslipFragment.BetslipCallback {

    final MainActivity activity;

    BetslipListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDestroyed() {
        // Resets the animating flag before deciding on the button. The button is hidden only when
        // both managers have no selections; otherwise its badge is refreshed.
        activity.betslipAnimating = false;
        if (BetslipManager2.getInstance().getSelections().isEmpty()
            &&
            BetslipManager.getInstance().getSelections().isEmpty()) {
            activity.betslipButtonContainer.setVisibility(View.GONE);
        } else {
            // The badge state is 2 while the first manager is paused and 0 otherwise.
            BetslipBadge.updateBadge(
                activity.betslipButtonContainer,
                BetslipManager.getInstance().isPaused()
                ?
                2
                :
                0
            );
        }
    }

    @Override
    public void onPlaceBetLoggedOut() {
        // A logged-out user is sent to login. A logged-in user on a resumed activity is popped
        // back to the MultibetFragment entry, which stays on the stack because the flag is 0.
        if (!activity.loggedIn) {
            activity.resumeLoginRedirect();
        } else if (activity.isActivityResumed()) {
            activity.fragmentManager.popBackStack("MultibetFragment", 0);
        }
    }

    @Override
    public void onBetslipEmpty() {
        activity.closeBetslip();
    }

    @Override
    public void onMaxStakeLoggedOut() {
        if (!activity.loggedIn) {
            activity.resumeLoginRedirect();
        } else if (activity.isActivityResumed()) {
            // Unlike onPlaceBetLoggedOut, this pops only the top entry, and the button is shown
            // again in every branch.
            activity.fragmentManager.popBackStack();
        }
        activity.betslipButtonContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDismiss(boolean live) {
        activity.closeBetslip();
        // A dismissal that is not live marks the betslip as paused, and onDestroyed turns that
        // into badge state 2.
        BetslipManager.getInstance().setPaused(!live);
        activity.cornerSwipeListener.animateToCorner(activity.betslipButtonContainer, activity.cornerSwipeListener.getCorner());
    }

    @Override
    public void onBetPlaced(BetslipPlaceResponseDto responseDto) {
        activity.betslipButtonContainer.setVisibility(View.VISIBLE);
        activity.onBetslipPlaced(responseDto);
    }

}
