/*
 * Renders one bet in a RecyclerView row: its title, stake, winnings, fees and taxes, plus one
 * inflated sub-row per selection inside a LinearLayout. bind looks up the amount and fee views and
 * stores them in lateinit fields. It therefore has to run before showBetAmount, showWinningsAmount
 * or bindTaxAndFees, which read those fields. bindParts first makes the container hold exactly one
 * child per part, then fills each child using one of three layouts: match combo, live cashout with
 * set-by-set scores, or a plain layout that depends on whether the bet is settled or live. Clicks
 * on unsettled parts go to the optional OnPartClickListener.
 */
package gr.valdelor.sportsbook.viewholders.bets

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.kaizengaming.betano.R

import common.helpers.AppUtils
import common.helpers.CurrencyFormatter
import common.helpers.SiteConfigManager
import common.models.CommonSbCasinoConfiguration

import gr.valdelor.sportsbook.helpers.SportIcons
import gr.valdelor.sportsbook.models.BetDto
import gr.valdelor.sportsbook.models.PartDto
import gr.valdelor.sportsbook.models.TaxationDto
import gr.valdelor.sportsbook.viewModels.BetViewModel

import java.util.Locale

/**
 * Open view holder; subclasses can override bind, bindAmountViews and showWinningsAmount. The
 * listener may be null, and then part clicks do nothing.
 */
