/*
 * After the banker request from LegToggleClickListener returns true, collapses that part's betslip
 * cell. False or null leaves the cell as it is.
 */
package gr.valdelor.sportsbook.fragments;

import common.helpers.SuccessCallback;

class LegToggleCallback extends SuccessCallback<Boolean> {
    final LegToggleClickListener clickListener;

    LegToggleCallback(LegToggleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void accept(Boolean isBanker) {
        if (isBanker != null && isBanker) {
            clickListener.fragment.collapseBetslipCell(clickListener.partState);
        }
    }
}
