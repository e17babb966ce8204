/*
 * Handles a territory list response during base URL resolution. After filterTerritories, the first
 * territory marked resolved is applied through AppManager.setTerritory and onResolved runs.
 * Otherwise, while the activity is alive, a single-choice country dialog is shown; a pick goes
 * through TerritorySelectCallback and a dismissal through DismissRunnable.
 */
package common.helpers;

import androidx.appcompat.app.AppCompatActivity;

import com.kaizengaming.betano.R;

import common.models.BaseResponse;
import common.models.TerritoryDto;

import java.util.ArrayList;
import java.util.Locale;

class TerritoryResponseCallback extends SuccessCallback<BaseResponse<ArrayList<TerritoryDto>>> {
    final AppManager appManager;
    final AppCompatActivity activity;
    final String extra;
    final Runnable onResolved;
    final Runnable onDismiss;

    TerritoryResponseCallback(AppManager appManager, AppCompatActivity activity, String extra, Runnable onResolved, Runnable onDismiss) {
        this.appManager = appManager;
        this.activity = activity;
        this.extra = extra;
        this.onResolved = onResolved;
        this.onDismiss = onDismiss;
    }

    @Override
    public void accept(BaseResponse<ArrayList<TerritoryDto>> response) {
        // A null or empty list does nothing, so neither onResolved nor onDismiss runs.
        if (response.getData() != null && !response.getData().isEmpty()) {
            ArrayList<TerritoryDto> territories = new ArrayList<>();

            ArrayList<TerritoryDto> filteredResult = appManager.filterTerritories(response.getData());

            // Collects the entries in order; because the loop returns at the first resolved one,
            // the dialog only ever sees the full filtered list.
            for (final TerritoryDto terr : filteredResult) {
                territories.add(terr);
                if (terr.isResolved()) {
                    appManager.setTerritory(activity, terr, extra, onResolved);
                    return;
                }
            }

            // No dialog can be shown for a missing or finishing activity.
            if (activity == null || activity.isFinishing())
                return;

            // No resolved territory: let the user choose a country
            ArrayList<String> localeNames = new ArrayList<>();

            if (!territories.isEmpty()) {
                for (final TerritoryDto ter : territories) {
                    // The empty language code gives the country name in the device's default
                    // locale; names are added in the same order as territories, so the dialog
                    // index maps back to the entry.
                    final String countryName = new Locale("", ter.getCountry()).getDisplayCountry();

                    // Debug builds show a fixed label for the "UK" entry.
                    if (AppUtils.isDebuggable() && ter.getCountry().equals("UK"))
                        localeNames.add("Ariadne");
                    else
                        localeNames.add(countryName);
                }
            }

            AppUtils.showSingleChoiceDialog(activity, AppUtils.getString(R.string.splash___country_of_residence),
                    localeNames,
                    new TerritorySelectCallback(this, territories),
                    new DismissRunnable(this));
        }
    }
}
