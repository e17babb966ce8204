/*
 * Renders a live-event scoreboard header for many sports from a ScoreboardEventData: one layout is
 * inflated once, and each update looks up child views by id and sets their text, colours and
 * visibility. bindData stores the model, registers the clock callback, then branches. Live events
 * go through showMatchDetails into updateScoreboard, which refreshes names, clock, servers and
 * shirt colours, then picks sport panels by the getScoreText code. Other events go to
 * updateBottomPanel, which shows either a leaderboard or a status line. Repeating rows (period
 * columns, penalty columns, stat rows, scorer rows, leader rows) are grown or trimmed in place.
 * The lateinit model is shared by every method, so bindData must run first; reset undoes only the
 * clock registration.
 */
package common.views.scoreboard

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.kaizengaming.betano.R

import common.helpers.AppUtils
import common.views.common.BaseListenerView

import gr.valdelor.sportsbook.ViewIds
import gr.valdelor.sportsbook.helpers.SportIcons
import gr.valdelor.sportsbook.interfaces.MatchStatistics
import gr.valdelor.sportsbook.interfaces.ValueCallback
import gr.valdelor.sportsbook.models.HomeAwayDto
import gr.valdelor.sportsbook.models.ParticipantDto
import gr.valdelor.sportsbook.models.ScorersDto
import gr.valdelor.sportsbook.models.events.AbstractBasketballEvrDto
import gr.valdelor.sportsbook.models.events.BasketballEvrDto
import gr.valdelor.sportsbook.models.events.DartsEvrDto
import gr.valdelor.sportsbook.models.events.SetsEvrDto
import gr.valdelor.sportsbook.models.events.SnookerEvrDto
import gr.valdelor.sportsbook.models.events.TennisEvrDto
import gr.valdelor.sportsbook.models.events.VolleyTableTennisEvrDto

import java.util.ArrayList
import java.util.Locale

/**
 * The parent is passed to the inflater only for layout parameters; the root is not attached to it.
 * statsEnabled decides whether the soccer shots and scorers rows are built and which background
 * colour the stats frame gets.
 */
class ScoreboardViewImpl(private val inflater: LayoutInflater, parent: ViewGroup?, private val statsEnabled: Boolean) : BaseListenerView<ScoreboardView.Listener, Void>(), ScoreboardView {
    /**
     * Inflated once per instance, and every getRootView lookup searches this tree. Rows added
     * later stay in it across binds, which is why the row-building code counts existing children
     * before inflating more.
     */
    private val rootView = inflater.inflate(R.layout.live_event_scoreboard, parent, false)
    /**
     * Written only by bindData and read by almost every other method. Reading it before the first
     * bindData throws UninitializedPropertyAccessException, which reset avoids by checking
     * isInitialized first.
     */
    lateinit var mScoreBoardViewModel: ScoreboardEventData
    /**
     * Kept as one stored instance, so the object registered in bindData is the same object passed
     * to unregister in reset. Each tick forwards the clock text to onClockTick.
     */
    private val clockListener = ValueCallback { s -> this.onClockTick(s) }

    /**
     * The type strings are compared with ScorersDto.homeAwayDescription in bindStatRow. Only an
     * exact match with "home" gives the home side; every other value, including null, is treated
     * as away.
     */
    private enum class TeamKey(val type: String) {
        HOME("home"),
        AWAY("away")
    }

    /**
     * Chooses which model string setTeamColor parses as a colour: getPeriodName for HOME and
     * getClockText for AWAY.
     */
    private enum class TeamSide {
        HOME,
        AWAY
    }

    /**
     * One constant per soccer stat row; the same constant selects the row's tooltip title, its
     * value from MatchStatistics and its icon.
     */
    private enum class StatType {
        CORNER,
        YELLOW_CARD,
        RED_CARD,
        SHOTS,
        SCORERS
    }

    /**
     * Returns the number of sets won by home and by away, as strings in that order. A set at index
     * i counts only when both of its scores and the next home score are non-empty, so the last
     * entry, taken as the set in progress, is never counted. Example: home ["6","3","2"], away
     * ["4","6","1"] gives i=0 home win and i=1 away win, so the result is ["1","1"]. Equal scores
     * count as an away win. The away list must hold at least size-1 entries, and an empty home
     * list gives ["0","0"].
     */
    private fun countSetWins(homeScore: ArrayList<String>, awayScore: ArrayList<String>): Array<String> {
        var homeWinNum = 0
        var awayWinNum = 0
        for (i in 0 until homeScore.size - 1) {
            val j = i + 1
            if (AppUtils.isNonEmptyString(homeScore[i]) && AppUtils.isNonEmptyString(awayScore[i]) && AppUtils.isNonEmptyString(homeScore[j])) {
                // Both scores go through Integer.parseInt, so a non-empty but non-numeric score
                // throws NumberFormatException here.
                if (Integer.parseInt(homeScore[i]) > Integer.parseInt(awayScore[i])) {
                    homeWinNum++
                } else {
                    awayWinNum++
                }
            }
        }
        return arrayOf(homeWinNum.toString(), awayWinNum.toString())
    }

    /**
     * Builds the per-period grid: a label row plus home and away score rows. The three holders are
     * emptied and refilled on every call, so the columns always match the current model.
     */
    private fun showAdvancedScoreboard() {
        val advancedScoreboard: View = getRootView().findViewById<RelativeLayout>(ViewIds.ll_container).findViewById(R.id.inc_advanced_scoreboard)
        val layoutPeriodHolder = advancedScoreboard.findViewById<LinearLayout>(R.id.ll_period_holder)
        val homeScoreHolder = advancedScoreboard.findViewById<LinearLayout>(R.id.ll_home_score_holder)
        val awayScoreHolder = advancedScoreboard.findViewById<LinearLayout>(R.id.ll_away_score_holder)
        if (advancedScoreboard.visibility != View.VISIBLE) {
            advancedScoreboard.visibility = View.VISIBLE
        }
        val ivHeaderIcon = advancedScoreboard.findViewById<AppCompatImageView>(ViewIds.iv_advanced_scoreboard_icon)
        // The header icon is shown only when SportIcons.isSpecialCode accepts the model's clock
        // time.
        ivHeaderIcon.visibility = if (SportIcons.isSpecialCode(mScoreBoardViewModel!!.getClockTime())) View.VISIBLE else View.GONE
        homeScoreHolder.removeAllViews()
        awayScoreHolder.removeAllViews()
        layoutPeriodHolder.removeAllViews()
        // The column count is the larger of getPeriodCount and the number of HomeAwayDto entries.
        // Example: 4 expected periods with 2 reported gives 4 columns, the last two keeping their
        // layout text. A null getPeriodCount falls back to the list size.
        if (mScoreBoardViewModel!!.getPeriodCount() != null && mScoreBoardViewModel!!.getPeriodCount()!! > mScoreBoardViewModel!!.getHomeAwayList()!!.size) {
            addPeriodRows(mScoreBoardViewModel!!.getPeriodCount()!!, layoutPeriodHolder, homeScoreHolder, awayScoreHolder)
        } else {
            addPeriodRows(mScoreBoardViewModel!!.getHomeAwayList()!!.size, layoutPeriodHolder, homeScoreHolder, awayScoreHolder)
        }
        // getChildAt(i) always finds a view here, because addPeriodRows just added at least as
        // many columns as the list has entries.
        for (i in 0 until mScoreBoardViewModel!!.getHomeAwayList()!!.size) {
            val tvHomeScore = homeScoreHolder.getChildAt(i) as TextView
            val tvAwayScore = awayScoreHolder.getChildAt(i) as TextView
            val period = mScoreBoardViewModel!!.getHomeAwayList()!![i]
            // Empty scores leave the freshly inflated TextView unchanged instead of writing an
            // empty string.
            if (AppUtils.isNonEmptyString(period.home)) {
                tvHomeScore.text = period.home
            }
            if (AppUtils.isNonEmptyString(period.away)) {
                tvAwayScore.text = period.away
            }
            try {
                // The winner of a period is highlighted only when the event is finished and the
                // next period has a home score, so only closed periods are coloured. Ties colour
                // the away score. For the last period, index i+1 throws IndexOutOfBoundsException,
                // so the last period is never highlighted.
                if (mScoreBoardViewModel!!.isFinished() && AppUtils.isNonEmptyString(mScoreBoardViewModel!!.getHomeAwayList()!![i + 1].home)) {
                    if (Integer.parseInt(period.home) > Integer.parseInt(period.away)) {
                        tvHomeScore.setTextColor(AppUtils.getColor(R.color.saffron))
                    } else {
                        tvAwayScore.setTextColor(AppUtils.getColor(R.color.saffron))
                    }
                }
            } catch (e: IndexOutOfBoundsException) {
                // Do nothing
            }

        }
    }

