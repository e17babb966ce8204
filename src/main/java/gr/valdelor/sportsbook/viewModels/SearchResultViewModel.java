/*
 * Wraps one search result DTO, which also serves as the base model, with a selected flag that
 * starts false.
 */
package gr.valdelor.sportsbook.viewModels;

import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.SearchResultDto;

public class SearchResultViewModel extends BaseViewModel {
    private SearchResultDto searchResult;
    private boolean selected;

    public SearchResultViewModel(SearchResultDto model) {
        this.searchResult = model;
    }

    @Override
    public BaseModelDto getModel() {
        return getSearchResult();
    }

    public SearchResultDto getSearchResult() {
        return this.searchResult;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
