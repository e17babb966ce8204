/*
 * Pairs one multibet selection DTO with a selected flag. Both are plain settable fields and start
 * as null and false.
 */
package gr.valdelor.sportsbook.viewModels;

import gr.valdelor.sportsbook.models.MultibetSelectionDto;

public class MultibetSelectionState {
    private MultibetSelectionDto selection;
    private boolean selected;

    public MultibetSelectionDto getSelection() {
        return this.selection;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSelection(MultibetSelectionDto selection) {
        this.selection = selection;
    }
}
