/*
 * Feeds a RecyclerView of sportsbook bets. Concrete subclasses supply the open and settled bet
 * lists and the loading state, while this base binds the bet rows and a shared footer. bindBet
 * passes each BetViewModel to whichever bet view holder the row received. FooterViewHolder shows a
 * filter-dependent empty message, a full-history button or a cashout-info link, and a legal view.
 * The footer content is fetched once through footerOperation and cached in the adapter's footer
 * field, so each footer holder after the first reuses it.
 */
package gr.valdelor.sportsbook.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.kaizengaming.betano.R;

import common.activities.MyAccountActivity;
import common.activities.WebViewActivity;
import common.dependencyinjection.ViewFactory;
import common.helpers.ActivityTracker;
import common.helpers.AppUtils;
import common.helpers.SessionManager;
import common.helpers.SiteConfigManager;
import common.helpers.SuccessCallback;
import common.image_processing.ImageLoader;
import common.models.FooterDto;
import common.operation.footer.FooterOperation;
import common.views.legal.LegalViewBase;
import common.views.selfexclusion.interfaces.SelfExclusionView;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;

import gr.valdelor.sportsbook.helpers.SportsDataManager;
import gr.valdelor.sportsbook.models.BetDto;
import gr.valdelor.sportsbook.models.BetsDto;
import gr.valdelor.sportsbook.models.CashoutGuidelineDto;
import gr.valdelor.sportsbook.viewModels.BetViewModel;
import gr.valdelor.sportsbook.viewholders.bets.BetCashoutViewHolder;
import gr.valdelor.sportsbook.viewholders.bets.SettledBetViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseBetsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Builds the legal view placed inside each footer holder.
     */
    protected ViewFactory injector;
    protected ImageLoader imageLoader;
    protected SelfExclusionViewModel selfExclusionViewModel;
    protected FooterOperation footerOperation;
    protected SelfExclusionView.ActionListener selfExclusionListener;

    /**
     * Footer data shared by all footer holders. It stays null until the first getFooter callback
     * stores it, and bindFooter requests it again for as long as it is null.
     */
    protected FooterDto footer = null;
    BetsDto bets;
    ArrayList<BetViewModel> items;

    boolean isFirstLoad = false;
    boolean isLoadingMore = false;

    HashMap<String, BetViewModel> openBets = new HashMap<>();
    HashMap<String, BetViewModel> settledBets = new HashMap<>();

    protected BetActionListener listener;

    BaseBetsAdapter(ViewFactory injector, ImageLoader imageLoader, SelfExclusionViewModel selfExclusionViewModel,
                    FooterOperation footerOperation, SelfExclusionView.ActionListener selfExclusionListener) {
        this.injector = injector;
        this.imageLoader = imageLoader;
        this.selfExclusionViewModel = selfExclusionViewModel;
        this.footerOperation = footerOperation;
        this.selfExclusionListener = selfExclusionListener;
    }


    public interface BetActionListener {
        void onRefresh();

        void onCashoutToggled(boolean isOn);

        void onStatusChanged(String type, String status, boolean filterByDate, boolean showMsg);

        void onViewClicked(View view, String eventId);

        void onBetClicked(BetDto bet);
    }

    public void setListener(final BetActionListener listener) {
        this.listener = listener;
    }

    public abstract void updateOpenBets(BetsDto betArrays);

    public abstract void updateSettledBets(BetsDto betArrays);

    public abstract void setLoading(boolean loading);

    /**
     * Cashout counts as available only when the server config enables the panic button and a user
     * is logged in. If either is false, bindFooter skips the self-exclusion setup.
     */
    protected boolean isCashoutAvailable() {
        return SiteConfigManager.getInstance().getServerConfig().panicButtonEnabled() && SessionManager.getInstance().isLoggedIn();
    }

    /**
     * On detach, disableSelfExclusion adds selfExclusionListener to the legal view again, as
     * bindFooter's enableSelfExclusion does: a footer reattached from the cache is not bound again.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        if (holder instanceof BaseBetsAdapter.FooterViewHolder) {
            ((BaseBetsAdapter.FooterViewHolder) holder).disableSelfExclusion(selfExclusionListener);
        }
    }

    /**
     * The position indexes items directly, so the subclass must lay out its rows so that each bet
     * row has the same index as its entry in items. Holders of any other type are left untouched.
     */
    void bindBet(RecyclerView.ViewHolder holder, int position) {
        // Nothing to bind while the bet list is empty
        if (items == null || items.size() == 0) {
            return;
        }

        // Get current bet object
        final BetViewModel item = items.get(position);

        if (holder instanceof BetCashoutViewHolder) {
            final BetCashoutViewHolder viewHolder = (BetCashoutViewHolder) holder;
            viewHolder.bind(item);

        } else if (holder instanceof SettledBetViewHolder) {
            final SettledBetViewHolder viewHolder = (SettledBetViewHolder) holder;
            viewHolder.bind(item);
        }
    }

    /**
     * Footer row. It builds its legal view once per holder and remembers the last filter, so that
     * a full-history tap can choose the right history URL.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView cashoutInfoView;
        TextView noBetsView;
        AppCompatButton fullHistoryButton;

        FrameLayout legalContainer;
        LegalViewBase legalView;

        // 0: open bets, 1: cashout, 2: settled bets
        int filterStatus = 1;

        FooterViewHolder(final View v) {
            super(v);
            cashoutInfoView = v.findViewById(R.id.tv_cashout_info);
            noBetsView = v.findViewById(R.id.tv_no_bet_available);
            fullHistoryButton = v.findViewById(R.id.btn_full_history);
            cashoutInfoView.setOnClickListener(this);
            fullHistoryButton.setOnClickListener(this);
            legalContainer = v.findViewById(R.id.legal_container);
            // The legal view is created through the injector with the adapter's image loader and
            // self-exclusion view model, then attached to the container through its root view.
            legalView = injector.createLegalView(legalContainer, imageLoader, selfExclusionViewModel);
            legalContainer.addView(legalView.getRootView());
        }

        /**
         * filterStatus uses the 0/1/2 codes of the field above. The empty message appears only
         * when isEmpty is true and no load is running, so a list that is still loading shows no
         * "no bets" text.
         */
        void bindFooter(int filterStatus, boolean isEmpty, boolean isLoading) {
            this.filterStatus = filterStatus;

            // The full history button is shown for open and settled bets, the cashout info otherwise
            if (filterStatus == 2 || filterStatus == 0) {
                fullHistoryButton.setVisibility(View.VISIBLE);
                cashoutInfoView.setVisibility(View.GONE);
            } else {
                fullHistoryButton.setVisibility(View.GONE);
                cashoutInfoView.setVisibility(View.VISIBLE);
            }

            if (isEmpty && !isLoading) {
                // Each known filter has its own empty text, and any other status falls back to the
                // generic no-results text.
                switch (filterStatus) {
                    case 1:
                        noBetsView.setText(AppUtils.getString(R.string.cashout___no_bet_available));
                        break;
                    case 0:
                        noBetsView.setText(AppUtils.getString(R.string.bets__no_open_bets));
                        break;
                    case 2:
                        noBetsView.setText(AppUtils.getString(R.string.bets__no_settled_bets));
                        break;
                    default:
                        noBetsView.setText(AppUtils.getString(R.string.search___noresults));
                        break;
                }
                noBetsView.setVisibility(View.VISIBLE);
            } else {
                noBetsView.setVisibility(View.GONE);
            }

            // Both self-exclusion steps run only when cashout is available; otherwise the legal
            // view keeps whatever state it already had.
            if (isCashoutAvailable()) {
                legalView.setSelfExclusionState(isCashoutAvailable());
                this.enableSelfExclusion(selfExclusionListener);
            }

            // The first bind with no cached footer requests it. The callback stores the result in
            // the adapter, so later binds from any footer holder populate straight from the cache.
            // Two binds that happen before the first answer arrives would each send a request.
            if (footer == null) {
                footerOperation.getFooter(new SuccessCallback<FooterDto>() {
                    @Override
                    public void accept(FooterDto footerDto) {
                        BaseBetsAdapter.this.footer = footerDto;
                        legalView.populateAboutUsData(footerDto, true);
                    }
                });
            } else {
                legalView.populateAboutUsData(footer, true);
            }
        }

        void enableSelfExclusion(SelfExclusionView.ActionListener selfExclusionListener) {
            legalView.addSelfExclusionHandler(selfExclusionListener);
        }

        void disableSelfExclusion(SelfExclusionView.ActionListener selfExclusionListener) {
            legalView.addSelfExclusionHandler(selfExclusionListener);
        }

        @Override
        public void onClick(View view) {
            // The activity currently tracked by ActivityTracker starts whichever screen was
            // tapped.
            Activity activity = ActivityTracker.getInstance().getCurrentActivity();

            switch (view.getId()) {
                case R.id.tv_cashout_info:
                    final CashoutGuidelineDto dto = SportsDataManager.getInstance().getCashoutGuideline();

                    // The web view opens only when a guideline with a non-empty cashout URL is
                    // cached; otherwise the tap does nothing.
                    if (dto != null && dto.getGuideline() != null && AppUtils.isNonEmptyString(dto.getGuideline().getCashoutUrl())) {
                        final Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("url", String.format("%s", dto.getGuideline().getCashoutUrl()));
                        intent.putExtra("javascriptEnabled", true);
                        activity.startActivity(intent);
                    }
                    return;

                case R.id.btn_full_history:
                    final Intent intent = new Intent(activity, MyAccountActivity.class);
                    // The history URL is the my-account URL followed by "bethistory".
                    // "?status=Settled" is added only for filter 2, so the open-bets filter opens
                    // the unfiltered history.
                    final String url = String.format("%s%s%s", SiteConfigManager.getInstance().getMyAccountUrl(), "bethistory", filterStatus == 2 ? "?status=Settled" : "");
                    intent.putExtra("url", url);
                    activity.startActivity(intent);
                    return;
            }
        }
    }

    /**
     * Counts bets, not parts: the inner loop breaks at the first live part, so a bet with two live
     * parts counts once. For bets whose parts are live [yes, yes], [no] and [no, yes], the result
     * is 2. A null item list gives 0.
     */
    int countLiveBets() {
        int count = 0;

        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                final BetDto bet = items.get(i).getBet();
                for (int j = 0; j < bet.getParts().size(); j++) {
                    if (bet.getParts().get(j).getLiveNow()) {
                        count++;
                        break;
                    }
                }
            }
        }

        return count;
    }

    /**
     * A bet is settled only when its final result exactly matches one of the four listed strings.
     * The comparison is case-sensitive, so "win" or a null result gives false.
     */
    boolean isSettled(final BetDto bet) {
        return bet.getBetFinalResult() != null && (
                bet.getBetFinalResult().equals("Win") ||
                        bet.getBetFinalResult().equals("Lose") ||
                        bet.getBetFinalResult().equals("Cashout") ||
                        bet.getBetFinalResult().equals("Void"));
    }
}
