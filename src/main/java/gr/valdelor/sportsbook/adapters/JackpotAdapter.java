/*
 * Drives a RecyclerView for a jackpot screen: row 0 is a tab bar, and every later row is drawn
 * from the fragment's jackpot data according to the selected tab (description page, history
 * questions, winners, or the current jackpot with a live countdown). The tab bar holder and the
 * description holder are each created once and cached in fields, so the selected tab, spinner
 * state and loaded web page survive rebinds. Tab changes call notifyDataSetChanged and then update
 * selectedTab, so the next layout pass recounts rows and picks view types from the new tab. User
 * actions go out through JackpotListener, which must be set before taps, page loads or event
 * selections occur.
 */
package gr.valdelor.sportsbook.adapters;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.kaizengaming.betano.R;

import common.helpers.AppUtils;
import common.helpers.CurrencyFormatter;
import common.widgets.BaseWebViewClient;

import gr.valdelor.sportsbook.activities.MainActivity;
import gr.valdelor.sportsbook.fragments.JackpotFragment;
import gr.valdelor.sportsbook.models.JackPotAnswerDto;
import gr.valdelor.sportsbook.models.JackPotBettingDto;
import gr.valdelor.sportsbook.models.JackPotQuestionDto;
import gr.valdelor.sportsbook.models.JackPotWinnerDto;

import java.util.ArrayList;
import java.util.Locale;

public class JackpotAdapter extends EventListAdapter {

    /**
     * Supplies initialJackpot and latestJackpot, which are read directly on every count and bind
     * rather than copied into the adapter.
     */
    private final JackpotFragment fragment;
    private JackpotListener listener;

    /**
     * Single cached tab bar holder; until it exists getItemCount reports only the tab row.
     */
    private NavViewHolder navHolder;
    private ArticleViewHolder descriptionHolder;

    private String eppMessage;

    /**
     * History list for the spinner; the first non-empty list passed to setJackpots is kept and
     * later ones are ignored.
     */
    private ArrayList<JackPotBettingDto> jackpots;
    private boolean showCurrentButton = false;

    public JackpotAdapter(MainActivity activity, JackpotFragment fragment) {
        super(activity);
        this.fragment = fragment;
    }

    /**
     * notifyItemChanged(0) rebinds only the tab row, which is where the fourth button is shown or
     * hidden.
     */
    public void setShowCurrentButton(boolean showCurrentButton) {
        this.showCurrentButton = showCurrentButton;
        notifyItemChanged(0);
    }

    public void setListener(JackpotListener listener) {
        this.listener = listener;
    }

    /**
     * Forwards to listener without a null check, so setListener must have been called first.
     */
    public void onEventSelected(String eventInfo) {
        listener.onMessageClick(eventInfo);
    }

    @Override
    public int getItemCount() {
        // Until the tab bar exists or the latest jackpot is known only the tab row is shown. After
        // that each tab adds rows: tabs 0 and 3 add one page-like row, tab 1 adds one row per
        // question (5 questions give 6), tab 2 adds one row per winner.
        if (navHolder == null || fragment.latestJackpot == null) {
            return 1;
        }

        switch (navHolder.getSelectedTab()) {
            case 0:
                return 2;
            case 1:
                // History rows come from latestJackpot, while winners and the current view read
                // initialJackpot.
                return fragment.latestJackpot.getSelectedJackpot().getQuestions().size() + 1;
            case 2:
                return fragment.initialJackpot.getWinners().size() + 1;
            case 3:
                return 2;
            default:
                return 1;
        }
    }


