/*
 * Handles the result of a part-condition lookup for a SelectionButton. It closes the button's
 * quick-bet popup, then shows a note in an alert if the server configuration maps the returned
 * string to one.
 */
package gr.valdelor.sportsbook.ui.widgets;

import common.helpers.AppUtils;
import common.helpers.SiteConfigManager;
import common.helpers.SuccessCallback;

class PartNoteCallback extends SuccessCallback<String> {

    final SelectionButton selectionButton;

    PartNoteCallback(SelectionButton ctx) {
        this.selectionButton = ctx;
    }

    @Override
    public void accept(String response) {

        if (selectionButton.popupWindow != null) {

            selectionButton.popupWindow.dismiss();
        }
        // Nothing is shown when the configuration, its note map or the key is absent.
        if (SiteConfigManager.getInstance().getServerConfig() != null && SiteConfigManager.getInstance().getServerConfig().getBetslipPartNote() != null && SiteConfigManager.getInstance().getServerConfig().getBetslipPartNote().containsKey(response)) {
            AppUtils.showAlertDialog(selectionButton.getContext(), null, SiteConfigManager.getInstance().getServerConfig().getBetslipPartNote().get(response));
        }
    }
}
