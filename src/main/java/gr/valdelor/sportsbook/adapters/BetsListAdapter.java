/*
 * Drives the bets screen list: row 0 is a tab header with open, optional cashout and settled tabs
 * plus a live switch, the last row is a footer, and the rows between are bets taken from the
 * inherited items list. Incoming bets pass through updateOpenBets or updateSettledBets and are
 * wrapped in BetViewModel objects. They reach the screen only through showBets, which accepts a
 * list only when its mode matches the tab currently selected. Selecting a tab clears the rows and
 * calls setLoading, which asks the listener to reload. The header holder is built once and every
 * mode check reads it.
 */
package gr.valdelor.sportsbook.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.kaizengaming.betano.R;

import common.dependencyinjection.ViewFactory;
import common.helpers.AppUtils;
import common.helpers.SiteConfigManager;
import common.helpers.SuccessCallback;
import common.image_processing.ImageLoader;
import common.operation.footer.FooterOperation;
import common.views.selfexclusion.interfaces.SelfExclusionView;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;

import gr.valdelor.sportsbook.helpers.CashoutBetsManager;
import gr.valdelor.sportsbook.helpers.PushNotificationHelper;
import gr.valdelor.sportsbook.models.BetDto;
import gr.valdelor.sportsbook.models.BetsDto;
import gr.valdelor.sportsbook.models.PartDto;
import gr.valdelor.sportsbook.viewModels.BetViewModel;
import gr.valdelor.sportsbook.viewholders.BadgeTabViewHolder;
import gr.valdelor.sportsbook.viewholders.bets.BetCashoutViewHolder;
import gr.valdelor.sportsbook.viewholders.bets.SettledBetViewHolder;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import kotlin.Unit;

public class BetsListAdapter extends BaseBetsAdapter {

    /**
     * Header holder, built the first time a header row is created and null before that; every mode
     * lookup treats a missing header as the open tab (mode 0).
     */
    private BetsHeaderHolder navButtonsHolder;

    // ************************************* C'TOR ***************************************************************************************************************

    public BetsListAdapter(ViewFactory viewFactory,
                           ImageLoader imageLoader,
                           SelfExclusionViewModel selfExclusionViewModel,
                           FooterOperation footerOperation,
                           SelfExclusionView.ActionListener selfExclusionListener
    ) {
        super(viewFactory, imageLoader, selfExclusionViewModel, footerOperation, selfExclusionListener);
        // A refresh rebinds the rows in place: without stable ids it took every row, the tabs'
        // header too, off the window, which dropped a tap on them.
        setHasStableIds(true);
    }
    

    // ************************************* PRIVATE ***************************************************************************************************************

    private void insertBet(ArrayList<BetViewModel> viewModelList, BetViewModel viewModel, int index) {
        // Saved bets go to index, which the caller advances past each saved bet; other bets are
        // appended, so saved bets end up first in their incoming order. An index outside 0..size
        // drops the bet, though the caller's index never passes the list size.
        if(index >= 0 && index <= viewModelList.size()) {
            if(viewModel.isBetSaved())
                viewModelList.add(index, viewModel);
            else
                viewModelList.add(viewModel);
        }
    }

    /**
     * @return 0 -> open bets are shown, 1 -> cashout bets are shown, 2 -> settled bets are shown
     */
    private int getButtonsMode() {

        if (navButtonsHolder == null)
            // buttons not yet loaded
            return 0;

        // Open maps to 0 and settled to 2; any other selection, the cashout tab included, maps to
        // 1.
        return navButtonsHolder.isOpenTabSelected()
                ? 0
                : (navButtonsHolder.isSettledTabSelected() ? 2 : 1);
    }

    @Override
    public void updateOpenBets(BetsDto bets) {
        if (bets != null) {
            // Each bet gets a fresh view model with no reuse, and the list is offered as mode 2,
            // so showBets keeps it only while the settled tab is selected; a null argument is
            // ignored.
            ArrayList<BetViewModel> newBetViewModels = new ArrayList<>();
            for (BetDto betDto : bets.getBets()) {
                BetViewModel newBetViewModel = new BetViewModel(betDto);
                newBetViewModels.add(newBetViewModel);
            }

            showBets(2, newBetViewModels);
        }
    }

