/*
 * Drives a two-list picker for a scorer market: one list of scorers and one of exact scores, each
 * with its own selected index. The indices are 1-based into the filtered lists, and a value below
 * 1 means nothing is chosen. The list chosen from first stays whole, and the other list is
 * narrowed to the options that fit that choice; scorerFirst records which came first. The filtered
 * lists are recomputed on every getter call.
 */
package gr.valdelor.sportsbook.viewModels;

import gr.valdelor.sportsbook.helpers.FavouritesManager;
import gr.valdelor.sportsbook.models.MarketDto;
import gr.valdelor.sportsbook.models.SelectionDto;

import java.util.ArrayList;

public class ScorerMarketViewModel extends BaseMarketViewModel {
    String selectedId;
    int selectedScorerIndex;
    ArrayList<SelectionViewModel> scorerOptions;
    int selectedExactScoreIndex;
    ArrayList<SelectionViewModel> exactScoreOptions;
    /** Whether the scorer was chosen before the exact score: the list chosen from first stays whole. */
    boolean scorerFirst;

    public ScorerMarketViewModel(MarketDto model) {
        super(model);
        // Starts expanded. The enabled flag follows whether the market key is a favourite region.
        this.expanded = true;
        loadOptions();
        this.selectedScorerIndex = -1;
        this.selectedExactScoreIndex = -1;
        this.enabled = FavouritesManager.getInstance().isFavouriteRegion(getMarketKey());
    }

    /**
     * When an exact score is chosen and the scorer did not come first, keeps only the scorers that
     * fit the score. A home score of 0 keeps "A" scorers, an away score of 0 keeps "H" scorers,
     * and 0-0 keeps both. A score such as 2-1 matches neither rule, so the full list comes back.
     */
    private ArrayList<SelectionViewModel> filterScorersByScore() {
        // Selected index 1 maps to list position 0, so -1 and 0 both mean nothing is chosen.
        int index = selectedExactScoreIndex - 1;
        if (index < 0 || index > exactScoreOptions.size() - 1 || scorerFirst) {
            return scorerOptions;
        }

        ArrayList<SelectionViewModel> list = new ArrayList<>();

        if (exactScoreOptions.get(index).getSelection().getHomeScore().equals(0)) {
            for (SelectionViewModel s : scorerOptions) {
                if (s.getSelection().getScorer() == null) {
                    continue;
                }
                if (s.getSelection().getScorer().equals("A")) {
                    list.add(s);
                }
            }
        }
        if (exactScoreOptions.get(index).getSelection().getAwayScore().equals(0)) {
            for (SelectionViewModel s : scorerOptions) {
                if (s.getSelection().getScorer() == null) {
                    continue;
                }
                if (s.getSelection().getScorer().equals("H")) {
                    list.add(s);
                }
            }
        }

        if(list.isEmpty()) {
            return scorerOptions;
        }
        return list;
    }

    /**
     * When the scorer came first, a scorer "H" keeps the exact scores whose home score is not 0,
     * and a scorer "A" keeps those whose away score is not 0. Example: "H" with 0-0, 1-0 and 2-1
     * keeps 1-0 and 2-1. Any other scorer value, or an empty result, returns the full list.
     */
    private ArrayList<SelectionViewModel> filterExactScoresByScorer() {
        int index = selectedScorerIndex - 1;
        if (index < 0 || index > scorerOptions.size() - 1 || !scorerFirst) {
            return exactScoreOptions;
        }

        ArrayList<SelectionViewModel> list = new ArrayList<>();
        SelectionViewModel scorerModel = scorerOptions.get(index);

        if (scorerModel.getSelection().getScorer() != null && scorerModel.getSelection().getScorer().equals("H")) {
            for (SelectionViewModel s : exactScoreOptions) {
                // If scorer exists, add here ... every exact score with Home Scored > 0 ... (synopsis)
                if (s.getSelection().getHomeScore().equals(0)) {
                    continue;
                }
                list.add(s);
            }
        }
        if (scorerModel.getSelection().getScorer() != null && scorerModel.getSelection().getScorer().equals("A")) {
            // If scorer exists, add here ... every exact score with Away Scored > 0 ... (synopsis)
            for (SelectionViewModel s : exactScoreOptions) {
                if (s.getSelection().getAwayScore().equals(0)) {
                    continue;
                }
                list.add(s);
            }
        }

        if(list.isEmpty()) {
            return exactScoreOptions;
        }

        return list;
    }

    /**
     * Does nothing; the enabled flag is set only at construction.
     */
    public void setSelectable(boolean enabled) {
        // No-op
    }

    private void loadOptions() {
        this.exactScoreOptions = new ArrayList<>();
        this.scorerOptions = new ArrayList<>();

        // Skip scorer selections without a scorer or with the "N" scorer
        for (int index = 0; index < market.getScorerSelections().size(); index++) {
            SelectionDto select = market.getScorerSelections().get(index);
            if (select.getScorer() == null || ("N".equals(select.getScorer())))
                continue;
            this.scorerOptions.add(new SelectionViewModel(select));
        }

        // Exact scores are all kept, in DTO order.
        for (SelectionDto selection : market.getExactScoreSelections()) {
            this.exactScoreOptions.add(new SelectionViewModel(selection));
        }
    }

    public void clearSelection() {
        selectedExactScoreIndex = -1;
        selectedScorerIndex = -1;
        selectedId = null;
        scorerFirst = false;
    }

    public String getSelectedId() {
        return selectedId;
    }

    public int getSelectedExactScoreIndex() {
        return selectedExactScoreIndex;
    }

    public ArrayList<SelectionViewModel> getFilteredExactScores() {
        return filterExactScoresByScorer();
    }

    public ArrayList<SelectionViewModel> getFilteredScorers() {
        return filterScorersByScore();
    }

    public int getSelectedScorerIndex() {
        return selectedScorerIndex;
    }

    public SelectionDto getSelectedExactScore() {
        int index = selectedExactScoreIndex - 1;
        // The index is resolved against the filtered list, so the same index can point at a
        // different selection once the other list's choice changes.
        if (index >= 0 && index < getFilteredExactScores().size()) {
            return getFilteredExactScores().get(selectedExactScoreIndex - 1).getSelection();
        }
        return null;
    }

    public SelectionDto getSelectedScorer() {
        int index = selectedScorerIndex - 1;
        if (index >= 0 && index < getFilteredScorers().size()) {
            return getFilteredScorers().get(selectedScorerIndex - 1).getSelection();
        }
        return null;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    /**
     * Leaves scorerFirst untouched; the flag keeps its value from the last scorer pick until
     * clearSelection runs.
     */
    public void setSelectedExactScoreIndex(int selectedExactScoreIndex) {
        this.selectedExactScoreIndex = selectedExactScoreIndex;
    }

    public void setSelectedScorerIndex(int selectedScorerIndex) {
        this.selectedScorerIndex = selectedScorerIndex;
        // scorerFirst becomes true only when no exact score is chosen yet. Picking a scorer after
        // a score leaves it false, so the exact-score list stays whole.
        this.scorerFirst = selectedExactScoreIndex < 1;
    }
}
