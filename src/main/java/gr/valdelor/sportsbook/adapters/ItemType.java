/*
 * Drives a league-picker list whose rows are, in order, an optional popular-leagues card, one
 * expandable card per region group (regions, and inside them leagues), and one row per additional
 * sport. Every selection state lives in the shared LeagueFilterViewModel. Each click handler
 * writes to it, reports the full league id list to the listener, runs the league-limit check, and
 * then rebinds through notifyDataSetChanged. No rows appear until setSport has given the view
 * model a current sport. While search text is set, the sport rows are dropped and the popular card
 * stops rebinding.
 */
package gr.valdelor.sportsbook.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.kaizengaming.betano.R;

import common.helpers.AppUtils;
import common.helpers.EventMarketParams;
import common.helpers.ParamsCallback;
import common.helpers.hubfragment.SportsbookHubEvents;
import gr.valdelor.sportsbook.helpers.SportIcons;
import gr.valdelor.sportsbook.interfaces.GroupItemsView;
import gr.valdelor.sportsbook.models.LeagueDto;
import gr.valdelor.sportsbook.models.SportsIdDto;
import gr.valdelor.sportsbook.viewModels.AdditionalSportViewModel;
import gr.valdelor.sportsbook.viewModels.LeagueFilterViewModel;
import gr.valdelor.sportsbook.viewModels.LeagueViewModel;
import gr.valdelor.sportsbook.viewModels.RegionGroupViewModel;
import gr.valdelor.sportsbook.viewModels.RegionViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class ItemType extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * DEFAULT is never returned as a view type; it only serves as the zero base offset in the
     * position arithmetic below.
     */
    private static final int DEFAULT = 0;
    private static final int POPULAR = 1;
    private static final int REGION = 2;
    private static final int ADDITIONAL_SPORT = 3;
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * The same list is handed to the view model, and setSport only reports the selection when it
     * is non-null.
     */
    private final List<String> selectedIds;
    private final LeagueFilterViewModel viewModel;
    private final ParamsCallback tracker;
    /**
     * It may stay null; dispatchSelectionChanged and getItemCount both check it before calling it.
     */
    private LeaguePickerListener listener;
    /**
     * Only initializeData sets this to true; nothing here resets it.
     */
    private boolean initialized = false;
    /**
     * Keeps a second limit dialog from stacking while one is open; finishLimitAction clears it
     * when either dialog button is pressed.
     */
    private boolean limitDialogShown = false;

    public ItemType(Context context, boolean shouldTrack, List<String> selectedIds, ParamsCallback tracker) {
        // Delegates with limitedSelectionMode set to false.
        this(context, false, shouldTrack, selectedIds, tracker);
    }

    public ItemType(Context context, boolean limitedSelectionMode, boolean shouldTrack, List<String> selectedIds, ParamsCallback tracker) {
        this.context = context;
        // The holders use this inflater for nested league and region rows, while
        // onCreateViewHolder inflates top-level rows from the parent's context.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectedIds = selectedIds;
        this.viewModel = new LeagueFilterViewModel(limitedSelectionMode, shouldTrack, selectedIds);
        this.tracker = tracker;
    }

    /**
     * A league can appear under several view models that share one league id, for example once in
     * the popular card and once under a region. Each one's header is made visible only when every
     * view model with that id is expanded, which is the state these rows render as checked. An
     * empty id set is skipped and leaves that header as it was.
     */
    private void updateGroupChecks() {
        for (LeagueViewModel leagueViewModel : viewModel.getLeagues()) {
            Set<LeagueViewModel> leagueViewModels = viewModel.getLeaguesById(leagueViewModel.getLeagueDto().getLeagueId());
            if (!AppUtils.isNotEmpty(leagueViewModels)) continue;
            boolean groupChecked = true;
            for (LeagueViewModel leagueViewModel1 : leagueViewModels) {
                if (!leagueViewModel1.isExpanded()) {
                    groupChecked = false;
                    break;
                }
            }
            leagueViewModel.setHeaderVisible(groupChecked);
        }
    }

    private void dispatchSelectionChanged() {
        // Sends the complete id list from the view model, not only the change, so the listener can
        // replace its selection wholesale.
        if (listener != null) listener.onSelectionChanged(viewModel.getAllLeagueIds());
    }

    private void bindAdditionalSport(AdditionalSportViewHolder holder, int position) {
        // Skips a position past the end, leaving the holder's old content. With 2 entries,
        // position 2 gives 1 < 2 and returns.
        if (viewModel.getSportEntries().size() - 1 < position) return;
        final AdditionalSportViewModel sportViewModel = viewModel.getSportEntries().get(position);
        holder.sportViewModel = sportViewModel;
        holder.label.setText(sportViewModel.getAdditionalSport().getName());
        final SportIcons iconHelper = SportIcons.getInstance();
        holder.icon.setImageResource(iconHelper.getSportIcon(sportViewModel.getAdditionalSport().getSportId()));
    }

    private void bindRegionGroup(RegionGroupViewHolder holder, int position) {
        if (viewModel.getRegions().size() - 1 < position) return;
        final RegionGroupViewModel regionGroupViewModel = viewModel.getRegions().get(position);
        holder.regionGroup = regionGroupViewModel;
        // The group checkbox mirrors isAllSelected, and the toggle icon's selected state mirrors
        // expansion.
        holder.groupCheckBox.setChecked(regionGroupViewModel.isAllSelected());
        holder.groupCheckBox.setText(regionGroupViewModel.getRegionGroup().getGroupName());
        holder.toggleIcon.setSelected(regionGroupViewModel.isExpanded());
        // Must run before bindRegions, because it inflates the region child views, and bindRegions
        // silently skips any index that has no child yet.
        holder.updateRegionVisibility();
        holder.bindRegions();
    }

    /**
     * Both dialog buttons land here. The offending group's leagues are removed from the selection
     * before the optional extra undo runs, and only then are the listener, the group headers and
     * the whole list refreshed, so each of them sees the reduced selection.
     */
    private void finishLimitAction(GroupItemsView groupItemsView, Runnable runnable) {
        limitDialogShown = false;
        if (groupItemsView != null) {
            groupItemsView.setHeaderVisible(false);
            viewModel.removeLeagues(groupItemsView.getViewModels());
        }
        if (runnable != null) runnable.run();
        dispatchSelectionChanged();
        updateGroupChecks();
        notifyDataSetChanged();
    }

    /**
     * Used after single league, region and group clicks, where undoing means removing only what
     * the clicked item owns; no extra runnable is needed.
     */
    private void checkLeagueLimit(GroupItemsView groupItemsView) {
        showLeagueLimitDialog(groupItemsView, null);
    }

    // Shows the limit dialog once when more than 20 leagues are selected; both dialog actions undo the last change.
    private void showLeagueLimitDialog(GroupItemsView groupItemsView, Runnable runnable) {
        // The size of getLeagueIdsForSport is checked after the change is applied, so 20 ids pass
        // and a 21st opens the dialog.
        if (viewModel.getLeagueIdsForSport().size() <= 20) return;
        if (limitDialogShown) return;
        limitDialogShown = true;

        // The same undo runnable is passed as both the confirm and the dismiss action, so closing
        // the dialog any way reverts the change.
        Runnable finish = () -> finishLimitAction(groupItemsView, runnable);
        AppUtils.showConfirmDialog(context, AppUtils.getString(R.string.league_picker___limit_title), AppUtils.getString(R.string.league_picker___limit_message), AppUtils.getString(R.string.generic___close), "", finish, finish, false);
    }

    private void trackLeagueSelection(Boolean isChecked, String leagueName, String regionName) {
        // A true value builds a select-favourite event and false builds a remove event; the
        // callers check tracker for null before calling this.
        EventMarketParams params = isChecked ?
                SportsbookHubEvents.SportsbookHubFactory.selectFavouriteCompetitions(leagueName, regionName) :
                SportsbookHubEvents.SportsbookHubFactory.removeFavouriteCompetitions(leagueName, regionName);
        tracker.accept(params);
    }

    private boolean hasPopularSection() {
        // The popular card exists exactly when the view model shows its select-all control, and
        // every position offset below depends on this value.
        return viewModel.isSelectAllVisible();
    }

    // Adapter data and interactions

    public void initializeData() {
        // The view model is cleared first so that the selection sent to the listener reflects the
        // emptied state.
        viewModel.clear();
        initialized = true;
        dispatchSelectionChanged();
        notifyDataSetChanged();
    }

    public void applySearch(String text) {
        // The filter text also changes the row count (sport rows vanish) and stops the popular
        // card from rebinding, so a full refresh is needed.
        viewModel.setFilterText(text);
        notifyDataSetChanged();
    }

    public void setListener(LeaguePickerListener listener) {
        this.listener = listener;
    }

    public void setSport(SportsIdDto sport) {
        notifyDataSetChanged();
        viewModel.selectSport(sport);
        // The selection is reported only when a selected-id list was supplied at construction.
        if (selectedIds != null) dispatchSelectionChanged();
        notifyDataSetChanged();
    }

    public boolean isInitialized() {
        return initialized;
    }

    // Overrides

    @Override
    public int getItemCount() {
        // With no current sport the list is empty, and the empty-state callback below is not
        // reached.
        if (!viewModel.getHasCurrentSport()) return 0;
        int count = hasPopularSection() ? 1 : 0;
        count += viewModel.getRegions().size() > 0 ? viewModel.getRegions().size() : 0;
        // Example: the popular card plus 3 regions and 2 sport entries gives 6 rows, or 4 while
        // search text is present.
        count += viewModel.getHasFilterText() ? 0 : viewModel.getSportEntries().size();
        // Reported on every call, so the listener can receive this repeatedly with the same value.
        if (listener != null) listener.onEmptyStateChanged(count <= 0);
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (hasPopularSection() && position == 0) return POPULAR;
        // Region rows occupy the block right after the optional popular card. With the card and 3
        // regions, position 0 is POPULAR, positions 1 to 3 are REGION, and anything from 4 onward
        // is ADDITIONAL_SPORT.
        if (position >= DEFAULT + (hasPopularSection() ? 1 : 0) && position < DEFAULT + (hasPopularSection() ? 1 : 0) + viewModel.getRegions().size()) {
            return REGION;
        }
        return ADDITIONAL_SPORT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PopularViewHolder) {
            ((PopularViewHolder) holder).bindLeagues();
        } else if (holder instanceof RegionGroupViewHolder) {
            // Converts the adapter position to a region index: position 2 with the popular card
            // present gives index 1.
            int pos = position - DEFAULT - (hasPopularSection() ? 1 : 0);
            bindRegionGroup((RegionGroupViewHolder) holder, pos);
        } else if (holder instanceof AdditionalSportViewHolder) {
            // Position 5 with the popular card and 3 regions gives sport index 1.
            int pos = position - DEFAULT - (hasPopularSection() ? 1 : 0) - viewModel.getRegions().size();
            bindAdditionalSport((AdditionalSportViewHolder) holder, pos);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case POPULAR:
                v = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.row_league_picker_popular, parent, false);
                holder = new PopularViewHolder(v);
                break;
            case ADDITIONAL_SPORT:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_league_picker_additional_sport, parent, false);
                holder = new AdditionalSportViewHolder(v);
                break;
            case REGION:
            // Any unknown view type falls back to a region group card; the casts assume these
            // layouts have a CardView root.
            default:
                v = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.row_league_picker_region_group, parent, false);
                holder = new RegionGroupViewHolder(v);
                break;
        }
        return holder;
    }

    // Listener

    public interface LeaguePickerListener {

        /**
         * Receives every selected league id after each change, including undo by the limit dialog.
         */
        void onSelectionChanged(List<String> leagueIds);

        /**
         * True when getItemCount computes zero rows.
         */
        void onEmptyStateChanged(boolean show);

        /**
         * Carries the sport id and all league ids of the tapped additional-sport row.
         */
        void onSportClicked(String sportId, ArrayList<String> leagueIds);
    }

    // Holders

    private class PopularViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatCheckBox popularCheckBox;
        LinearLayout leagueContainer;

        PopularViewHolder(View itemView) {
            super(itemView);
            popularCheckBox = itemView.findViewById(R.id.cb_popular_title);
            leagueContainer = itemView.findViewById(R.id.ll_league_holder);
            // It starts unchecked; bindLeagues later syncs it with the leagues' state.
            popularCheckBox.setChecked(false);
            popularCheckBox.setOnClickListener(this);
        }

        /**
         * Serves as the extra undo for a select-all that exceeded the limit, unselecting every
         * popular league.
         */
        private void deselectAll() {
            for (LeagueViewModel viewModel : viewModel.getLeagues()) {
                ItemType.this.viewModel.setLeagueSelected(viewModel, false);
            }
        }

        /**
         * A checked league is shown bold and an unchecked one plain.
         */
        private static void applyLeagueTypeface(AppCompatCheckBox popularLeague, CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                popularLeague.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                popularLeague.setTypeface(Typeface.DEFAULT);
            }
        }

        void bindLeagues() {
            // While filtering, the card keeps whatever rows it last showed.
            if (leagueContainer == null || viewModel.getHasFilterText()) return;
            // With no leagues, the container is cleared.
            if (viewModel.getLeagues().isEmpty()) {
                leagueContainer.removeAllViews();
            }
            // Inflating with attachToRoot true adds each new row straight into the container.
            // Otherwise surplus rows are only hidden: with 5 rows and 3 leagues, rows 3 and 4
            // become GONE.
            if (viewModel.getLeagues().size() > leagueContainer.getChildCount()) {
                for (int i = leagueContainer.getChildCount(); i < viewModel.getLeagues().size(); i++) {
                    inflater.inflate(R.layout.row_league_picker_league, leagueContainer, true);
                }
            } else {
                for (int i = viewModel.getLeagues().size(); i < leagueContainer.getChildCount(); i++) {
                    leagueContainer.getChildAt(i).setVisibility(View.GONE);
                }
            }
            // Stays true for an empty league list, so the header then ends up checked.
            boolean allLeaguesChecked = true;
            for (int i = 0; i < ItemType.this.viewModel.getLeagues().size(); i++) {
                final LeagueViewModel viewModel = ItemType.this.viewModel.getLeagues().get(i);
                leagueContainer.getChildAt(i).setVisibility(View.VISIBLE);
                final AppCompatCheckBox popularLeague = leagueContainer.getChildAt(i).findViewById(R.id.cb_league_title);
                popularLeague.setText(viewModel.getDisplayName());
                // The typeface listener is attached before setChecked so the bold or plain style
                // is applied during this bind, and it replaces any listener left on a reused row.
                popularLeague.setOnCheckedChangeListener((compoundButton, isChecked) -> applyLeagueTypeface(popularLeague, compoundButton, isChecked));
                popularLeague.setChecked(viewModel.isExpanded());
                if (!viewModel.isExpanded()) allLeaguesChecked = false;
                popularLeague.setOnClickListener(v -> onLeagueClicked(viewModel, v));
            }
            // Touches the header only when its state differs, so it is checked only when every
            // league is expanded.
            if (allLeaguesChecked != popularCheckBox.isChecked()) popularCheckBox.setChecked(allLeaguesChecked);
        }

        private void onLeagueClicked(LeagueViewModel viewModel, View v) {
            // The new state comes from the model, not from the checkbox's toggled state.
            boolean checked = !viewModel.isExpanded();
            ItemType.this.viewModel.setLeagueSelected(viewModel, checked);
            dispatchSelectionChanged();
            // The league itself is passed as the group to undo, so the dialog removes just this
            // league's selection.
            checkLeagueLimit(viewModel);
            notifyDataSetChanged();
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.cb_popular_title) {
                // The checkbox has already toggled itself by the time onClick runs, so its state
                // is the requested select-all value.
                boolean selected = popularCheckBox.isChecked();
                for (LeagueViewModel viewModel : viewModel.getLeagues()) {
                    ItemType.this.viewModel.setLeagueSelected(viewModel, selected);
                }
                dispatchSelectionChanged();
                // There is no single group to remove here; deselectAll undoes the whole select-all
                // instead.
                showLeagueLimitDialog(null, this::deselectAll);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Binds a region group card with three levels: the group checkbox, one row per filtered region
     * in regionContainer, and league rows inside each region. Child rows are inflated lazily and
     * reused.
     */
    private class RegionGroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RegionGroupViewModel regionGroup;
        AppCompatCheckBox groupCheckBox;
        ImageView toggleIcon;
        LinearLayout regionContainer;

        RegionGroupViewHolder(View itemView) {
            super(itemView);
            groupCheckBox = itemView.findViewById(R.id.cb_region_group_title);
            toggleIcon = itemView.findViewById(R.id.iv_region_group_toggle);
            regionContainer = itemView.findViewById(R.id.ll_league_holder);
            toggleIcon.setOnClickListener(this);
            groupCheckBox.setOnClickListener(this);
        }

        private void bindLeagues(LinearLayout leagueContainer, RegionViewModel regionViewModel) {
            for (int i = 0; i < regionViewModel.getFilteredLeagues().size(); i++) {
                final LeagueViewModel leagueViewModel = regionViewModel.getFilteredLeagues().get(i);
                // Indices with no inflated child are skipped. Rows are inflated only by
                // updateLeagueVisibility while the region is expanded, so a collapsed region binds
                // just rows that already exist.
                if (leagueContainer.getChildCount() - 1 < i) continue;

                final ViewGroup leagueView = (ViewGroup) leagueContainer.getChildAt(i);
                final AppCompatCheckBox leagueCheckBox = leagueView.findViewById(R.id.cb_league_title);
                leagueCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> applyLeagueTypeface(leagueCheckBox, compoundButton, isChecked));
                // The listener is set before setChecked so the typeface follows the state during
                // this bind.
                leagueCheckBox.setChecked(leagueViewModel.isExpanded());
                leagueCheckBox.setText(leagueViewModel.getLeagueDto().getLeagueName());
                leagueCheckBox.setOnClickListener(v -> onLeagueChecked(leagueViewModel, v));
            }
        }

        private void bindRegions() {
            for (int i = 0; i < regionGroup.getFilteredRegions().size(); i++) {
                final RegionViewModel regionViewModel = regionGroup.getFilteredRegions().get(i);
                // Indices without an inflated region row are skipped; updateRegionVisibility
                // creates them only while the group is expanded.
                if (regionContainer.getChildCount() - 1 < i) continue;

                final ViewGroup regionView = (ViewGroup) regionContainer.getChildAt(i);
                final ImageView toggleRegion = regionView.findViewById(R.id.iv_region_toggle);
                final AppCompatCheckBox regionCheckBox = regionView.findViewById(R.id.cb_region_title);
                regionCheckBox.setChecked(regionViewModel.isSelected());
                regionCheckBox.setText(regionViewModel.getRegion().getRegionName());

                final LinearLayout leagueContainer = regionView.findViewById(R.id.ll_league_holder);
                // A region row without a league container gets no league binding, and its toggle
                // and checkbox click handlers are not set.
                if (leagueContainer == null) continue;
                // Must run before bindLeagues because it inflates the league rows that bindLeagues
                // fills.
                updateLeagueVisibility(leagueContainer, regionViewModel);
                bindLeagues(leagueContainer, regionViewModel);

                toggleRegion.setSelected(regionViewModel.isExpanded());
                toggleRegion.setOnClickListener(v -> onRegionToggle(regionViewModel, toggleRegion, v));
                regionCheckBox.setOnClickListener(v -> onRegionChecked(regionViewModel, v));
            }
        }

        private void updateLeagueVisibility(LinearLayout leagueContainer, RegionViewModel regionViewModel) {
            // A collapsed region just hides its container and inflates nothing. An expanded one
            // shows the first n rows for n filtered leagues and hides any surplus beyond them.
            if (!regionViewModel.isExpanded()) {
                leagueContainer.setVisibility(View.GONE);
            } else {
                leagueContainer.setVisibility(View.VISIBLE);
                for (int j = 0; j < regionViewModel.getFilteredLeagues().size(); j++) {
                    final LeagueViewModel leagueViewModel = regionViewModel.getFilteredLeagues().get(j);
                    if (isLeagueFiltered(leagueViewModel)) {
                        regionViewModel.setExpanded(true);
                    }
                    if (j > leagueContainer.getChildCount() - 1) {
                        // attachToRoot true adds the row, so getChildAt(j) on the next line
                        // exists.
                        inflater.inflate(R.layout.row_league_picker_league, leagueContainer, true);
                    }
                    leagueContainer.getChildAt(j).setVisibility(View.VISIBLE);
                }
                if (leagueContainer.getChildCount() > regionViewModel.getFilteredLeagues().size()) {
                    for (int j = regionViewModel.getFilteredLeagues().size(); j < leagueContainer.getChildCount(); j++) {
                        leagueContainer.getChildAt(j).setVisibility(View.GONE);
                    }
                }
            }
        }

        private void updateRegionVisibility() {
            if (!regionGroup.isExpanded()) {
                regionContainer.setVisibility(View.GONE);
            } else {
                regionContainer.setVisibility(View.VISIBLE);
                if (regionGroup.getFilteredRegions().size() > regionContainer.getChildCount()) {
                    for (int j = regionContainer.getChildCount(); j < regionGroup.getFilteredRegions().size(); j++) {
                        // Inflated with attachToRoot false so the separator can be hidden before
                        // the row is added. Only the row created for the last index at that time
                        // loses its separator.
                        View regionView = inflater.inflate(R.layout.row_league_picker_region, regionContainer, false);
                        if (j == regionGroup.getFilteredRegions().size() - 1) {
                            regionView.findViewById(R.id.seperator2).setVisibility(View.GONE);
                        }
                        regionContainer.addView(regionView);
                    }
                }
                for (int j = 0; j < regionGroup.getFilteredRegions().size(); j++) {
                    regionContainer.getChildAt(j).setVisibility(View.VISIBLE);
                }
                if (regionContainer.getChildCount() > regionGroup.getFilteredRegions().size()) {
                    for (int j = regionGroup.getFilteredRegions().size(); j < regionContainer.getChildCount(); j++) {
                        regionContainer.getChildAt(j).setVisibility(View.GONE);
                    }
                }
            }
        }

        private void onLeagueChecked(LeagueViewModel leagueViewModel, View v) {
            // The new state is the opposite of the model's current expansion, not of the
            // checkbox's own state.
            boolean isChecked = !leagueViewModel.isExpanded();
            viewModel.setLeagueChecked(leagueViewModel, isChecked);
            dispatchSelectionChanged();
            checkLeagueLimit(leagueViewModel);
            if (tracker != null) {
                // requireNonNull throws if the league has no region when tracking is on; the
                // league name is sent together with its region name.
                trackLeagueSelection(isChecked, leagueViewModel.getLeagueDto().getLeagueName(), Objects.requireNonNull(leagueViewModel.getRegion()).getRegion().getRegionName());
            }
            notifyDataSetChanged();
        }

        private static void applyLeagueTypeface(AppCompatCheckBox leagueCheckBox, CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                leagueCheckBox.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                leagueCheckBox.setTypeface(Typeface.DEFAULT);
            }
        }

        private void onRegionToggle(RegionViewModel regionViewModel, ImageView toggleRegion, View v) {
            final boolean isExpanded = !regionViewModel.isExpanded();
            regionViewModel.setExpanded(isExpanded);
            toggleRegion.setSelected(isExpanded);
            // Only this card is rebound, since expanding a region changes no selection.
            notifyItemChanged(getAdapterPosition());
        }

        private void onRegionChecked(RegionViewModel regionViewModel, View v) {
            // The new state comes from the region model's isSelected, and setRegionChecked applies
            // it to the region in the shared view model.
            boolean isChecked = !regionViewModel.isSelected();
            viewModel.setRegionChecked(regionViewModel, isChecked);
            dispatchSelectionChanged();
            // Header visibility is recomputed because checking a region can complete or break a
            // league's set across the card and other places.
            updateGroupChecks();
            checkLeagueLimit(regionViewModel);
            if (tracker != null) {
                // Here the region name fills the event's league slot and the group name fills its
                // region slot.
                trackLeagueSelection(isChecked, regionViewModel.getRegion().getRegionName(), Objects.requireNonNull(regionViewModel.getParentGroup()).getRegionGroup().getGroupName());
            }
            notifyDataSetChanged();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cb_region_group_title:
                    // The state is derived from isAllSelected rather than from the checkbox, so a
                    // partly selected group becomes fully selected on click.
                    boolean isChecked = !regionGroup.isAllSelected();
                    viewModel.setRegionGroupChecked(regionGroup, isChecked);
                    dispatchSelectionChanged();
                    updateGroupChecks();
                    if (tracker != null) {
                        // The group name fills both the league and the region slot of the event.
                        trackLeagueSelection(isChecked, regionGroup.getRegionGroup().getGroupName(), regionGroup.getRegionGroup().getGroupName());
                    }
                    // The whole group is passed so that an undo removes every league it holds.
                    checkLeagueLimit(regionGroup);
                    notifyDataSetChanged();
                    break;
                case R.id.iv_region_group_toggle:
                    regionGroup.setExpanded(!regionGroup.isExpanded());
                    // Expanding or collapsing rebinds only this card; updateRegionVisibility then
                    // inflates or hides region rows.
                    notifyItemChanged(getAdapterPosition());
                    break;
            }
        }

        boolean isLeagueFiltered(LeagueViewModel leagueViewModel) {
            // True when the shared view model holds this league, which is checked through
            // containsLeague.
            return viewModel.containsLeague(leagueViewModel);
        }
    }

    /**
     * The whole row is clickable; sportViewModel is filled in by bindAdditionalSport and is null
     * before the first bind.
     */
    private class AdditionalSportViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView label;
        AdditionalSportViewModel sportViewModel;

        AdditionalSportViewHolder(View view) {
            super(view);
            icon = itemView.findViewById(R.id.iv_additional_sport);
            label = itemView.findViewById(R.id.tv_additional_sport);
            view.setOnClickListener(this::onSportClicked);
        }

        private void onSportClicked(View v) {
            // Copies the sport's league ids into a new ArrayList, the type the listener callback
            // expects.
            ArrayList<String> leagueIds = new ArrayList<>();
            for (LeagueDto leagueDto : sportViewModel.getAdditionalSport().getLeagues()) {
                leagueIds.add(leagueDto.getLeagueId());
            }
            listener.onSportClicked(sportViewModel.getAdditionalSport().getSportId(), leagueIds);
        }
    }
}