    /**
     * 1 -> nav
     * 2 -> description
     * 3 -> history
     * 4 -> winners
     * 5 -> current
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }

        // navHolder is set by the time positions above 0 are asked for, since the count stays 1
        // until it exists. Every non-nav row shares one type chosen by the tab; a tab value of -1
        // yields type -1, for which onCreateViewHolder returns null.
        switch (navHolder.getSelectedTab()) {
            case 0:
                return 2;
            case 1:
                return 3;
            case 2:
                return 4;
            case 3:
                return 5;
            default:
                return -1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            // Binding writes through the cached navHolder field, which is the same object the
            // RecyclerView was given for row 0.
            if (navHolder != null) {
                navHolder.firstLabel.setText(AppUtils.getString(R.string.jackpot___description_button));
                navHolder.secondLabel.setText(AppUtils.getString(R.string.jackpot___history_button));
                navHolder.thirdLabel.setText(AppUtils.getString(R.string.jackpot___winners_button));
                if (showCurrentButton) {
                    navHolder.fourthButton.setVisibility(View.VISIBLE);
                    navHolder.fourthLabel.setText(AppUtils.getString(R.string.jackpot___current_button));
                } else {
                    navHolder.fourthButton.setVisibility(View.GONE);
                }

                // The message text is only replaced when non-empty, and its card is shown only on
                // the history tab (1); setEppMessage does not rebind, so a new message appears at
                // the next bind of row 0.
                if (AppUtils.isNonEmptyString(eppMessage)) {
                    navHolder.eppText.setText(eppMessage);
                    navHolder.setEppVisibility(navHolder.getSelectedTab() == 1 ? View.VISIBLE : View.GONE);
                }
            }
        } else {
            // The page URL comes from initialJackpot; loadUrl skips reloading once the cached
            // holder has finished a page.
            if (holder instanceof ArticleViewHolder) {
                ((ArticleViewHolder) holder).loadUrl(fragment.initialJackpot.getHomePageUrl());
            }

            if (holder instanceof HistoryViewHolder) {
                // position - 1 skips the tab row, so position 1 maps to question index 0 and is
                // labelled "#1".
                final JackPotQuestionDto qDto = fragment.latestJackpot.getSelectedJackpot().getQuestions().get(position - 1);
                final HistoryViewHolder _holder = (HistoryViewHolder) holder;
                _holder.setQuestionNumber(position);
                _holder.setQuestionText(qDto.getQuestion());
                // Every field is reset to its empty state first because holders are recycled
                // between questions; without this a row would keep the previous question's answer,
                // marker and user answer.
                _holder.bindAnswerLabel();
                _holder.setAnswerText(" -");
                _holder.setCorrectness(0);
                _holder.setMyAnswerVisibility(View.GONE);

                if (qDto.getAnswers().size() == 0) {
                    _holder.setAnswerText(" -");
                    _holder.setCorrectness(0);
                } else {
                    // Only the first answer flagged correct is shown; if none is flagged, the
                    // reset placeholder and neutral marker from above remain.
                    for (JackPotAnswerDto answerDto : qDto.getAnswers()) {
                        if (answerDto.isCorrect()) {
                            _holder.setAnswerText(answerDto.getAnswer());
                            _holder.setCorrectness(answerDto.getUserResult());
                            _holder.bindUserAnswer(answerDto);
                            break;
                        }
                    }
                }

            }

            if (holder instanceof WinnerViewHolder) {
                JackPotWinnerDto dto = fragment.initialJackpot.getWinners().get(position - 1);
                WinnerViewHolder _holder = (WinnerViewHolder) holder;
                _holder.setUsername(dto.getUsername());
                // Amount is formatted with Locale.US whatever the device locale.
                _holder.setAmount(CurrencyFormatter.INSTANCE.formatCurrency(dto.getAmount(), dto.getCurrency(), Locale.US));
                _holder.setEventTitle(dto.getEventTitle());
                _holder.setDate(dto.getExpirationDate());
            }

            if (holder instanceof CurrentViewHolder) {
                JackPotBettingDto dto = fragment.initialJackpot.getSelectedJackpot();
                CurrentViewHolder _holder = (CurrentViewHolder) holder;

                // Remaining time until the jackpot closes; it is negative once activeUntil has
                // passed, in which case CountDownTimer finishes at once without ticking and the
                // countdown fields keep their layout text.
                long diff = dto.getActiveUntilInMillis() - System.currentTimeMillis();


                _holder.setTotalAmount(CurrencyFormatter.INSTANCE.formatCurrency(dto.getTotalAmount(), dto.getCurrency(), Locale.US));
                // startCountdown cancels the timer from any earlier bind of this holder before
                // starting a new one.
                _holder.startCountdown(diff);
                _holder.highlightInfo();
                _holder.setMatchTitle(dto.getHomeTeam(), dto.getAwayTeam());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // Each call inflates a view, but once navHolder exists the cached holder and its
            // original view are returned, so tab selection and spinner state persist.
            case 1: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_jackpot_nav, parent, false);
                // The field is assigned before selectTab(0) so the outer setEppVisibility call
                // inside selectTab reaches this holder.
                if (navHolder == null) {
                    navHolder = new NavViewHolder(view);
                    navHolder.selectTab(0);
                }
                return navHolder;
            }

            case 2: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jackpot_description, parent, false);
                // The description holder is cached and marked not recyclable so its WebView and
                // pageLoaded flag are kept instead of being rebound to another row.
                if (descriptionHolder == null) {
                    descriptionHolder = new ArticleViewHolder(view);
                    descriptionHolder.setIsRecyclable(false);
                }
                return descriptionHolder;
            }

            case 3: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jackpot_history_solution, parent, false);
                return new HistoryViewHolder(view);
            }

            case 4: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jackpot_winners, parent, false);
                return new WinnerViewHolder(view);
            }
            case 5: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jackpot_current, parent, false);
                return new CurrentViewHolder(view);
            }
        }
        // Reached for any unknown view type, including -1 from a tab value of -1.
        return null;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Stops the countdown so its ticks no longer write into a view that is being reused for
        // another row.
        if (holder instanceof CurrentViewHolder && ((CurrentViewHolder) holder).timer != null) {
            ((CurrentViewHolder) holder).timer.cancel();
        }
    }


    /**
     * Does nothing until both the tab bar and the listener exist. On the history tab it first
     * reports the spinner choice, passing null when the spinner has no selection (-1) and
     * otherwise the selected jackpot's id as a string; onSubmit is then called for every tab.
     */
    public void submitHistorySelection() {
        if (navHolder == null || listener == null) {
            return;
        }

        if (navHolder.getSelectedTab() == 1) {
            int pos = navHolder.historySpinner.getSelectedItemPosition();
            if (pos == -1) {
                listener.onHistoryItemSelected(null);
            } else {
                listener.onHistoryItemSelected(String.valueOf(navHolder.historyAdapter.getItem(pos).getId()));
            }
        }

        listener.onSubmit();
    }

