/*
 * Applies the territory the user picked in the country dialog, by its position in the list the
 * dialog names were built from.
 */
package common.helpers;

import common.models.TerritoryDto;

import java.util.ArrayList;

class TerritorySelectCallback extends SuccessCallback<Integer> {
    final TerritoryResponseCallback callback;
    final ArrayList territories;

    TerritorySelectCallback(TerritoryResponseCallback callback, ArrayList territories) {
        this.callback = callback;
        this.territories = territories;
    }

    @Override
    public void accept(Integer i) {
        // An empty list, or an index at or past the list size, is ignored, so onResolved does not
        // run.
        if (!territories.isEmpty() && i < territories.size())
            callback.appManager.setTerritory(callback.activity, (TerritoryDto) territories.get(i), callback.extra, callback.onResolved);
    }
}