    /**
     * Shows the soccer extra panel: full-time and extra-time score lines when extra time or a
     * shootout is flagged, then the penalty shootout columns. It runs after updateScoreboard has
     * already set ll_score_details, so its visibility choices win for soccer events.
     */
    private fun showSoccerExtraScoreboard(matchStatistics: MatchStatistics) {
        // With the clock hidden it returns before touching any view, so the panel keeps whatever
        // visibility it had from an earlier bind.
        if (!mScoreBoardViewModel!!.isShowClock()) {
            return
        }
        val soccerExtraScoreboard: View = getRootView().findViewById<RelativeLayout>(ViewIds.ll_container).findViewById(ViewIds.inc_soccer_extra_scoreboard)
        soccerExtraScoreboard.visibility = View.VISIBLE
        // The flags are nullable, so "== true" treats null the same as false.
        if (matchStatistics.showPenaltyShootout == true || matchStatistics.showExtraTime == true) {
            getRootView().findViewById<LinearLayout>(ViewIds.ll_score_details).visibility = View.VISIBLE
            getRootView().findViewById<View>(ViewIds.v_score_details_divider).visibility = View.VISIBLE
            if (matchStatistics.standardScore != null) {
                getRootView().findViewById<LinearLayout>(ViewIds.ll_score_details).findViewById<TextView>(ViewIds.tv_sets).visibility = View.VISIBLE
                // Example: a standardScore of 1 and 1 gives the full-time label, a space, then "1
                // - 1" in tv_sets.
                val finalScore = AppUtils.getString(R.string.scoreboard_penalties_full_time) + " " + matchStatistics.standardScore.home + " - " + matchStatistics.standardScore.away
                getRootView().findViewById<LinearLayout>(ViewIds.ll_score_details).findViewById<TextView>(ViewIds.tv_sets).text = finalScore
            }
            if (matchStatistics.extraScore != null) {
                getRootView().findViewById<LinearLayout>(ViewIds.ll_score_details).findViewById<TextView>(ViewIds.tv_games).visibility = View.VISIBLE
                val finalScoreAfterExtra = AppUtils.getString(R.string.scoreboard_penalties_extra_time) + " " + matchStatistics.extraScore.home + " - " + matchStatistics.extraScore.away
                getRootView().findViewById<LinearLayout>(ViewIds.ll_score_details).findViewById<TextView>(ViewIds.tv_games).text = finalScoreAfterExtra
            }
        } else {
            // Neither flag is set: the details line, its divider and the shootout strip are
            // hidden, and the method stops.
            getRootView().findViewById<LinearLayout>(ViewIds.ll_score_details).visibility = View.GONE
            getRootView().findViewById<View>(ViewIds.v_score_details_divider).visibility = View.GONE
            val penaltyScroll = soccerExtraScoreboard.findViewById<View>(R.id.hsv_penalty_scroll_holder)
            penaltyScroll.visibility = View.GONE
            return
        }
        val penaltyScroll = soccerExtraScoreboard.findViewById<View>(R.id.hsv_penalty_scroll_holder)
        if (matchStatistics.showPenaltyShootout == true) {
            penaltyScroll.visibility = View.VISIBLE

            // penaltyScroll already has this id, and findViewById checks the view itself first, so
            // this returns the same view cast to HorizontalScrollView.
            val scrollView = penaltyScroll.findViewById<View>(R.id.hsv_penalty_scroll_holder) as HorizontalScrollView

            // The home and away lists are read in step by index, so any missing list or any length
            // mismatch hides the strip rather than drawing columns that do not match.
            if (matchStatistics.penaltyShootOut == null || matchStatistics.penaltyShootOut!!.home == null || matchStatistics.penaltyShootOut!!.away == null || matchStatistics.penaltyShootOut!!.home!!.size != matchStatistics.penaltyShootOut!!.away!!.size) {
                penaltyScroll.visibility = View.GONE
                return
            }
            val llPenaltyRows = penaltyScroll.findViewById<LinearLayout>(R.id.ll_penalty_holder)
            val penaltyNum = matchStatistics.penaltyShootOut!!.home!!.size

            // New columns are inflated only past five kicks, and columns are never removed here.
            // Example: 7 kicks with 5 existing columns inflates 2 more.
            if (penaltyNum > 5) {
                if (llPenaltyRows.childCount < penaltyNum) {
                    for (i in llPenaltyRows.childCount until penaltyNum) {
                        inflater.inflate(R.layout.column_penalty, llPenaltyRows, true)
                        // One scroll is posted for each added column. The 100 ms delay lets the
                        // new columns be laid out before fullScroll measures the content, so the
                        // newest kick ends up in view.
                        scrollView.postDelayed({ this.scrollToEnd(scrollView) }, 100)
                    }
                }
            }

            // Walks every existing column, which can be more than the current kick count when the
            // view was reused.
            for (i in 0 until llPenaltyRows.childCount) {
                val columnPenalty = llPenaltyRows.getChildAt(i)

                val penaltyNumTv = columnPenalty.findViewById<TextView>(R.id.tv_penalty_count)
                val imgHome = columnPenalty.findViewById<ImageView>(R.id.iv_penalty_home)
                val imgAway = columnPenalty.findViewById<ImageView>(R.id.iv_penalty_away)

                // Reused, first for the home drawable and then for the away drawable of the same
                // column.
                var penaltyCount: Drawable?

                penaltyNumTv!!.text = (i + 1).toString()

                // A column past the end of either list ends the whole method, so such columns keep
                // only their number and their old icons.
                if (i > matchStatistics.penaltyShootOut!!.home!!.size - 1 || i > matchStatistics.penaltyShootOut!!.away!!.size - 1) {
                    return
                }
                val penaltyHome = matchStatistics.penaltyShootOut!!.home!![i]
                val penaltyAway = matchStatistics.penaltyShootOut!!.away!![i]
                // One blink animation is loaded per column and shared by the home and away icons
                // when either kick is pending.
                val animation = AnimationUtils.loadAnimation(context, R.anim.blink)
                // "1" shows a scored kick, "0" a missed kick, and "-" the kick being taken, which
                // blinks. Any other value clears the icon. Every non-pending case also clears an
                // earlier blink so it does not carry over.
                when (penaltyHome) {
                    "1" -> {
                        penaltyCount = AppUtils.getDrawable(R.drawable.penalty_success)
                        imgHome.clearAnimation()
                    }
                    "0" -> {
                        penaltyCount = AppUtils.getDrawable(R.drawable.penalty_missed)
                        imgHome.clearAnimation()
                    }
                    "-" -> {
                        penaltyCount = AppUtils.getDrawable(R.drawable.penalty_current)
                        imgHome.startAnimation(animation)
                    }
                    else -> {
                        penaltyCount = null
                        imgHome.clearAnimation()
                    }
                }
                imgHome.setImageDrawable(penaltyCount)

                when (penaltyAway) {
                    "1" -> {
                        penaltyCount = AppUtils.getDrawable(R.drawable.penalty_success)
                        imgAway.clearAnimation()
                    }
                    "0" -> {
                        penaltyCount = AppUtils.getDrawable(R.drawable.penalty_missed)
                        imgAway.clearAnimation()
                    }
                    "-" -> {
                        penaltyCount = AppUtils.getDrawable(R.drawable.penalty_current)
                        imgAway.startAnimation(animation)
                    }
                    else -> {
                        penaltyCount = null
                        imgAway.clearAnimation()
                    }
                }
                imgAway.setImageDrawable(penaltyCount)
            }
        } else {
            penaltyScroll.visibility = View.GONE
        }
    }

    /**
     * Moves the scroll to its rightmost position so the latest penalty column is visible.
     */
    private fun scrollToEnd(scrollView: HorizontalScrollView?) {
        scrollView!!.fullScroll(View.FOCUS_RIGHT)
    }

    /**
     * Returns the tooltip text for a stat icon, or an empty string when context is null.
     */
    private fun getStatTitle(type: StatType): String {
        val ctx = context ?: return ""
        val title = when (type) {
            StatType.CORNER -> ctx.getString(R.string.live_event_scoreboard_mini_summary___corners)
            StatType.SHOTS -> ctx.getString(R.string.live_event_scoreboard_mini_summary___shots)
            StatType.SCORERS -> ctx.getString(R.string.live_event_scoreboard_mini_summary___scorers)
            StatType.YELLOW_CARD -> ctx.getString(R.string.live_event_scoreboard_mini_summary___yellow_cards)
            StatType.RED_CARD -> ctx.getString(R.string.live_event_scoreboard_mini_summary___red_cards)
        }

        return title
    }