    @Override
    public void updateSettledBets(BetsDto bets) {
        // Runs only once the header exists and while the settled tab is not selected, so it feeds
        // the open and cashout tabs only.
        if (navButtonsHolder != null && !navButtonsHolder.isSettledTabSelected() && bets != null) {
            int currentBetPosition = 0;
            // Kept so the live switch can replay the last response through this method.
            this.bets = bets;
            ArrayList<BetViewModel> newBetViewModels = new ArrayList<>();
            // clear old bets
            openBets.clear();
            // The previous response's view models become a lookup by bet id, so a bet seen again
            // keeps its view model and only gets the new data through setBet.
            openBets.putAll(settledBets);
            settledBets.clear();

            for (BetDto betDto : bets.getBets()) {
                BetViewModel newBetViewModel;
                if (openBets.containsKey(betDto.getBetId())) {
                    newBetViewModel = openBets.get(betDto.getBetId());
                    newBetViewModel.setBet(betDto);
                } else {
                    newBetViewModel = new BetViewModel(betDto);
                }

                if (!isLoadingMore) {
                    // Example: incoming A unsaved, B saved, C saved. A is appended giving [A] with
                    // position 0, B goes to 0 giving [B, A] and position 1, C goes to 1 giving [B,
                    // C, A].
                    insertBet(newBetViewModels, newBetViewModel, currentBetPosition);
                    currentBetPosition = nextIndex(newBetViewModel.isBetSaved(), currentBetPosition);
                } else {
                    // With the live switch on, a bet is listed only if at least one of its parts
                    // is live now; the others still get their map entries below.
                    boolean hasLiveNowPart = false;

                    // Iterate through the betDto's parts to check if any part has liveNow set to true
                    for (PartDto partDto : betDto.getParts()) {
                        if (partDto.getLiveNow()) {
                            hasLiveNowPart = true;
                            // breaking out of the loop because we found a live part
                            break;
                        }
                    }

                    // If there is at least one part with liveNow set to true, insert the newBetViewModel
                    if (hasLiveNowPart) {
                        insertBet(newBetViewModels, newBetViewModel, currentBetPosition);
                        currentBetPosition = nextIndex(newBetViewModel.isBetSaved(), currentBetPosition);
                    }
                }

                // After the loop settledBets holds exactly this response's view models, and
                // openBets keeps only the ones this response no longer contains.
                settledBets.put(betDto.getBetId(), newBetViewModel);
                openBets.remove(betDto.getBetId());
            }

            // Only the open and cashout tabs are handled here, as the settled tab never gets past
            // the guard above.
            if (navButtonsHolder.isOpenTabSelected()) {
                // open bets
                showBets(0, newBetViewModels);
            } else if (navButtonsHolder.isCashoutTabSelected()) {
                // The cashout tab drops bets whose cashout status is 2 before display; the open
                // tab shows the whole list.
                ArrayList<BetViewModel> newBetViewModelsCopy = new ArrayList<>();
                for (BetViewModel viewModel : newBetViewModels) {
                    if (viewModel.getBet().getCashoutStatus() != 2)
                        newBetViewModelsCopy.add(viewModel);
                }
                showBets(1, newBetViewModelsCopy);
            }
        }
    }

    /**
     * Without a listener a click is ignored; the same holds for part clicks below.
     */
    void onBetClicked(BetDto bet) {
        if (listener != null)
            listener.onBetClicked(bet);
    }

    void onPartClicked(PartDto part) {
        // A part click is forwarded only when the part has an event id, with the part's live and
        // virtual flags and null as the second argument.
        if (listener != null && AppUtils.isNonEmptyString(part.getEventId()))
            listener.onStatusChanged(part.getEventId(), null, part.getLiveNow(), part.isVirtual());
    }

    public int getCurrentTab() {
        // Returns the raw tab position, not a mode: without the cashout tab the settled tab sits
        // at 1, while with it settled is at 2.
        return navButtonsHolder != null ? navButtonsHolder.getSelectedTabPosition() : 0;
    }

    /**
     * Takes a mode (0 open, 1 cashout, 2 settled), which the header maps to a tab position; it
     * does nothing before the header exists.
     */
    public void selectTab(int tab) {
        if (navButtonsHolder != null) {
            navButtonsHolder.selectTab(tab);
        }
    }

