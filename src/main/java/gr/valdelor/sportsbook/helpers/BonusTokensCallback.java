/*
 * Success handler for the free-bet token fetch: stores the returned tokens on the manager, where
 * setSlipModel and getSelectedToken read them, then restarts the free-bet countdown, which also
 * frees the queue slot.
 */
package gr.valdelor.sportsbook.helpers;

import common.helpers.SuccessCallback;
import common.models.BaseResponse;

import gr.valdelor.sportsbook.models.betslip.BetslipBonusTokenDto;

import java.util.ArrayList;

class BonusTokensCallback extends SuccessCallback<BaseResponse<ArrayList<BetslipBonusTokenDto>>> {
    final BetslipManager2 manager;

    BonusTokensCallback(BetslipManager2 manager) {
        this.manager = manager;
    }

    public void accept(BaseResponse<ArrayList<BetslipBonusTokenDto>> resp) {
        manager.bonusTokens = resp.getData();
        manager.resetFreeBetPollTimer();
    }
}
