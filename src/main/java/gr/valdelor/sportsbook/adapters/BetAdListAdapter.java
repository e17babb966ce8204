/*
 * Turns a list of BetAdDto objects into per-item view models and shows them as fixed-ratio cards
 * in a RecyclerView. setItems runs updateItems, which reuses view models from the previous update
 * when an item's identifying string matches, so live timers, players and video views carry over.
 * It then picks between an in-place range change and a full refresh. getItemViewType maps the ad
 * type to a layout (type 1 splits into 7 when live and 8 otherwise), onCreateViewHolder inflates
 * that layout, and onBindViewHolder dispatches on the raw ad type to the matching bind routine.
 * Clicks are reported to clickTracker and, where one is set, to the BetAdActionListener;
 * onViewDetachedFromWindow releases per-holder registrations.
 */
package gr.valdelor.sportsbook.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.kaizengaming.betano.R;

import common.activities.BaseActivity;
import common.activities.BaseBettingActivity;
import common.activities.MyAccountActivity;
import common.activities.WebViewActivity;
import common.constants.ApiUrls;
import common.helpers.ActivityTracker;
import common.helpers.AppUtils;
import common.helpers.NetworkMonitor;
import common.helpers.ParamsCallback;
import common.helpers.SessionManager;
import common.helpers.SiteConfigManager;
import common.helpers.betofday.BetOfDayEvent;
import common.image_processing.ImageLoader;
import common.viewholders.UnifiedOfferViewHolder;
import common.views.scoreboard.ScoreboardEventData;
import common.views.scoreboard.ScoreboardView;
import common.views.video.VideoPlayerContract;

import gr.valdelor.sportsbook.activities.MainActivity;
import gr.valdelor.sportsbook.helpers.BetslipManager;
import gr.valdelor.sportsbook.helpers.BetslipManager2;
import gr.valdelor.sportsbook.helpers.NotificationActionHandler;
import gr.valdelor.sportsbook.helpers.SportIcons;
import gr.valdelor.sportsbook.interfaces.ValueCallback;
import gr.valdelor.sportsbook.models.BetAdDonationDto;
import gr.valdelor.sportsbook.models.BetAdDto;
import gr.valdelor.sportsbook.models.BetAdOfferDto;
import gr.valdelor.sportsbook.models.BetAdUnifiedOfferDto;
import gr.valdelor.sportsbook.models.BetAdVirtualsDto;
import gr.valdelor.sportsbook.models.BetOfDayDto;
import gr.valdelor.sportsbook.models.HomeAwayDto;
import gr.valdelor.sportsbook.models.UnifiedOfferActionDto;
import gr.valdelor.sportsbook.models.events.BaseEvrDto;
import gr.valdelor.sportsbook.models.events.LiveDataSoccerDto;
import gr.valdelor.sportsbook.models.events.LiveDataTennisDto;
import gr.valdelor.sportsbook.models.events.LiveDataVolleyTableTennisDto;
import gr.valdelor.sportsbook.models.events.TennisEvrDto;
import gr.valdelor.sportsbook.models.events.VolleyTableTennisEvrDto;
import gr.valdelor.sportsbook.ui.widgets.SelectionButton;
import gr.valdelor.sportsbook.viewModels.BetAdDonationViewModel;
import gr.valdelor.sportsbook.viewModels.BetAdOfferViewModel;
import gr.valdelor.sportsbook.viewModels.BetAdUnifiedOfferViewModel;
import gr.valdelor.sportsbook.viewModels.BetAdViewModel;
import gr.valdelor.sportsbook.viewModels.BetAdVirtualsViewModel;
import gr.valdelor.sportsbook.viewModels.BetOfDayViewModel;
import gr.valdelor.sportsbook.viewModels.SelectionViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.ConcurrentModificationException;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Card width comes from the superclass's computeWidth; the 0.875 ratio is handed to that
 * superclass by both constructors.
 */
public class BetAdListAdapter extends RatioRecyclerAdapter<RecyclerView.ViewHolder> {
    /**
     * Activity used to start intents and to reach the dependency container's view factory, which
     * builds scoreboard and video views.
     */
    BaseBettingActivity context;
    private LayoutInflater inflater;
    /**
     * Set through setActionListener and may stay null; every path that calls it checks for null
     * first.
     */
    private BetAdActionListener listener;
    private final ImageLoader imageLoader;
    private final ParamsCallback clickTracker;
    /**
     * Null until the first update, then cleared and refilled in place by updateItems; getItemCount
     * does not read it directly.
     */
    private List<BetAdViewModel> items;

    /**
     * Scratch map for one update: it starts as a copy of the previous currentItemsById, and each
     * reused view model is removed from it, so only view models absent from the new list remain.
     */
    private HashMap<String, BetAdViewModel> pendingItemsById = new HashMap<>();
    /**
     * View models of the latest update, keyed per type by offer id, event id, article id, action
     * URL or donation account path; these keys share one map.
     */
    private HashMap<String, BetAdViewModel> currentItemsById = new HashMap<>();

    /**
     * Count reported to the RecyclerView, kept apart from items.size() so updateItems can compare
     * old and new sizes before choosing how to notify.
     */
    private int itemCount = 0;
    /**
     * Concatenated ids of the last fully refreshed list in display order, e.g. ids "A" then "B"
     * give "AB"; while it is empty, updateItems skips the order comparison.
     */
    private String lastIdsKey = "";
    /**
     * Null when built through the three-argument constructor; whether it is set goes into every
     * click event and it is passed to each BetOfDayViewModel.
     */
    private Handler handler;

    // Action types a unified offer may only contain to be shown
    private final List<Integer> supportedActionTypes = Arrays.asList(
            3, 1, 9, 8, 7, 13, 15, 14, 11, 10, 16, 17, 5, 18
    );

    /**
     * Card for type 2 items: a click on the image either asks for login or opens the linked page.
     */
    private class BetAdOfferViewHolder extends RecyclerView.ViewHolder {
        ImageView mainImage;

        public BetAdOfferViewHolder(View view) {
            super(view);
            mainImage = (ImageView) view.findViewById(R.id.iv_main_image);
            mainImage.setOnClickListener(this::onImageClicked);
        }

