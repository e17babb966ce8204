/*
 * Groups flat search results by their level string and shows one RecyclerView row per level. Each
 * row has a header with title and count that collapses or expands the level, and a holder of
 * result rows with a "more | less" toggle past three results. setResults rebuilds the groups and
 * sends range notifications. Each bind runs setLevel, then bindLevel, then bindLevelResults and
 * bindMoreLessToggle on the reused row views. The adapter's isNoResultLevel carries state from
 * bindLevel to populateResults, and onVisibilityChanged switches darkTheme. Row clicks call the
 * SearchActionListener without a null check, so setListener must run before the first click.
 */
package gr.valdelor.sportsbook.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.kaizengaming.betano.R;

import common.helpers.AppUtils;
import common.interfaces.VisibilityListener;
import common.widgets.ClickableFrameLayout;

import gr.valdelor.sportsbook.helpers.SportIcons;
import gr.valdelor.sportsbook.models.FiltersDto;
import gr.valdelor.sportsbook.models.SearchResultDto;
import gr.valdelor.sportsbook.signalR.SignalRDataStore;
import gr.valdelor.sportsbook.viewModels.SearchResultGroup;
import gr.valdelor.sportsbook.viewModels.SearchResultViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class SearchResultsAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder> implements VisibilityListener {

    /**
     * Raw list from the last setResults; getResults hands back this same reference.
     */
    private ArrayList<SearchResultDto> results;

    /**
     * Maps a level string to its group. levels holds the level strings in display order and drives
     * both positions and the item count.
     */
    private HashMap<String, SearchResultGroup> levelGroups;
    private ArrayList<String> levels;
    /**
     * Display order used when several levels are present. sortLevelsByOrder leaves out of levels
     * any level not in this array, though its group stays in levelGroups.
     */
    private String[] levelOrder = new String[]{"event", "type", "class", "sport", "market"};

    private SearchActionListener listener;
    private Context context;
    /**
     * Set by setResults and honoured only on the "noresult" level, where it shows the no-results
     * text.
     */
    private boolean noResultsVisible;
    private boolean isNoResultLevel;
    /**
     * Passed to each new LevelViewHolder; each holder compares it with its own flag on every bind.
     */
    private boolean darkTheme  = false;

    public SearchResultsAdapter(Context context, boolean darkTheme) {
        this.context = context;
        this.darkTheme = darkTheme;
    }

    /**
     * Maps a position to a level string and then to its group, so positions follow the order of
     * levels, not the map.
     */
    private SearchResultGroup levelAt(int position) {
        return levelGroups.get(levels.get(position));
    }

    /**
     * The toggle sits as the last child, so it is taken out first. That way fillResultRows and
     * populateResults count and index only result rows, and the toggle is put back at the end.
     */
    private void bindLevelResults(LinearLayout holder, SearchResultGroup group) {

        // before binding result we must first remove the "more | less" button
        removeMoreLessToggle(holder);
        // add any missing result views
        fillResultRows(holder, group);
        // bind results data
        populateResults(group, holder);
        // re-add the "more | less toggle'
        addMoreLessToggle(holder, group);
    }

    /**
     * "noresult" never gets a toggle. Inflating with the holder as root appends the toggle as the
     * holder's last child.
     */
    private void addMoreLessToggle(LinearLayout holder, SearchResultGroup group) {
        if (holder == null || group == null) {
            return;
        }

        if (group.getLevel().equals("noresult")) {
            return;
        }

        // if we have more than 3 items add the "more | less" toggle
        if (group.getResults().size() > 3 && group.isVisible()) {
            LayoutInflater.from(context).inflate(R.layout.search_more_less, holder);
        }
    }
    /**
     * Removes the last child only when its id is the toggle's, so result rows are never removed
     * here.
     */
    private void removeMoreLessToggle(LinearLayout holder) {

        if (holder != null && holder.getChildCount() >= 1) {
            View viewAtIndex = holder.getChildAt(holder.getChildCount() - 1);
            if (viewAtIndex.getId() == R.id.cfl_more_less) {
                // remove the view as we will re-add later when re-populated
                holder.removeViewAt(holder.getChildCount() - 1);
            }
        }
    }
    /**
     * Each inflate with the holder as root appends one search_result row. A reused holder with 2
     * rows and a group of 5 results gets 3 new rows. A holder with more rows than results gets
     * none; populateResults trims the surplus.
     */
    private void fillResultRows(LinearLayout holder, SearchResultGroup group) {
        if (holder.getChildCount() < group.getResultCount()) {
            for (int idx = holder.getChildCount(); idx < group.getResultCount(); idx++) {
                LayoutInflater.from(context).inflate(R.layout.search_result, holder);
            }
        }
    }

    /**
     * A null list returns early and leaves the previous groups, and so the item count, unchanged.
     * Otherwise the groups are rebuilt from scratch on each call, keyed by level in first-seen
     * order.
     */
    private void rebuildLevels(ArrayList<SearchResultDto> results) {

        if (results == null) {
            return;
        }

        if (levelGroups != null) {
            levelGroups.clear();
            levels.clear();
        } else {
            levelGroups = new HashMap<>();
            levels = new ArrayList<>();
        }

        // Snapshot of the live event map, taken once per rebuild. A result is marked selected when
        // its event id is a key in it, and selected results later show the live indicator.
        HashMap sportEvents = new HashMap<>(SignalRDataStore.getInstance().getSportEventsById());

        for (int i = 0; i < results.size(); i++) {

            SearchResultViewModel result = new SearchResultViewModel(results.get(i));
            result.setSelected(sportEvents.containsKey(result.getSearchResult().getFilters().getEventId()));

            if (levelGroups.containsKey(results.get(i).getLevel()) == false) {
                // The first result of a new level creates its group; later results of that level
                // are added to the same group.
                SearchResultGroup group = new SearchResultGroup(result);
                levelGroups.put(result.getSearchResult().getLevel(), group);
                levels.add(result.getSearchResult().getLevel());
            } else {
                levelGroups.get(results.get(i).getLevel()).addResult(result);
            }
        }

        // Sorting is skipped when a "noresult" level exists or only one level is present, so those
        // keep first-seen order.
        if (levels.contains("noresult") == false && levels.size() != 1) {
            sortLevelsByOrder();
        }
    }

    /**
     * Levels [sport, market, event] become [event, sport, market]. A new list replaces levels
     * rather than the old list being reordered.
     */
    private void sortLevelsByOrder() {
        ArrayList<String> orderedLevels = new ArrayList();
        for (int i = 0; i < levelOrder.length; i++) {
            if (levels.indexOf(levelOrder[i]) != -1) {
                orderedLevels.add(levels.get(levels.indexOf(levelOrder[i])));
            }
        }

        levels = orderedLevels;
    }

    /**
     * Removes rows beyond the result count from the last index down, so each removal leaves the
     * indexes still to visit in place: 6 rows and 4 results remove indexes 5 then 4. It then sorts
     * live results first and binds each row to the result at its index. Binding covers visibility,
     * theme colours, icon, highlighted label, date or live indicator, and the click handler.
     */
    private void populateResults(SearchResultGroup group, LinearLayout holder) {
        ArrayList<SearchResultViewModel> results = group.getResults();
        if (results == null) return;

        // remove extra rows
        for (int rowIdx = holder.getChildCount() - 1; rowIdx > group.getResults().size() - 1; rowIdx--) {
            holder.removeViewAt(rowIdx);
        }

        // sort results by live first
        Collections.sort(results, new LiveFirstComparator());

        for (int rowIdx = 0; rowIdx < holder.getChildCount(); rowIdx++) {

            final ClickableFrameLayout row = (ClickableFrameLayout) holder.getChildAt(rowIdx);

            // && binds before ||. The first three rows are shown, all rows of an expanded group, or
            // every row while the no-result level is being bound. isNoResultLevel is set by
            // bindLevel just before this runs.
            if (rowIdx < group.getResults().size() && (rowIdx <= 2 || group.isHighlighted()) || isNoResultLevel == true) {
                row.setVisibility(View.VISIBLE);
            } else {
                row.setVisibility(View.GONE);
            }

            ImageView sportIcon = (ImageView) row.findViewById(R.id.iv_sport_icon);
            TextView resultLabel = (TextView) row.findViewById(R.id.tv_result_label);
            TextView resultDate = (TextView) row.findViewById(R.id.tv_result_datetime);

            // Colours are reset on every bind, so a reused row that showed the red live indicator
            // gets the theme colour back for a plain date.
            if (darkTheme) {
                resultLabel.setTextColor(AppUtils.getColor(R.color.white));
                resultDate.setTextColor(AppUtils.getColor(R.color.white));
            } else {
                resultLabel.setTextColor(AppUtils.getColor(R.color.g900));
                resultDate.setTextColor(AppUtils.getColor(R.color.g900));
            }


            SearchResultViewModel resultViewModel = group.getResults().get(rowIdx);
            sportIcon.setImageResource(SportIcons.getInstance().getSportIcon(resultViewModel.getSearchResult().getFilters().getSportId()));

            resultLabel.setVisibility(AppUtils.isNonEmptyString(resultViewModel.getSearchResult().getLabel()) ? View.VISIBLE : View.GONE);

            if (AppUtils.isNonEmptyString(resultViewModel.getSearchResult().getLabel())) {
                resultLabel.setText(buildHighlightedLabel(resultViewModel));
            }

             // Selected results show the live indicator in bold red instead of a date. Otherwise a
             // non-empty date is shown in relative form, and a row with neither hides its date
             // view.
             if (resultViewModel.isSelected()) {
                resultDate.setVisibility(View.VISIBLE);
                resultDate.setTextColor(AppUtils.getColor(R.color.torchRed));
                resultDate.setTypeface(null, Typeface.BOLD);
                resultDate.setText(AppUtils.getString(R.string.regular_event_live_indicator_capitals));
            } else if (AppUtils.isNonEmptyString(resultViewModel.getSearchResult().getDate())) {
                resultDate.setVisibility(View.VISIBLE);
                resultDate.setTypeface(null, Typeface.NORMAL);
                resultDate.setText(AppUtils.formatRelativeDate(resultViewModel.getSearchResult().getDate()));
            } else {
                resultDate.setVisibility(View.GONE);
            }


            // Each bind sets a new listener capturing this row's current result and group, so a
            // reused row never acts on its old binding.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FiltersDto f = resultViewModel.getSearchResult().getFilters();

                    // "noresult" rows open events just like "event" rows, and any other level does
                    // nothing. The selected flag is what the listener receives as isLive.
                    switch (group.getLevel()) {
                        case "noresult":
                        case "event":
                            listener.onEventClicked(f.getEventId(), f.getSportId(), resultViewModel.isSelected());
                            break;
                        case "market":
                            listener.onMarketClicked(f.getEventId(), f.getMarketSort(), resultViewModel.isSelected());
                            break;
                        case "type":
                            listener.onTypeClicked(f.getSportId(), resultViewModel.getSearchResult().getLabel(), f.getTypeId());
                            break;
                        case "class":
                            listener.onClassClicked(f.getSportId(), resultViewModel.getSearchResult().getLabel(), f.getClassId());
                            break;
                        case "sport":
                            listener.onSportClicked(f.getSportId(), resultViewModel.getSearchResult().getLabel());
                            break;
                    }

                }
            });
        }
    }

    /**
     * The highlight range marks a span: text before its start and from its end on is bold, text
     * inside is normal. A label "Football" with range [0, 4] leaves "Foot" normal and "ball" bold.
     * Without a range the whole label is bold.
     */
    private SpannableStringBuilder buildHighlightedLabel(SearchResultViewModel resultViewModel) {

        SpannableStringBuilder s = new SpannableStringBuilder(resultViewModel.getSearchResult().getLabel());
        if (resultViewModel.getSearchResult().getHighlightRange() != null) {
            s.setSpan(new StyleSpan(Typeface.BOLD), 0, resultViewModel.getSearchResult().getHighlightRange()[0], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new StyleSpan(Typeface.NORMAL), resultViewModel.getSearchResult().getHighlightRange()[0], resultViewModel.getSearchResult().getHighlightRange()[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new StyleSpan(Typeface.BOLD), resultViewModel.getSearchResult().getHighlightRange()[1], s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return s;
    }

    /**
     * Holds one level row, and group is the group it last bound. Header clicks and toggle clicks
     * both arrive in onClick, told apart by view id.
     */
    private class LevelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleView;
        TextView countView;
        TextView noResultsView;
        ImageView toggleIcon;
        LinearLayout headerLayout;
        LinearLayout resultsHolder;

        SearchResultGroup group;
        /**
         * The theme this row's views were last painted with, so setLevel repaints only when the
         * adapter's theme differs.
         */
        boolean darkTheme = false;


        LevelViewHolder(View view, boolean darkTheme) {
            super(view);

            titleView = (TextView) view.findViewById(R.id.tv_search_level);
            countView = (TextView) view.findViewById(R.id.tv_result_count);
            noResultsView = (TextView) view.findViewById(R.id.tv_search_noresults);
            toggleIcon = (ImageView) view.findViewById(R.id.iv_results_toggle);
            resultsHolder = (LinearLayout) view.findViewById(R.id.ll_result_holder);
            headerLayout = (LinearLayout) view.findViewById(R.id.ll_search_results);
            headerLayout.setOnClickListener(this);

            this.darkTheme = darkTheme;
            applyTheme(darkTheme);

        }

        /**
         * Unknown levels get an empty title; "noresult" reuses the top events title string.
         */
        private String getLevelTitle(String level) {
            switch (level) {
                case "event" : return AppUtils.getString(R.string.search___event);
                case "market" : return AppUtils.getString(R.string.search___market);
                case "type" : return AppUtils.getString(R.string.search___type);
                case "sport" : return AppUtils.getString(R.string.search___sport);
                case "noresult" : return AppUtils.getString(R.string.hot___top_events_title);
                case "class" : return AppUtils.getString(R.string.search___class);
            }

            return "";
        }

        /**
         * Sets the adapter's isNoResultLevel before bindLevelResults runs, because populateResults
         * reads it to show every row of the "noresult" level. Collapsed groups skip result
         * binding, so their hidden holder keeps whatever rows it last had.
         */
        private void bindLevel(SearchResultGroup group) {
            titleView.setText(getLevelTitle(group.getLevel()));

            if (group.getLevel().equals("noresult")) {
                noResultsView.setVisibility(View.GONE);
                countView.setVisibility(View.GONE);
                isNoResultLevel = true;

                if (noResultsVisible) {
                    noResultsView.setVisibility(View.VISIBLE);
                }

            } else {
                noResultsView.setVisibility((View.GONE));
                countView.setVisibility(View.VISIBLE);
                // A level with 7 results shows the results label followed by ": 7".
                countView.setText(AppUtils.getString(R.string.search___results) + ": " + group.getResults().size());
                isNoResultLevel = false;
            }

            if (group.isVisible()) {
                toggleIcon.setSelected(true);
                resultsHolder.setVisibility(View.VISIBLE);
                bindLevelResults(resultsHolder, group);
                bindMoreLessToggle(resultsHolder, group);
            } else {
                toggleIcon.setSelected(false);
                resultsHolder.setVisibility(View.GONE);
            }
        }


        /**
         * Binds the toggle only when the last child is the toggle. Its label follows the group's
         * expanded state on every bind.
         */
        private void bindMoreLessToggle(LinearLayout holder, SearchResultGroup group) {

            // if we don't have at least one result child return
            if (holder == null || holder.getChildCount() < 1) {
                return;
            }

            View viewAtIndex = holder.getChildAt(holder.getChildCount() - 1);

            // if we don't have a view at the index return
            if (viewAtIndex == null) {
                return;
            }

            if (viewAtIndex.getId() != R.id.cfl_more_less) {
                return;
            }

            // if we have gotten this far we can bind the view
            View moreLess = viewAtIndex;
            TextView moreLessText = (TextView) moreLess.findViewById(R.id.tv_more_less);
            View moreLessSeparator = moreLess.findViewById(R.id.more_less_separator);


            moreLessText.setText(AppUtils.getString(group.isHighlighted() ? R.string.search___show_less_button : R.string.search___show_more_button));
            if (darkTheme) {
                moreLessText.setTextColor(AppUtils.getColor(R.color.white));
                moreLessSeparator.setBackgroundColor(AppUtils.getColor(R.color.g800));
            } else {
                moreLessText.setTextColor(AppUtils.getColor(R.color.g900));
                moreLessSeparator.setBackgroundColor(AppUtils.getColor(R.color.g200));
            }

            // Toggle clicks reach onClick, which passes them to toggleExpanded by matching the
            // toggle's id.
            moreLess.setOnClickListener(this);
        }

        private void applyTheme(boolean darkTheme) {
            // dark
            if (darkTheme) {
                headerLayout.setBackgroundColor(AppUtils.getColor(R.color.g900));
                noResultsView.setBackgroundColor(AppUtils.getColor(R.color.g900));
                noResultsView.setTextColor(AppUtils.getColor(R.color.white));
                titleView.setTextColor(AppUtils.getColor(R.color.white));
                countView.setTextColor(AppUtils.getColor(R.color.white));
                resultsHolder.setBackground(AppUtils.getDrawable(R.drawable.g700_rounded_bg));
                ImageViewCompat.setImageTintList(toggleIcon, ColorStateList.valueOf(AppUtils.getColor(R.color.white)));

            // light
            } else {
                headerLayout.setBackgroundColor(AppUtils.getColor(R.color.white));
                noResultsView.setBackgroundColor(AppUtils.getColor(R.color.white));
                noResultsView.setTextColor(AppUtils.getColor(R.color.g900));
                titleView.setTextColor(AppUtils.getColor(R.color.g900));
                countView.setTextColor(AppUtils.getColor(R.color.g900));
                resultsHolder.setBackground(AppUtils.getDrawable(R.drawable.g100_rounded_bg));
                // Null removes the white tint set in dark mode, so the icon shows its own colours
                // again.
                ImageViewCompat.setImageTintList(toggleIcon, null);
            }
        }

        /**
         * Expands or collapses the rows in place without a rebind. The new state is stored through
         * setHighlighted, so the next populateResults shows the same rows.
         */
        private void toggleExpanded(View moreLessToggle) {

            // The child count here includes the toggle itself.
            moreLessToggle.setVisibility(resultsHolder != null && resultsHolder.getChildCount() > 3 ? View.VISIBLE: View.GONE);

            if (group == null) {
                return;
            }

            if (group.isHighlighted()) {
                // The last child is the toggle, so both loops stop one short of it. With 5 rows
                // plus the toggle, collapsing hides indexes 3 and 4 and expanding shows 0 to 4.
                for (int rowIdx = 3; rowIdx < resultsHolder.getChildCount() - 1; rowIdx++) {
                    resultsHolder.getChildAt(rowIdx).setVisibility(View.GONE);
                }

                group.setHighlighted(false);
                TextView moreLess = (TextView) moreLessToggle.findViewById(R.id.tv_more_less);
                if (moreLess != null) {
                    moreLess.setText(AppUtils.getString(R.string.search___show_more_button));
                }


            } else {
                for (int rowIdx = 0; rowIdx < resultsHolder.getChildCount() - 1; rowIdx++) {
                    resultsHolder.getChildAt(rowIdx).setVisibility(View.VISIBLE);
                }
                group.setHighlighted(true);
                TextView moreLess = (TextView) moreLessToggle.findViewById(R.id.tv_more_less);
                if (moreLess != null) {
                    moreLess.setText(AppUtils.getString(R.string.search___show_less_button));
                }
            }
        }

        /**
         * Runs on every bind from onBindViewHolder. It stores the group first, because onClick and
         * toggleExpanded act on that field.
         */
        void setLevel(SearchResultGroup group, boolean darkTheme) {
            this.group = group;

            // theme has changed
            if (this.darkTheme != darkTheme) {
                this.darkTheme = darkTheme;
                applyTheme(darkTheme);
            }
            bindLevel(group);
        }

        @Override
        public void onClick(View v) {
            if (group == null) {
                return;
            }

            int id = v.getId();
            if (id == R.id.ll_search_results) {

                // Collapsing also clears the expanded state, so a level reopens with three rows.
                // notifyItemChanged then rebinds this row through onBindViewHolder.
                group.setVisible(!group.isVisible());
                toggleIcon.setSelected(group.isVisible());

                // if the group is no longer visible we remove the highlight
                if (!group.isVisible()) {
                    group.setHighlighted(false);
                }

                notifyItemChanged(getAdapterPosition());

            } else if (id == R.id.cfl_more_less) {
                toggleExpanded(v);
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // The received flag is taken as the dark theme value. On a change every row is rebound,
        // and setLevel repaints each holder whose flag differs.
        if (this.darkTheme != isVisible) {
            this.darkTheme = isVisible;
            if (this.getItemCount() > 0) {
                notifyItemRangeChanged(0, this.getItemCount());
            }
        }
    }


    /**
     * isLive receives the clicked result's selected flag, and the name arguments receive the
     * result's label.
     */
    public interface SearchActionListener {
        void onSportClicked(String sportId, String sportName);
        void onTypeClicked(String sportId, String typeName, String typeId);
        void onClassClicked(String sportId, String className, String classId);
        void onEventClicked(String eventId, String sportId, boolean isLive);
        void onMarketClicked(String eventId, String marketSort, boolean isLive);
    }

    public ArrayList<SearchResultDto> getResults() {
        return results;
    }


    /**
     * Compares level counts before and after rebuildLevels to send precise notifications. Going
     * from 2 levels to 4 inserts positions 2 and 3, then changes 0 to 3. Going from 4 to 1 removes
     * 1 to 3, then changes 0. A null results list keeps the old levels, so only a change is sent.
     */
    public void setResults(ArrayList<SearchResultDto> results, boolean isNoResultVisible) {
        int levelsSize = 0;

        if (this.levels != null) {
            levelsSize = this.levels.size();
        }

        this.results = results;
        this.noResultsVisible = isNoResultVisible;

        rebuildLevels(results);

        int newCount = levels == null ? 0 : levels.size();


        try {
            if (newCount > levelsSize) {
                notifyItemRangeInserted(levelsSize, newCount - levelsSize);
                notifyItemRangeChanged(0, newCount);
            } else if (newCount < levelsSize) {
                notifyItemRangeRemoved(newCount, levelsSize - newCount);
                notifyItemRangeChanged(0, newCount);
            } else {
                notifyItemRangeChanged(0, newCount);
            }
        } catch (Exception e) {
            // fall back to refreshing the whole list
            notifyDataSetChanged();
        }
    }

    public void setListener(SearchActionListener listener) {
        this.listener = listener;
    }

    /**
     * Counts the shown levels in levels, with none before the first setResults.
     */
    @Override
    public int getItemCount() {
        return levels == null ? 0 : levels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default single type, so every holder is a LevelViewHolder and the cast in
        // onBindViewHolder holds.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // New rows take the adapter's current darkTheme so their first paint matches it.
        LinearLayout row = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.row_search_level, parent, false);
        return new LevelViewHolder(row, darkTheme);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((LevelViewHolder) viewHolder).setLevel(levelAt(position), darkTheme);
    }

    /**
     * Selected results sort first. Equal flags compare as 0, and Collections.sort is stable, so
     * ties keep their order. With o1 unselected and o2 selected it returns 1, placing o1 after o2.
     */
    private class LiveFirstComparator implements Comparator<SearchResultViewModel> {
        @Override
        public int compare(SearchResultViewModel o1, SearchResultViewModel o2) {
            Boolean secondSelected = o2.isSelected();
            return secondSelected.equals(o1.isSelected()) ? 0 : secondSelected ? 1 : -1 ;
        }
    }

}
