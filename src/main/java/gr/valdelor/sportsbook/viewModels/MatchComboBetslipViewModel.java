/*
 * Builds the view of a match-combo betslip. Every bet gets the betslip's single amount, bets are
 * indexed by parts tag and sorted by odds, and indexSelections then maps parts by selection id and
 * by tag and flags the parts named in errors. Live clock and score text come from the DTO's live
 * data. The order matters: setState runs on the DTO first, and entries must be filled before
 * indexSelections reads them.
 */
package gr.valdelor.sportsbook.viewModels;

import gr.valdelor.sportsbook.models.betslip.BetslipBetDto;
import gr.valdelor.sportsbook.models.betslip.BetslipErrorsDto;
import gr.valdelor.sportsbook.models.betslip.BetslipPartDto;
import gr.valdelor.sportsbook.models.betslip.MatchComboBetslipDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MatchComboBetslipViewModel extends FullbetValidator {
    private MatchComboBetslipDto matchComboBetslip;
    private HashMap<String, BetslipPartViewModel> partsByTag;
    private float totalAmount;

    public MatchComboBetslipViewModel(MatchComboBetslipDto modelDto) {
        this.matchComboBetslip = modelDto;
        this.matchComboBetslip.setState();
        this.partsByTag = new HashMap<>();
        if (this.matchComboBetslip != null && this.getModel().getParts() != null) {
            // These collections are inherited from FullbetValidator. Each is cleared if already
            // set and created otherwise.
            if (this.entries == null) {
                this.entries = new ArrayList();
            } else {
                this.entries.clear();
            }

            if (this.selections == null) {
                this.selections = new ArrayList();
            } else {
                this.selections.clear();
            }

            if (this.selectionsByKey == null) {
                this.selectionsByKey = new HashMap();
            } else {
                this.selectionsByKey.clear();
            }


            for(BetslipPartDto betslipPartDto: this.matchComboBetslip.getParts()) {
                this.entries.add(new BetslipPartViewModel(betslipPartDto));
            }
            for(BetslipBetDto betslipBetDto: this.matchComboBetslip.getBets()) {
                // Every bet's amount is overwritten with the betslip amount, so all bets share one
                // stake.
                betslipBetDto.setBetAmount(matchComboBetslip.getAmount());
                BetslipBetViewModel viewModel = new BetslipBetViewModel(betslipBetDto);
                this.selections.add(viewModel);
                // Keyed by parts tag alone, so two bets with the same tag leave only the later one
                // in the map.
                this.selectionsByKey.put(betslipBetDto.getBetPartsTag(), viewModel);
            }
            // The amount is added once per betslip, not once per bet, so amount 5 with 3 bets
            // gives a total of 5.
            this.totalAmount += matchComboBetslip.getAmount();
            this.filteredSelections = new ArrayList<>(selections);
            // BetOddsComparator sorts bets in ascending order of odds.
            Collections.sort(this.filteredSelections, new BetOddsComparator());
        }
        indexSelections();
    }


    /**
     * Maps each part by selection id and by part tag, adds one combined key for the whole set of
     * selections, and then marks the parts named by errors.
     */
    private void indexSelections() {
        if (matchComboBetslip != null && matchComboBetslip.getParts() != null) {

            if (this.entriesByEventId == null) {
                this.entriesByEventId = new HashMap();
            } else {
                this.entriesByEventId.clear();
            }

            StringBuilder sb = new StringBuilder();

            for(BetslipPartViewModel betSlipPartViewModel: this.entries) {
                this.entriesByEventId.put(betSlipPartViewModel.getPart().getSelectionId(), betSlipPartViewModel);
                sb.append(String.format("%s,", betSlipPartViewModel.getPart().getSelectionId()));
                partsByTag.put(betSlipPartViewModel.getPart().getPartTag(), betSlipPartViewModel);
            }
            // Remove last comma
            if (sb.toString().endsWith(",")) {
                sb.deleteCharAt(sb.length() - 1);
            }
            // Adds the joined ids as one extra key with a null value. Selection ids "11" and "22"
            // give the key "11,22", so a value read from getPartsBySelectionId can be null.
            this.entriesByEventId.put(sb.toString(), null);

            if (this.matchComboBetslip.getErrors() != null && !this.matchComboBetslip.getErrors().isEmpty()) {
                for(BetslipErrorsDto error : this.matchComboBetslip.getErrors()) {

                }
            }

            // Any part named by a tag in an error gets its error flag set; unknown tags are
            // ignored.
            if (this.matchComboBetslip.getErrors() != null && !this.matchComboBetslip.getErrors().isEmpty()) {
                for(BetslipErrorsDto error : this.matchComboBetslip.getErrors()) {
                    if (error == null) {
                        continue;
                    }
                    List<String> partsTags = error.getPartTags();

                    for(String tag : partsTags) {
                        if (partsByTag.containsKey(tag)) {
                            BetslipPartViewModel part = partsByTag.get(tag);

                            if (part != null) part.setHasError(true);
                        }
                    }
                }
            }
        }
    }

    public ArrayList<BetslipPartViewModel> getPartModels() {
        return this.entries;
    }

    public String getClockTime() {
        // Returns an empty string when there is no live data.
        return (matchComboBetslip.getLiveData() != null ? matchComboBetslip.getLiveData().getClockTime() : "");
    }

    @Override
    public MatchComboBetslipDto getModel() {
        return this.matchComboBetslip;
    }

    public String getScoreText() {
        if (matchComboBetslip != null && matchComboBetslip.getLiveData() != null) {
            // Puts the home and away scores on two lines, for example "2\n1".
            return matchComboBetslip.getLiveData().getCurrentScore().getHome() + "\n" + matchComboBetslip.getLiveData().getCurrentScore().getAway();
        }
        return "";
    }

    public HashMap<String, BetslipPartViewModel> getPartsBySelectionId() {
        return entriesByEventId;
    }

    private class BetOddsComparator implements Comparator<BetslipBetViewModel> {
        @Override
        public int compare(BetslipBetViewModel lhs, BetslipBetViewModel rhs) {
            // Float.compare gives ascending order and a consistent order even for NaN values.
            return Float.compare(lhs.getBet().getBetOdds(),rhs.getBet().getBetOdds());
        }
    }

    public float getTotalAmount() {
        return totalAmount;
    }
}