        /**
         * Logged-out users are sent to login, through the listener if set, else through
         * MainActivity when it is the tracked current activity; nothing opens in that case.
         */
        private void onImageClicked(View view) {

            if (!SessionManager.getInstance().isLoggedIn()) {
                if (listener != null) {
                    listener.onLoginRequired();
                } else {
                    BaseActivity currentActivity = ActivityTracker.getInstance().getCurrentActivity();
                    if (currentActivity instanceof MainActivity)
                        ((MainActivity) currentActivity).openLoginScreen();
                }
            } else {
                // Reads the item at the holder's current adapter position, so it follows the list
                // as rebuilt by the latest update.
                BetAdOfferDto betAdOffer = items.get(getAdapterPosition()).getOfferViewModel().getOffer();
                String url;
                Intent intent;

                // Account links drop the "/myaccount/" part and go on the configured account base
                // URL; e.g. "/myaccount/deposit" becomes that base followed by "deposit", opened
                // in MyAccountActivity.
                if(betAdOffer.getUrl().contains("myaccount")){
                    url = String.format("%s%s", SiteConfigManager.getInstance().getMyAccountUrl(), betAdOffer.getUrl().replace("/myaccount/" , ""));
                    intent = new Intent(context, MyAccountActivity.class);
                }else{
                    // Any other offer opens its article: base URL + "api/article/index/" + article
                    // id, e.g. id "42" ends in "api/article/index/42", in a web view with
                    // JavaScript on.
                    url = String.format("%s%s%s",
                            ApiUrls.getBaseUrl(), "api/article/index/",
                            betAdOffer.getArticleID());
                    intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("javascriptEnabled", true);
                }

                // The click is tracked with the final resolved URL, not the offer's raw URL,
                // before the activity starts.
                clickTracker.accept(BetOfDayEvent.Companion.create(url, getAdapterPosition(), handler != null));
                intent.putExtra("url", url);

                context.startActivity(intent);
            }

        }
    }
    /**
     * Card for type 6 items with two click targets: the image sends an action of type 11 built
     * from the adserve link, and the call-to-action sends an action of type 18 built from the
     * account path.
     */
    class BetAdDonationViewHolder extends RecyclerView.ViewHolder {
        View imageContainer;
        TextView messageText;
        TextView collectedAmountTitle;
        ImageView mainImage;
        View ctaView;
        TextView offerTitle;

        public BetAdDonationViewHolder(View view) {
            super(view);
            imageContainer = view.findViewById(R.id.fl_image_container);
            ctaView = view.findViewById(R.id.cl_call_to_action);
            messageText = (TextView) view.findViewById(R.id.tv_message);
            collectedAmountTitle = (TextView) view.findViewById(R.id.tv_collected_amount_title);
            mainImage = (ImageView) view.findViewById(R.id.iv_main_image);
            offerTitle = (TextView) view.findViewById(R.id.tv_offer_title);


            imageContainer.setOnClickListener(this::onImageClicked);
            ctaView.setOnClickListener(this::onCtaClicked);

        }

        /**
         * Does nothing when the adserve value is empty or no listener is set; otherwise the link
         * travels to the listener as action JSON with a "custom" parameter.
         */
        private void onImageClicked(View view) {
            int pos = getBindingAdapterPosition();
            if(AppUtils.isNonEmptyString(items.get(pos).getDonationViewModel().getDonation().getDonationAdserve())){
                if (listener != null) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("custom", items.get(pos).getDonationViewModel().getDonation().getDonationAdserve());
                    JSONObject jsonObject = NotificationActionHandler.buildActionJson(11, params);

                    // Tracks the raw adserve value, while the listener receives the JSON wrapper.
                    clickTracker.accept(BetOfDayEvent.Companion.create(items.get(pos).getDonationViewModel().getDonation().getDonationAdserve(), pos, handler != null));
                    listener.onLinkClicked(jsonObject.toString());
                }
            }
        }