    /**
     * Returns either a HomeAwayDto for count stats or a list of ScorersDto for scorers;
     * bindStatRow branches on that runtime type. A null value hides the row.
     */
    private fun getStatValue(type: StatType, soccerDto: MatchStatistics): Any? {
        return when (type) {
            StatType.CORNER -> soccerDto.corners
            StatType.SHOTS -> soccerDto.shots
            StatType.SCORERS -> soccerDto.scorers
            StatType.YELLOW_CARD -> soccerDto.yellowCards
            StatType.RED_CARD -> soccerDto.redCards
        }
    }

    /**
     * Refreshes the whole live header. The order matters: updateClock writes tv_clock_info before
     * the soccer branch may overwrite it with injury time, and the sport panels run before the
     * advanced grid, the shootout and the snooker board, which reuse the same containers.
     */
    private fun updateScoreboard() {
        // Names
        updateHomeAwayNames()
        updateClock()
        updateServers()

        //setting team colors
        updateShirtColors()

        // A null base event skips the soccer and racquet panels, but the advanced scoreboard check
        // below still runs.
        if (mScoreBoardViewModel!!.getBaseEvent() != null) {
            // "FOOT" and "FUTS" both take the soccer path, and the base event must then be a
            // MatchStatistics or the cast throws ClassCastException.
            if (mScoreBoardViewModel!!.getScoreText() == "FOOT" || mScoreBoardViewModel!!.getScoreText() == "FUTS") {
                getRootView().findViewById<LinearLayout>(ViewIds.ll_soccer_stats).visibility = View.VISIBLE
                val soccerDto = mScoreBoardViewModel!!.getBaseEvent() as MatchStatistics
                val mainContainer = getRootView().findViewById<LinearLayout>(ViewIds.ll_soccer_stats)
                // Corners and both card types always live in fixed included rows; bindStatRow
                // hides each row whose value is null.
                bindStatRow(StatType.CORNER, soccerDto, mainContainer.findViewById<ViewGroup>(R.id.incl_corners))
                bindStatRow(StatType.YELLOW_CARD, soccerDto, mainContainer.findViewById<ViewGroup>(R.id.incl_yellow_cards))
                bindStatRow(StatType.RED_CARD, soccerDto, mainContainer.findViewById<ViewGroup>(R.id.incl_red_cards))
                // Injury time replaces the clock info text only when it is a positive number;
                // otherwise the info line is hidden even if updateClock had just shown a title in
                // it.
                if (soccerDto.injuryTime != null && soccerDto.injuryTime.toInt() > 0) {
                    getRootView().findViewById<TextView>(ViewIds.tv_clock_info).visibility = View.VISIBLE
                    getRootView().findViewById<TextView>(ViewIds.tv_clock_info).text = SportIcons.getInstance().formatPositiveDelta(soccerDto.injuryTime)
                } else {
                    getRootView().findViewById<TextView>(ViewIds.tv_clock_info).visibility = View.GONE
                }
                // Only when stats are enabled are the shots and scorers rows built, and the stats
                // frame gets a solid background instead of a transparent one.
                if (statsEnabled) {
                    getRootView().findViewById<FrameLayout>(ViewIds.fl_stats_background).setBackgroundColor(AppUtils.getColor(R.color.g700))
                    // Shots take one row whenever they are non-null; a non-empty scorers list needs
                    // both rows, as scorers sit in the second. Example: shots present and no scorers
                    // gives one row.
                    val scorersDtoCount = if (soccerDto.scorers?.isNotEmpty() == true) 1 else 0
                    val shotsCount = if (soccerDto.shots != null) 1 else 0
                    val statsRowsCount = if (scorersDtoCount == 1) 2 else shotsCount

                    val statsContainer = getRootView().findViewById<LinearLayout>(ViewIds.ll_soccer_stats_rows)

                    if (statsRowsCount > 0) {
                        statsContainer.visibility = View.VISIBLE
                        // The container is grown or trimmed to exactly statsRowsCount rows, so a
                        // reused view loses a stale scorers row once scorers disappear.
                        if (statsContainer.childCount < statsRowsCount) {
                            val labelsToAdd = statsRowsCount - statsContainer.childCount
                            if (labelsToAdd > 0) {
                                for (i in 0 until labelsToAdd) {
                                    statsContainer.addView(inflater.inflate(R.layout.inc_soccer_stats_row, statsContainer, false))
                                }
                            }
                        } else if (statsContainer.childCount > statsRowsCount) {
                            val scorerRowsToRemove = statsContainer.childCount - statsRowsCount
                            if (scorerRowsToRemove > 0) {
                                for (i in 0 until scorerRowsToRemove) {
                                    statsContainer.removeViewAt(statsContainer.childCount - 1)
                                }
                            }
                        }


                        // Rows are bound by position: index 0 always shows shots and index 1
                        // always shows scorers. A null shots value hides row 0 inside bindStatRow
                        // while the scorers row stays.
                        for (i in 0 until statsContainer.childCount) {
                            if (i == 0) {
                                val shotsRow = statsContainer.getChildAt(i) as ViewGroup
                                bindStatRow(StatType.SHOTS, soccerDto, shotsRow)
                            } else if (i == 1) {
                                val scorersRow = statsContainer.getChildAt(i) as ViewGroup
                                bindStatRow(StatType.SCORERS, soccerDto, scorersRow)
                            }
                        }
                    } else {
                        statsContainer.visibility = View.GONE
                    }
                } else {
                    getRootView().findViewById<FrameLayout>(ViewIds.fl_stats_background).setBackgroundColor(AppUtils.getColor(android.R.color.transparent))
                }
            } else {
                getRootView().findViewById<LinearLayout>(ViewIds.ll_soccer_stats).visibility = View.GONE
            }

            // Racquet codes come from SportIcons.isRacquetSport, and each code below casts the
            // base event to the matching DTO. An accepted code with no branch here makes the
            // details line INVISIBLE rather than GONE.
            if (mScoreBoardViewModel!!.getBaseEvent() != null && SportIcons.getInstance().isRacquetSport(mScoreBoardViewModel!!.getScoreText())) {
                // Sets
                getRootView().findViewById<LinearLayout>(ViewIds.ll_score_details).visibility = View.VISIBLE
                when (mScoreBoardViewModel!!.getScoreText()) {
                    "TENN" -> {
                        val tennisEvrDto = mScoreBoardViewModel!!.getBaseEvent() as TennisEvrDto
                        val homeSetsScore = tennisEvrDto.homeSetsScore
                        val awaySetsScore = tennisEvrDto.awaySetsScore
                        // Sets won come from countSetWins, so the set in progress is left out of
                        // the count.
                        val tennisResults = countSetWins(homeSetsScore, awaySetsScore)
                        val set = context?.getString(R.string.live_scoreboard___sets_incident) ?: ""
                        val tennisSet1 = tennisResults[0]
                        val tennisSet2 = tennisResults[1]
                        // showScoreLine writes "0" for any value that is missing, "-", non-numeric
                        // or not positive.
                        showScoreLine(set, tennisSet1, tennisSet2, getRootView().findViewById(ViewIds.tv_sets))

                        // Games
                        val gamesTennis = context?.getString(R.string.live_scoreboard___games_incident) ?: ""
                        val gamesHome = tennisEvrDto.currentSetHomeWonGames
                        val gamesAway = tennisEvrDto.currentSetAwayWonGames
                        showScoreLine(gamesTennis, gamesHome, gamesAway, getRootView().findViewById(ViewIds.tv_games))

                        // Total Games
                        val totalTennis = context?.getString(R.string.live_scoreboard___total_incident) ?: ""
                        // Total games come from TennisEvrDto's own getters and are passed as
                        // strings.
                        val totalGamesTennis1 = tennisEvrDto.getTotalHomeWonGames().toString()
                        val totalGamesTennis2 = tennisEvrDto.getTotalAwayWonGames().toString()
                        showScoreLine(totalTennis, totalGamesTennis1, totalGamesTennis2, getRootView().findViewById(ViewIds.tv_total))
                    }
                    "BADM" -> {
                        // This code uses the games label for the set-win count, while the branch
                        // below uses the sets label for the same figure.
                        val volleyTableTennisEvrDto = mScoreBoardViewModel!!.getBaseEvent() as VolleyTableTennisEvrDto
                        val setsHome = volleyTableTennisEvrDto.homeSetsScore
                        val setsAway = volleyTableTennisEvrDto.awaySetsScore
                        val volleyTableTennisResults = countSetWins(setsHome, setsAway)
                        val prefix = context?.getString(R.string.live_scoreboard___games_incident) ?: ""
                        val points1 = volleyTableTennisResults[0]
                        val points2 = volleyTableTennisResults[1]
                        showScoreLine(prefix, points1, points2, getRootView().findViewById(ViewIds.tv_sets))
                    }
                    "VOLL", "TABL", "BCHV" -> {
                        val volleyTableTennisEvrDto = mScoreBoardViewModel!!.getBaseEvent() as VolleyTableTennisEvrDto
                        val setsHome = volleyTableTennisEvrDto.homeSetsScore
                        val setsAway = volleyTableTennisEvrDto.awaySetsScore
                        val volleyTableTennisResults = countSetWins(setsHome, setsAway)
                        val prefix = context?.getString(R.string.live_scoreboard___sets_incident) ?: ""
                        val points1 = volleyTableTennisResults[0]
                        val points2 = volleyTableTennisResults[1]
                        showScoreLine(prefix, points1, points2, getRootView().findViewById(ViewIds.tv_sets))
                    }
                    else -> getRootView().findViewById<LinearLayout>(ViewIds.ll_score_details).visibility = View.INVISIBLE
                }
            } else if (mScoreBoardViewModel!!.getScoreText() == "DART") {
                // Darts shows a best-of line instead of the details line. bestOf is formatted with
                // %s, so a null value prints as "null".
                getRootView().findViewById<AppCompatTextView>(ViewIds.tv_best_of).visibility = View.VISIBLE
                val prefixDarts = context?.getString(R.string.live_scoreboard___best_of) ?: ""
                val bestOfDarts = (mScoreBoardViewModel!!.getBaseEvent() as DartsEvrDto).bestOf
                getRootView().findViewById<AppCompatTextView>(ViewIds.tv_best_of).text = String.format("%s %s", prefixDarts, bestOfDarts)
            } else {
                // Any other code hides the sets, games and total line.
                getRootView().findViewById<LinearLayout>(ViewIds.ll_score_details).visibility = View.GONE
            }
        }

        // The advanced grid is used only when the model asks for it by interface name, except for
        // basketball with a single regular period.
        if (mScoreBoardViewModel!!.getEventInterface() == "AdvancedScoreBoard" && !isSingleRegularPeriod()) {
            showAdvancedScoreboard()
        } else {
            val advancedScoreboard = getRootView().findViewById<RelativeLayout>(ViewIds.ll_container).findViewById<View>(ViewIds.inc_advanced_scoreboard)
            // findViewById can return null when the include is absent, so the grid is hidden only
            // when it exists and is visible.
            if (advancedScoreboard != null && advancedScoreboard.visibility == View.VISIBLE) {
                advancedScoreboard.visibility = View.GONE
            }
        }

        // The shootout panel depends on the event type string rather than on the score code, and
        // it casts the base event to MatchStatistics.
        if (mScoreBoardViewModel!!.getEventType() == "LiveSoccerDto" && mScoreBoardViewModel!!.getBaseEvent() != null) {
            val matchStatistics = mScoreBoardViewModel!!.getBaseEvent() as MatchStatistics
            showSoccerExtraScoreboard(matchStatistics)
        }

        // The snooker board is drawn only while the clock is shown; otherwise the board keeps its
        // previous state.
        if (mScoreBoardViewModel!!.isShowClock()) {
            if (mScoreBoardViewModel!!.getScoreText() == "SNOO" && mScoreBoardViewModel!!.getBaseEvent() != null) {
                updateSnookerScore()
            }
        }
    }


