package gr.valdelor.sportsbook.fragments;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.kaizengaming.betano.R;

import common.helpers.SuccessCallback;
import common.helpers.liveOverview.LiveOverviewEvents;
import gr.valdelor.sportsbook.helpers.FavouritesManager;

/**
 * Applies the choice from the sort dialog. It writes the static sortMode, marks the sort icon
 * whenever the mode is not the default 4, and re-runs updateSports with the fragment's sports
 * and last isLastPage so the new order is applied.
 */
class SortSelectedCallback extends SuccessCallback<Integer> {
    final LiveOverviewFragment fragment;
    final ViewGroup group;

    SortSelectedCallback(LiveOverviewFragment fragment, ViewGroup group) {
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public void accept(Integer selectedIndex) {
        LiveOverviewFragment.sortMode = selectedIndex;
        // selectedIndex must be 0 to 4, the size of sortOptions, or get throws.
        fragment.analyticsTracker.accept(LiveOverviewEvents.LiveOverviewFactory.sorting(FavouritesManager.getInstance().getLastTab(), fragment.sortOptions.get(LiveOverviewFragment.sortMode).title));
        if (LiveOverviewFragment.sortMode != 4) {
            ((ImageView) group.findViewById(R.id.iv_sort_icon)).setImageResource(R.drawable.ic_sort_arrows_yellow);
        } else {
            ((ImageView) group.findViewById(R.id.iv_sort_icon)).setImageResource(R.drawable.ic_sort_arrows);
        }
        fragment.updateSports(fragment.sports, fragment.isLastPage);
    }
}
