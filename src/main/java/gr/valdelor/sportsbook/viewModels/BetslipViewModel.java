/*
 * Builds the view of a regular betslip from its DTO. Parts become BetslipPartViewModel entries,
 * and bets become BetslipBetViewModel selections indexed by bet key and by selection key, with
 * their stakes summed. The constructor then runs updateLegStates, which indexes parts by selection
 * id and by tag and flags low odds, non-combinable parts and errors. The lists and maps filled
 * here are fields inherited from FullbetValidator. Nothing is rebuilt after construction, so a
 * changed betslip needs a new instance.
 */
package gr.valdelor.sportsbook.viewModels;

import common.helpers.AppUtils;
import common.helpers.SiteConfigManager;
import gr.valdelor.sportsbook.models.betslip.BetslipBetDto;
import gr.valdelor.sportsbook.models.betslip.BetslipDto;
import gr.valdelor.sportsbook.models.betslip.BetslipErrorsDto;
import gr.valdelor.sportsbook.models.betslip.BetslipPartDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BetslipViewModel extends FullbetValidator {
    private BetslipDto betslip;
    /**
     * Only stored and returned here. No code shown in this class acts on it.
     */
    private boolean changesAccepted;
    private float totalStake;
    // to keep track of selections that are stored in @betslip
    private HashMap<String, BetslipPartViewModel> partsByTag;

    public BetslipViewModel(BetslipDto model) {
        this.betslip = model;
        totalStake = 0;
        partsByTag = new HashMap<>();
        this.entriesByEventId = new HashMap<>();
        this.entries = new ArrayList();
        this.selections = new ArrayList();
        this.selectionsByKey = new HashMap();
        this.outrightSelectionsByKey = new HashMap<>();

        // Parts and bets are built only when the DTO is non-null and has both bets and parts.
        // Otherwise the collections stay empty, the sorted list is not assigned, and hasContent
        // returns false.
        if (this.betslip != null && AppUtils.isNotEmpty(betslip.getBets()) && (AppUtils.isNotEmpty(betslip.getParts()))) {
            for(BetslipPartDto betSlipPart: betslip.getParts()) {
                this.entries.add(new BetslipPartViewModel(betSlipPart));
            }
            for(BetslipBetDto b: betslip.getBets()) {
                BetslipBetViewModel viewModel = new BetslipBetViewModel(b);
                this.selections.add(viewModel);
                // A bet whose key repeats an earlier one replaces it in both maps, but both bets
                // stay in selections.
                this.selectionsByKey.put(viewModel.getBetKey(), viewModel);
                this.outrightSelectionsByKey.put(viewModel.getSelectionKey(), viewModel);
                // Each bet adds its amount times its line count, so amount 2.0 with 6 lines adds
                // 12.0.
                totalStake += b.getBetAmount() * b.getNumOfLines();
            }

            // Sorts a copy, so selections keeps DTO order while getSortedBets and
            // getLastSingleLineBet see the order OddsComparator gives.
            this.filteredSelections = new ArrayList<>(selections);
            Collections.sort(this.filteredSelections, new OddsComparator());

            updateLegStates();
        }
    }

    /**
     * Runs in three passes. The first indexes every part and counts, per leg number, how many
     * parts are used in combo bets. The second flags non-combinable and low-odds parts among those
     * combo parts. The last marks every part named in a betslip error. The first pass must run
     * before the others, because the lookups in the later passes depend on its maps.
     */
    private void updateLegStates() {
        HashMap<Integer, Integer> musisList = new HashMap<>();

        for(BetslipPartViewModel betslipPart: entries) {
            entriesByEventId.put(betslipPart.getPart().getSelectionId(), betslipPart);
            partsByTag.put(betslipPart.getPart().getPartTag(), betslipPart);
            int legNumber = betslipPart.getPart().getLegNumber();
            if (betslipPart.getPart().isUsedInComboBet()) {
                int musisCount = 1;

                if (musisList.containsKey(legNumber)) {
                    musisCount += musisList.get(legNumber);
                }
                musisList.put(legNumber, musisCount);
            }
        }

        for(BetslipPartViewModel betslipPart: entries) {
            int legNumber = betslipPart.getPart().getLegNumber();

            // Every combo-used part put its leg into musisList in the first pass, so this check
            // holds for each such part.
            if (betslipPart.getPart().isUsedInComboBet() &&
                    musisList.containsKey(legNumber)) {

                if (AppUtils.isNotEmpty(betslipPart.getPart().getNonCombinableSelections())) {
                    betslipPart.setNonCombinable(true);
                }

                // Show Low odd error or warning anyway
                betslipPart.setLowOdds(betslipPart.getPart().getSelectionPrice() < SiteConfigManager.getInstance().getServerConfig().getThresholdOdd());
                // The low-odds check sets the error flag only when the part is not already
                // suspended or flagged. Example: price 1.10 with threshold 1.20 gives lowOdds true
                // and hasError true, so isUnavailable becomes true. A part that is already
                // unavailable keeps that state.
                if (!betslipPart.isUnavailable()) {
                    // Show unavailable error instead of Low odds
                    betslipPart.setHasError(betslipPart.getPart().getSelectionPrice() < SiteConfigManager.getInstance().getServerConfig().getThresholdOdd());
                }
            }
        }

        // Runs after the odds pass, so a server error flags a part even when its odds are above
        // the threshold.
        if (betslip.getErrors() != null && !betslip.getErrors().isEmpty()) {
            for(BetslipErrorsDto error : betslip.getErrors()) {
                if (error == null) {
                    continue;
                }
                List<String> partsTags = error.getPartTags();

                // Tags that name no known part are ignored.
                for(String tag : partsTags) {
                    if (partsByTag.containsKey(tag)) {
                        BetslipPartViewModel part = partsByTag.get(tag);

                        if (part != null) part.setHasError(true);
                    }
                }
            }
        }
    }

    public boolean isChangesAccepted() {
        return changesAccepted;
    }

    public boolean hasContent() {
        return AppUtils.isNotEmpty(this.selections) && AppUtils.isNotEmpty(this.entries);
    }

    public void setChangesAccepted(boolean changesAccepted) {
        this.changesAccepted = changesAccepted;
    }

    @Override
    public ArrayList<BetslipBetViewModel> getSelections() {
        return selections;
    }

    /**
     * Keys have the form "selectionIds-betType", or "partsTag-betType" when the bet had no
     * selection ids. An unknown key returns null.
     */
    public BetslipBetViewModel getBetBySelectionKey(String key) {
        if(null == this.outrightSelectionsByKey) {
            return null;
        }
        return this.outrightSelectionsByKey.get(key);
    }

    public BetslipBetViewModel getBetByBetKey(String key) {
        if(null == this.selectionsByKey) {
            return null;
        }
        return this.selectionsByKey.get(key);
    }

    public ArrayList<BetslipPartViewModel> getPartModels() {
        return this.entries;
    }

    @Override
    public BetslipDto getModel() {
        return this.betslip;
    }

    /**
     * Output follows the order of partsTags. A tag given twice adds its part twice, and unknown
     * tags add nothing.
     */
    public ArrayList<BetslipPartViewModel> getPartsByTags(List<String> partsTags) {
        ArrayList<BetslipPartViewModel> list = new ArrayList<>();

        for(String tag : partsTags) {
            for(BetslipPartViewModel b : entries) {
                if (b.getPart().getPartTag().equals(tag)) {
                    list.add(b);
                }
            }
        }
        return list;
    }

    public HashMap<String, BetslipPartViewModel> getPartsBySelectionId() {
        return entriesByEventId;
    }

    /**
     * Copies the sorted bets, drops every bet with more than one line, and returns the last one
     * left, which is the single-line bet that sorts last under OddsComparator. It returns null
     * when no single-line bet exists. Example: sorted line counts [1, 3, 1] return the third bet.
     * The loop runs backwards, so a removal never shifts an index still to be visited.
     */
    public BetslipBetViewModel getLastSingleLineBet() {

        ArrayList<BetslipBetViewModel> clone2 = new ArrayList<>(filteredSelections);

        for (int i = clone2.size() - 1; i >= 0; i--) {
            BetslipBetViewModel b = clone2.get(i);

            if (b.getBet().getNumOfLines() > 1) {
                clone2.remove(i);
            }
        }

        if (clone2.size() == 0) {
            return null;
        }
        return clone2.get(clone2.size() - 1);
    }

    public ArrayList<BetslipBetViewModel> getSortedBets() {
        return this.filteredSelections;
    }

    /**
     * Sum of amount times lines over all bets. It is 0 when the betslip lacked bets or parts.
     */
    public float getTotalStake() {
        return totalStake;
    }
}