    /**
     * Swaps the participant header and the status frame for a leaderboard titled with the event
     * name. Rows are bound only when the clock is shown, yet the list is made visible whenever
     * there are leaders.
     */
    private fun showLeaderRows() {
        val leaderboard: View = getRootView().findViewById(ViewIds.ll_leaderboard)
        val llLeaderRows = leaderboard.findViewById<LinearLayout>(ViewIds.ll_leader_rows)
        val leaders = SportIcons.getInstance().getLeaders(mScoreBoardViewModel!!.getBaseEvent())
        leaderboard.visibility = View.VISIBLE
        getRootView().findViewById<RelativeLayout>(ViewIds.rl_participants).visibility = View.GONE
        getRootView().findViewById<FrameLayout>(ViewIds.fl_match_status).visibility = View.GONE
        getRootView().findViewById<FrameLayout>(ViewIds.fl_scoreboard_details).visibility = View.VISIBLE
        leaderboard.findViewById<TextView>(ViewIds.tv_leaderboard_title).text = mScoreBoardViewModel!!.getEventName()
        if (AppUtils.isNotEmpty(leaders)) {
            //Show laps text
            leaderboard.findViewById<AppCompatTextView>(ViewIds.tv_laps).text = SportIcons.getInstance().getLapsText(mScoreBoardViewModel!!.getBaseEvent())

            if (mScoreBoardViewModel!!.isShowClock()) {
                // Rows are only added, never removed, so reused rows beyond the current leader
                // count keep their old text.
                if (llLeaderRows.childCount < leaders!!.size) {
                    for (i in llLeaderRows.childCount until leaders.size) {
                        llLeaderRows.addView(inflater.inflate(R.layout.row_leader, llLeaderRows, false))
                    }
                }

                for (i in 0 until leaders.size) {
                    val leaderText = leaders[i]

                    val leaderRow = llLeaderRows.getChildAt(i)
                    val position = leaderRow.findViewById<TextView>(ViewIds.tv_leader_position)
                    val competitorName = leaderRow.findViewById<TextView>(ViewIds.tv_leader_name)

                    // Positions are 1-based and follow list order.
                    position.text = (i + 1).toString()
                    competitorName.text = leaderText
                }
            }
            llLeaderRows.visibility = View.VISIBLE
        } else {
            llLeaderRows.visibility = View.GONE
        }
    }

    //Tick handler for clock
    private fun onClockTick(text: String?) {
        // A null tick is ignored, so the last clock text stays on screen.
        if (text != null) {
            setClockText(text)
        }
    }

    /**
     * Chooses what the clock area shows. With a non-zero countdown: the formatted minutes and
     * seconds plus the title, when there is a title. With no title but a subtitle, the clock label
     * is shown instead; with neither, the time text is hidden. With no countdown, the title itself
     * becomes the clock text, or the whole clock block is hidden.
     */
    private fun updateClock() {
        if (mScoreBoardViewModel!!.getSecondsRemaining() != null && mScoreBoardViewModel!!.getSecondsRemaining() != 0) {
            getRootView().findViewById<ConstraintLayout>(ViewIds.cl_clock).visibility = View.VISIBLE
            getRootView().findViewById<TextView>(ViewIds.tv_time).visibility = View.VISIBLE
            // The title check accepts any non-null, non-empty string. The formatted countdown goes
            // to tv_time and the title to tv_clock_info.
            if (mScoreBoardViewModel!!.getTitle() != null && mScoreBoardViewModel!!.getTitle() != "" && mScoreBoardViewModel!!.getSecondsRemaining() != null) {
                setClockText(String.format(Locale.getDefault(), "%s", SportIcons.getInstance().formatMinutesSeconds(mScoreBoardViewModel!!.getSecondsRemaining()!!)))
                getRootView().findViewById<TextView>(ViewIds.tv_clock_info).visibility = View.VISIBLE
                getRootView().findViewById<TextView>(ViewIds.tv_clock_info).text = mScoreBoardViewModel!!.getTitle()
            } else {
                getRootView().findViewById<TextView>(ViewIds.tv_clock_info).visibility = View.GONE
                // Only whether the subtitle is null is checked; the text written is the clock
                // label, not the subtitle.
                if (mScoreBoardViewModel!!.getSubtitle() != null) {
                    getRootView().findViewById<TextView>(ViewIds.tv_time).visibility = View.VISIBLE
                    setClockText(mScoreBoardViewModel!!.getClock().label)
                } else {
                    getRootView().findViewById<TextView>(ViewIds.tv_time).visibility = View.GONE
                }
            }
        } else {
            // Example: zero seconds remaining with a title gives that title in tv_time and leaves
            // tv_clock_info untouched.
            if (AppUtils.isNonEmptyString(mScoreBoardViewModel!!.getTitle())) {
                getRootView().findViewById<ConstraintLayout>(ViewIds.cl_clock).visibility = View.VISIBLE
                getRootView().findViewById<TextView>(ViewIds.tv_time).visibility = View.VISIBLE
                setClockText(mScoreBoardViewModel!!.getTitle()!!)
            } else {
                getRootView().findViewById<ConstraintLayout>(ViewIds.cl_clock).visibility = View.GONE
            }
        }
    }

