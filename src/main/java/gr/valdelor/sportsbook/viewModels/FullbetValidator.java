/*
 * Checks a candidate bet against the current betslip and picks the selection it applies to.
 * validate runs a fixed chain of filters over a copy of selections; each filter removes lines that
 * do not qualify and returns a coded result as soon as none remain. If lines survive every filter,
 * the one with the highest odds is returned. The filters read entries and selections, and look up
 * selectionsByKey by each entry's default part key; subclasses fill these.
 */
package gr.valdelor.sportsbook.viewModels;

import common.helpers.AppUtils;

import gr.valdelor.sportsbook.models.betslip.FullbetValidationResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public abstract class FullbetValidator extends BaseViewModel {
    protected HashMap<String, BetslipBetViewModel> selectionsByKey;
    protected HashMap<String, BetslipBetViewModel> outrightSelectionsByKey;
    protected HashMap<String, BetslipPartViewModel> entriesByEventId;

    protected ArrayList<BetslipPartViewModel> entries;
    protected ArrayList<BetslipBetViewModel> selections;
    protected ArrayList<BetslipBetViewModel> filteredSelections;


    /**
     * Keeps only selections whose key contains the default part key of an entry whose event id
     * equals some item's title. E.g. items titled E1 and E2 mark the entries of those events, and
     * any selection key containing one of their part keys survives. A null or empty item list
     * skips the check, and an emptied list gives result 8.
     */
    private FullbetValidationResult validateEventSelections(ArrayList<BaseBetViewModel.BetItem> items, ArrayList<BetslipBetViewModel> filteredSelections) {
        if (items == null || items.isEmpty()) {
            return null;
        }

        ArrayList<String> restrictedEvents = new ArrayList<>();
        ArrayList<String> restrictedSelections = new ArrayList<>();

        for (BaseBetViewModel.BetItem betItem : items) {
            restrictedSelections.add(betItem.getSubtitle());
            for (BetslipPartViewModel bslEntryPart : entries) {
                if (bslEntryPart.getPart().getEventId().equals(betItem.getTitle())) {
                    restrictedEvents.add(bslEntryPart.getDefaultPartKey());
                }
            }
        }

        ArrayList<BetslipBetViewModel> bslEntriesToValidate = new ArrayList<>();

        for (String restrictedEvent : restrictedEvents) {
            for (String linSelectionKey : selectionsByKey.keySet()) {
                if (linSelectionKey.contains(restrictedEvent)) {
                    bslEntriesToValidate.add(selectionsByKey.get(linSelectionKey));
                }
            }
        }

        // Walks backwards so that removing an element does not shift the ones still to be visited.
        for (int i = filteredSelections.size()-1; i>=0; i--) {
            BetslipBetViewModel bslEntry = filteredSelections.get(i);
            if (!bslEntriesToValidate.contains(bslEntry)) {
                filteredSelections.remove(bslEntry);
            }
        }

        if (filteredSelections.size() == 0 && !restrictedSelections.isEmpty()) {
            return new FullbetValidationResult(8);
        }

        return null;
    }

    /**
     * An empty title, ALL or NONE skips the check. With LIVE, entries whose part is not live are
     * dropped by their default part key; with PRE, the live ones are dropped.
     */
    private FullbetValidationResult validateLiveness(String title, ArrayList<BetslipBetViewModel> filteredSelections) {
        if (AppUtils.isNonEmptyString(title) && !title.equals("ALL") && !title.equals("NONE")) {
            ArrayList<String> linesToRemove = new ArrayList<>();
            StringBuilder typesToRemove = new StringBuilder();

            boolean allSelectionsToRemove = true;

            for (BetslipPartViewModel bslEntryPart : entries) {
                if ((title.equals("LIVE") && !bslEntryPart.getPart().isLive())
                        || (title.equals("PRE") && bslEntryPart.getPart().isLive())) {
                    linesToRemove.add(bslEntryPart.getDefaultPartKey());
                    typesToRemove.append(bslEntryPart.getPart().getPartTag());
                }
                else {
                    allSelectionsToRemove = false;
                }
            }

            for (String entryKey : linesToRemove) {
                BetslipBetViewModel betToDelete = selectionsByKey.get(entryKey);
                filteredSelections.remove(betToDelete);
            }

            // When every entry was dropped, the part tags are concatenated and any selection whose
            // key contains that string is also removed. E.g. tags A and B give AB.
            if (AppUtils.isNonEmptyString(typesToRemove.toString()) && allSelectionsToRemove) {
                for (String lineKey : selectionsByKey.keySet()) {
                    if (lineKey.contains(typesToRemove.toString())) {
                        BetslipBetViewModel betToDelete = selectionsByKey.get(lineKey);
                        filteredSelections.remove(betToDelete);
                    }
                }
            }

            // An emptied list gives result 5 for LIVE and 6 for any other title that reaches here.
            if (filteredSelections.size() == 0) {
                if (title.equals("LIVE")) return new FullbetValidationResult(5);
                else return new FullbetValidationResult(6);
            }
        }
        return null;
    }

    /**
     * Keeps only selections found by the default part key of an entry whose market type is in
     * betIds. A null or empty betIds skips the check, and an emptied list gives result 7.
     */
    private FullbetValidationResult validateMarketTypes(ArrayList<String> betIds, ArrayList<BetslipBetViewModel> filteredSelections) {
        if (betIds != null && !betIds.isEmpty()) {
            ArrayList<String> linesToCompare = new ArrayList<>();

            for (String marketId : betIds) {
                for (BetslipPartViewModel bslEntryPart : entries) {
                    if (bslEntryPart.getPart().getMarketType().equals(marketId)) {
                        linesToCompare.add(bslEntryPart.getDefaultPartKey());
                    }
                }
            }

            ArrayList<BetslipBetViewModel> bslEntriesToValidate = new ArrayList<>();

            for (String entryPartKey : linesToCompare) {
                bslEntriesToValidate.add(selectionsByKey.get(entryPartKey));
            }

            for (int i = filteredSelections.size()-1; i>=0; i--) {
                BetslipBetViewModel bslEntry = filteredSelections.get(i);
                if (!bslEntriesToValidate.contains(bslEntry)) {
                    filteredSelections.remove(bslEntry);
                }
            }

            if (filteredSelections.size() == 0) {
                return new FullbetValidationResult(7);
            }
        }
        return null;
    }

    /**
     * Drops lines whose odds, rounded half-up to two decimals from their printed float form, fall
     * below the bet's minimum. E.g. 1.495 rounds to 1.50 and passes a minimum of 1.5, while 1.494
     * rounds to 1.49 and is dropped. An emptied list gives result 4.
     */
    private FullbetValidationResult validateMinOdds(float odds, ArrayList<BetslipBetViewModel> filteredSelections) {
        for (int i = filteredSelections.size()-1; i >= 0; i--) {
            BetslipBetViewModel currLine = filteredSelections.get(i);

            float odd = currLine.getBet().getBetOdds();
            float roundedFloat = new BigDecimal(Float.toString(odd)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

            if (roundedFloat < odds) {
                filteredSelections.remove(i);
            }
        }

        if (filteredSelections.size() == 0) {
            return new FullbetValidationResult(4);
        }
        return null;
    }

    /**
     * Removes every line whose bet has more than one line; result 3 if none are left.
     */
    private FullbetValidationResult validateSingleLine(ArrayList<BetslipBetViewModel> filteredSelections) {
        for (int i = filteredSelections.size()-1; i >= 0; i--) {
            BetslipBetViewModel currLine = filteredSelections.get(i);
            if (currLine.getBet().getNumOfLines() > 1) {
                filteredSelections.remove(i);
            }
        }

        if (filteredSelections.size() == 0) {
            return new FullbetValidationResult(3);
        }

        return null;
    }

    /**
     * The order of the checks decides which code is returned when several apply: a max stake above
     * the current time in milliseconds (1), a true isEnabled (2), then single line, min odds,
     * liveness, market types and events, each narrowing the same list. E.g. a list emptied by min
     * odds returns 4 even if the market check would also fail.
     */
    public FullbetValidationResult validate(BaseBetViewModel candidateBet) {
        // The copy lets the filters narrow a private list while the subclass's selections stay
        // untouched.
        ArrayList<BetslipBetViewModel> filteredSelections = new ArrayList<>(selections);
        if (candidateBet == null) {
            return null;
        }

        if (candidateBet.getMaxStake() != null && candidateBet.getMaxStake() > (Calendar.getInstance()).getTimeInMillis()) {
            return new FullbetValidationResult(1);
        }

        if (candidateBet.isEnabled()) {
            return new FullbetValidationResult(2);
        }

        FullbetValidationResult validationResult = validateSingleLine(filteredSelections);

        if (validationResult != null) {
            return validationResult;
        }

        validationResult = validateMinOdds(candidateBet.getOdds(), filteredSelections);

        if (validationResult != null) {
            return validationResult;
        }

        validationResult = validateLiveness(candidateBet.getDescription(), filteredSelections);

        if (validationResult != null) {
            return validationResult;
        }

        validationResult = validateMarketTypes(candidateBet.getBetIds(), filteredSelections);

        if (validationResult != null) {
            return validationResult;
        }

        validationResult = validateEventSelections(candidateBet.getItems(), filteredSelections);

        if (validationResult != null) {
            return validationResult;
        }

        // The comparator sorts in ascending order of odds, so the last element has the highest
        // odds. Because the sort is stable, a tie goes to the later line in original order.
        if (filteredSelections.size() > 0) {
            Collections.sort(filteredSelections, new OddsComparator());
            BetslipBetViewModel fullbet = filteredSelections.get(filteredSelections.size() - 1);
            return new FullbetValidationResult(fullbet);
        }

        return new FullbetValidationResult(9);
    }

    public ArrayList<BetslipBetViewModel> getSelections() {
        return selections;
    }

    protected class OddsComparator implements Comparator<BetslipBetViewModel> {
        @Override
        public int compare(BetslipBetViewModel o1, BetslipBetViewModel o2) {
            return Float.compare(o1.getBet().getBetOdds(), o2.getBet().getBetOdds());
        }
    }
}
