/*
 * Click handler for a betslip leg toggle. It first restores every part amount in the fragment,
 * then asks BetslipManager2 to set the leg's banker flag. A LegToggleCallback collapses the cell
 * when the call yields true.
 */
package gr.valdelor.sportsbook.fragments;

import android.view.View;

import common.widgets.ClickableFrameLayout;

import gr.valdelor.sportsbook.helpers.BetslipManager2;
import gr.valdelor.sportsbook.viewModels.BetslipPartViewModel;

class LegToggleClickListener implements android.view.View.OnClickListener {
    final BetslipFragment fragment;
    final BetslipPartViewModel partViewModel;
    final ClickableFrameLayout layout;
    final BetslipFragment.BetPartState partState;

    LegToggleClickListener(BetslipFragment fragment, BetslipPartViewModel partViewModel, ClickableFrameLayout layout, BetslipFragment.BetPartState partState) {
        this.fragment = fragment;
        this.partViewModel = partViewModel;
        this.layout = layout;
        this.partState = partState;
    }

    @Override
    public void onClick(View v) {
        fragment.restoreAllPartAmounts();
        // The requested flag is the opposite of the layout's current selected state, so clicking a
        // selected layout asks for banker off.
        BetslipManager2.getInstance().setLegBankerAsync(partViewModel.getPart().getLegNumber(), !layout.isSelected(), new LegToggleCallback(this));
    }
}