    /**
     * Shows the score pair from the HomeAwayDto returned by getAwayTeam: its home field goes to
     * the home score and its away field to the away score. A null value hides both scores and the
     * separator.
     */
    private fun updateHomeAwayNames() {
        if (mScoreBoardViewModel!!.getAwayTeam() != null) {
            getRootView().findViewById<TextView>(ViewIds.tv_home_score).visibility = View.VISIBLE
            getRootView().findViewById<TextView>(ViewIds.tv_away_score).visibility = View.VISIBLE
            getRootView().findViewById<TextView>(ViewIds.tv_score_separator).visibility = View.VISIBLE
            getRootView().findViewById<TextView>(ViewIds.tv_home_score).text = mScoreBoardViewModel!!.getAwayTeam()!!.home
            getRootView().findViewById<TextView>(ViewIds.tv_away_score).text = mScoreBoardViewModel!!.getAwayTeam()!!.away
        } else {
            getRootView().findViewById<TextView>(ViewIds.tv_home_score).visibility = View.GONE
            getRootView().findViewById<TextView>(ViewIds.tv_away_score).visibility = View.GONE
            getRootView().findViewById<TextView>(ViewIds.tv_score_separator).visibility = View.GONE
        }
    }

    /**
     * Server icons are shown only for finished events; otherwise both are GONE. Codes "TENN" and
     * "BCHV" use the dark icon and every other code uses the white one.
     */
    private fun updateServers() {
        if (mScoreBoardViewModel!!.isFinished()) {
            if (mScoreBoardViewModel!!.getScoreText() == "TENN" || mScoreBoardViewModel!!.getScoreText() == "BCHV") {
                getRootView().findViewById<ImageView>(ViewIds.iv_home_server).setImageDrawable(AppUtils.getDrawable(R.drawable.server_icon))
                getRootView().findViewById<ImageView>(ViewIds.iv_away_server).setImageDrawable(AppUtils.getDrawable(R.drawable.server_icon))
            } else {
                getRootView().findViewById<ImageView>(ViewIds.iv_home_server).setImageDrawable(AppUtils.getDrawable(R.drawable.server_icon_white))
                getRootView().findViewById<ImageView>(ViewIds.iv_away_server).setImageDrawable(AppUtils.getDrawable(R.drawable.server_icon_white))
            }
            // A finished event reaching this line must carry a SetsEvrDto base event, or the cast
            // throws ClassCastException.
            val setsEvrDto = mScoreBoardViewModel!!.getBaseEvent() as SetsEvrDto
            // A null or false flag uses INVISIBLE, which keeps the icon's space so the names do
            // not shift between serves.
            if (setsEvrDto.isServerHomeTeam != null && setsEvrDto.isServerHomeTeam!!) {
                getRootView().findViewById<ImageView>(ViewIds.iv_home_server).visibility = View.VISIBLE
            } else {
                getRootView().findViewById<ImageView>(ViewIds.iv_home_server).visibility = View.INVISIBLE
            }
            if (setsEvrDto.isServerAwayTeam != null && setsEvrDto.isServerAwayTeam!!) {
                getRootView().findViewById<ImageView>(ViewIds.iv_away_server).visibility = View.VISIBLE
            } else {
                getRootView().findViewById<ImageView>(ViewIds.iv_away_server).visibility = View.INVISIBLE
            }
        } else {
            getRootView().findViewById<ImageView>(ViewIds.iv_home_server).visibility = View.GONE
            getRootView().findViewById<ImageView>(ViewIds.iv_away_server).visibility = View.GONE

        }


    }

    private fun updateShirtColors() {
        // Colour bars appear only when the clock is shown and both source strings are longer than
        // two characters; otherwise both bars are INVISIBLE. Example: a period name of "#F" hides
        // both.
        if (!mScoreBoardViewModel!!.isShowClock() || mScoreBoardViewModel!!.getPeriodName() == null || mScoreBoardViewModel!!.getClockText() == null || mScoreBoardViewModel!!.getPeriodName()!!.length <= 2 || mScoreBoardViewModel!!.getClockText()!!.length <= 2) {
            getRootView().findViewById<View>(ViewIds.home_shirt_color).visibility = View.INVISIBLE
            getRootView().findViewById<View>(ViewIds.away_shirt_color).visibility = View.INVISIBLE
        } else {
            val teamHome: TeamSide = TeamSide.HOME
            val homeView = getRootView().findViewById<View>(ViewIds.home_shirt_color)
            setTeamColor(teamHome, homeView)

            val teamAway: TeamSide = TeamSide.AWAY
            val awayView = getRootView().findViewById<View>(ViewIds.away_shirt_color)
            setTeamColor(teamAway, awayView)
        }
    }


    /**
     * Fills the snooker board: points on table with a lead warning, the current break, the last
     * action, the match score and the best-of-frames line. It then sets the clock to the title and
     * shows serving markers with the white icon. It runs only from updateScoreboard, after
     * updateServers, so its icon choice wins.
     */
    private fun updateSnookerScore() {
        val snookerInfo = mScoreBoardViewModel!!.getBaseEvent() as SnookerEvrDto?
        val snookerScoreBoard: View = getRootView().findViewById<RelativeLayout>(ViewIds.ll_container).findViewById(ViewIds.inc_snooker_scoreboard)
        snookerScoreBoard.visibility = View.VISIBLE
        val tvPointsOnTable = snookerScoreBoard.findViewById<TextView>(R.id.tv_points_on_table)
        val tvCurrentBreak = snookerScoreBoard.findViewById<TextView>(R.id.tv_current_break)
        val tvLastAction = snookerScoreBoard.findViewById<TextView>(R.id.tv_last_action)
        val tvHomeScore = snookerScoreBoard.findViewById<TextView>(R.id.tv_home_score)
        val tvAwayScore = snookerScoreBoard.findViewById<TextView>(R.id.tv_away_score)
        val tvBestOfFrames = snookerScoreBoard.findViewById<TextView>(R.id.tv_best_of_frames)
        // Frame scores that are empty count as 0, and non-empty ones must parse as integers.
        val scoreHome = if (AppUtils.isNonEmptyString(snookerInfo!!.frameScore!!.home)) Integer.parseInt(snookerInfo.frameScore!!.home) else 0
        val scoreAway = if (AppUtils.isNonEmptyString(snookerInfo.frameScore!!.away)) Integer.parseInt(snookerInfo.frameScore!!.away) else 0
        val scoreDifference = Math.abs(scoreHome - scoreAway)
        // When the lead is larger than the points still on the table, the lead is appended and
        // highlighted. Example: frame score 60 to 20 with 35 on the table gives a difference of
        // 40, which is more than 35, so the text becomes "35" plus the formatted lead.
        if (scoreDifference > snookerInfo.pointsOnTable) {
            val pointsOnTableText = (snookerInfo.pointsOnTable.toString() + " " + String.format(AppUtils.getString(R.string.snooker___point_lead), scoreDifference))
            val wordtoSpan = SpannableString(pointsOnTableText) as Spannable
            // Red runs from the start up to the first "(" in the composed text, so this path
            // expects the formatted lead string to contain that character.
            wordtoSpan.setSpan(ForegroundColorSpan(Color.RED), 0, pointsOnTableText.indexOf("("), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvPointsOnTable.text = wordtoSpan
        } else {
            tvPointsOnTable.text = snookerInfo.pointsOnTable.toString()
        }
        tvCurrentBreak.text = snookerInfo.currentBreak.toString()
        tvLastAction.text = snookerInfo.lastAction
        tvHomeScore.text = snookerInfo.matchScore.home
        tvAwayScore.text = snookerInfo.matchScore.away
        val prefixBestOfFrames = context?.getString(R.string.live_scoreboard___best_of) ?: ""
        val bestOfFrames = snookerInfo.bestOfFrames
        tvBestOfFrames.text = String.format("%s %s", prefixBestOfFrames, bestOfFrames)
        getRootView().findViewById<TextView>(ViewIds.tv_time).visibility = View.VISIBLE
        // A null title clears the clock text instead of keeping the last tick.
        setClockText(mScoreBoardViewModel!!.getTitle() ?: "")

        getRootView().findViewById<ImageView>(ViewIds.iv_home_server).setImageDrawable(AppUtils.getDrawable(R.drawable.server_icon_white))
        getRootView().findViewById<ImageView>(ViewIds.iv_away_server).setImageDrawable(AppUtils.getDrawable(R.drawable.server_icon_white))
        if (snookerInfo.isServerHomeTeam != null && snookerInfo.isServerHomeTeam!!) {
            getRootView().findViewById<ImageView>(ViewIds.iv_home_server).visibility = View.VISIBLE
        } else {
            getRootView().findViewById<ImageView>(ViewIds.iv_home_server).visibility = View.INVISIBLE
        }
        if (snookerInfo.isServerAwayTeam != null && snookerInfo.isServerAwayTeam!!) {
            getRootView().findViewById<ImageView>(ViewIds.iv_away_server).visibility = View.VISIBLE
        } else {
            getRootView().findViewById<ImageView>(ViewIds.iv_away_server).visibility = View.INVISIBLE
        }
    }

    /**
     * Turns the mini-summary tap target and its arrow on or off together. Passing false removes
     * any click listener, including the one bindData set.
     */
    override fun setLiveEnabled(show: Boolean) {
        getRootView().findViewById<ImageView>(ViewIds.iv_mini_summary_arrow).visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            getRootView().findViewById<LinearLayout>(ViewIds.ll_mini_summary).setOnClickListener { this.notifyDetailsClicked(it) }
        } else {
            getRootView().findViewById<LinearLayout>(ViewIds.ll_mini_summary).setOnClickListener(null)
        }
    }

