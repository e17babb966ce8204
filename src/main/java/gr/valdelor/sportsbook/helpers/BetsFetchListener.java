package gr.valdelor.sportsbook.helpers;

import common.helpers.AppUtils;
import common.helpers.DeviceHelper;
import common.helpers.SessionManager;
import common.helpers.SuccessCallback;
import common.models.BaseResponse;

import gr.valdelor.sportsbook.models.BetDto;
import gr.valdelor.sportsbook.models.BetsDto;
import gr.valdelor.sportsbook.models.PartDto;

class BetsFetchListener extends SuccessCallback<BaseResponse<BetsDto>> {
    private final BetsFetchTask task;

    BetsFetchListener(BetsFetchTask task) {
        this.task = task;
    }

    @Override
    public void accept(BaseResponse<BetsDto> response) {
        int betsCount = 0;
        try {
            // Count taken before currentBets is replaced, so a change in the number of bets can
            // trigger a balance refresh.
            betsCount = task.manager.getBetsCount();
            task.manager.currentBets = response.getData();
            if (task.reload) {
                // A reload rebuilds selection and event indexes; betsIdMap is overwritten per id,
                // not cleared.
                task.manager.selectedBets.clear();
                task.manager.betsPerEventId.clear();
                task.manager.reloadScheduled = false;
                task.manager.scheduleFullReload();
            }
            for (int i = 0; i < task.manager.currentBets.getBets().size(); i++) {

                BetDto current = task.manager.currentBets.getBets().get(i);

                if(current == null) {
                    continue;
                }

                if (!task.reload) {
                    if (task.manager.betsIdMap.get(current.getBetId()) != null) {
                        BetDto existing = task.manager.betsIdMap.get(current.getBetId());
                        // Updates keep the existing BetDto object and change only its parts, so
                        // the instances held in selectedBets and betsPerEventId stay current.
                        existing.setParts(current.getParts());
                        task.manager.currentBets.getBets().set(i, existing);
                    }
                } else {
                    task.manager.betsIdMap.put(current.getBetId(), current);
                    if(FavouritesManager.getInstance().isFavouriteTournament(current.getBetId())) {
                        task.manager.selectedBets.put(current.getBetId(), current);
                    }
                    if(current.getParts() != null) {
                        for(PartDto part : current.getParts()) {
                            String eventId = part.getEventId();

                            task.manager.addBetToEvent(eventId, current);
                        }
                    }
                }
                if(task.manager.getCashoutBet() != null && current.getBetId().equals(task.manager.getCashoutBet().getBetId())) {
                    // A reload carries the current cash-out amount, so it always replaces the stored
                    // cash-out bet; an update replaces it only when the new amount is higher.
                    if (task.reload || current.getCashoutAmount() > task.manager.getCashoutBet().getCashoutAmount()) {
                        task.manager.setCashoutBet(current);
                    }
                }
            }
            task.manager.notifyBetsChanged();
            // The etag is saved only after a successful parse, so a failed parse sends no stale
            // etag on the next fetch. Only a reload's answer carries the cash-out amounts, so only
            // its etag is kept: an update's etag sent with the next reload had the new amounts
            // answered as unchanged (304).
            if (task.reload) {
                task.manager.etag = response.getHeaders().get("X-ETag");
            }
        } catch (Exception e) {
            AppUtils.logException(e);
            task.manager.notifyBetsChanged();
            return;
        } finally {
            if (betsCount != task.manager.getBetsCount()) {
                SessionManager.getInstance().refreshBalances();
            }
            task.manager.fetchInProgress = false;
            if (task.manager.reloadAfterFetch) {
                task.manager.reloadAfterFetch = false;
                task.manager.fetchBetsNow();
            }
            if (DeviceHelper.getInstance().isEnabled()) {
                task.manager.schedulePoll();
            }
        }
    }
}