    public void setJackpots(ArrayList<JackPotBettingDto> jpots) {
        // A null list is ignored and keeps any list already held.
        if (jpots == null) {
            return;
        }

        if (this.jackpots == null || this.jackpots.isEmpty()) {
            this.jackpots = jpots;

            // If the tab bar is not created yet, the list reaches the spinner when NavViewHolder
            // builds its adapter from the jackpots field.
            if (navHolder != null) {
                navHolder.setHistoryItems(jpots);
            }
        }
    }

    /**
     * No-op until the tab bar exists; it toggles only the card, not the message text.
     */
    public void setEppVisibility(int visibility) {
        if (this.navHolder != null) {
            this.navHolder.setEppVisibility(visibility);
        }
    }

    public void setEppMessage(String message) {
        this.eppMessage = message;
    }

    /**
     * Callbacks from the adapter to its host: colour changes of the tab bar, tab and spinner
     * submissions, the popup button, event selection and web page loading state.
     */
    public interface JackpotListener {
        void onNavColorChanged(int color);
        void onMessageClick(String eventId);
        void onHistoryItemSelected(String jackPotId);
        void onSubmit();
        void onPopupClick();
        void onLoadingChanged(int visibility);
    }

    /**
     * Holds the four tab buttons, the history spinner, the message card and the popup button;
     * selectedTab is the value the outer adapter uses to count rows and pick view types.
     */
    private class NavViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout navContainer;
        View firstButton, secondButton, thirdButton, fourthButton;
        TextView firstLabel, secondLabel, thirdLabel, fourthLabel;

        AppCompatSpinner historySpinner;
        JackpotHistoryAdapter historyAdapter;

        CardView eppCard;
        TextView eppText;

        CardView popupButton;

        View historyContainer;

        /**
         * 0 description, 1 history, 2 winners, 3 current; -1 after an unknown button id or index.
         */
        int selectedTab;