    /**
     * Unregisters the listener that bindData registered. Before any bind there is no model, so
     * nothing is done.
     */
    override fun reset() {
        if (::mScoreBoardViewModel.isInitialized) {
            mScoreBoardViewModel.getClock().unregister(clockListener)
        }
    }

    override fun getRootView() = rootView

    /**
     * Each call registers the clock listener on the new model's clock, so reset is the matching
     * call before binding another model. The click listener set here can be replaced or removed
     * later by setLiveEnabled.
     */
    override fun bindData(scoreBoardViewModel: ScoreboardEventData) {
        this.mScoreBoardViewModel = scoreBoardViewModel

        scoreBoardViewModel.getClock().register(clockListener)
        // INVISIBLE rather than GONE keeps the summary's height reserved while the clock is
        // hidden.
        setMiniSummaryVisibility(if (scoreBoardViewModel.isShowClock()) View.VISIBLE else View.INVISIBLE)
        getRootView().findViewById<LinearLayout>(ViewIds.ll_mini_summary).setOnClickListener { this@ScoreboardViewImpl.notifyStatsClicked(it) }
        getRootView().findViewById<TextView>(ViewIds.tv_competition_name).text = scoreBoardViewModel.getCompetitionName()
        // Live events clear the status line and draw the full header; other events only get the
        // bottom panel.
        if (scoreBoardViewModel.isLive()) {
            hideExtraInfo()
            showMatchDetails()
        } else {
            updateBottomPanel()
        }
    }

    /**
     * Returns the mini summary's current pixel height, which is 0 before layout.
     */
    override fun getMinute(): Int {
        return getRootView().findViewById<LinearLayout>(ViewIds.ll_mini_summary).height
    }

    /**
     * Returns the header layout's current pixel height, which is 0 before layout.
     */
    override fun getScore(): Int {
        return getRootView().findViewById<RelativeLayout>(ViewIds.rl_scoreboard_header).height
    }

    /**
     * Cross-fades the header as it expands. Example: progress 0.4 sets the background alpha to 0.6
     * × 0.15 = 0.09 and the expanded content alpha to 0.4. At 0 the background sits at 0.15 and
     * the content is transparent.
     */
    override fun setProgress(expansionProgress: Float) {
        getRootView().findViewById<ImageView>(ViewIds.iv_scoreboard_background).alpha = (1f - expansionProgress) * 0.15f
        getRootView().findViewById<View>(ViewIds.v_expanded_content).alpha = expansionProgress
    }

    private fun setMiniSummaryVisibility(visibility: Int) {
        getRootView().findViewById<LinearLayout>(ViewIds.ll_mini_summary).visibility = visibility
    }

    /**
     * The clicked view is ignored; every listener gets onMiniSummaryClicked.
     */
    private fun notifyStatsClicked(view: View?) {
        for (listener in listeners) {
            listener.onMiniSummaryClicked()
        }
    }

    private fun setStatIcon(type: StatType, icon: ImageView) {
        when (type) {
            StatType.CORNER -> icon.setImageResource(R.drawable.ic_corners_svg)
            StatType.SHOTS -> icon.setImageResource(R.drawable.ic_shots_svg)
            StatType.SCORERS -> icon.setImageResource(R.drawable.ic_scorer_svg)
            StatType.YELLOW_CARD -> icon.setImageResource(R.drawable.ic_yellow_card_svg)
            StatType.RED_CARD -> icon.setImageResource(R.drawable.ic_red_card_svg)
        }
    }

    /**
     * Writes "home - away", replacing any null, "-", non-numeric or non-positive value with "0".
     * Example: home "3" and away "-" gives "3 - 0".
     */
    private fun setIncidentText(home: HomeAwayDto, text: TextView) {
        val homeScore = if (home.home != null && home.home != "-" && AppUtils.isNumeric(home.home) && Integer.parseInt(home.home) > 0) home.home else "0"
        val awayScore = if (home.away != null && home.away != "-" && AppUtils.isNumeric(home.away) && Integer.parseInt(home.away) > 0) home.away else "0"
        val formattedScore = String.format("%s - %s", homeScore, awayScore)
        text.text = formattedScore
    }

    /**
     * Binds one stat row from the value getStatValue returns: a HomeAwayDto fills the label, and a
     * scorers list hides the label and fills one child row per scorer. A null value hides the
     * whole row.
     */
    private fun bindStatRow(type: StatType, soccerDto: MatchStatistics, row: ViewGroup) {
        val object1 = getStatValue(type, soccerDto)
        if (object1 != null) {
            row.visibility = View.VISIBLE
            val labels = row.findViewById<TextView>(R.id.tv_stat)
            val icon = row.findViewById<ImageView>(R.id.iv_stat)
            // The guard installs the tooltip listener only once, so a row keeps the stat type it
            // was first bound with.
            if (!icon.hasOnClickListeners()) {
                icon.setOnClickListener { v -> showStatTooltip(type, v!!) }
            }
            when (object1) {
                is HomeAwayDto -> {
                    val incidentDto = object1
                    labels.visibility = View.VISIBLE
                    setIncidentText(incidentDto, labels)
                }
                is ArrayList<*> -> {
                    labels.visibility = View.GONE
                    // two leading children plus one row per scorer
                    val rowsToAdd = 2 + object1.size
                    // Scorer rows are grown or trimmed so the row holds exactly two fixed children
                    // plus one child per scorer.
                    if (row.childCount < rowsToAdd) {
                        for (i in row.childCount until rowsToAdd) {
                            val layout = inflater.inflate(R.layout.inc_soccer_stats_scorer_row, row, false)
                            row.addView(layout)
                        }
                    } else if (row.childCount > rowsToAdd) {
                        val labelRowsToRemove = row.childCount - rowsToAdd
                        if (labelRowsToRemove > 0) {
                            for (i in 0 until labelRowsToRemove) {
                                row.removeViewAt(row.childCount - 1)
                            }
                        }
                    }

                    //Initialise all scorers rows with live data
                    val totalChildCount = row.childCount - 2
                    // No scorer rows leaves only the fixed children and skips binding.
                    if (totalChildCount > 0) {
                        for (j in 0 until totalChildCount) {
                            val scorersRow = row.getChildAt(2 + j)
                            // Stops after the first object1.size rows, one per scorer.
                            if (j >= object1.size) {
                                break
                            }
                            // Each list element must be a ScorersDto, or the cast throws
                            // ClassCastException.
                            val soccerScorer = object1[j] as ScorersDto
                            val teamSignImage = scorersRow.findViewById<View>(ViewIds.team_sign)
                            val tvScorers = scorersRow.findViewById<TextView>(ViewIds.tv_scorers)
                            // The scorer's side picks the same colour source as the shirt bars, so
                            // each scorer line shows its team's colour.
                            val teamSide = if (soccerScorer.homeAwayDescription == TeamKey.HOME.type) TeamSide.HOME else TeamSide.AWAY
                            setTeamColor(teamSide, teamSignImage)
                            tvScorers.text = soccerScorer.minutesListString
                        }
                    }
                }
            }
            // The icon is set on every bind, after the content, for both value kinds.
            setStatIcon(type, icon)
        } else {
            row.visibility = View.GONE
        }
    }