    /**
     * @param mode 0 -> open bets should be shown, 1 -> cashout bets should be shown, 2 -> settled bets should be shown
     */
    public void showBets(int mode, ArrayList<BetViewModel> viewModels) {
        // A null list, a missing header, or a mode other than the selected tab's drops the call,
        // so a response that lands after the user switched tabs is not shown.
        if (viewModels == null)
            return;

        // Check that the displayed list is correct
        if (navButtonsHolder == null || mode != getButtonsMode())
            return;

        // Clearing isFirstLoad lets getItemCount count the bet rows again instead of only the
        // header and footer.
        isFirstLoad = false;

        // The items list is created on first use and otherwise refilled in place, and the whole
        // list is redrawn.
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        items.addAll(viewModels);
        notifyDataSetChanged();
    }


    // ******************************* RECYCLER VIEW ADAPTER ***************************************************************************************************************

    @Override
    public int getItemCount() {
        int count;

        // With the live switch on, outside the settled mode, the body count comes from
        // countLiveBets rather than from items.
        if (isLoadingMore && getButtonsMode() != 2) {
            // show only the live events on loading more
            count = countLiveBets();
        } else if (isFirstLoad) {
            // on load first tab nav item and footer are shown
            return 2;
        } else {
            count = items != null ? items.size() : 0;
            // An empty list still shows the header and footer, so the footer can render its empty
            // state.
            if (count == 0) {
                // no bets found
                return 2;
            }
        }

        // Header and footer rows are added around the bets: 3 bets give 5 rows, with positions 1
        // to 3 holding bets 0 to 2.
        return count + 2;
    }