        public NavViewHolder(View itemView) {
            super(itemView);
            navContainer = itemView.findViewById(R.id.ll_jackpot_nav);
            firstButton = itemView.findViewById(R.id.btn_first_button);
            secondButton = itemView.findViewById(R.id.btn_second_button);
            thirdButton = itemView.findViewById(R.id.btn_third_button);
            fourthButton = itemView.findViewById(R.id.btn_fourth_button);
            firstLabel = itemView.findViewById(R.id.tv_first_button);
            secondLabel = itemView.findViewById(R.id.tv_second_button);
            thirdLabel = itemView.findViewById(R.id.tv_third_button);
            fourthLabel = itemView.findViewById(R.id.tv_fourth_button);

            firstButton.setOnClickListener(this);
            secondButton.setOnClickListener(this);
            thirdButton.setOnClickListener(this);
            fourthButton.setOnClickListener(this);

            historyContainer = itemView.findViewById(R.id.ll_jackpot_history);
            historySpinner = itemView.findViewById(R.id.sp_jackpot_history);
            // The spinner adapter starts from the jackpots field as it is when this holder is
            // built; later lists arrive through setHistoryItems.
            historyAdapter = new JackpotHistoryAdapter(context, jackpots);
            historySpinner.getBackground().setColorFilter(AppUtils.getColor(R.color.highlightTextColor), PorterDuff.Mode.SRC_ATOP);
            historySpinner.setAdapter(historyAdapter);
            // Selections are acted on only when historyAdapter.userTouched is true, so events
            // raised without it, such as the one a Spinner delivers after its adapter is set, do
            // not trigger a submit. A handled choice is passed to the listener and then
            // submitHistorySelection reports the spinner position and calls onSubmit.
            historySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (historyAdapter != null && historyAdapter.userTouched) {
                        listener.onHistoryItemSelected(String.valueOf(historyAdapter.getItem(position).getId()));
                        submitHistorySelection();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            eppCard = itemView.findViewById(R.id.cv_jackpot_epp);
            eppText = itemView.findViewById(R.id.tv_jackpot_epp);

            popupButton = itemView.findViewById(R.id.btn_jackpot_popup);
            popupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // listener is read at click time, so it may be set after this holder is
                    // created.
                    listener.onPopupClick();
                }
            });
        }

        int getSelectedTab() {
            return this.selectedTab;
        }

        @Override
        public void onClick(View view) {
            // Clicking the already selected tab is ignored. notifyDataSetChanged only schedules a
            // rebind, so the selectedTab set by onTabClicked is the one seen when rows are
            // recounted.
            if (!view.isSelected()) {
                notifyDataSetChanged();

                onTabClicked(view);
            }
        }

        /**
         * Resets the bar to the light colour first; only the fourth (current) tab overrides it
         * with dark grey, so the listener hears two colour changes in that case. Exactly one
         * button is left selected, which is what makes onClick ignore repeat taps.
         */
        private void onTabClicked(View view) {
            int id = view.getId();

            setNavBackground(R.color.athensGrey);

            switch (id) {

                case R.id.btn_first_button:
                    selectedTab = 0;
                    JackpotAdapter.this.setEppVisibility(View.GONE);
                    historyContainer.setVisibility(View.GONE);
                    firstButton.setSelected(true);
                    secondButton.setSelected(false);
                    thirdButton.setSelected(false);
                    fourthButton.setSelected(false);
                    break;

                case R.id.btn_second_button:
                    selectedTab = 1;

                    // On the history tab the message card follows whether initialJackpot carries
                    // an eligibility message, independent of the eppMessage text bound in
                    // onBindViewHolder.
                    if (fragment.initialJackpot.getEligibleForParticipationMessage() != null) {
                        JackpotAdapter.this.setEppVisibility(View.VISIBLE);
                    } else {
                        JackpotAdapter.this.setEppVisibility(View.GONE);
                    }

                    historyContainer.setVisibility(View.VISIBLE);
                    firstButton.setSelected(false);
                    secondButton.setSelected(true);
                    thirdButton.setSelected(false);
                    fourthButton.setSelected(false);
                    break;

                case R.id.btn_third_button:
                    selectedTab = 2;

                    JackpotAdapter.this.setEppVisibility(View.GONE);
                    historyContainer.setVisibility(View.GONE);
                    firstButton.setSelected(false);
                    secondButton.setSelected(false);
                    thirdButton.setSelected(true);
                    fourthButton.setSelected(false);
                    break;

                case R.id.btn_fourth_button:
                    setNavBackground(R.color.jackpot_dark_grey);
                    selectedTab = 3;

                    JackpotAdapter.this.setEppVisibility(View.GONE);
                    historyContainer.setVisibility(View.GONE);
                    firstButton.setSelected(false);
                    secondButton.setSelected(false);
                    thirdButton.setSelected(false);
                    fourthButton.setSelected(true);
                    break;
                default:
                    selectedTab = -1;
            }
        }

        /**
         * Applies the same state as onTabClicked but by index rather than button id, for selection
         * from code; it does not notify the adapter, so callers that change tabs call
         * notifyDataSetChanged themselves.
         */
        void selectTab(int tab) {
            setNavBackground(R.color.athensGrey);

            switch (tab) {
                case 0:
                    selectedTab = 0;

                    JackpotAdapter.this.setEppVisibility(View.GONE);
                    historyContainer.setVisibility(View.GONE);
                    firstButton.setSelected(true);
                    secondButton.setSelected(false);
                    thirdButton.setSelected(false);
                    fourthButton.setSelected(false);
                    break;
                case 1:
                    selectedTab = 1;
                    if (fragment.initialJackpot.getEligibleForParticipationMessage() != null) {
                        JackpotAdapter.this.setEppVisibility(View.VISIBLE);
                    } else {
                        JackpotAdapter.this.setEppVisibility(View.GONE);
                    }
                    historyContainer.setVisibility(View.VISIBLE);
                    firstButton.setSelected(false);
                    secondButton.setSelected(true);
                    thirdButton.setSelected(false);
                    fourthButton.setSelected(false);
                    break;

                case 2:
                    selectedTab = 2;
                    JackpotAdapter.this.setEppVisibility(View.GONE);
                    historyContainer.setVisibility(View.GONE);
                    firstButton.setSelected(false);
                    secondButton.setSelected(false);
                    thirdButton.setSelected(true);
                    fourthButton.setSelected(false);
                    break;

                case 3:
                    setNavBackground(R.color.jackpot_dark_grey);
                    selectedTab = 3;
                    JackpotAdapter.this.setEppVisibility(View.GONE);
                    historyContainer.setVisibility(View.GONE);
                    firstButton.setSelected(false);
                    secondButton.setSelected(false);
                    thirdButton.setSelected(false);
                    fourthButton.setSelected(true);
                    break;

                default:
                    selectedTab = -1;
            }

        }

        void setEppVisibility(int visibility) {
            eppCard.setVisibility(visibility);
        }

        void setHistoryItems(ArrayList<JackPotBettingDto> history) {
            historyAdapter.setItems(history);
        }

        /**
         * The colour resource is resolved once for the container and again for the listener, so
         * the host receives the same colour value the bar shows.
         */
        void setNavBackground(int color) {
            navContainer.setBackgroundColor(AppUtils.getColor(color));
            if (listener != null) {
                listener.onNavColorChanged(AppUtils.getColor(color));
            }
        }
    }

    /**
     * Shows the jackpot home page in a WebView with JavaScript turned off and reports loading
     * start and finish to the listener.
     */
    private class ArticleViewHolder extends RecyclerView.ViewHolder {

        WebView webView;
        boolean pageLoaded = false;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            webView = itemView.findViewById(R.id.wv_article);
        }

        /**
         * A fresh client is installed on every bind; the page itself is requested only until the
         * first onPageFinished sets pageLoaded, so later binds of the cached holder do not reload
         * it.
         */
        void loadUrl(String url) {

            webView.setWebViewClient(new BaseWebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Assumes listener is set by the time a page finishes loading.
                    listener.onLoadingChanged(View.GONE);
                    pageLoaded = true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    listener.onLoadingChanged(View.VISIBLE);
                }
            });

            webView.getSettings().setJavaScriptEnabled(false);

            if (!pageLoaded) {
                webView.loadUrl(url);
            }
        }
    }

    private class HistoryViewHolder extends RecyclerView.ViewHolder {

        LinearLayout correctnessMarker;

        TextView questionNumberText;
        TextView questionText;
        TextView answerLabel;
        TextView answerText;

        LinearLayout myAnswerWrapper;
        TextView myAnswerText;

        public HistoryViewHolder(View itemView) {
            super(itemView);

            correctnessMarker = itemView.findViewById(R.id.jackpot_correctness_marker);

            questionNumberText = itemView.findViewById(R.id.tv_question_number);
            questionText = itemView.findViewById(R.id.tv_jackpot_question);
            answerLabel = itemView.findViewById(R.id.tv_answer_label);
            answerText = itemView.findViewById(R.id.tv_jackpot_answer);

            myAnswerText = itemView.findViewById(R.id.tv_myjackpot_answer);
            myAnswerWrapper = itemView.findViewById(R.id.my_answer_wrapper);
        }

        private void setMyAnswerVisibility(int visibility) {
            myAnswerWrapper.setVisibility(visibility);
        }

        private void setMyAnswerText(String text) {
            myAnswerText.setText(text);
        }

        void bindAnswerLabel() {
            answerLabel.setText(AppUtils.getString(R.string.jackpot___answer_label) + " ");
        }

        void setAnswerText(String text) {
            answerText.setText(text);
        }

        /**
         * Values 1 and 2 add a 4dp left padding in green or red so the marker background shows as
         * a strip; 0 removes the padding but leaves any earlier background colour; other values
         * change nothing.
         */
        void setCorrectness(int correct) {
            switch (correct) {
                case 0: {
                    correctnessMarker.setPadding(0, 0, 0, 0);
                    break;
                }
                case 1: {
                    correctnessMarker.setPadding(AppUtils.toPx(4), 0, 0, 0);
                    correctnessMarker.setBackgroundColor(AppUtils.getColor(R.color.jungleGreen));
                    break;
                }
                case 2: {
                    correctnessMarker.setPadding(AppUtils.toPx(4), 0, 0, 0);
                    correctnessMarker.setBackgroundColor(AppUtils.getColor(R.color.torchRed));
                    break;
                }
            }
        }

        void setQuestionText(String text) {
            questionText.setText(text);
        }

        /**
         * index is the adapter position, which is one-based for questions because row 0 is the tab
         * bar.
         */
        void setQuestionNumber(int index) {
            questionNumberText.setText(AppUtils.getString(R.string.jackpot___question_label) + " #" + index);
        }

        /**
         * The user's own answer is shown only when their result is 2, the same value that paints
         * the marker red, and the answer text is non-empty; otherwise the row is hidden.
         */
        public void bindUserAnswer(JackPotAnswerDto answer) {
            if (answer.getUserResult() == 2 && AppUtils.isNonEmptyString(answer.getUserAnswer())) {
                setMyAnswerVisibility(View.VISIBLE);
                setMyAnswerText(" " + answer.getUserAnswer());
            } else {
                setMyAnswerVisibility(View.GONE);
            }
        }
    }

    private class WinnerViewHolder extends RecyclerView.ViewHolder {

        TextView usernameText;
        TextView eventText;
        TextView amountText;
        TextView dateText;

        public WinnerViewHolder(View itemView) {
            super(itemView);
            usernameText = itemView.findViewById(R.id.tv_jackpot_username);
            amountText = itemView.findViewById(R.id.tv_jackpot_amount);
            eventText = itemView.findViewById(R.id.tv_jackpot_event);
            dateText = itemView.findViewById(R.id.tv_jackpot_date);
        }

        void setAmount(String amount) {
            amountText.setText(amount);
        }

        /**
         * timestamp is the winner's expiration date, printed as day/month/year.
         */
        void setDate(long timestamp) {
            dateText.setText(AppUtils.formatTimestamp(timestamp, "dd/MM/yyyy"));
        }

        void setEventTitle(String title) {
            eventText.setText(title);
        }

        void setUsername(String username) {
            usernameText.setText(username);
        }
    }

    /**
     * Shows the current jackpot's total, a day/hour/minute/second countdown, a highlighted info
     * line and the match title, with buttons to open the event and to go back to the description
     * tab.
     */
    private class CurrentViewHolder extends RecyclerView.ViewHolder {

        TextView totalAmountText, daysText, hoursText, minutesText, secondsText, infoText, eventText;
        View eventButton, descriptionButton;
        CountDownTimer timer;

        public CurrentViewHolder(View itemView) {
            super(itemView);
            totalAmountText = itemView.findViewById(R.id.tv_jackpot_totalamount);
            daysText = itemView.findViewById(R.id.tv_countdown_days);
            hoursText = itemView.findViewById(R.id.tv_countdown_hrs);
            minutesText = itemView.findViewById(R.id.tv_countdown_min);
            secondsText = itemView.findViewById(R.id.tv_countdown_sec);
            infoText = itemView.findViewById(R.id.tv_current_info);

            eventButton = itemView.findViewById(R.id.btn_current_event);
            eventText = itemView.findViewById(R.id.tv_current_event);

            descriptionButton = itemView.findViewById(R.id.btn_current_description);

            eventButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the betSelectedListener inherited from EventListAdapter, passing the
                    // selected jackpot's event id and title.
                    betSelectedListener.onBetSelected(fragment.initialJackpot.getSelectedJackpot().getEventId(), fragment.initialJackpot.getSelectedJackpot().getEventTitle(), null, false);
                }
            });

            descriptionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rows are invalidated before switching to tab 0, so the rebind uses the
                    // description layout; submitHistorySelection then skips the spinner branch
                    // because the tab is no longer 1 and only calls onSubmit.
                    notifyDataSetChanged();
                    navHolder.selectTab(0);
                    submitHistorySelection();
                }
            });
        }

        void highlightInfo() {
            // infoSub must occur inside infoFull; if it does not, indexOf returns -1 and setSpan
            // rejects the negative range.
            String infoFull = AppUtils.getString(R.string.jackpot___current_info_full);
            String infoSub = AppUtils.getString(R.string.jackpot___current_info_sub);
            // Setting the text as SPANNABLE makes getText return a Spannable, which is what allows
            // the cast and in-place span below.
            infoText.setText(infoFull, TextView.BufferType.SPANNABLE);
            Spannable s = (Spannable) infoText.getText();
            int start = infoFull.indexOf(infoSub);
            s.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.highlightTextColor)), start, start + infoSub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        void setMatchTitle(String home, String away) {
            // Produces three lines: home team, "VS", away team.
            eventText.setText(home + "\nVS\n" + away);
        }

        /**
         * Cancels any earlier timer and starts a new one-second timer on each bind. onFinish does
         * nothing, so the last shown values remain.
         */
        void startCountdown(long durationMillis) {
            if (timer != null) {
                timer.cancel();
            }
            timer = new CountDownTimer(durationMillis, 1000) {
                @Override
                public void onTick(long l) {
                    // Splits the remaining milliseconds into units by successive remainders. For
                    // 93,784,000 ms: days 1, remaining 7,384,000 gives hours 2, remaining 184,000
                    // gives minutes 3, remaining 4,000 gives seconds 4, shown as 01 02 03 04.
                    long days = l / (1000L * 60 * 60 * 24);
                    long hours = (l % (1000L * 60 * 60 * 24)) / (1000L * 60 * 60);
                    long minutes = ((l % (1000L * 60 * 60 * 24)) % (1000L * 60 * 60)) / (1000L * 60);
                    long seconds = (((l % (1000L * 60 * 60 * 24)) % (1000L * 60 * 60)) % (1000L * 60)) / 1000;

                    secondsText.setText(formatTwoDigits(seconds));
                    minutesText.setText(formatTwoDigits(minutes));
                    hoursText.setText(formatTwoDigits(hours));
                    daysText.setText(formatTwoDigits(days));
                }

                // Pads only single-digit values, so 7 becomes "07" while a days value of 120 stays
                // "120".
                String formatTwoDigits(long val) {
                    String res = String.valueOf(val);

                    if (res.length() == 1) {
                        res = "0" + res;
                    }

                    return res;
                }

                @Override
                public void onFinish() {

                }
            };
            // Ticks arrive about every second until durationMillis elapses or the timer is
            // cancelled on rebind or recycle.
            timer.start();
        }

        void setTotalAmount(String amount) {
            totalAmountText.setText(amount);
        }
    }
}