        /**
         * Prefixes the donation's account path with the configured account base URL for the
         * action, but tracks only the bare path.
         */
        private void onCtaClicked(View view) {

            int pos = getBindingAdapterPosition();
            if(AppUtils.isNonEmptyString(items.get(pos).getDonationViewModel().getDonation().getDonationMyAccount())){
                if (listener != null) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("custom",
                            String.format("%s%s", SiteConfigManager.getInstance().getMyAccountUrl(), items.get(pos).getDonationViewModel().getDonation().getDonationMyAccount()));
                    JSONObject jsonObject = NotificationActionHandler.buildActionJson(18, params);

                    clickTracker.accept(BetOfDayEvent.Companion.create(items.get(pos).getDonationViewModel().getDonation().getDonationMyAccount(), pos, handler != null));
                    listener.onLinkClicked(jsonObject.toString());
                }
            }
        }
    }

    /**
     * Card for type 3 and 4 items; bindVirtuals fills the player fields so a later bind can detach
     * the earlier listener.
     */
    private class BetAdVirtualsViewHolder extends RecyclerView.ViewHolder {
        ViewGroup imageContainer;
        View ctaView;
        ImageView mainImage;
        View productImageHolder;
        AppCompatImageView productImage;
        TextView offerTitle;
        /**
         * Set together with playerListener in bindVirtuals and cleared together at the next bind;
         * both are null when video is not used.
         */
        Player listenedPlayer;
        Player.EventListener playerListener;

        public BetAdVirtualsViewHolder(View view) {
            super(view);
            imageContainer = (ViewGroup) view.findViewById(R.id.fl_image_container);
            ctaView = view.findViewById(R.id.cl_call_to_action);
            mainImage = (ImageView) view.findViewById(R.id.iv_main_image);
            productImageHolder = view.findViewById(R.id.fl_product_image_holder);
            productImage = (AppCompatImageView) view.findViewById(R.id.iv_product_image);
            offerTitle = (TextView) view.findViewById(R.id.tv_offer_title);

            ctaView.setOnClickListener(this::onCtaClicked);
        }

        /**
         * The action URL goes to onLinkClicked unchanged; empty URLs or a missing listener make
         * the click a no-op.
         */
        private void onCtaClicked(View view) {
            if(AppUtils.isNonEmptyString(items.get(getAdapterPosition()).getVirtualsViewModel().getBetAdVirtuals().getActionUrl())){
                if (listener != null) {
                    clickTracker.accept(BetOfDayEvent.Companion.create(items.get(getAdapterPosition()).getVirtualsViewModel().getBetAdVirtuals().getActionUrl(), getAdapterPosition(), handler != null));
                    listener.onLinkClicked(items.get(getAdapterPosition()).getVirtualsViewModel().getBetAdVirtuals().getActionUrl());
                }
            }
        }
    }

    /**
     * Holder shared by view types 5, 7 and 8: type 1 items bind through bindScoreboard and type 5
     * items through bindSimple; optional views are null-checked because the three layouts differ.
     */
    private class BetOfDayViewHolder extends RecyclerView.ViewHolder {
        /**
         * Built lazily on the first live bind and reused by later binds of this holder; unbind
         * resets it.
         */
        ScoreboardView scoreboard;

        View imageContainer;
        FrameLayout scoreboardContainer;
        ImageView mainImage;
        ImageView zeroStakeImage;
        TextView homeTeamText;
        TextView awayTeamText;
        TextView timeText;
        View teamSeparator;
        View streamIcon;
        View liveBadge;
        View zeroStakeBadge;
        LinearLayout selectionContainer;
        /**
         * Only assigned in bindSimple; onDtoClicked and unbind read it.
         */
        BetOfDayViewModel viewModel;
        TextView marketNameText;
        TextView liveBadgeText;
        TextView timeRemainingText;

        /**
         * Registered with the view model in bindSimple and unregistered in unbind; each pushed
         * value replaces the countdown text.
         */
        private final ValueCallback timeRemainingListener = new ValueCallback() {
            @Override
            public void onValueSelected(String value) {
                timeRemainingText.setText(value);
            }
        };

        public BetOfDayViewHolder(View view) {
            super(view);

            scoreboardContainer = (FrameLayout) view.findViewById(R.id.scoreboard_fl);
            mainImage = (ImageView) view.findViewById(R.id.iv_main_image);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            View scoreHolder = view.findViewById(R.id.score_holder);
            homeTeamText = (TextView) view.findViewById(R.id.tv_home_team);
            awayTeamText = (TextView) view.findViewById(R.id.tv_away_team);
            teamSeparator = view.findViewById(R.id.tv_team_seperator);
            imageContainer = view.findViewById(R.id.fl_image_container);
            TextView virtualTimeText = (TextView) view.findViewById(R.id.tv_extra_time);
            streamIcon = view.findViewById(R.id.iv_stream_icon);
            liveBadge = view.findViewById(R.id.iv_live_badge);
            zeroStakeBadge = view.findViewById(R.id.iv_zero_stake_badge);
            selectionContainer = (LinearLayout) view.findViewById(R.id.ll_selection_container);
            marketNameText = (TextView) view.findViewById(R.id.betofday_market_name);
            timeRemainingText = (TextView) view.findViewById(R.id.tv_time_remaining);
            zeroStakeImage =  view.findViewById(R.id.zero_rake_iv);

            // Only some layouts carry the live badge, so its label is looked up only when the
            // badge exists.
            if(liveBadge != null){
                liveBadgeText = liveBadge.findViewById(R.id.live_badge_text);
            }

            // Default click opens the item's selection; bindSimple replaces this listener with
            // onDtoClicked for type 5 items.
            if(imageContainer != null)
                imageContainer.setOnClickListener(this::onContainerClicked);
        }


        private void onContainerClicked(View view) {

            // A holder that is not bound gets RecyclerView's NO_POSITION (-1), which the index
            // check below filters out before the list is read.
            final int index = getBindingAdapterPosition();
            if (listener != null && index >= 0) {
                clickTracker.accept(BetOfDayEvent.Companion.create(items.get(index).getBetOfDay().getBetOfDay().getUrl(), index, handler != null));
                listener.onSelectionPicked(items.get(index).getBetOfDay());
            }
        }

        /**
         * Tracks the DTO's URL and hands the view model's sub key to onCustomDataClicked.
         */
        private void onDtoClicked(BetOfDayDto dto, View view) {
            if(listener != null){
                clickTracker.accept(BetOfDayEvent.Companion.create(dto.getUrl(), getAdapterPosition(), handler != null));
                listener.onCustomDataClicked(viewModel.getSubKey());
            }
        }


        /**
         * Live events get a scoreboard built from their live data; other events get team names and
         * a start-time label; then market name, image, badges and selections are filled for both.
         */
        public void bindScoreboard(BetAdViewModel viewModel) {
            final BetOfDayDto dto = viewModel.getBetOfDay().getBetOfDay();
            BetOfDayViewModel dtoViewModel = viewModel.getBetOfDay();

            // The class of the live data selects a name string that drives the score source below
            // and is passed into the scoreboard data; unknown classes leave it empty.
            if (dto.isLiveNow() != null && dto.isLiveNow()) {
                String name = "";
                if (dto.getLiveData() instanceof LiveDataSoccerDto) {
                    name = "LiveSoccerDto";
                } else if (dto.getLiveData() instanceof LiveDataTennisDto) {
                    name = "LiveTennisDto";
                } else if (dto.getLiveData() instanceof LiveDataVolleyTableTennisDto) {
                    name = "LiveTableTennisDto";
                }

                try {
                    if(dto.getLiveData() != null){
                        // Two or more team names count as a two-team event.
                        final boolean hasTwoTeams = dto.getTeams().size() > 1;
                        String clockTime = null;
                        // The clock is only formatted when it has a positive number of seconds;
                        // otherwise null is passed.
                        if (dto.getLiveData().getClockTime() != null && dto.getLiveData().getClockTime().getSeconds() > 0)
                            clockTime = SportIcons.getInstance().formatMinutesSeconds(dto.getLiveData().getClockTime().getSeconds());
                        BaseEvrDto evrDto = dto.getLiveData().getEvr();
                        final boolean isRacquetSport = SportIcons.getInstance().isRacquetSport(dto.getSportId());
                        String period = dto.getLiveData().getPeriodDescription();

                        HomeAwayDto scores;
                        // Tennis and table-tennis scores come from the event record's current
                        // score, which needs the record to be of the matching class; all other
                        // sports use the live data's scores.
                        if (name.equals("LiveTennisDto"))
                            scores = ((TennisEvrDto) dto.getLiveData().getEvr()).getCurrentScore();
                        else if (name.equals("LiveTableTennisDto"))
                            scores = ((VolleyTableTennisEvrDto) dto.getLiveData().getEvr()).getCurrentScore();
                        else
                            scores = dto.getLiveData().getScores();

                        Integer clockSeconds = dtoViewModel.getClockSeconds();
                        ScoreboardEventData scoreboardEventData = new ScoreboardEventData(
                                false,
                                dtoViewModel,
                                name,
                                "", hasTwoTeams, clockTime,
                                evrDto,
                                "",
                                "",
                                isRacquetSport,
                                null, null, period, scores, clockSeconds, dtoViewModel);


                        // Only the first live bind creates the view, so the container gets at most
                        // one scoreboard child per holder.
                        if (scoreboard == null) {
                            scoreboard = context.getDependencyContainer().getViewFactory().createScoreboardView(scoreboardContainer, false);
                            scoreboardContainer.addView(scoreboard.getRootView());
                        }

                        if (scoreboard != null)
                            scoreboard.bindData(scoreboardEventData);
                    }
                } catch (Exception e) {
                    // Any failure while building the scoreboard is printed and binding continues
                    // with the fields below.
                    e.printStackTrace();
                }
            } else {
                bindTeams(dto.getTeams());
            }

            // The start time is only written when the event is not live and a start time exists.
            if (!AppUtils.isTrue(dto.isLiveNow()) && dto.getStartTimeMillis() != null) {
                // Label rules: a start today after hour 18 reads "tonight", e.g. 19:05, while
                // 18:30 reads "today"; tomorrow reads "tomorrow"; anything else shows dd/MM. Year
                // plus day-of-year comparison keeps 31 Dec to 1 Jan working, since add(DATE, 1)
                // rolls the year.
                GregorianCalendar gregCal = new GregorianCalendar();
                gregCal.setTimeInMillis(dto.getStartTimeMillis());
                GregorianCalendar todayGregCal = new GregorianCalendar();
                GregorianCalendar tomorrowGregCal = new GregorianCalendar();
                tomorrowGregCal.add(Calendar.DATE, 1);

                String timeVal = AppUtils.formatTimestamp(dto.getStartTimeMillis(), "HH:mm");

                String dateVal;
                if (gregCal.get(Calendar.YEAR) == todayGregCal.get(Calendar.YEAR)
                        && gregCal.get(Calendar.DAY_OF_YEAR) == todayGregCal.get(Calendar.DAY_OF_YEAR)) {
                    if (gregCal.get(Calendar.HOUR_OF_DAY) > 18) {
                        // Tonight
                        dateVal = AppUtils.getString(R.string.generic___tonight);
                    } else {
                        dateVal = AppUtils.getString(R.string.generic___today);
                    }
                } else if (gregCal.get(Calendar.YEAR) == tomorrowGregCal.get(Calendar.YEAR)
                        && gregCal.get(Calendar.DAY_OF_YEAR) == tomorrowGregCal.get(Calendar.DAY_OF_YEAR)) {
                    // Tomorrow
                    dateVal = AppUtils.getString(R.string.generic___tomorrow);
                } else {
                    dateVal = AppUtils.formatTimestamp(dto.getStartTimeMillis(), "dd/MM");
                }

                // Only this branch touches the time view; it is not hidden here when the event is
                // live.
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(String.format(Locale.getDefault(), "%s %s", dateVal, timeVal));
            }


            // Called on every bind so a recycled holder never keeps the previous item's market
            // name.
            bindMarketName(dto);

            // An empty image URL leaves whatever image the holder already shows.
            if (mainImage != null) {
                if (AppUtils.isNonEmptyString(dto.getBackgroundImageUrl()))
                    imageLoader.loadUrlDefault(mainImage.getContext(), dto.getBackgroundImageUrl(), mainImage);
            }

            if(streamIcon != null){
                // INVISIBLE instead of GONE keeps the icon's space, so the layout does not shift
                // when streaming changes.
                streamIcon.setVisibility(dto.isStreamingAvailable() != null && dto.isStreamingAvailable() ?

                        View.VISIBLE:
                        View.INVISIBLE
                );
            }

            if(liveBadge != null){
                // Null live flag counts as not live, the same as false.
                if (dto.isLiveNow() != null && dto.isLiveNow()){
                    liveBadge.setVisibility(View.VISIBLE);
                    liveBadgeText.setText(AppUtils.getString(R.string.bet_of_day___live_caps));
                }else{
                    liveBadge.setVisibility(View.GONE);
                }
            }

            if (zeroStakeBadge != null) {
                // The zero-rake image resource is only set when the badge is shown; otherwise the
                // whole badge is removed from layout.
                if (dtoViewModel.getMarketViewModel().getHasZeroRake()) {
                    zeroStakeBadge.setVisibility(View.VISIBLE);
                    zeroStakeImage.setImageResource(R.drawable.zero_ganiota_v3);
                }
                else
                    zeroStakeBadge.setVisibility(View.GONE);
            }

            if(selectionContainer != null){
                // Without a market the selection row is hidden; with one, bindSelections rebuilds
                // its slots.
                if(dto.getMarket() != null){
                    bindSelections(selectionContainer, dtoViewModel);
                } else {
                    selectionContainer.setVisibility(View.GONE);
                }
            }


        }



        /**
         * Type 5 binding: stores the view model, swaps the container click to onDtoClicked, shows
         * the countdown and registers for updates, then fills market name, image and selections.
         */
        public void bindSimple(BetAdViewModel viewModel) {
            final BetOfDayDto dto = viewModel.getBetOfDay().getBetOfDay();
            this.viewModel = viewModel.getBetOfDay();

            bindTeams(dto.getTeams());

            if (imageContainer != null) imageContainer.setOnClickListener( view -> onDtoClicked(dto, view));

            // Remaining seconds are turned into milliseconds for formatting, e.g. 75 becomes 75000
            // with pattern "-mm:ss"; zero or less shows "-".
            timeRemainingText.setText(this.viewModel.getTimeRemaining() > 0 ? AppUtils.formatTimestamp(this.viewModel.getTimeRemaining() * 1000L, "-mm:ss") : "-");

            // Must be matched by unbind on detach, which removes this listener again.
            this.viewModel.register(timeRemainingListener);

            bindMarketName(dto);

            if (mainImage != null) {
                if (AppUtils.isNonEmptyString(dto.getBackgroundImageUrl()))
                    imageLoader.loadUrlDefault(mainImage.getContext(), dto.getBackgroundImageUrl(), mainImage);
            }

            if(selectionContainer != null){
                if(dto.getMarket() != null) {
                    bindSelections(selectionContainer, this.viewModel);
                } else {
                    selectionContainer.setVisibility(View.GONE);
                }
            }
        }

        void bindMarketName(BetOfDayDto dto){
            // Empty text is written when there is no market or the market type is special, which
            // also clears text left by an earlier bind.
            if(dto.getMarket() != null && SportIcons.getInstance().isNotSpecialMarket(dto.getMarket().getType())) {
                marketNameText.setText(dto.getMarket().getName());
            } else {
                marketNameText.setText("");
            }
        }

        void bindTeams(ArrayList<String> teams) {
            // A null or empty list returns early and leaves previous names in place.
            if (!AppUtils.isNotEmpty(teams)) return;

            if (homeTeamText != null && awayTeamText != null) {

                // With two or more names only the first two are shown; with one, the away name and
                // separator are hidden, but only in layouts that have a separator.
                if (teams.size() > 1) {
                    homeTeamText.setText(teams.get(0));
                    awayTeamText.setText(teams.get(1));
                    awayTeamText.setVisibility(View.VISIBLE);
                    if (teamSeparator != null) teamSeparator.setVisibility(View.VISIBLE);
                } else {
                    if (teamSeparator != null) {
                        try {
                            homeTeamText.setText(teams.get(0));
                            awayTeamText.setVisibility(View.GONE);
                            teamSeparator.setVisibility(View.GONE);
                        } catch (Exception e) {
                            // On failure both name views are blanked so stale names from a
                            // recycled holder are not shown.
                            AppUtils.logException(e);

                            homeTeamText.setText("");
                            awayTeamText.setText("");
                        }
                    }
                }
            } 
        }

        /**
         * Called from onViewDetachedFromWindow to release the scoreboard and stop countdown
         * updates reaching this holder.
         */
        public void unbind() {
            if(scoreboard != null){
                scoreboard.reset();
            }

            if(viewModel != null)
                viewModel.unregister(timeRemainingListener);
        }
    }

    /**
     * Handler-carrying constructor; view models built by this adapter receive the handler.
     */
    public BetAdListAdapter(BaseBettingActivity activity, ImageLoader imageLoader, ParamsCallback clickTracker, Handler mainHandler) {
        super(0.875d);
        context = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.handler = mainHandler;
        this.imageLoader = imageLoader;
        this.clickTracker = clickTracker;
    }

    /**
     * Same as the other constructor but with no handler, so click events report false for the
     * handler flag.
     */
    public BetAdListAdapter(BaseBettingActivity activity, ImageLoader imageLoader, ParamsCallback clickTracker) {
        super(0.875d);
        context = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.handler = null;
        this.imageLoader = imageLoader;
        this.clickTracker = clickTracker;
    }

    private void onSelectionClicked(SelectionViewModel selection) {
        // Toggles the betslip: an unselected selection is added with checks, a selected one is
        // removed by its DTO.
        if (!selection.isSelected()) {
            BetslipManager2.getInstance().addSelectionWithChecks(selection);
        } else {
            BetslipManager2.getInstance().removeSelectionDto(selection.getSelection());
        }
    }

    /**
     * Called by UnifiedOfferViewHolder; index 1 picks the primary action, 2 the secondary, 3 the
     * main button, and any other index or missing view model does nothing.
     */
    private void onUnifiedActionClicked(int position, int actionIndex) {
        BetAdUnifiedOfferViewModel offerViewModel = this.items.get(position).getUnifiedOfferViewModel();
        UnifiedOfferActionDto action;
        if (offerViewModel != null) {
            if (actionIndex == 1) {
                action = offerViewModel.getPrimaryAction();
            } else if (actionIndex == 2) {
                action = offerViewModel.getSecondaryAction();
            } else if (actionIndex == 3) {
                action = offerViewModel.getMainButtonAction();
            } else {
                action = null;
            }
        } else {
            action = null;
        }
        if (listener != null && action != null) {
            action.getActionType();
            listener.onActionClicked(action, offerViewModel.getUnifiedOffer().getOfferId());
        }
    }

    private boolean hasSupportedActions(BetAdUnifiedOfferDto offer) {
        // Null offers and offers with no actions are rejected.
        if (offer == null || !AppUtils.isNotEmpty(offer.getActions()) || !AppUtils.isNotEmpty(supportedActionTypes)) {
            return false;
        }

        for (UnifiedOfferActionDto action : offer.getActions()) {
            // One unsupported type hides the whole offer, e.g. actions of types 3 and 12 fail
            // because 12 is not listed.
            if (!supportedActionTypes.contains(action.getActionType())) {
                return false;
            }
        }

        return true;
    }

    public void setItems(List<BetAdDto> items) {
        // Public entry point; allows one retry on a ConcurrentModificationException.
        updateItems(items, true);
    }

    /**
     * Rebuilds items from the DTOs, reusing earlier view models by key, and notifies the
     * RecyclerView. canBeRecovered is false on the retry, so recursion stops after one extra
     * attempt.
     */
    private void updateItems(List<BetAdDto> items, boolean canBeRecovered) {
        // The same list instance is reused, so holders and callbacks that read items see the new
        // contents.
        if(this.items == null){
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }

        if (items != null && !items.isEmpty()) {
            boolean indexChangeDetected = false;
            // Moves last update's view models into the pending map and empties the current map;
            // each reused entry is moved back below.
            pendingItemsById.clear();
            pendingItemsById.putAll(currentItemsById);
            currentItemsById.clear();
            String idsKey = "";

            try {
                for (BetAdDto item : items) {
                    // One null entry wipes the list, both maps and the count and forces a full
                    // refresh, even for entries already processed.
                    if (item == null) {
                        itemCount = 0;
                        pendingItemsById.clear();
                        currentItemsById.clear();
                        this.items.clear();
                        notifyDataSetChanged();
                        return;
                    }

                    // Unlisted ad types, and entries that fail their checks, are skipped without
                    // being added.
                    switch (item.getBetAdType()) {
                        case 9:
                            // Offers with any unsupported action type or no offer id are dropped.
                            BetAdUnifiedOfferDto unifiedOffer = (BetAdUnifiedOfferDto) item;
                            if (!hasSupportedActions(unifiedOffer)) {
                                break;
                            }

                            String unifiedId = unifiedOffer.getOfferId();
                            if (!AppUtils.isNonEmptyString(unifiedId)) {
                                break;
                            }

                            BetAdViewModel unifiedViewModel;
                            // Reuse needs both a matching key and a view model of the same kind;
                            // otherwise a new one is made, e.g. when an id from another type
                            // shares the key.
                            if (pendingItemsById.containsKey(unifiedId)
                                    && pendingItemsById.get(unifiedId).getUnifiedOfferViewModel() != null) {
                                unifiedViewModel = pendingItemsById.get(unifiedId);
                                unifiedViewModel.updateUnifiedOffer(unifiedOffer);
                            } else {
                                unifiedViewModel = new BetAdViewModel(new BetAdUnifiedOfferViewModel(unifiedOffer));
                            }

                            currentItemsById.put(unifiedId, unifiedViewModel);
                            pendingItemsById.remove(unifiedId);
                            this.items.add(unifiedViewModel);
                            idsKey = idsKey.concat(unifiedId);
                            break;
                        // Types 1 and 5 are keyed by event id; the reused view model receives the
                        // new DTO and the handler.
                        case 1:
                        case 5:
                            BetOfDayDto betOfDayDto = (BetOfDayDto) item;
                            BetAdViewModel viewModel;
                            if (pendingItemsById.containsKey(betOfDayDto.getEventId())
                                    && pendingItemsById.get(betOfDayDto.getEventId()).getBetOfDay() != null) {
                                viewModel = pendingItemsById.get(betOfDayDto.getEventId());

                                // A change of live state or market flags a full refresh, since
                                // live state decides view type 7 or 8 and the selection layout.
                                if(viewModel.getBetOfDay().isLive() != AppUtils.isTrue(betOfDayDto.isLiveNow()) ||
                                        !viewModel.getBetOfDay().isSameMarket(betOfDayDto))
                                    indexChangeDetected = true;
                                viewModel.updateBetOfDay(betOfDayDto, handler);
                            } else {
                                viewModel = new BetAdViewModel(new BetOfDayViewModel(betOfDayDto, handler));
                            }

                            currentItemsById.put(betOfDayDto.getEventId(), viewModel);
                            pendingItemsById.remove(betOfDayDto.getEventId());
                            this.items.add(viewModel);
                            idsKey = idsKey.concat(betOfDayDto.getEventId());
                            break;
                        case 2:
                            // Type 2 offers are keyed by article id; those without one are
                            // dropped.
                            BetAdOfferDto betAdOfferDto = (BetAdOfferDto) item;

                            if (!AppUtils.isNonEmptyString(betAdOfferDto.getArticleID())) {
                                break;
                            }

                            BetAdViewModel offerViewModel;

                            if (pendingItemsById.containsKey(betAdOfferDto.getArticleID())
                                    && pendingItemsById.get(betAdOfferDto.getArticleID()).getOfferViewModel() != null) {
                                offerViewModel = pendingItemsById.get(betAdOfferDto.getArticleID());
                                offerViewModel.updateOffer(betAdOfferDto);
                            } else {
                                offerViewModel = new BetAdViewModel(new BetAdOfferViewModel(betAdOfferDto));
                            }

                            currentItemsById.put(betAdOfferDto.getArticleID(), offerViewModel);
                            pendingItemsById.remove(betAdOfferDto.getArticleID());
                            this.items.add(offerViewModel);
                            idsKey = idsKey.concat(betAdOfferDto.getArticleID());
                            break;
                        case 3:
                        case 4:
                            // Types 3 and 4 are keyed by action URL, so two entries with the same
                            // URL map to one view model.
                            BetAdVirtualsDto betAdVirtualsDto = (BetAdVirtualsDto) item;

                            if (!AppUtils.isNonEmptyString(betAdVirtualsDto.getActionUrl())) {
                                break;
                            }

                            BetAdViewModel virtualsViewModel;
                            if (pendingItemsById.containsKey(betAdVirtualsDto.getActionUrl())
                                    && pendingItemsById.get(betAdVirtualsDto.getActionUrl()).getVirtualsViewModel() != null) {
                                virtualsViewModel = pendingItemsById.get(betAdVirtualsDto.getActionUrl());
                                virtualsViewModel.updateVirtuals(betAdVirtualsDto);
                            } else {
                                virtualsViewModel = new BetAdViewModel(new BetAdVirtualsViewModel(betAdVirtualsDto));
                            }

                            currentItemsById.put(betAdVirtualsDto.getActionUrl(), virtualsViewModel);
                            pendingItemsById.remove(betAdVirtualsDto.getActionUrl());
                            this.items.add(virtualsViewModel);
                            idsKey = idsKey.concat(betAdVirtualsDto.getActionUrl());

                            break;
                        case 6:
                            // Type 6 entries are keyed by their account path and dropped when it
                            // is empty.
                            BetAdDonationDto betAdDonationDto = (BetAdDonationDto) item;
                            if(!AppUtils.isNonEmptyString(betAdDonationDto.getDonationMyAccount()))
                                break;

                            BetAdViewModel donationViewModel;

                            if (pendingItemsById.containsKey(betAdDonationDto.getDonationMyAccount())
                                    && pendingItemsById.get(betAdDonationDto.getDonationMyAccount()).getDonationViewModel() != null) {
                                donationViewModel = pendingItemsById.get(betAdDonationDto.getDonationMyAccount());
                                donationViewModel.updateDonation(betAdDonationDto);
                            } else {
                                donationViewModel = new BetAdViewModel(new BetAdDonationViewModel(betAdDonationDto));
                            }
                            currentItemsById.put(betAdDonationDto.getDonationMyAccount(), donationViewModel);
                            pendingItemsById.remove(betAdDonationDto.getDonationMyAccount());
                            this.items.add(donationViewModel);
                            idsKey = idsKey.concat(betAdDonationDto.getDonationMyAccount());
                            break;
                    }
                }
            } catch (ConcurrentModificationException e) {
                // The error is recorded, then the update runs once more on a copy of the input
                // list; the retry itself does not recover again.
                FirebaseCrashlytics.getInstance().recordException(e);

                if(canBeRecovered) {
                    updateItems(new ArrayList<>(items), false);
                    AppUtils.logDebug("Recovered from Concurrent Modification Exception in Bet of Day adapter");
                }

                return;
            }

            // Same count, same id order (or no stored order) and no live or market change means an
            // in-place rebind of every row; e.g. key "AB" becoming "BA" forces a full refresh
            // instead.
            if(itemCount == this.items.size() && (!AppUtils.isNonEmptyString(lastIdsKey) || lastIdsKey.equals(idsKey)) && !indexChangeDetected){
                notifyItemRangeChanged(0, itemCount);

            } else {
                // Count and id order are only stored on full refreshes, and the range branch keeps
                // them equal anyway.
                itemCount = this.items.size();
                lastIdsKey = idsKey;
                notifyDataSetChanged();
            }
        } else {
            // Null or empty input clears count and maps; items was already cleared at the top.
            itemCount = 0;
            pendingItemsById.clear();
            currentItemsById.clear();
            notifyDataSetChanged();
        }


    }

    public void setActionListener(BetAdActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Returns the stored count, which updateItems keeps in step with items.
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is split by live state into 7 and 8 so live and upcoming events get different
        // layouts; other types use their own number, which onCreateViewHolder matches.
        BetAdViewModel ad = items.get(position);
        if(ad.getBetAd().getBetAdType() == 1){
            if(ad.getBetOfDay().isLive()){
                return 7;
            } else {
                return 8;
            }
        } else {
            return ad.getBetAd().getBetAdType();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        // Width is the computed card width capped at 1200 pixels, and height keeps 16:9, e.g. 1200
        // gives 675 and 800 gives 450.
        vh.itemView.getLayoutParams().width = Math.min(computeWidth(items.size() > 1), 1200);
        vh.itemView.getLayoutParams().height = (int) ((vh.itemView.getLayoutParams().width) * (9d / 16d));

        final BetAdViewModel item = items.get(i);

        if (item == null)
            return;

        // Dispatch uses the raw ad type rather than the view type, so type 1 binds through
        // bindScoreboard whichever of layouts 7 or 8 was inflated.
        switch (item.getBetAd().getBetAdType()) {
            case 6:
                bindDonation((BetAdDonationViewHolder) vh, item);
                break;
            case 4:
            case 3:
                bindVirtuals((BetAdVirtualsViewHolder) vh, item);
                break;
            case 9:
                bindUnifiedOffer((UnifiedOfferViewHolder) vh, item);
                break;
            case 1:
                BetOfDayViewHolder betOfDayViewHolder = (BetOfDayViewHolder) vh;
                betOfDayViewHolder.bindScoreboard(item);

                break;
            case 2:
                bindOffer((BetAdOfferViewHolder) vh, item);
                break;
            case 5:
                BetOfDayViewHolder betOfDayVh = (BetOfDayViewHolder) vh;
                betOfDayVh.bindSimple(item);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder vh = null;
        switch (type) {

            case 2:
                vh = new BetAdOfferViewHolder(inflater.inflate(R.layout.betad_offerofday_dark, viewGroup, false));
                break;
            case 3:
            case 4:
                vh = new BetAdVirtualsViewHolder(inflater.inflate(R.layout.betofday_virtual_dark, viewGroup, false));
                break;
            case 5:
                vh = new BetOfDayViewHolder(inflater.inflate(R.layout.betad_betofday_upcoming_virtuals, viewGroup, false));
                break;
            case 6:
                vh = new BetAdDonationViewHolder(inflater.inflate(R.layout.betofday_donation, viewGroup, false));
                break;
            case 7:
                vh = new BetOfDayViewHolder(inflater.inflate(R.layout.betad_betofday_dark_simple, viewGroup, false));
                break;
            case 8:
                vh = new BetOfDayViewHolder(inflater.inflate(R.layout.betad_betofday_light, viewGroup, false));
                break;
            case 9:
                // The unified-offer holder reports clicks back through onUnifiedActionClicked with
                // its position and action index.
                vh = new UnifiedOfferViewHolder(
                        inflater.inflate(R.layout.betofday_unified_offer, viewGroup, false),
                        imageLoader,
                        this::onUnifiedActionClicked
                );
                break;
        }

        return vh;
    }

    /**
     * Fills image, amount, HTML body and lead text; the image is only loaded when a URL exists.
     */
    private void bindDonation(BetAdDonationViewHolder vh, BetAdViewModel item) {
        BetAdDonationDto donation = item.getDonationViewModel().getDonation();
        if (AppUtils.isNonEmptyString(donation.getImageURL())) {
            imageLoader.loadUrlDefault(vh.mainImage.getContext(), donation.getImageURL(), vh.mainImage);
        }
        vh.offerTitle.setText(donation.getDonationAmount());
        // From API 24 the compact HTML mode is used; older versions use the single-argument
        // parser.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            vh.messageText.setText(Html.fromHtml(donation.getDonationBody(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            vh.messageText.setText(Html.fromHtml(donation.getDonationBody()));
        }
        vh.collectedAmountTitle.setText(donation.getDonationLead());
    }

    private void bindOffer(BetAdOfferViewHolder holder, BetAdViewModel item) {
        // The image is loaded only when both the view and a URL exist; an empty URL keeps the
        // previous image.
        BetAdDto offer = item.getOfferViewModel().getOffer();
        if (holder.mainImage != null && AppUtils.isNonEmptyString(offer.getImageURL())) {
            imageLoader.loadUrlDefault(holder.mainImage.getContext(), offer.getImageURL(), holder.mainImage);
        }
    }

    private void bindUnifiedOffer(UnifiedOfferViewHolder holder, BetAdViewModel item) {
        // Delegates all binding of the unified offer to its holder.
        holder.bind(item.getUnifiedOfferViewModel(), true);
    }

    /**
     * Loads image and logo, then attaches a muted player when the network check passes, moving the
     * item's video view into this holder.
     */
    private void bindVirtuals(BetAdVirtualsViewHolder vh, BetAdViewModel item) {
        BetAdVirtualsViewModel virtualsViewModel = item.getVirtualsViewModel();
        BetAdVirtualsDto virtuals = virtualsViewModel.getBetAdVirtuals();
        if (AppUtils.isNonEmptyString(virtuals.getImageURL())) {
            imageLoader.loadUrlDefault(vh.mainImage.getContext(), virtuals.getImageURL(), vh.mainImage);
        }

        // The logo is shown only for a non-empty URL that does not contain "svg"; otherwise its
        // holder is hidden.
        if (AppUtils.isNonEmptyString(virtuals.getLogoUrl()) && !virtuals.getLogoUrl().contains("svg")) {
            vh.productImageHolder.setVisibility(View.VISIBLE);
            imageLoader.loadUrlDefault(vh.productImage.getContext(), virtuals.getLogoUrl(), vh.productImage);
        } else {
            vh.productImageHolder.setVisibility(View.GONE);
        }

        // Detaches the listener from the earlier bind so an old player cannot hide this item's
        // image.
        if (vh.playerListener != null) {
            vh.listenedPlayer.removeListener(vh.playerListener);
            vh.playerListener = null;
            vh.listenedPlayer = null;
        }

        // Video is only set up when NetworkMonitor reports type 1; otherwise the image is shown.
        if (NetworkMonitor.getInstance().getNetworkType() == 1) {
            VideoPlayerContract videoView = virtualsViewModel.getVideoView();
            ExoPlayer player = virtualsViewModel.preparePlayer(virtuals.getVideoUrl());
            // Volume is set to zero through the audio component, when the player has one.
            if (player.getAudioComponent() != null) {
                player.getAudioComponent().setVolume(0.0F);
            }
            // The placeholder image is hidden only once playback is both requested and ready.
            vh.playerListener = new Player.EventListener() {
                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    AppUtils.logException(error.getCause());
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // Hide the placeholder image once the video is playing
                    if (playWhenReady && playbackState == Player.STATE_READY) {
                        vh.mainImage.setVisibility(View.GONE);
                    }
                }
            };
            vh.listenedPlayer = player;
            player.addListener(vh.playerListener);

            // The video view lives on the item's view model, so it follows the item between
            // holders; a new one goes in at index 0, behind the other children.
            if (videoView == null) {
                videoView = context.getDependencyContainer().getViewFactory().createVideoView(vh.imageContainer);
                virtualsViewModel.setVideoView(videoView);
                vh.imageContainer.addView(videoView.getRootView(), 0);
            }
            videoView.setResizeMode(2);
            videoView.setControlsEnabled(false);
            // A player is attached only to a video view that has none, so a reused view keeps its
            // existing player.
            if (videoView.getPlayer() == null) {
                videoView.setPlayer(player);
            }

            // Move a recycled video view back into this holder's container
            if (videoView.getRootView().getParent() != null && vh.imageContainer.getChildAt(0) != videoView.getRootView()) {
                ((ViewGroup) videoView.getRootView().getParent()).removeView(videoView.getRootView());
                vh.imageContainer.addView(videoView.getRootView(), 0);
            }
        } else {
            // Without video the placeholder is shown again, undoing any earlier hide on a recycled
            // holder.
            vh.mainImage.setVisibility(View.VISIBLE);
        }

        // Title text is parsed as HTML.
        vh.offerTitle.setText(AppUtils.fromHtml(virtuals.getTitle()));
    }


    /**
     * Rebuilds the selection row: the first two children are kept as fixed slots, a third child is
     * added as needed, then each slot is bound to a selection or hidden.
     */
    private void bindSelections(final LinearLayout selectionLayout, final BetOfDayViewModel offer) {
        List<SelectionViewModel> selections = offer.getMarketViewModel().getSelectionItems();

        SelectionButton selectionContainer;
        TextView title;
        TextView odds;
        View suspendedView;
        ViewGroup parent;

        // Removes every child from index 2 onward so slots added by a previous bind do not pile
        // up.
        while (selectionLayout.getChildCount() >= 3) {
            selectionLayout.removeViewAt(2);
        }

        boolean hasExtraView = false;

        // More than three selections add a "+n" view counting all but the first two, e.g. 5
        // selections show "+3"; dark styling is used for live or countdown offers.
        if (selections.size() > 3) {
            // Add extra view
            final View extraView;
            if(offer.isLive() || offer.isCountdown())
                extraView = LayoutInflater.from(AppUtils.getContext()).inflate(R.layout.extra_selections_dark, selectionLayout, false);
            else
                extraView = LayoutInflater.from(AppUtils.getContext()).inflate(R.layout.extra_selections_light, selectionLayout, false);

            ((TextView) extraView.findViewById(R.id.tv_extra_markets)).setText("+" + (selections.size() - 2));
            selectionLayout.addView(extraView);

            hasExtraView = true;
        } else if(selections.size() == 3){
            // Exactly three selections add a third selection slot, styled dark or light in the
            // same way.
            if(offer.isLive() || offer.isCountdown())
                selectionLayout.addView(LayoutInflater.from(AppUtils.getContext()).inflate(R.layout.selection_dark_comfort, selectionLayout, false));
            else
                selectionLayout.addView(LayoutInflater.from(AppUtils.getContext()).inflate(R.layout.selection_light_comfort, selectionLayout, false));

        }

        for (int i = 0; i < selectionLayout.getChildCount(); i++) {

            // The "+n" view opens the whole offer through onSelectionPicked.
            if(hasExtraView && i == 2){
                selectionLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onSelectionPicked(offer);
                        }
                    }
                });
            } else if (i > selections.size() - 1) {
                // Slots beyond the selection count are hidden, e.g. one selection hides slot 1;
                // with no selections every slot is hidden.
                selectionLayout.getChildAt(i).setVisibility(View.GONE);
                continue;
            } else {

                parent = (ViewGroup) selectionLayout.getChildAt(i);
                final SelectionViewModel selection = selections.get(i);

                // A null selection hides its slot instead of binding it.
                if (selection == null) {
                    selectionLayout.getChildAt(i).setVisibility(View.GONE);
                    continue;
                }

                selectionLayout.getChildAt(i).setVisibility(View.VISIBLE);

                title = (TextView) parent.findViewById(R.id.tv_selection_title);
                title.setMaxLines(1);
                odds = (TextView) parent.findViewById(R.id.tv_selection_odds);
                suspendedView = parent.findViewById(R.id.view_suspended);
                selectionContainer = (SelectionButton) parent.findViewById(R.id.sfl_selection);

                selectionContainer.setSelectionViewModel(selection);

                // Without a formatted price the odds are INVISIBLE, keeping their space.
                if (AppUtils.isNonEmptyString(selection.getFormattedPrice())) {
                    odds.setVisibility(View.VISIBLE);
                    odds.setText(selection.getFormattedPrice());
                }else{
                    odds.setVisibility(View.INVISIBLE);
                }

                // The suspended overlay shows if the market or the selection is suspended, or the
                // price is empty.
                if (!offer.getMarketViewModel().getMarket().isSuspended() && !selection.getSelection().isSuspended()
                        && AppUtils.isNonEmptyString(selection.getFormattedPrice())) {
                    suspendedView.setVisibility(View.GONE);
                } else {
                    suspendedView.setVisibility(View.VISIBLE);
                }

                title.setText(String.format(Locale.getDefault(), "%s", selection.getSelection().getName()));

                // Bind click listener
                selectionContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Null, empty or "-" prices make the click a no-op, so only priced
                        // selections reach the betslip.
                        if (selection.getFormattedPrice() != null && !selection.getFormattedPrice().equals("") && !selection.getFormattedPrice().equals("-")) {
                            onSelectionClicked(selection);
                        }
                    }
                });
            }

        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Detached bet-of-day holders are unbound so they stop receiving countdown updates and
        // reset their scoreboard.
        super.onViewDetachedFromWindow(holder);

        if(holder instanceof BetOfDayViewHolder){
            ((BetOfDayViewHolder) holder).unbind();
        }
    }

    /**
     * Callbacks for card clicks; every call is guarded by a null check on the adapter's listener.
     */
    public interface BetAdActionListener {
        void onSelectionPicked(BetOfDayViewModel offer);
        void onCustomDataClicked(String customData);
        void onLinkClicked(String link);
        void onActionClicked(UnifiedOfferActionDto action, String offerId);
        void onLoginRequired();
    }
}