open class BetPartViewHolder(view: View, val listener: OnPartClickListener?) :
    RecyclerView.ViewHolder(view) {
    /**
     * Assigned in bindAmountViews; reading it before that call throws
     * UninitializedPropertyAccessException, as for the other lateinit views below.
     */
    lateinit var betAmountTitle: TextView
    lateinit var betAmount: TextView
    lateinit var winningsAmount: TextView
    lateinit var taxToPayAmount: TextView
    /**
     * bindTaxAndFees writes taxData.totalTax here, while its visibility follows taxData.taxBack.
     */
    lateinit var initialTaxAmount: TextView

    lateinit var feesAmountTitle: TextView
    lateinit var winningsTitle: TextView

    /**
     * Assigned in bind; bindTaxAndFees shows it only when tax data exists or can be built from a
     * positive fee rate.
     */
    lateinit var feeHolder: View

    /**
     * Looked up once at construction, so the row layout must contain this included view. bind
     * makes it visible, and every fee and winnings view is looked up inside it.
     */
    private val returnsWithFeesHolder: View = view.findViewById(R.id.inc_cashout_return_fees)
    val partsContainer: LinearLayout = view.findViewById(R.id.ll_parts_container)

    /**
     * bindParts passes isMatchCombo as hide. When shown, the banker view is left untouched here;
     * bindParts sets its visibility right afterwards from part.bankers.
     */
    private fun bindSportIcon(
        part: PartDto,
        bankerView: View,
        oddsView: View,
        timeView: View,
        sportIcon: ImageView,
        hide: Boolean
    ) {
        if (hide) {
            bankerView.visibility = View.GONE
            oddsView.visibility = View.GONE
            timeView.visibility = View.GONE
            sportIcon.visibility = View.GONE
        } else {
            oddsView.visibility = View.VISIBLE
            timeView.visibility = View.VISIBLE
            sportIcon.visibility = View.VISIBLE
            sportIcon.setImageResource(SportIcons.getInstance().getSportIcon(part.sportId))
        }
    }

    /**
     * Fills the participant, score and time views for parts without cashout data. Cases in order:
     * a settled part shows its date, names split over two lines and the score. An unsettled live
     * part shows the whole event name on one line with a lightning icon and empty time. Any other
     * part shows its date (if known) and the event name on one line, with scores hidden.
     */
    private fun bindPlainPart(
        part: PartDto,
        firstParticipant: TextView,
        secParticipant: TextView,
        firstParticipantScore: TextView,
        secParticipantScore: TextView,
        time: TextView,
        settled: Boolean
    ) {
        if (settled) {
            if (part.eventDatetime > 0) {
                // An eventDatetime of zero or less means no time is known, so the view is hidden
                // rather than showing a formatted epoch.
                time.text = AppUtils.formatTimestamp(part.eventDatetime, "dd/MM/yy, HH:mm")
                setTimeIndicator(time, false)
            } else {
                hideTime(time)
            }

            setViewsVisibility(firstParticipant, secParticipant, true)
            setParticipantNames(firstParticipant, secParticipant, part.eventName)

            if (AppUtils.isNonEmptyString(part.score)) {
                setViewsVisibility(firstParticipantScore, secParticipantScore, true)
                // The score is split on '-': "2-1" puts "2" beside the first participant and "1"
                // beside the second, both colored g500.
                val firstScore = SpannableString(part.score.split("-")[0])
                val secScore = SpannableString(part.score.split("-")[1])
                firstScore.setSpan(
                    ForegroundColorSpan(AppUtils.getColor(R.color.g500)),
                    0,
                    firstScore.length,
                    0
                )
                secScore.setSpan(
                    ForegroundColorSpan(AppUtils.getColor(R.color.g500)),
                    0,
                    secScore.length,
                    0
                )

                firstParticipantScore.text = firstScore
                secParticipantScore.text = secScore
            } else {
                setViewsVisibility(firstParticipantScore, secParticipantScore, false)
            }
        } else if (part.liveNow) {
            // Live parts show only the lightning icon with no text; setTimeIndicator also makes
            // the view visible.
            time.text = ""
            setTimeIndicator(time, true)
            firstParticipant.visibility = View.VISIBLE
            secParticipant.visibility = View.GONE

            firstParticipant.text = part.eventName
            setViewsVisibility(firstParticipantScore, secParticipantScore, false)
        } else {
            // A mission bet row's selections carry no event time (the bet info shows them): then the time is hidden, as for settled parts.
            if (part.eventDatetime > 0) {
                time.text = AppUtils.formatTimestamp(part.eventDatetime, "dd/MM/yy, HH:mm")
                setTimeIndicator(time, false)
            } else {
                hideTime(time)
            }
            firstParticipant.visibility = View.VISIBLE
            secParticipant.visibility = View.GONE

            firstParticipant.text = part.eventName
            setViewsVisibility(firstParticipantScore, secParticipantScore, false)
        }
    }

    private fun setViewsVisibility(firstView: View, secView: View, visible: Boolean) {
        firstView.visibility = if (visible) View.VISIBLE else View.GONE
        secView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Splits the event name on " - " (with spaces): "A - B" puts A on the first line and B on the
     * second. A name without that separator fills only the first line and hides the second; any
     * pieces after the second are not shown.
     */
    private fun setParticipantNames(
        firstParticipant: TextView,
        secParticipant: TextView,
        participantNames: String
    ) {
        val firstParticipantcipants =
            participantNames.split(" - ")
        firstParticipant.text =
            firstParticipantcipants[0]
        if (firstParticipantcipants.size > 1) {
            secParticipant.text =
                firstParticipantcipants[1]
            secParticipant.visibility = View.VISIBLE
        } else {
            secParticipant.visibility = View.GONE
        }
    }

    /**
     * The indicator may be null, so it is updated through safe calls. Virtual parts show the
     * indicator and hide both scores; the icon switches to the in-play variant when isInPlay is
     * set.
     */
    private fun bindVirtualIndicator(
        indicator: ImageView?,
        firstScore: View,
        secondScore: View,
        isVirtual: Boolean,
        isInPlay: Boolean
    ) {
        indicator?.visibility = if (isVirtual) View.VISIBLE else View.GONE
        indicator?.setImageResource(
            if (isInPlay) R.drawable.ic_virtuals_part_in_play
            else R.drawable.ic_virtuals_indicator
        )
        firstScore.visibility = if (!isVirtual) View.VISIBLE else View.GONE
        secondScore.visibility = if (!isVirtual) View.VISIBLE else View.GONE
    }

    /**
     * Only these three results count as settled. Any other value, or an empty or null result,
     * keeps the part clickable in bindParts.
     */
    private fun isSettled(dto: PartDto): Boolean {
        return AppUtils.isNonEmptyString(dto.settementResult) && (dto.settementResult == "won" || dto.settementResult == "lost" || dto.settementResult == "void")
    }

    /**
     * Maps the bet's amount type code: 1 gives the full bet label, 2 the freebet label, and any
     * other value the generic bet amount label.
     */
    private fun getBetAmountTypeLabel(amountType: Int): String {
        return when (amountType) {
            1 -> AppUtils.getString(R.string.betslip___fullbet)
            2 -> AppUtils.getString(R.string.betslip___freebet)
            else -> AppUtils.getString(R.string.bets___bet_amount)
        }
    }

    /**
     * Colors the set score of the side that did not have the strictly higher score; the string
     * arrives from bindCashoutPart as " n" or " 0n". For scores under 10, every char but the last
     * gets g700 (dark) or white, and the last digit gets the 54% alpha color: " 03" colors " 0"
     * and then "3". For scores of 10 or more, the whole string gets the 54% color. toInt() throws
     * NumberFormatException on non-numeric input.
     */
    private fun colorizeScore(score: String, string: SpannableString, darkMode: Boolean) {
        if (score.toInt() < 10) {
            string.setSpan(
                ForegroundColorSpan(
                    AppUtils.getColor(if (darkMode) R.color.g700 else R.color.white)
                ),
                0,
                string.length - 1,
                0
            )
            string.setSpan(
                ForegroundColorSpan(
                    if (darkMode) AppUtils.getColor(R.color.whitea54)
                    else AppUtils.getColor(R.color.g900a54)
                ),
                string.length - 1,
                string.length,
                0
            )
        } else {
            string.setSpan(
                ForegroundColorSpan(
                    if (darkMode) AppUtils.getColor(R.color.whitea54)
                    else AppUtils.getColor(R.color.g900a54)
                ),
                0,
                string.length,
                0
            )
        }
    }

    /**
     * Shows the result strip and a trailing icon on the selection name. A null or empty result, or
     * any value other than won/lost/void, makes the strip INVISIBLE (it keeps its space) and
     * clears all compound drawables, so a reused row does not keep the previous part's icon.
     */
    private fun bindResultIcon(
        part: PartDto,
        status: View,
        selectionName: TextView
    ) {
        val result = part.settementResult
            ?: status.run {
                visibility = View.INVISIBLE
                selectionName.run {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
                // run is inline, so this return exits bindResultIcon itself, not just the lambda.
                return
            }

        if (result.isNotEmpty()) {
            status.visibility = View.VISIBLE
            when (result) {
                "won" -> {
                    status.setBackgroundColor(AppUtils.getColor(R.color.zeus))
                    // The icon goes in the end (right) slot; the start, top and bottom slots are
                    // cleared.
                    selectionName.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_bet_won,
                        0
                    )
                }

                "lost" -> {
                    status.setBackgroundColor(AppUtils.getColor(R.color.danger))
                    selectionName.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_bet_lost,
                        0
                    )
                }

                "void" -> {
                    status.setBackgroundColor(AppUtils.getColor(R.color.osloGrey))
                    selectionName.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_bet_void,
                        0
                    )
                }

                else -> {
                    status.visibility = View.INVISIBLE
                    selectionName.run {
                        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    }
                }
            }
        } else {
            status.visibility = View.INVISIBLE

            selectionName.run {
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
    }

    /**
     * Reuses existing children and only adds or removes the difference. With 2 children and 5
     * parts, 3 rows are inflated; with 5 children and 2 parts, indices 4, 3 and 2 are removed. The
     * dark or light layout choice applies only to newly inflated rows; reused rows keep the layout
     * they were inflated with.
     */
    private fun syncPartViews(partHolder: LinearLayout, dto: BetDto, darkMode: Boolean) {
        if (partHolder.childCount < dto.parts.size) {
            val inflater =
                partHolder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            for (i in partHolder.childCount until dto.parts.size) {
                // attachToRoot = true adds each inflated row straight to partHolder, so the child
                // count grows by one per iteration.
                inflater.inflate(
                    if (!darkMode) R.layout.row_bet_history_part else R.layout.row_bet_history_part_dark,
                    partHolder,
                    true
                )
            }
        } else if (partHolder.childCount > dto.parts.size) {
            // Removing from the highest index down keeps the lower indices valid while the loop
            // runs.
            for (i in partHolder.childCount - 1 downTo dto.parts.size - 1 + 1) {
                partHolder.removeViewAt(i)
            }
        }
    }

    /**
     * Binds a part with live cashout data. Names always go on two lines. Then comes one home/away
     * score, a row of set scores, or no score. Last, the time line is built from the period and
     * clock. Callers must pass a part whose cashoutLiveData is non-null, as bindParts does.
     */
    protected fun bindCashoutPart(
        part: PartDto,
        firstParticipant: TextView,
        secParticipant: TextView,
        firstParticipantScore: TextView,
        secParticipantScore: TextView,
        time: TextView,
        darkTheme: Boolean
    ) {
        val cashout = part.cashoutLiveData

        setViewsVisibility(firstParticipant, secParticipant, true)

        setParticipantNames(firstParticipant, secParticipant, part.eventName)

        if (cashout.scores != null) {
            val scores = cashout.scores

            setViewsVisibility(firstParticipantScore, secParticipantScore, true)
            val firstScore = SpannableString(scores.home)
            val secScore = SpannableString(scores.away)
            firstScore.setSpan(
                ForegroundColorSpan(AppUtils.getColor(R.color.moon)),
                0,
                firstScore.length,
                0
            )
            secScore.setSpan(
                ForegroundColorSpan(AppUtils.getColor(R.color.moon)),
                0,
                secScore.length,
                0
            )

            firstParticipantScore.text = firstScore
            secParticipantScore.text = secScore
        } else if (AppUtils.isNotEmpty(cashout.setsScore)) {
            firstParticipantScore.visibility = View.VISIBLE
            secParticipantScore.visibility = View.VISIBLE

            val firstSet = SpannableStringBuilder()
            val secondSet = SpannableStringBuilder()

            val setScores = cashout.setsScore

            val length = setScores.size - 1
            // Loops over every set except the last; with a single set, only the last-set code
            // below runs.
            if (setScores.size > 1) {
                for (i in 0 until length) {
                    val setScore = setScores[i]
                    var firstString = SpannableString(String.format(" %s", setScore.home))
                    var secertString = SpannableString(String.format(" %s", setScore.away))

                    // Pads the shorter score with a leading 0 so both lines stay the same width:
                    // home 12 and away 3 give " 12" and " 03".
                    if (firstString.length > secertString.length) {
                        secertString = SpannableString(String.format(" 0%s", setScore.away))
                    } else if (firstString.length < secertString.length) {
                        firstString = SpannableString(String.format(" 0%s", setScore.home))
                    }

                    // The strictly higher score gets moona54 and the other side goes through
                    // colorizeScore. On a tie, home is colorized and away gets moona54. toInt()
                    // throws if a set score is not numeric.
                    if (setScore.home.toInt() > setScore.away.toInt()) {
                        firstString.setSpan(
                            ForegroundColorSpan(AppUtils.getColor(R.color.moona54)),
                            0,
                            firstString.length,
                            0
                        )
                        colorizeScore(
                            setScore.away,
                            secertString,
                            darkTheme
                        )
                    } else {
                        colorizeScore(
                            setScore.home,
                            firstString,
                            darkTheme
                        )
                        secertString.setSpan(
                            ForegroundColorSpan(AppUtils.getColor(R.color.moona54)),
                            0,
                            secertString.length,
                            0
                        )
                    }

                    firstSet.append(firstString)
                    secondSet.append(secertString)
                }
            }

            // The last set is padded differently, with two leading spaces and a trailing space:
            // home 12 and away 3 give " 12" and "  3 ".
            val setScore = setScores[setScores.size - 1]
            var firstString = String.format(" %s", setScore.home)
            var secString = String.format(" %s", setScore.away)

            if (firstString.length > secString.length) {
                secString = String.format("  %s ", setScore.away)
            } else if (firstString.length < secString.length) {
                firstString = String.format("  %s ", setScore.home)
            }

            val firstSetSpannableScore = SpannableString(firstString)
            val secSetSpannableScore = SpannableString(secString)
            firstSetSpannableScore.setSpan(
                ForegroundColorSpan(AppUtils.getColor(if (darkTheme) R.color.white else R.color.black)),
                0,
                firstString.length,
                0
            )
            secSetSpannableScore.setSpan(
                ForegroundColorSpan(if (darkTheme) AppUtils.getColor(R.color.white) else AppUtils.getColor(R.color.black)),
                0,
                secSetSpannableScore.length,
                0
            )

            firstSet.append(firstSetSpannableScore)
            secondSet.append(secSetSpannableScore)

            firstParticipantScore.text = firstSet
            secParticipantScore.text = secondSet
        } else {
            setViewsVisibility(firstParticipantScore, secParticipantScore, false)
        }

        // Time is hidden only when there is no clock, no period and the part is not live.
        // Otherwise the text is the period, then the clock: "2nd Half" and "45'" give "2nd Half
        // 45'". A clock alone gives " 45'" with a leading space. A live part with neither gets the
        // lightning icon and empty text.
        if (!AppUtils.isNonEmptyString(cashout.clockTime) && !part.liveNow && !AppUtils.isNonEmptyString(
                cashout.periodDescription
            )
        ) {
            hideTime(time)
        } else {
            setTimeIndicator(time, true)
            var clockTime =
                if (AppUtils.isNonEmptyString(cashout.periodDescription)) cashout.periodDescription else ""
            clockTime = if (AppUtils.isNonEmptyString(cashout.clockTime)) {
                "$clockTime ${cashout.clockTime}"
            } else clockTime
            time.text = clockTime
        }
    }

    /**
     * For a null bet or empty parts it returns without touching the container, leaving earlier
     * rows as they were. Otherwise child i is bound to dto.parts[i]. syncPartViews must run first
     * so getChildAt(i) exists for every part.
     */
    fun bindParts(partHolder: LinearLayout, dto: BetDto?, settled: Boolean, darkTheme: Boolean) {
        if (dto == null || !AppUtils.isNotEmpty(dto.parts)) return
        syncPartViews(partHolder, dto, darkTheme)
        val isMatchCombo = isMatchCombo(dto)
        for (i in 0 until dto.parts.size) {
            val partView = partHolder.getChildAt(i)
            val sportIcon: ImageView = partView.findViewById(R.id.iv_sport)
            val status: View = partView.findViewById(R.id.fl_status)
            val bankerView: TextView = partView.findViewById(R.id.tv_banker)
            val selectionName: TextView = partView.findViewById(R.id.tv_bet_part_selection_name)
            val odds: TextView = partView.findViewById(R.id.tv_bet_part_odds)
            val marketName: TextView = partView.findViewById(R.id.tv_bet_part_market_name)
            val time: TextView = partView.findViewById(R.id.tv_bet_part_event_time)
            val betContent: View = partView.findViewById(R.id.ll_bet_content)
            val firstParticipant: TextView = partView.findViewById(R.id.tv_bet_first_part_name)
            val secParticipant: TextView = partView.findViewById(R.id.tv_bet_sec_part_name)
            val firstParticipantScore: TextView =
                partView.findViewById(R.id.tv_bet_first_part_score)
            val secParticipantScore: TextView = partView.findViewById(R.id.tv_bet_sec_part_score)

            val virtualIndicator = partView.findViewById<ImageView>(R.id.iv_virtuals_indicator)

            val part = dto.parts[i]

            selectionName.text = part.selectionName
            marketName.text = part.marketName

            // Odds are formatted with Locale.US whatever the device locale, with both digit
            // arguments set to 2.
            odds.text = AppUtils.formatDecimal(part.selectionOdds.toDouble(), 2, 2, Locale.US)
            // Settled parts are not clickable
            betContent.setOnClickListener { if (!isSettled(part)) listener?.onPartClick(part) }

            bindSportIcon(part, bankerView, odds, time, sportIcon, isMatchCombo)
            bindVirtualIndicator(
                virtualIndicator,
                firstParticipantScore,
                secParticipantScore,
                part.isVirtual,
                part.isInPlay
            )

            // Only a bankers value of exactly true shows the banker label; anything else hides it.
            bankerView.visibility = if (part.bankers == true) View.VISIBLE else View.GONE

            bindResultIcon(part, status, selectionName)

            // Exactly one of three branches binds participants, scores and time. Each sets the
            // score views' visibility, so it decides their final state after bindVirtualIndicator
            // above.
            if (isMatchCombo) {
                hideTime(time)
                setViewsVisibility(firstParticipant, secParticipant, false)
                setViewsVisibility(firstParticipantScore, secParticipantScore, false)
            } else if (part.cashoutLiveData != null) {
                bindCashoutPart(
                    part,
                    firstParticipant,
                    secParticipant,
                    firstParticipantScore,
                    secParticipantScore,
                    time,
                    darkTheme
                )
            } else {
                bindPlainPart(
                    part,
                    firstParticipant,
                    secParticipant,
                    firstParticipantScore,
                    secParticipantScore,
                    time,
                    settled
                )
            }
        }
    }

    /**
     * Looks up the stake and winnings views in parentView, but winningsTitle always comes from
     * returnsWithFeesHolder. Subclasses can override it to use other views.
     */
    open fun bindAmountViews(parentView: View) {
        betAmountTitle = parentView.findViewById(R.id.tv_bet_amount_title)
        betAmount = parentView.findViewById(R.id.tv_bet_amount)
        winningsAmount = parentView.findViewById(R.id.tv_bet_winnings)
        winningsTitle = returnsWithFeesHolder.findViewById(R.id.tv_bet_winnings_title)
    }

    /**
     * The value arrives as a string and is formatted by CurrencyFormatter.formatBalance;
     * bindAmountViews must have run first.
     */
    fun showBetAmount(betAmountValue: String) {
        betAmount.text =
            CurrencyFormatter.formatBalance(betAmountValue)
    }

    /**
     * Also called by bindTaxAndFees with the net potential winnings, overwriting any earlier
     * value.
     */
    open fun showWinningsAmount(winningsNumber: Float) {
        winningsAmount.text =
            CurrencyFormatter.formatFloatAmount(winningsNumber)
    }

    /**
     * Always makes the view visible. The lightning icon goes in the start slot; otherwise all
     * drawables are cleared, so a reused view loses an earlier icon.
     */
    fun setTimeIndicator(timeTextview: TextView, showLiveIcon: Boolean) {
        if (showLiveIcon) {
            timeTextview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lightning, 0, 0, 0)
        } else {
            timeTextview.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        timeTextview.visibility = View.VISIBLE
    }

    /**
     * Must run before bindTaxAndFees and the show methods. It sets all lateinit amount and fee
     * views from returnsWithFeesHolder and picks the stake label from the bet's amount type.
     */
    open fun bind(betViewModel: BetViewModel) {
        bindAmountViews(returnsWithFeesHolder)
        returnsWithFeesHolder.visibility = View.VISIBLE

        feeHolder = returnsWithFeesHolder.findViewById(R.id.cl_fees_holder)
        taxToPayAmount = returnsWithFeesHolder.findViewById(R.id.tv_bet_fees)
        feesAmountTitle = returnsWithFeesHolder.findViewById(R.id.tv_bet_fees_title)
        initialTaxAmount = returnsWithFeesHolder.findViewById(R.id.tv_bet_taxback)

        betAmountTitle.text = getBetAmountTypeLabel(betViewModel.bet.betAmountType)
    }

    fun hideTime(timeTextview: TextView) {
        timeTextview.visibility = View.GONE
    }

    /**
     * A bet counts as match combo only when mcOdds exceeds 0.1, so 0 or any value up to 0.1 means
     * a regular bet.
     */
    protected fun isMatchCombo(bet: BetDto): Boolean {
        return bet.mcOdds > 0.1
    }

    /**
     * For a match combo, the title string is followed by the combo odds, and only the odds are
     * bold: an 11-character title starts the span at 12, after the space. Other bets show
     * betTypeName alone for one line. When numOfLines > 1 they show the name, the formatted placed
     * amount, "X" and the line count.
     */
    fun bindTitle(bet: BetDto, titleTextView: TextView) {
        val title: String
        if (isMatchCombo(bet)) {
            title = String.format(
                "%s %s",
                AppUtils.getString(R.string.match_combo___title),
                bet.mcOdds
            )
            val spanTitle = SpannableString(title)

            val startPosition =
                AppUtils.getString(R.string.match_combo___title).length + 1 //We don't want to make the space bold
            spanTitle.setSpan(
                StyleSpan(Typeface.BOLD), startPosition, title.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            titleTextView.text = spanTitle
        } else {
            if (bet.numOfLines > 1) {
                title = String.format(
                    "%s %s X %s",
                    bet.betTypeName,
                    CurrencyFormatter.formatFloatAmount(bet.placedAmount),
                    bet.numOfLines
                )

                titleTextView.text = SpannableString(title)
            } else {
                titleTextView.text = SpannableString(bet.betTypeName)
            }
        }
    }

    /**
     * The fee rate is the bet's own feesPercentage if positive. Otherwise it is the server betslip
     * configuration's fees, or 0 when that configuration is absent. The cast throws
     * ClassCastException if serverConfig is not a CommonSbCasinoConfiguration. bind must have run
     * first.
     */
    fun bindTaxAndFees(bet: BetDto) =
        bet.run {
            val fees =
                when {
                    feesPercentage != null && feesPercentage > 0f -> feesPercentage
                    else -> {
                        val configuration =
                            SiteConfigManager.getInstance().serverConfig as CommonSbCasinoConfiguration
                        if (configuration.betslipConfiguration != null) {
                            (SiteConfigManager.getInstance().serverConfig as CommonSbCasinoConfiguration).betslipConfiguration.fees
                        } else {
                            0f
                        }
                    }
                }

            var taxData = bet.taxData

            // With a positive fee rate but no tax data on the bet, a TaxationDto is built from the
            // bet's own amounts. The arguments in order: finalWinnings; then netWinningAmount
            // while betFinalResult is null or empty, or finalWinnings once it has a value; then
            // zero; then bet.fees twice.
            if (fees > 0 && taxData == null) {
                taxData =
                    TaxationDto(
                        finalWinnings,
                        if (betFinalResult.isNullOrEmpty()) netWinningAmount else finalWinnings,
                        0F,
                        bet.fees,
                        bet.fees,
                    )
            }

            // With no tax data and no positive fee rate, the whole fee block is hidden.
            if (taxData != null) {
                feeHolder.visibility = View.VISIBLE

                // The rate shows as a percentage: 0.05 is passed to formatDecimal as 5.0 and
                // appears in parentheses followed by %. Without a positive rate, only the fees
                // label is shown.
                feesAmountTitle.text =
                    if (fees > 0) {
                        String.format(
                            Locale.getDefault(),
                            "%s (%s%%)",
                            AppUtils.getString(R.string.bets___fees),
                            AppUtils.formatDecimal(
                                fees * 100.0,
                                0,
                                2,
                                Locale.getDefault()
                            ),
                        )
                    } else {
                        String.format(
                            Locale.getDefault(),
                            "%s",
                            AppUtils.getString(R.string.bets___fees),
                        )
                    }

                // The amount stays visible when the fee rate is positive, even if taxToPay is 0.
                taxToPayAmount.visibility =
                    if (taxData!!.taxToPay > 0 || fees > 0) View.VISIBLE else View.GONE
                taxToPayAmount.text =
                    CurrencyFormatter.formatFloatAmount(taxData!!.taxToPay)

                // Visibility depends on taxBack, while the text shows totalTax.
                initialTaxAmount.visibility =
                    if (taxData!!.taxBack > 0) View.VISIBLE else View.GONE
                initialTaxAmount.text =
                    CurrencyFormatter.formatFloatAmount(taxData!!.totalTax)

                // Overwrites winningsAmount with the net potential winnings whenever tax data
                // exists.
                showWinningsAmount(taxData!!.potentialNetWinnings)
            } else {
                feeHolder.visibility = View.GONE
            }
        }

    /**
     * Receives clicks only for parts that isSettled does not report as won, lost or void.
     */
    interface OnPartClickListener {
        fun onPartClick(part: PartDto)
    }
}
