/*
 * Drives a RecyclerView for a virtual sports event line with these rows: a stream web view, an
 * event picker of tabs, one row per market selection, a footer and an optional disclaimer. setData
 * builds the list from scratch and records the index of each special row in positions. The later
 * update methods read the picker's index from there, so they do nothing until setData has run, or
 * after clearItems. refreshItems rebuilds every row after the picker through addSelections,
 * appends the footer and disclaimer again, and notifies the changed ranges. Favourite selections
 * are kept just below the picker, both on rebuild and when toggled in a row.
 */
package gr.valdelor.sportsbook.adapters;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.kaizengaming.betano.R;

import common.helpers.AppUtils;
import common.image_processing.ImageLoader;
import common.dependencyinjection.ViewFactory;
import common.operation.footer.FooterOperation;
import common.views.footer.FooterContract;
import common.views.selfexclusion.interfaces.SelfExclusionView;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;
import common.views.virtuals.EventViewModel;
import common.viewholders.FooterViewHolder;
import common.widgets.BaseWebViewClient;
import common.widgets.ClickableFrameLayout;
import common.widgets.SelectableFrameLayout;

import gr.valdelor.sportsbook.helpers.FavouritesManager;
import gr.valdelor.sportsbook.ui.widgets.BadgeTabLayout;
import gr.valdelor.sportsbook.viewModels.MarketViewModel;
import gr.valdelor.sportsbook.viewholders.virtuals.DisclaimerViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class VirtualsAdapter extends EventListAdapter {

    /**
     * One entry per row. The entry's view type decides both which holder is created and how it is
     * bound.
     */
    private ArrayList<VirtualsItem> items;
    // Item positions keyed by view type: 2 stream, 3 event picker, 5 disclaimer, 10 footer
    private SparseIntArray positions;
    private String streamId;
    /**
     * Read when the picker binds, to show or hide its loading container.
     */
    private boolean pickerVisible;
    private boolean isRacing;
    /**
     * Race type from the previous setData. bindEvents compares it with isRacing to know when the
     * tab layouts must be rebuilt.
     */
    private boolean wasRacing;
    private String contextText = "";
    /**
     * The stream holder's WebView, kept here so destroyStreamView can destroy it from outside the
     * holder.
     */
    private WebView streamView;

    private ItemPositionListener itemListener;

    private final ImageLoader imageLoader;

    // Selections marked as favourite, keyed by market id
    private HashMap<String, MarketViewModel> favourites;
    /**
     * The selection list last passed to setData or updateSelections. Its order decides where an
     * unfavourited row returns to, and updateLiveState rebuilds the rows from it.
     */
    private List<MarketViewModel> selections;

    public interface ItemPositionListener {
        void onPositionSelected(final int position);
    }

    public VirtualsAdapter(final Context context, final ItemPositionListener itemListener, ViewFactory injector, FooterOperation footerOperation, ImageLoader imageLoader,
                           SelfExclusionViewModel selfExclusionViewModel, SelfExclusionView.ActionListener selfExclusionListener, FooterContract.LinkListener footerCallback) {
        super(context, injector, footerOperation);
        this.itemListener = itemListener;
        this.imageLoader = imageLoader;
        this.selfExclusionViewModel = selfExclusionViewModel;
        this.selfExclusionListener = selfExclusionListener;
        this.footerCallback = footerCallback;
    }

    /**
     * Puts the picker into its waiting state by setting pendingCount to 1 on the given item and
     * redrawing the picker row. The positions check makes a delayed call return early once
     * clearItems has run.
     */
    private void setItemLoadingState(final VirtualsItem item) {
        if (positions == null) {
            return;
        }
        item.pendingCount = 1;
        notifyItemChanged(positions.get(3));
    }

    /**
     * The boolean argument is passed on as the suspension flag, so true marks every market
     * suspended. items must already hold the stream and picker rows. prevItemsSize is the row
     * count the list showed before the change.
     */
    private void refreshItems(final int prevItemsSize, final boolean shouldNotify, final List<MarketViewModel> selections) {
        // A recorded disclaimer is kept here, since addSelections drops it with the other rows.
        final VirtualsItem disclaimer = (positions.get(5, -1) == -1) ? null : items.get(positions.get(5));
        addSelections(shouldNotify, selections);

        // addSelections removed every row after the picker, footer included, and adds only
        // selection rows. So the footer is appended again here and its index recorded.
        if (items.get(items.size() - 1).getViewType() != 10) {
            items.add(new VirtualsItem(10));
            positions.put(10, items.size() - 1);
        }

        // The kept disclaimer goes back after the footer and is counted with the other rows.
        if (disclaimer != null) {
            items.add(disclaimer);
            positions.put(5, items.size() - 1);
        }
        int nextItemSize = items.size();

        // Selection rows begin right after the picker, which is index 2 after setData.
        int startingItemsPos = positions.get(3) + 1;

        // When the list grew, rows from the old size on are reported as inserted. When it shrank,
        // rows from the new size on are reported as removed.
        if (prevItemsSize < nextItemSize) {
            notifyItemRangeChanged(startingItemsPos, prevItemsSize);
            // For example, going from 5 rows to 7 inserts 2 rows at index 5, and going from 7 rows
            // to 5 removes 2 rows from index 5.
            notifyItemRangeInserted(prevItemsSize, nextItemSize - prevItemsSize);
        } else if (prevItemsSize > nextItemSize) {
            notifyItemRangeRemoved(nextItemSize, prevItemsSize - nextItemSize);
            notifyItemRangeChanged(startingItemsPos, nextItemSize);
        } else {
            notifyItemRangeChanged(startingItemsPos, nextItemSize);
        }
    }

    private void addSelections(final boolean isSuspended, final List<MarketViewModel> selections) {
        // Every row from the first one after the picker to the end is dropped, so the footer and
        // the disclaimer go too and the caller must restore them.
        int startingIndex = positions.get(3) + 1;

        if (startingIndex == 0) {
            return;
        }

        if (items != null) {
            Iterator<VirtualsItem> itemIterator = items.listIterator(startingIndex);
            while (itemIterator.hasNext()) {
                itemIterator.next();
                itemIterator.remove();
            }
        }

        // Each favourite is inserted at a moving index just after the picker, and that index then
        // advances, so favourites keep their given order ahead of the rest, which are appended.
        // With A and C as favourites in [A, B, C] and the picker at 1, rows 2 to 4 become A, C, B.
        // Suspension is only ever switched on here, so a market that is already suspended stays
        // suspended.
        for (MarketViewModel selection : selections) {
            if (isSuspended || selection.getMarket().isSuspended()) {
                selection.getMarket().setIsSuspended(true);
            }

            // The item constructor passes true to setVirtual on the selection.
            final VirtualsItem item = new VirtualsItem(selection, true, items.size());
            if (FavouritesManager.getInstance().isFavouriteRegion(selection.getMarketKey())) {
                items.add(startingIndex, item);
                startingIndex++;
            } else {
                items.add(item);
            }
        }
    }

    /**
     * Both fields are set to null only when both exist. Afterwards getItemCount reports 0, and the
     * guards in the update methods skip their work until setData builds the list again.
     */
    public void clearItems() {
        if (items != null && positions != null) {
            items.clear();
            positions.clear();
            items = null;
            positions = null;
        }
    }

    /**
     * Releases the stream WebView recorded by StreamViewHolder. The field is cleared even when no
     * view was recorded.
     */
    public void destroyStreamView() {
        if (streamView != null) {
            streamView.destroy();
        }
        streamView = null;
    }

    /**
     * Sets the adapter's dataset
     *
     * @param title       the url loaded in the stream row
     * @param isRacing    denotes whether an event line contains racing events
     * @param contextText the context text used when binding selections
     * @param eventList   the list of event objects
     * @param selections  the list of selection objects
     */
    public void setData(final String title, final boolean isRacing, final String contextText,
                        final List<EventViewModel> eventList, final List<MarketViewModel> selections,
                        final int pendingCount, final String disclaimerTitle, final String disclaimerBody) {
        // Taken before clearing, so refreshItems can compare the new row count with what the list
        // showed.
        final int prevItemsSize = getItemCount();
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }

        if (positions == null) {
            positions = new SparseIntArray();
        } else {
            positions.clear();
        }

        // Keep the previous race type to detect a change
        this.wasRacing = this.isRacing;

        // Set whether this is a Racing event line or not
        this.isRacing = isRacing;

        // Use an empty string in the scenario where context text does not exist
        this.contextText = AppUtils.isNonEmptyString(contextText) ? contextText : "";

        // The stream id of the first event is passed on when binding racing selections
        this.streamId = this.isRacing ? eventList.get(0).getStreamId() : "";

        // Add the stream as the first item
        items.add(new VirtualsItem(title));
        // Records the stream row at index 0 here and the picker row at index 1 next. Every later
        // update finds the picker through key 3.
        positions.put(2, items.size() - 1);

        // Add the events as the second item
        final VirtualsItem eventItem = new VirtualsItem(eventList, isRacing, pendingCount);
        items.add(eventItem);
        positions.put(3, items.size() - 1);

        this.selections = selections;

        // Called with false, so no market is forced into the suspended state. positions was
        // cleared above, so refreshItems finds no disclaimer to carry over; a new one is appended
        // below, after the footer.
        refreshItems(prevItemsSize, false, selections);
        // The stream and picker rows are new too.
        notifyItemRangeChanged(0, 2);

        // The disclaimer row is added only when its title or its body has text.
        if (AppUtils.isNonEmptyString(disclaimerTitle) || AppUtils.isNonEmptyString(disclaimerBody)) {
            items.add(new VirtualsItem(disclaimerTitle, disclaimerBody));
            positions.put(5, items.size() - 1);
            notifyItemInserted(items.size() - 1);
        }
    }

    /**
     * Removes the first event from the event picker and sets the live state of the next one.
     */
    public void removeTopSelection(final boolean isLive) {
        // The picker's event list must hold at least one event, since the first one is removed
        // unconditionally. pendingCount drops by one but never below 1: 3 becomes 2, while 1 stays
        // 1.
        if (AppUtils.isNotEmpty(items) && positions != null && positions.size() != 0) {
            final VirtualsItem item = items.get(positions.get(3));
            item.selectionList.remove(0);

            if (item.pendingCount > 1) {
                item.pendingCount--;
            }

            if (item.selectionList.size() > 0) {
                item.selectionList.get(0).setLiveNow(isLive);
            }

            notifyItemChanged(positions.get(3));
        }
    }

    /**
     * Replaces the selections and the pending event count of the event picker
     *
     * @param selections    the list of selections to display
     * @param pendingEvents the number of pending events for the current event line
     */
    public void updateSelections(final List<MarketViewModel> selections, final int pendingEvents) {
        // Clearing pickerVisible hides the picker's loading container on its next bind. The
        // current row count is passed as the previous size, and false means each market keeps its
        // own suspension flag.
        if (AppUtils.isNotEmpty(items) && positions != null) {
            pickerVisible = false;
            this.selections = selections;
            items.get(positions.get(3)).pendingCount = pendingEvents;
            refreshItems(items.size(), false, selections);
        }
    }

    /**
     * Appends the given events, or removes the first event when there are none
     *
     * @param events the event list
     */
    public void appendSelections(final List<EventViewModel> events) {
        if (AppUtils.isNotEmpty(items) && positions != null && positions.size() != 0) {
            final VirtualsItem item = items.get(positions.get(3));

            // A null list acts like removing the top event, with the same floor of 1 on
            // pendingCount. An empty list adds nothing but still redraws the picker.
            if (events == null) {
                item.selectionList.remove(0);

                if (item.pendingCount > 1) {
                    item.pendingCount--;
                }
            } else {
                item.selectionList.addAll(events);
            }

            notifyItemChanged(positions.get(3));
        }
    }


    /**
     * @param isLive  whether the first event has gone live
     * @param isLast  whether the selections are to be suspended and the picker set to loading
     * @param loadNew whether the pending event count is to be reset
     */
    public void updateLiveState(final boolean isLive, final boolean isLast, final boolean loadNew) {
        // Only the first event's flag is touched. When isLast is also set, every market is rebuilt
        // as suspended, and 2500 ms later the captured picker item is put into its waiting state
        // on the calling thread's looper. When the event is not live, loadNew resets pendingCount
        // to 0, which makes the picker select its first tab.
        if (AppUtils.isNotEmpty(items) && positions != null && positions.size() != 0) {
            if (isLive) {
                final VirtualsItem item = items.get(positions.get(3));
                item.selectionList.get(0).setLiveNow(true);
                notifyItemChanged(positions.get(3));

                if (isLast) {
                    refreshItems(items.size(), true, selections);
                    final VirtualsAdapter adapter = this;
                    new Handler().postDelayed(() -> adapter.setItemLoadingState(item), 2500);
                }
            } else {
                if (loadNew) {
                    items.get(positions.get(3)).pendingCount = 0;
                    notifyItemChanged(positions.get(3));
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView calls this only for positions below getItemCount, which is 0 while items is
        // null.
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int itemType = getItemViewType(position);

        switch (itemType) {
            case 2:
                final StreamViewHolder streamViewHolder = (StreamViewHolder) holder;
                streamViewHolder.loadStream(items.get(position).title);
                break;

            case 4:
                final SelectionViewHolder selectionViewHolder = (SelectionViewHolder) holder;
                selectionViewHolder.selection = items.get(position).getSelection();
                // The container shows whether the selection is expanded, and the favourite button
                // follows FavouritesManager rather than the row's enabled flag.
                selectionViewHolder.container.setSelected(selectionViewHolder.selection.isSelected());
                selectionViewHolder.favouriteButton.setSelected(FavouritesManager.getInstance().isFavouriteRegion(selectionViewHolder.selection.getMarketKey()));
                selectionViewHolder.bindSelection();
                break;

            case 10:
                final FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                footerViewHolder.loadFooter();
                break;
            case 5:
                DisclaimerViewHolder disclaimerViewHolder = (DisclaimerViewHolder) holder;
                disclaimerViewHolder.bindDisclaimer(items.get(position).disclaimerTitle, items.get(position).disclaimerBody);
                break;
            case 3:
                final EventPickerViewHolder eventViewHolder = (EventPickerViewHolder) holder;
                // A selection row is expanded only after setData or updateSelections has placed
                // it, so this is the point where the picker's loading state is applied.
                eventViewHolder.loadingContainer.setVisibility(pickerVisible ? View.VISIBLE : View.GONE);
                eventViewHolder.bindEvents(items.get(position).selectionList, items.get(position).pendingCount);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The default branch handles type 4 selection rows and any other unlisted type. The footer
        // uses the shared footer holder, with its legal view built by the injector.
        switch (viewType) {
            case 2:
                final View v1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.virtuals_video_holder, parent, false);
                return new StreamViewHolder(v1);
            case 5:
                final View v3 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_instant_games_disclaimer, parent, false);
                return new DisclaimerViewHolder(v3);
            default:
                final View v2 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.market_selection_dark, parent, false);
                return new SelectionViewHolder(v2);
            case 3:
                final View v4 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.virtuals_event_picker_holder, parent, false);
                return new EventPickerViewHolder(v4);

            case 10:
                return new FooterViewHolder(injector.createLegalView(parent, this.imageLoader, this.selfExclusionViewModel), footer, this.footerOperation, isPanicButtonVisible(), this.selfExclusionListener, this.footerCallback);
        }
    }

    /**
     * Each row type fills only its own fields: 2 keeps the stream URL in title, 3 keeps the event
     * list and pendingCount, 4 keeps the selection, 5 keeps the disclaimer texts, and 10 keeps
     * only its type.
     */
    private class VirtualsItem {

        int viewType;
        MarketViewModel selection;
        List<EventViewModel> selectionList;
        String title;
        String disclaimerTitle;
        String disclaimerBody;
        int pendingCount;

        VirtualsItem(final MarketViewModel selection, boolean isSuspended, final int itemSize) {
            selection.setVirtual(isSuspended);
            this.selection = selection;
            viewType = 4;
        }

        MarketViewModel getSelection() {
            return selection;
        }

        public int getViewType() {
            return viewType;
        }

        VirtualsItem(final String title) {
            this.title = title;
            viewType = 2;
        }

        VirtualsItem(final List<EventViewModel> events, final boolean isRacing, final int pendingEvents) {
            this.selectionList = events;
            viewType = 3;
            pendingCount = pendingEvents;
        }

        VirtualsItem(String title, String body) {
            disclaimerTitle = title;
            disclaimerBody = body;
            viewType = 5;
        }

        VirtualsItem(final int viewType) {
            this.viewType = viewType;
        }
    }

    private class SelectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        LinearLayout marketContainer;
        LinearLayout selectionsContainer;
        SelectableFrameLayout container;
        MarketViewModel selection;
        ClickableFrameLayout favouriteButton;

        SelectionViewHolder(View v) {
            super(v);

            titleView = v.findViewById(R.id.tv_selection_title);
            selectionsContainer = v.findViewById(R.id.ll_selections);
            marketContainer = v.findViewById(R.id.ll_market);
            container = v.findViewById(R.id.sfl_container);
            favouriteButton = v.findViewById(R.id.cfl_favourite);
            container.setOnClickListener(this);
            favouriteButton.setOnClickListener(this);
        }

        /**
         * An expanded selection binds its selection buttons with the current streamId and
         * contextText; a collapsed one hides them.
         */
        private void bindSelection() {
            titleView.setText(selection.getMarket().getName());

            if (selection.isSelected()) {
                bindSelectionRowWithKeys(selectionsContainer, null, selection, true, streamId, contextText);
            } else {
                selectionsContainer.setVisibility(View.GONE);
            }

            marketContainer.setBackgroundColor(AppUtils.getColor(R.color.liveCardBackgroundColor));
        }

        @Override
        public void onClick(View view) {
            if (selection == null) {
                return;
            }

            switch (view.getId()) {
                case R.id.sfl_container:
                    // Tapping the row flips the expanded state and saves it under the event id of
                    // the selection's provider.
                    final boolean isExpanded = !selection.isSelected();
                    selection.saveState(selection.getProvider().getEventId(), isExpanded);
                    container.setSelected(isExpanded);
                    notifyItemChanged(getAdapterPosition());
                    break;

                case R.id.cfl_favourite:
                    // The enabled flag serves as the favourite flag here. The change goes both to
                    // FavouritesManager and to the favourites map, keyed by market id.
                    final boolean isFavourite = !selection.isEnabled();
                    selection.setEnabled(isFavourite);
                    notifyItemChanged(getAdapterPosition());

                    if (favourites == null) {
                        favourites = new HashMap<>();
                    }

                    if (isFavourite) {
                        FavouritesManager.getInstance().addFavouriteRegion(selection.getMarketKey());
                        favourites.put(selection.getMarket().getId(), selection);
                    } else {
                        FavouritesManager.getInstance().removeFavouriteRegion(selection.getMarketKey());
                        favourites.remove(selection.getMarket().getId());
                    }

                    favouriteButton.setSelected(isFavourite);

                    // With a single selection there is nothing to reorder.
                    if (VirtualsAdapter.this.selections.size() == 1) {
                        return;
                    }

                    int startingIndex = positions.get(3) + 1;
                    // The row is removed without a notify call, so getAdapterPosition still
                    // returns its old index, which then serves as the source of the move below.
                    final VirtualsItem tempItem = items.remove(getAdapterPosition());
                    int newPosition = 0;

                    // A favourite moves just above the first non-favourite row after the picker,
                    // or above the footer when every other selection is a favourite.
                    // For example, with N1 at index 2, a tapped N2 is reinserted at 2.
                    if (isFavourite) {
                        newPosition = items.size();

                        for (int i = startingIndex; i < items.size(); i++) {
                            if (items.get(i).getViewType() != 4 || !items.get(i).selection.isEnabled()) {
                                newPosition = i;
                                break;
                            }
                        }
                    } else {
                        // An unfavourited row goes back to its index in selections, offset by the
                        // rows up to the picker. With the picker at 1 and selections [X, Y, Z], Y
                        // returns to row 3.
                        for (int i = 0; i < VirtualsAdapter.this.selections.size(); i++) {
                            if (tempItem.selection.getMarketKey().equals(VirtualsAdapter.this.selections.get(i).getMarketKey())) {
                                newPosition = i + startingIndex;
                                break;
                            }
                        }
                    }
                    items.add(newPosition, tempItem);
                    notifyItemMoved(getAdapterPosition(), newPosition);
                    break;
            }
        }
    }

    private class EventPickerViewHolder extends RecyclerView.ViewHolder {

        BadgeTabLayout tabLayout;
        FrameLayout loadingContainer;

        EventPickerViewHolder(final View v) {
            super(v);

            loadingContainer = v.findViewById(R.id.fl_loading);
            tabLayout = v.findViewById(R.id.btl_events);

            // Tapping a tab, or selecting one from bindEvents, reports the tab's index to
            // itemListener.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    itemListener.onPositionSelected(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }

        void bindEvents(final List<EventViewModel> eventList, final int pendingEvents) {
            if (tabLayout == null || eventList == null) {
                return;
            }

            // If race type changed, remove tabs
            if (isRacing != wasRacing && tabLayout.getTabCount() > 0) {
                tabLayout.removeAllTabs();
                tabLayout.clearBuilders();
            }

            tabLayout.smoothScrollTo(0, 0);

            // Match the number of tabs to the number of events
            if (tabLayout.getTabCount() < eventList.size()) {
                for (int i = tabLayout.getTabCount(); i < eventList.size(); i++) {
                    final TabLayout.Tab tab = tabLayout.newTab();
                    tabLayout.addTab(tab, false);
                }
            } else if (tabLayout.getTabCount() > eventList.size()) {
                for (int i = tabLayout.getTabCount() - 1; i >= eventList.size(); i--) {
                    tabLayout.removeTabAt(i);
                }
            }

            // Load the data to the tab's holders
            for (int i = 0; i < eventList.size(); i++) {
                final EventViewModel event = eventList.get(i);

                // A null event ends binding at that point, skipping the tabs after it and the tab
                // selection at the end.
                if (event == null) {
                    return;
                }

                tabLayout.newTab(i, !isRacing ? R.layout.tab_virtuals_event : R.layout.tab_virtual_event_racing)
                        .hideBadge()
                        .hideVirtualLive()
                        .apply();

                final View v = tabLayout.getTabAt(i).getCustomView();

                if (v != null) {
                    final TextView firstParticipant = v.findViewById(R.id.tv_participant_one);
                    final TextView startTime = v.findViewById(R.id.tv_start_time);
                    firstParticipant.setText(event.getEvent().getHomeTeamName());

                    if (!isRacing) {
                        final TextView secondParticipant = v.findViewById(R.id.tv_participant_two);
                        secondParticipant.setText(event.getEvent().getAwayTeamName());
                    }

                    // A live event shows whether it will go live for betting, otherwise its start time
                    if (event.getEvent().isLiveNow()) {
                        if (event.getEvent().willGoLive()) {
                            startTime.setTextColor(AppUtils.getColor(R.color.saffron));
                            startTime.setText(R.string.virtuals___live_betting_event);
                        } else {
                            startTime.setTextColor(AppUtils.getColor(R.color.jungleGreen));
                            startTime.setText(R.string.virtuals___running_event);
                        }
                    } else {
                        startTime.setTextColor(AppUtils.getColor(R.color.moon));
                        startTime.setText(AppUtils.formatTimestamp(event.getStartTime(), "HH:mm"));
                    }
                }
            }

            // pendingEvents is used as a tab index, so an index outside the tabs selects nothing.
            // Selecting a tab that is not already selected fires onTabSelected, and so reaches
            // itemListener.
            if (tabLayout.getTabAt(pendingEvents) != null) {
                tabLayout.getTabAt(pendingEvents).select();
            }
        }
    }

    private class StreamViewHolder extends RecyclerView.ViewHolder {

        WebView webView;
        String currentUrl = "";

        StreamViewHolder(View v) {
            super(v);
            // The holder is excluded from recycling, so its WebView, and the stream loaded in it,
            // is never reused for another row.
            setIsRecyclable(false);
            // Recorded in the adapter so that destroyStreamView can reach it.
            streamView = webView = v.findViewById(R.id.wv_virtuals_stream);
            final WebSettings webSettings = webView.getSettings();
            // JavaScript, DOM storage and the database are enabled, while every form of file
            // access is turned off.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAllowFileAccess(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);

            webView.setWebViewClient(new BaseWebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });

            // Remote content debugging is turned on only for debuggable builds on KitKat or later.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && AppUtils.isDebuggable()) {
                WebView.setWebContentsDebuggingEnabled(true);
            }

            webView.setWebChromeClient(new WebChromeClient());

            // From Lollipop on, third-party cookies are accepted for this WebView; older versions
            // have only the global cookie switch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            } else {
                CookieManager.getInstance().setAcceptCookie(true);
            }
        }

        /**
         * Rebinding with the same URL does nothing, so notifying the stream row does not reload
         * the page. currentUrl starts empty, so the first non-empty URL loads.
         */
        void loadStream(final String url) {
            if (currentUrl.equals(url)) {
                return;
            }

            this.currentUrl = url;

            AppUtils.logEvent("Webview", "About to load url: " + (AppUtils.isNonEmptyString(url) ? url : "-"));

            webView.loadUrl(url);
        }
    }
}
