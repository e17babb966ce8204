/*
 * Wraps one betting selection, or one match-combo selection, for display and betslip lookups. The
 * match-combo constructor leaves selection null and sets the combo flag, while the market
 * constructors take the group key from the parent's event id. getFormattedPrice both formats the
 * price and records unavailability, so isUnavailable reflects the last formatting call. isSelected
 * picks one of two betslip managers depending on site configuration and the combo flag.
 */
package gr.valdelor.sportsbook.viewModels;

import common.helpers.AppUtils;
import common.helpers.SiteConfigManager;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.helpers.BetslipManager;
import gr.valdelor.sportsbook.helpers.BetslipManager2;
import gr.valdelor.sportsbook.models.MatchComboSelectionDto;
import gr.valdelor.sportsbook.models.SelectionDto;

import java.util.Locale;

public class SelectionViewModel extends BaseViewModel {
    private boolean expanded;
    private SelectionDto selection;
    private MatchComboSelectionDto matchComboSelection;
    private BaseMarketViewModel parentViewModel;
    /**
     * Set to true once a price below 1 is formatted, and never reset to false in this class.
     */
    private boolean hasInvalidPrice;
    private boolean matchCombo;
    private String groupKey;

    public SelectionViewModel(SelectionDto selection, boolean expanded) {
        this.selection = selection;
        this.expanded = expanded;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public MatchComboSelectionDto getMatchComboSelection() {
        return matchComboSelection;
    }

    @Override
    public BaseModelDto getModel() {
        return getSelection();
    }

    public SelectionDto getSelection() {
        return selection;
    }

    public String getSelectionName() {
        return selection.getName();
    }

    public String getFormattedOriginalOdd() {
        // Odds of 1 or below yield an empty string rather than a number.
        if (selection.getOriginalOdd() <= 1)
            return "";
        // The third argument is 3 for values under 1.01 and 2 otherwise, so 1.005 passes 3 and 1.5
        // passes 2.
        return AppUtils.formatDecimal(selection.getOriginalOdd(), 2, selection.getOriginalOdd() < 1.01 ? 3 : 2, Locale.US);
    }

    public BaseMarketViewModel getParentViewModel() {
        return parentViewModel;
    }

    public int getSelectionNumber() {
        return selection.getSelectionNumber();
    }

    public String getFormattedPrice() {
        // The order of checks matters: a price of 0.5 marks the view model invalid and shows
        // nothing, while with a threshold of 1.05 a price of 1.02 marks the selection suspended
        // and shows a dash; only prices at or above the threshold clear suspension.
        if (selection.getPrice() < 1) {
            hasInvalidPrice = true;
            return "";
        } else if (selection.getPrice() < SiteConfigManager.getInstance().getConfiguration().getThresholdOdd()) {
            selection.setIsSuspended(true);
            return "-";
        }
        selection.setIsSuspended(false);
        return AppUtils.formatDecimal(selection.getPrice(), 2, selection.getPrice() < 1.01 ? 3 : 2, Locale.US);
    }

    public boolean isMatchCombo() {
        return matchCombo;
    }

    public boolean isSelected() {
        // Only the match-combo constructor leaves selection null, so this path looks up the combo
        // selection's id instead.
        if (selection == null) {
            return BetslipManager.getInstance().containsSelection(getMatchComboSelection().getId());
        }
        if (SiteConfigManager.getInstance().getConfiguration().getMatchComboConfiguration() != null &&
                SiteConfigManager.getInstance().getConfiguration().getMatchComboConfiguration().isMatchComboEnabled()) {
            // With match combos enabled, combo selections are tracked by BetslipManager and
            // regular ones by BetslipManager2.
            return isMatchCombo() ?
                    BetslipManager.getInstance().containsSelection(selection.getSelectionId()) :
                    BetslipManager2.getInstance().isSelectionInSlip(selection.getSelectionId());
        }
        return BetslipManager2.getInstance().isSelectionInSlip(selection.getSelectionId());
    }

    public boolean isUnavailable() {
        // Depends on getFormattedPrice having run first, since that call sets both conditions.
        return hasInvalidPrice || selection.isSuspended();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setMatchCombo(boolean matchCombo) {
        this.matchCombo = matchCombo;
    }

    public void setSelection(BaseModelDto selection) {
        // Anything other than a SelectionDto throws ClassCastException.
        this.selection = (SelectionDto) selection;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public SelectionViewModel(SelectionDto selection) {
        this.selection = selection;
    }

    public SelectionViewModel(MatchComboSelectionDto matchComboSelection, String groupKey) {
        this.matchComboSelection = matchComboSelection;
        this.groupKey = groupKey;
        this.matchCombo = true;
    }

    public SelectionViewModel(BaseMarketViewModel parentViewModel, SelectionDto selection) {
        this.parentViewModel = parentViewModel;
        this.selection = selection;
        // parentViewModel must be non-null; selections of one event share its event id as their
        // group key.
        this.groupKey = parentViewModel.eventId;
    }

    public SelectionViewModel(BaseMarketViewModel parentViewModel, SelectionDto selection, boolean matchCombo) {
        this.parentViewModel = parentViewModel;
        this.selection = selection;
        this.groupKey = parentViewModel.eventId;
        this.matchCombo = matchCombo;
    }

    @Override
    public void onStateChanged(boolean stateChanged) {

    }
}