    /**
     * The header and the footer keep one id each, a bet row its bet's.
     */
    @Override
    public long getItemId(int position) {
        // Bet rows take the hash of their bet id, so a bet keeps its id when it moves; the header
        // gets -5 and the footer -8 from their view types.
        int type = getItemViewType(position);
        return type == 6 || type == 7 ? Objects.hashCode(items.get(position - 1).getBet().getBetId()) : -type;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 5 is the header at position 0, type 8 the footer at the last position, and each row
        // between is 6 for a settled bet or 7 otherwise, reading the bet at position minus 1.
        if (position == 0) {
            return 5;
        }
        if (position == getItemCount() - 1) {
            return 8;
        }
        if (isSettled(items.get(position - 1).getBet()))
            return 6;
        return 7;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 5:
                // Retitles the tabs on each header bind so their counts follow CashoutBetsManager:
                // 3 bets give the open tab a suffix of (3), while a zero count leaves the bare
                // title. An empty cashout title, used when the server config disallows cashout,
                // makes setTabTitles skip that tab.
                navButtonsHolder.setTabTitles(
                        AppUtils.getString(R.string.bets___button_open_title) + (CashoutBetsManager.getInstance().getBetsCount() > 0
                                ? String.format(Locale.getDefault(), " (%d)", CashoutBetsManager.getInstance().getBetsCount()) : ""),

                        SiteConfigManager.getInstance().getServerConfig().isCashoutAllowed()
                                ? AppUtils.getString(R.string.generic___cashout)
                                + (CashoutBetsManager.getInstance().getCashedOutCount() > 0
                                ? String.format(Locale.getDefault(), " (%d)", CashoutBetsManager.getInstance().getCashedOutCount()) : "")
                                : "");

                // The live switch shows on the open and cashout tabs and hides on the settled tab.
                int dataMode = getButtonsMode();
                if (dataMode == 0 || dataMode == 1)
                    navButtonsHolder.liveSwitch.setVisibility(View.VISIBLE);
                else
                    navButtonsHolder.liveSwitch.setVisibility(View.GONE);

                break;
            case 6: //settled
            case 7: //active
                // Skips a bet row whose position no longer fits items; row position p reads bet p
                // - 1.
                if (items == null || position > items.size())
                    return;
                bindBet(holder, position - 1);
                break;
            case 8:
                boolean isEmptyList = false;
                // A count of 2 or less means only header and footer, which the footer shows as an
                // empty list.
                if (getItemCount() <= 2)
                    isEmptyList = true;

                ((FooterViewHolder) holder).bindFooter(getButtonsMode(), isEmptyList, isFirstLoad);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        switch (viewType) {
            case 5: //navButtonsHolder
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bet_nav_buttons, parent, false);
                // Only the first header row builds the holder and selects its first tab; later
                // requests return that same holder, so tab and switch state last as long as the
                // adapter.
                if (navButtonsHolder == null) {
                    navButtonsHolder = new BetsHeaderHolder(view);
                    navButtonsHolder.getTabLayout().getTabAt(0).select();
                }

                return navButtonsHolder;
            case 6: //settled
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bets_settled_container, parent, false);
                return new SettledBetViewHolder(view, null);
            case 7: //active
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bets_open_container, parent, false);
                return new BetCashoutViewHolder(view, new BetCashoutViewHolder.BetActionListener() {

                    @Override
                    public void onBetClick(BetDto bet) {
                        onBetClicked(bet);
                    }

                    @Override
                    public void onOfferIndication(View view, String oddId) {
                        listener.onViewClicked(view, oddId);
                    }

                    @Override
                    public void onFavouriteClick(BetViewModel viewModel, boolean isSelected, int position) {
                        // Pinning needs a non-empty list, since it moves a row inside items.
                        if (!AppUtils.isNotEmpty(items)) {
                            return;
                        }

                        // CashoutBetsManager returns the pinned bet's new index in items, and the
                        // row is moved only if that index is inside the list.
                        int newPosition = CashoutBetsManager.getInstance().togglePinned(viewModel.getBet().getBetId(), isSelected, "", isLoadingMore);

                        if (newPosition >= 0 && newPosition < items.size()) {
                            notifyItemChanged(position);
                            // Holder positions include the header, so the bet sits at position - 1
                            // in items and lands at adapter position newPosition + 1. Example: row
                            // 4 (bet 3) pinned to index 0 moves to row 1.
                            BetViewModel removed = items.remove(position - 1);
                            items.add(newPosition, removed);
                            // notify that 1 item was moved.
                            notifyItemMoved(position, newPosition + 1); // move event does not request rebind
                        }
                    }

                    @Override
                    public void onPartClick(PartDto part) {
                        onPartClicked(part);
                    }

                    @Override
                    public void onNotificationClick(String betId, SuccessCallback<Unit> onSubscribe, SuccessCallback<Unit> onUnsubscribe, boolean isSubscribed) {
                        // Subscribing passes the callbacks in (subscribe, unsubscribe) order and
                        // unsubscribing passes them swapped; both use the same bet id and the
                        // constant 8.
                        if (!isSubscribed) {
                            PushNotificationHelper.getInstance().enablePush(betId, 8, onSubscribe, onUnsubscribe);

                        } else {
                            PushNotificationHelper.getInstance().disablePush(betId, 8, onUnsubscribe, onSubscribe);
                        }
                    }
                }, false);
            case 8:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cashout_bottom, parent, false);
                return new FooterViewHolder(view);
            default:
                // getItemViewType only yields 5, 6, 7 or 8, so this branch is not reached from it.
                return null;
        }
    }


    // *************************************** BETS HOLDER - HEADER ****************************************************************************************************************

    @Override
    public void setLoading(boolean isVisible) {
        // Ignored until both the header and the listener exist.
        if (navButtonsHolder != null) {
            if (listener != null) {

                // Setting isFirstLoad makes getItemCount show only the header and footer until the
                // next accepted showBets.
                isFirstLoad = true;

                // Open and cashout tabs reload through onCashoutToggled with the given flag; the
                // settled tab reloads through onRefresh.
                switch (getButtonsMode()) {
                    case 0:
                    case 1:
                        // open or cashout mode are shown
                        listener.onCashoutToggled(isVisible);
                        break;
                    case 2:
                        // settled bets  are shown
                        listener.onRefresh();
                        break;
                }
            }
        }
    }

    /**
     * The header row: a tab bar whose tab positions depend on whether cashout is allowed, plus the
     * live switch that filters the list to live bets.
     */
    private class BetsHeaderHolder extends BadgeTabViewHolder {

        SwitchCompat liveSwitch;

        /**
         * Fixed at construction: with cashout allowed the tabs are 0 open, 1 cashout, 2 settled;
         * otherwise open is 0, settled is 1 and cashout is -1.
         */
        private final int openTabIndex;
        private final int cashoutTabIndex;
        private final int settledTabIndex;

        /**
         * Empties the rows at once and then asks for the new tab's data through setLoading(false).
         */
        private void refreshBets() {
            if (items != null) {
                items.clear();
                notifyDataSetChanged();
            }
            setLoading(false);
        }

        BetsHeaderHolder(View itemView) {
            super(itemView);
            // Starts the tab bar from scratch before the tabs below are added.
            if (getTabLayout().getTabCount() > 0) {
                getTabLayout().removeAllTabs();
                getTabLayout().clearBuilders();
            } else {
                getTabLayout().clearBuilders();
                getTabLayout().resetBuilders();
            }
            int index = 0;
            addTab(AppUtils.getString(R.string.bets___button_open_title) + (CashoutBetsManager.getInstance().getBetsCount() > 0
                    ? String.format(Locale.getDefault(), " (%d)", CashoutBetsManager.getInstance().getBetsCount()) : ""));
            openTabIndex = index++;

            if (SiteConfigManager.getInstance().getServerConfig().isCashoutAllowed()) {
                addTab(AppUtils.getString(R.string.generic___cashout)
                        + (CashoutBetsManager.getInstance().getCashedOutCount() > 0
                        ? String.format(Locale.getDefault(), " (%d)", CashoutBetsManager.getInstance().getCashedOutCount()) : ""));
                cashoutTabIndex = index++;
            } else
                cashoutTabIndex = -1;

            addTab(AppUtils.getString(R.string.bets___button_settled_title));
            settledTabIndex = index;

            addTabSelectedCallbacks(
                    this::refreshBets,
                    this::refreshBets
            );

            liveSwitch = itemView.findViewById(R.id.switch_live);
            liveSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Toggling the switch replays the last stored response so the live filter
                    // applies at once; with no stored bets only the flag changes.
                    isLoadingMore = isChecked;
                    if(bets !=null && bets.getBets() != null && !bets.getBets().isEmpty())
                        updateSettledBets(bets);

                }
            });
        }

        private void setTitle(TextView title, String value) {
            if (title != null) {
                title.setText(value);
            }
        }

        private void setTabTitle(int index, String value) {
            // An index past the last tab is ignored.
            if (getTabLayout().getTabCount() <= index) {
                return;
            }

            ViewGroup view = (ViewGroup) getTabLayout().getTabAt(index).getCustomView();

            if (view != null) {
                View tvTitle = view.findViewById(R.id.tv_tab_title);
                if (tvTitle instanceof TextView)
                    setTitle((TextView) tvTitle, value);
            }
        }

        void setTabTitles(String openTitle, String cashoutTitle) {
            setTabTitle(openTabIndex, openTitle);

            // An empty cashout title leaves the cashout tab untouched.
            if (AppUtils.isNonEmptyString(cashoutTitle))
                setTabTitle(cashoutTabIndex, cashoutTitle);
        }

        boolean isCashoutTabSelected() {
            // Never true when the cashout tab was not added.
            return cashoutTabIndex != -1 && (getSelectedTabPosition() == cashoutTabIndex);
        }

        boolean isOpenTabSelected() {
            return getSelectedTabPosition() == openTabIndex;
        }

        boolean isSettledTabSelected() {
            return getSelectedTabPosition() == settledTabIndex;
        }

        void selectTab(int mode) {
            int tabPosition;
            switch (mode) {
                case 0:
                    tabPosition = openTabIndex;
                    break;
                case 1:
                    tabPosition = cashoutTabIndex;
                    break;
                case 2:
                    tabPosition = settledTabIndex;
                    break;
                default:
                    tabPosition = -1;
            }

            // A mode without a tab, such as cashout when it is disabled, maps to -1 and selects
            // nothing.
            if (tabPosition >= 0 && getTabLayout().getTabAt(tabPosition) != null) {
                getTabLayout().getTabAt(tabPosition).select();
            }
        }
    }

    private int nextIndex(boolean isSaved, int index) {
        // Advances the saved-bets insertion point only after a saved bet.
        return isSaved ? ++index : index;
    }
}