    /**
     * Shows a small popup with the stat's title just below the tapped icon, offset by 10 pixels.
     * Outside touches can dismiss it, and a new popup is created on every tap.
     */
    private fun showStatTooltip(type: StatType, view: View?) {
        val popup = LayoutInflater.from(view!!.context).inflate(R.layout.tooltip_popup_layout, null)
        val tooltipText: TextView = popup.findViewById<TextView>(R.id.tooltip_indicator_tv)
        tooltipText.text = getStatTitle(type)
        val popupWindow = PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.isOutsideTouchable = true
        popupWindow.showAsDropDown(view, 0, 10)
    }

    /**
     * Parses a colour string from the model and paints the given view with it: the period name for
     * HOME and the clock text for AWAY. The string is first trimmed of characters at or below the
     * space code. An empty result hides the view, and a non-empty string that Color.parseColor
     * cannot read throws IllegalArgumentException.
     */
    private fun setTeamColor(teamSide: TeamSide, shirtColor: View) {
        val ACTIVE = 0
        val BUSY = 1

        if (teamSide == TeamSide.HOME && mScoreBoardViewModel!!.getPeriodName() != null) {
            val string = mScoreBoardViewModel!!.getPeriodName()!!.toCharArray()
            var k = string.size - 1
            var j = 0
            var i = ACTIVE

            // trim characters up to and including space from both ends
            while (j <= k) {
                // This two-phase scan moves j forward past blank characters; then, once a
                // non-blank is found, it moves k backward until the first non-blank from the end.
                // All-blank input leaves j past k, which gives an empty string.
                val v = if (i == ACTIVE) j else k
                val m = if (string[v].code <= ' '.code) BUSY else ACTIVE

                if (i == ACTIVE) {
                    if (m == BUSY) {
                        j++
                    } else {
                        i = BUSY
                    }
                } else {
                    if (m == BUSY) {
                        k--
                    } else {
                        break
                    }
                }
            }

            // Example: "  #FF0000 " ends with j=2 and k=8, so the colour is "#FF0000".
            val color = String(string).subSequence(j, k + 1).toString()
            if (AppUtils.isNonEmptyString(color)) {
                shirtColor.visibility = View.VISIBLE
                shirtColor.setBackgroundColor(Color.parseColor(color))
            } else {
                shirtColor.visibility = View.INVISIBLE
            }
        } else if (teamSide == TeamSide.AWAY && mScoreBoardViewModel!!.getClockText() != null) {
            val string = mScoreBoardViewModel!!.getClockText()!!.toCharArray()
            var k = string.size - 1
            var j = 0
            var i = ACTIVE

            while (j <= k) {
                val v = if (i == ACTIVE) j else k
                val m = if (string[v].code <= ' '.code) BUSY else ACTIVE

                if (i == ACTIVE) {
                    if (m == BUSY) {
                        j++
                    } else {
                        i = BUSY
                    }
                } else {
                    if (m == BUSY) {
                        k--
                    } else {
                        break
                    }
                }
            }

            val color = String(string).subSequence(j, k + 1).toString()

            if (AppUtils.isNonEmptyString(color)) {
                shirtColor.visibility = View.VISIBLE
                shirtColor.setBackgroundColor(Color.parseColor(color))
            } else {
                shirtColor.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Public so the clock callback, updateClock and updateSnookerScore can all write the same time
     * text.
     */
    fun setClockText(time: String) {
        getRootView().findViewById<TextView>(ViewIds.tv_time).text = time
    }

    /**
     * Used on the non-live path, where the event name stands in for a match status line.
     */
    private fun showMatchStatus() {
        getRootView().findViewById<FrameLayout>(ViewIds.fl_match_status).visibility = View.VISIBLE
        getRootView().findViewById<TextView>(ViewIds.tv_match_status).visibility = View.VISIBLE
        getRootView().findViewById<TextView>(ViewIds.tv_match_status).text = mScoreBoardViewModel!!.getEventName()
    }

    /**
     * Overrides a period column's label and shading. Period is the 0-based column index. Example
     * with four regular periods (2, 5, 4): columns read 1, 2, half time, 3, 4, full time, then
     * extra time. Example otherwise (−1, 2, count): with a count of 2 they read 1, 2, full time,
     * extra time. The half-time and full-time columns get darker shading.
     */
    private fun setPeriodColors(regularPeriodCount: Boolean, finalRegularTimePeriod: Int, finalTimePeriod: Int, period: Int, tvPeriod: TextView, tvFirst: TextView, tvLast: TextView, normalQuarterTimeCount: Int) {
        if (period == finalRegularTimePeriod && regularPeriodCount) {
            tvPeriod.text = AppUtils.getString(R.string.live_event___scoreboard_half_time)
            tvPeriod.setBackgroundColor(AppUtils.getColor(R.color.g700))
            tvFirst.setBackgroundColor(AppUtils.getColor(R.color.g600))
            tvLast.setBackgroundColor(AppUtils.getColor(R.color.g600))
        }
        if (period > finalRegularTimePeriod && regularPeriodCount) {
            // After half time, the label becomes the raw index, so the column numbers shift down
            // by one.
            tvPeriod.text = period.toString()
        }
        if (period == finalTimePeriod) {
            tvPeriod.text = AppUtils.getString(R.string.live_event___scoreboard_full_time)
            tvPeriod.setBackgroundColor(AppUtils.getColor(R.color.g700))
            tvFirst.setBackgroundColor(AppUtils.getColor(R.color.g600))
            tvLast.setBackgroundColor(AppUtils.getColor(R.color.g600))
        } else {
            if (period > normalQuarterTimeCount) {
                tvPeriod.text = AppUtils.getString(R.string.live_event___scoreboard_extra_time)
            }
        }
    }

    /**
     * Labels column i as i+1 and then applies per-sport overrides by score code. The darts and
     * basketball branches also update header views outside the column, once per column built.
     */
    private fun bindPeriodScore(i: Int, tvPeriod: TextView, tvFirst: TextView, tvLast: TextView) {
        tvPeriod.text = (i + 1).toString()
        if (mScoreBoardViewModel!!.getScoreText() == "BASK") {
            val abstractBasketballEvrDto: AbstractBasketballEvrDto = mScoreBoardViewModel!!.getBaseEvent() as BasketballEvrDto
            // The foul-bonus markers are set only when foulBonus is present; null flags hide them.
            if (abstractBasketballEvrDto.foulBonus != null) {
                getRootView().findViewById<AppCompatTextView>(ViewIds.tv_home_foul_bonus).visibility = if (abstractBasketballEvrDto.foulBonus.home != null && abstractBasketballEvrDto.foulBonus.home!!) View.VISIBLE else View.GONE
                getRootView().findViewById<AppCompatTextView>(ViewIds.tv_away_foul_bonus).visibility = if (abstractBasketballEvrDto.foulBonus.away != null && abstractBasketballEvrDto.foulBonus.away!!) View.VISIBLE else View.GONE
            }
            // Only a count of exactly 4 takes the half-time layout; any other count goes straight
            // to full time at index 2.
            val regularPeriodCount = abstractBasketballEvrDto.regularPeriodsCount
            val regularPeriod = regularPeriodCount == 4
            val overTimeNumber = if (regularPeriod) 2 else -1
            val overTimeSecondNumber = if (regularPeriod) 5 else 2
            setPeriodColors(regularPeriod, overTimeNumber, overTimeSecondNumber, i, tvPeriod, tvFirst, tvLast, abstractBasketballEvrDto.regularPeriodsCount)
        }

        // This code always takes the four-period layout with half time at index 2.
        if (mScoreBoardViewModel!!.getScoreText() == "WTPL") {
            val overTimeNumber = if (true) 2 else -1
            val overTimeSecondNumber = if (true) 5 else 2
            setPeriodColors(true, overTimeNumber, overTimeSecondNumber, i, tvPeriod, tvFirst, tvLast, 4)
        }

        if (mScoreBoardViewModel!!.getScoreText() == "ICEH") {
            // Index 3 is labelled with the ot string and shaded like a half-time column.
            if (i == 3) {
                tvPeriod.text = context?.getString(R.string.live_scoreboard___ot) ?: ""
                tvPeriod.setBackgroundColor(AppUtils.getColor(R.color.g700))
                tvFirst.setBackgroundColor(AppUtils.getColor(R.color.g600))
                tvLast.setBackgroundColor(AppUtils.getColor(R.color.g600))
            }
        }

        if (mScoreBoardViewModel!!.getScoreText() == "DART") {
            val dtoDart = mScoreBoardViewModel!!.getBaseEvent() as DartsEvrDto
            getRootView().findViewById<LinearLayout>(ViewIds.ll_darts_home_info).visibility = View.VISIBLE
            getRootView().findViewById<LinearLayout>(ViewIds.ll_darts_away_info).visibility = View.VISIBLE
            // The server markers use INVISIBLE, so the header keeps its spacing.
            getRootView().findViewById<ImageView>(ViewIds.iv_darts_home_server).visibility = if (dtoDart.isServerHomeTeam) View.VISIBLE else View.INVISIBLE
            getRootView().findViewById<ImageView>(ViewIds.iv_darts_away_server).visibility = if (dtoDart.isServerAwayTeam) View.VISIBLE else View.INVISIBLE
            // firstThrowerOfLeg 1 marks home and 2 marks away; any other value hides both markers.
            getRootView().findViewById<ImageView>(ViewIds.iv_away_first_thrower).visibility = if (dtoDart.firstThrowerOfLeg == 2) View.VISIBLE else View.INVISIBLE
            getRootView().findViewById<ImageView>(ViewIds.iv_home_first_thrower).visibility = if (dtoDart.firstThrowerOfLeg == 1) View.VISIBLE else View.INVISIBLE
            val hasSets = dtoDart.hasSets()
            // The xs dimension goes through AppUtils.toDp and is then set as the text size.
            tvPeriod.textSize = AppUtils.toDp(AppUtils.getDimension(R.dimen.text_size_xs).toInt()).toFloat()
            if (i == 0) {
                // With sets, the first three columns read sets, legs, 180s; without sets they read
                // legs, 180s, and then 180s again at index 2.
                tvPeriod.text = if (hasSets) context?.getString(R.string.live_scoreboard___sets_incident) ?: "" else context?.getString(R.string.live_scoreboard___legs) ?: ""
            }
            if (i == 1) {
                tvPeriod.text = if (hasSets) context?.getString(R.string.live_scoreboard___legs) ?: "" else context?.getString(R.string.live_scoreboard___180s) ?: ""
            }
            if (i == 2) {
                tvPeriod.text = context?.getString(R.string.live_scoreboard___180s) ?: ""
            }
        }
    }

    /**
     * Called from the click listener set in setLiveEnabled; it notifies the same callback as
     * notifyStatsClicked.
     */
    private fun notifyDetailsClicked(view: View?) {
        for (listener in listeners) {
            listener.onMiniSummaryClicked()
        }
    }

    /**
     * Fills the participant names and then runs the full scoreboard update. Two or more
     * participants give the names of the first two. Otherwise a non-empty event name is split at
     * its first "-". Any failure is logged and both names are blanked.
     */
    private fun showMatchDetails() {
        getRootView().findViewById<RelativeLayout>(ViewIds.rl_participants).visibility = View.VISIBLE
        // The participants list must not be null here; only the name reading is inside the try.
        if (mScoreBoardViewModel!!.getParticipants()!!.size > 1) {
            try {
                getRootView().findViewById<TextView>(ViewIds.tv_home_name).text = (mScoreBoardViewModel!!.getParticipants()!![0] as ParticipantDto).name
                getRootView().findViewById<TextView>(ViewIds.tv_away_name).text = (mScoreBoardViewModel!!.getParticipants()!![1] as ParticipantDto).name
            } catch (e: Exception) {
                AppUtils.logException(e)
                getRootView().findViewById<TextView>(ViewIds.tv_home_name).text = ""
                getRootView().findViewById<TextView>(ViewIds.tv_away_name).text = ""
            }

        } else if (AppUtils.isNonEmptyString(mScoreBoardViewModel!!.getEventName())) {
            try {
                // Example: "Alpha - Beta" gives "Alpha " and " Beta", spaces kept. A name with no
                // "-" makes substring(0, -1) throw, so both names are blanked.
                val eventName1 = mScoreBoardViewModel!!.getEventName()!!.substring(0, mScoreBoardViewModel!!.getEventName()!!.indexOf("-"))
                val eventName2 = mScoreBoardViewModel!!.getEventName()!!.substring(mScoreBoardViewModel!!.getEventName()!!.indexOf("-") + 1)
                getRootView().findViewById<TextView>(ViewIds.tv_home_name).text = eventName1
                getRootView().findViewById<TextView>(ViewIds.tv_away_name).text = eventName2
            } catch (e: Exception) {
                AppUtils.logException(e)
                getRootView().findViewById<TextView>(ViewIds.tv_home_name).text = ""
                getRootView().findViewById<TextView>(ViewIds.tv_away_name).text = ""
            }

        }
        getRootView().findViewById<FrameLayout>(ViewIds.fl_scoreboard_details).visibility = View.VISIBLE
        updateScoreboard()
    }

    /**
     * True only for the "BASK" code with a BasketballEvrDto base event whose regularPeriodsCount
     * is 1. That case suppresses the advanced grid.
     */
    private fun isSingleRegularPeriod(): Boolean {
        val isBasketball = mScoreBoardViewModel!!.getScoreText() == "BASK"
        if (!isBasketball) {
            return false
        }
        val basketballDto = mScoreBoardViewModel!!.getBaseEvent()
        val abstractBasketballEvrDto = if (basketballDto is BasketballEvrDto) basketballDto else null
        return abstractBasketballEvrDto != null && abstractBasketballEvrDto.regularPeriodsCount == 1
    }

    /**
     * Writes "label home - away", replacing null, "-", non-numeric or non-positive values with
     * "0". Example: "Sets", "2", null gives "Sets 2 - 0". It also makes the target view visible.
     */
    private fun showScoreLine(gamesText: String, gamesIncident1: String?, gamesIncident2: String?, view: TextView) {
        view.visibility = View.VISIBLE
        val games_1 = if (gamesIncident1 != null && gamesIncident1 != "-" && AppUtils.isNumeric(gamesIncident1) && Integer.parseInt(gamesIncident1) > 0) gamesIncident1 else "0"
        val games_2 = if (gamesIncident2 != null && gamesIncident2 != "-" && AppUtils.isNumeric(gamesIncident2) && Integer.parseInt(gamesIncident2) > 0) gamesIncident2 else "0"
        val games = String.format("%s %s - %s", gamesText, games_1, games_2)
        view.text = games
    }

    /**
     * Non-live path: race events get the leaderboard. Everything else gets the status line and the
     * clock, with the details frame hidden.
     */
    private fun updateBottomPanel() {
        if (SportIcons.getInstance().isRaceEvent(mScoreBoardViewModel!!.getBaseEvent())) {
            showLeaderRows()
        } else {
            showMatchStatus()
            getRootView().findViewById<FrameLayout>(ViewIds.fl_scoreboard_details).visibility = View.GONE
            updateClock()
        }
    }

    /**
     * Clears the non-live status line before the live header is drawn.
     */
    private fun hideExtraInfo() {
        getRootView().findViewById<FrameLayout>(ViewIds.fl_match_status).visibility = View.GONE
        getRootView().findViewById<TextView>(ViewIds.tv_match_status).visibility = View.GONE
    }

    /**
     * Appends periodsAdded columns to the three holders in step, so index i in each holder belongs
     * to the same period. Labels get the g800 shade and scores g700, before bindPeriodScore can
     * override them. The holders are not cleared here; showAdvancedScoreboard empties them first.
     */
    private fun addPeriodRows(periodsAdded: Int, labelsContainer: LinearLayout, homeScoreContainer: LinearLayout, awayScoreContainer: LinearLayout) {
        for (i in 0 until periodsAdded) {

            val labelPeriod = inflater.inflate(R.layout.row_scoreboard_score, labelsContainer, false) as TextView
            labelPeriod.setBackgroundColor(AppUtils.getColor(R.color.g800))
            labelsContainer.addView(labelPeriod)

            val homeScorePeriod = inflater.inflate(R.layout.row_scoreboard_score, homeScoreContainer, false) as TextView
            homeScorePeriod.setBackgroundColor(AppUtils.getColor(R.color.g700))
            homeScoreContainer.addView(homeScorePeriod)

            val awayScorePeriod = inflater.inflate(R.layout.row_scoreboard_score, awayScoreContainer, false) as TextView
            awayScorePeriod.setBackgroundColor(AppUtils.getColor(R.color.g700))
            awayScoreContainer.addView(awayScorePeriod)

            // Labelling runs after all three views are attached, so the per-sport shading can
            // recolour the scores of the same column.
            bindPeriodScore(i, labelPeriod, homeScorePeriod, awayScorePeriod)

        }
    }
}
