/*
 * Renders the explanation card for one tournament scoring algorithm from a
 * CasinoTournamentAlgorithmDto. The child views are looked up once when the holder is built. bind
 * then fills the header (type icon, type name, description, minimum bet) and dispatches on
 * algorithmType to one of five example builders. Each builder sets the points title, points value
 * and example text, chooses which of the three example rows show, and fills each row's three
 * columns through bindExampleRow, switching the operator icon shown before each column. Every
 * builder sets the visibility of each column and operator in every row it shows, so calling bind
 * again on the same holder with a different type leaves no columns from the previous type showing.
 */
package casino.views

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import casino.helpers.TournamentFormatter
import casino.models.CasinoTournamentAlgorithmDto
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.helpers.CurrencyFormatter
import gr.valdelor.sportsbook.ViewIds

/**
 * Holds references into rootView only; it keeps no state besides these views, so the result of
 * bind depends only on its arguments and what the layout already shows.
 */
class TournamentAlgorithmViewHolder(private val rootView: View) {
	private val descriptionText: TextView = rootView.findViewById(R.id.tv_tournament_type_description)
	private val typeIcon: ImageView = rootView.findViewById(R.id.iv_tournament_type_img)
	private val typeNameText: TextView = rootView.findViewById(R.id.tv_tournament_type_value)
	private val minBetText: TextView = rootView.findViewById(R.id.tv_min_bet_value)
	private val pointsTitleText: TextView = rootView.findViewById(R.id.tv_points_title)
	private val pointsValueText: TextView = rootView.findViewById(R.id.tv_points_value)
	private val exampleText: TextView = rootView.findViewById(R.id.tv_tournament_description)
	/**
	 * Each row repeats the same child ids: three columns (viewCol1..viewCol3), each preceded by an
	 * operator image (operatorBeforeCol1..operatorBeforeCol3). Lookups are therefore always made
	 * through a specific row, never through rootView, so the three rows are not confused.
	 */
	private val row1: ViewGroup = rootView.findViewById(R.id.row1)
	private val row2: ViewGroup = rootView.findViewById(R.id.row2)
	private val row3: ViewGroup = rootView.findViewById(R.id.row3)

	/**
	 * Makes one column visible, sets its icon and fills up to three text lines. An empty string
	 * hides that line with GONE instead of showing blank text, so the default arguments mean
	 * "omit". The views are looked up again on every call, because the same helper serves every
	 * column of every row.
	 */
	private fun bindExampleRow(view: View, drawable: Drawable, title: String = "", range: String = "", subtitle: String = "") {
		view.visibility = View.VISIBLE
		view.findViewById<ImageView>(ViewIds.colIcon).setImageDrawable(drawable)

		// Visibility is set in both branches because the column may be reused from an earlier bind
		// where this line was shown or hidden.
		if (title.isNotEmpty()) {
			view.findViewById<TextView>(ViewIds.colTitle).visibility = View.VISIBLE
			view.findViewById<TextView>(ViewIds.colTitle).text = title
		} else {
			view.findViewById<TextView>(ViewIds.colTitle).visibility = View.GONE
		}

		if (range.isNotEmpty()) {
			view.findViewById<TextView>(ViewIds.colValue).visibility = View.VISIBLE
			view.findViewById<TextView>(ViewIds.colValue).text = range
		} else {
			view.findViewById<TextView>(ViewIds.colValue).visibility = View.GONE
		}

		if (subtitle.isNotEmpty()) {
			view.findViewById<TextView>(ViewIds.colSubtitle).visibility = View.VISIBLE
			view.findViewById<TextView>(ViewIds.colSubtitle).text = subtitle
		} else {
			view.findViewById<TextView>(ViewIds.colSubtitle).visibility = View.GONE
		}
	}

	/**
	 * Shows three rows, one per sliding window of consecutiveRounds rounds, with fixed example
	 * scores of 80, 60 and 100. The running total holds at 80 when a lower score arrives and rises
	 * to 100 on a higher one. Example with consecutiveRounds = 5: the range arguments are 1 to 5,
	 * 2 to 6 and 3 to 7.
	 */
	private fun bindConsecutiveRoundsExample(algorithm: CasinoTournamentAlgorithmDto) {
		pointsTitleText.text = AppUtils.getString(R.string.casino___points)
		pointsValueText.text = algorithm.pointsText
		exampleText.text = algorithm.exampleText
		row1.visibility = View.VISIBLE
		row2.visibility = View.VISIBLE
		row3.visibility = View.VISIBLE

		// The first column of every row never has an operator in front of it, so this operator is
		// hidden. The second column gets an arrow and the third gets an equals sign.
		row1.findViewById<ImageView>(ViewIds.operatorBeforeCol1).visibility = View.GONE
		bindExampleRow(
			row1.findViewById(ViewIds.viewCol1),
			AppUtils.getDrawable(R.drawable.ic_casino_example),
			AppUtils.getFormattedString(R.string.casino_tournament___consecutive_rounds, algorithm.consecutiveRounds),
			AppUtils.getFormattedString(R.string.casino_tournament___rounds_range, "1", algorithm.consecutiveRounds.toString())
		)

		row1.findViewById<ImageView>(ViewIds.operatorBeforeCol2).visibility = View.VISIBLE
		row1.findViewById<ImageView>(ViewIds.operatorBeforeCol2).setImageResource(R.drawable.ic_arrow_forward_white)
		bindExampleRow(
			row1.findViewById(ViewIds.viewCol2),
			AppUtils.getDrawable(R.drawable.ic_casino_score),
			AppUtils.getString(R.string.casino_tournament___score_title),
			80.toString()
		)

		row1.findViewById<ImageView>(ViewIds.operatorBeforeCol3).visibility = View.VISIBLE
		row1.findViewById<ImageView>(ViewIds.operatorBeforeCol3).setImageResource(R.drawable.ic_equals)
		bindExampleRow(
			row1.findViewById(ViewIds.viewCol3),
			AppUtils.getDrawable(R.drawable.icon_gains_points),
			AppUtils.getString(R.string.casino_tournament___total_points),
			80.toString()
		)

		// The window is shifted by one: start "2", end consecutiveRounds + 1.
		row2.findViewById<ImageView>(ViewIds.operatorBeforeCol1).visibility = View.GONE
		bindExampleRow(
			row2.findViewById(ViewIds.viewCol1),
			AppUtils.getDrawable(R.drawable.ic_casino_example),
			AppUtils.getFormattedString(R.string.casino_tournament___consecutive_rounds, algorithm.consecutiveRounds),
			AppUtils.getFormattedString(R.string.casino_tournament___rounds_range, "2", (algorithm.consecutiveRounds + 1).toString())
		)

		row2.findViewById<ImageView>(ViewIds.operatorBeforeCol2).visibility = View.VISIBLE
		row2.findViewById<ImageView>(ViewIds.operatorBeforeCol2).setImageResource(R.drawable.ic_arrow_forward_white)
		bindExampleRow(
			row2.findViewById(ViewIds.viewCol2),
			AppUtils.getDrawable(R.drawable.ic_casino_score),
			AppUtils.getString(R.string.casino_tournament___score_title),
			60.toString()
		)

		row2.findViewById<ImageView>(ViewIds.operatorBeforeCol3).visibility = View.VISIBLE
		row2.findViewById<ImageView>(ViewIds.operatorBeforeCol3).setImageResource(R.drawable.ic_equals)
		// The total column keeps "80" from row 1, because the window score of 60 is lower. The
		// bracketed subtitle states that there is no new best score.
		bindExampleRow(
			row2.findViewById(ViewIds.viewCol3),
			AppUtils.getDrawable(R.drawable.icon_gains_points),
			AppUtils.getString(R.string.casino_tournament___total_points),
			AppUtils.getFormattedString(R.string.casino_tournament___remain, "80"),
			String.format("(%s)", AppUtils.getString(R.string.casino_tournament___no_best_score))
		)

		// The window is shifted by two: start "3", end consecutiveRounds + 2.
		row3.findViewById<ImageView>(ViewIds.operatorBeforeCol1).visibility = View.GONE
		bindExampleRow(
			row3.findViewById(ViewIds.viewCol1),
			AppUtils.getDrawable(R.drawable.ic_casino_example),
			AppUtils.getFormattedString(R.string.casino_tournament___consecutive_rounds, algorithm.consecutiveRounds),
			AppUtils.getFormattedString(R.string.casino_tournament___rounds_range, "3", (algorithm.consecutiveRounds + 2).toString())
		)

		row3.findViewById<ImageView>(ViewIds.operatorBeforeCol2).visibility = View.VISIBLE
		row3.findViewById<ImageView>(ViewIds.operatorBeforeCol2).setImageResource(R.drawable.ic_arrow_forward_white)
		bindExampleRow(
			row3.findViewById(ViewIds.viewCol2),
			AppUtils.getDrawable(R.drawable.ic_casino_score),
			AppUtils.getString(R.string.casino_tournament___score_title),
			100.toString()
		)

		row3.findViewById<ImageView>(ViewIds.operatorBeforeCol3).visibility = View.VISIBLE
		row3.findViewById<ImageView>(ViewIds.operatorBeforeCol3).setImageResource(R.drawable.ic_equals)
		// The score of 100 beats the earlier 80, so the total becomes 100 and the subtitle marks a
		// new best score.
		bindExampleRow(
			row3.findViewById(ViewIds.viewCol3),
			AppUtils.getDrawable(R.drawable.icon_gains_points),
			AppUtils.getString(R.string.casino_tournament___total_points),
			AppUtils.getFormattedString(R.string.casino_tournament___become, 100.toString()),
			String.format("(%s)", AppUtils.getString(R.string.casino_tournament___new_best_score))
		)
	}

	/**
	 * Uses two-column rows 1 and 2. A streak of winsToWinCounter wins earns pointsPerWinStreak,
	 * and a streak of lossesToWinCounter losses earns pointsPerLossStreak. Row 3 uses all three
	 * columns to show an interrupted streak that earns nothing.
	 */
	private fun bindWinLossStreakExample(algorithm: CasinoTournamentAlgorithmDto) {
		pointsTitleText.text = AppUtils.getString(R.string.casino___points)
		pointsValueText.text = algorithm.pointsText
		exampleText.text = algorithm.exampleText
		row1.visibility = View.VISIBLE
		row2.visibility = View.VISIBLE
		row3.visibility = View.VISIBLE

		row1.findViewById<ImageView>(ViewIds.operatorBeforeCol1).visibility = View.GONE
		bindExampleRow(
			row1.findViewById(ViewIds.viewCol1),
			AppUtils.getDrawable(R.drawable.ic_casino_successful_bet),
			AppUtils.getFormattedString(R.string.casino_tournament___consecutive_rounds, algorithm.winsToWinCounter),
			AppUtils.getString(R.string.casino_tournament___bet_won_caps)
		)

		row1.findViewById<ImageView>(ViewIds.operatorBeforeCol2).visibility = View.VISIBLE
		row1.findViewById<ImageView>(ViewIds.operatorBeforeCol2).setImageResource(R.drawable.ic_equals)
		bindExampleRow(
			row1.findViewById(ViewIds.viewCol2),
			AppUtils.getDrawable(R.drawable.icon_gains_points),
			AppUtils.getString(R.string.casino___points),
			algorithm.pointsPerWinStreak.toString()
		)

		// Only two columns are used here, so both the third column and its operator are hidden
		// explicitly; otherwise an earlier bind could leave them visible.
		row1.findViewById<ImageView>(ViewIds.operatorBeforeCol3).visibility = View.GONE
		row1.findViewById<View>(ViewIds.viewCol3).visibility = View.GONE

		row2.findViewById<ImageView>(ViewIds.operatorBeforeCol1).visibility = View.GONE
		bindExampleRow(
			row2.findViewById(ViewIds.viewCol1),
			AppUtils.getDrawable(R.drawable.ic_casino_failed_bet),
			AppUtils.getFormattedString(R.string.casino_tournament___consecutive_rounds, algorithm.lossesToWinCounter),
			AppUtils.getString(R.string.casino_tournament___bet_lost_caps)
		)

		row2.findViewById<ImageView>(ViewIds.operatorBeforeCol2).visibility = View.VISIBLE
		row2.findViewById<ImageView>(ViewIds.operatorBeforeCol2).setImageResource(R.drawable.ic_equals)
		bindExampleRow(
			row2.findViewById(ViewIds.viewCol2),
			AppUtils.getDrawable(R.drawable.icon_gains_points),
			AppUtils.getString(R.string.casino___points),
			algorithm.pointsPerLossStreak.toString()
		)

		row2.findViewById<ImageView>(ViewIds.operatorBeforeCol3).visibility = View.GONE
		row2.findViewById<View>(ViewIds.viewCol3).visibility = View.GONE

		// The count is one short of the winning streak. Example: winsToWinCounter = 3 passes 2
		// lost rounds. These are followed by 1 won round, for a total of 0 points. With
		// winsToWinCounter = 1 the count passed is 0.
		row3.findViewById<ImageView>(ViewIds.operatorBeforeCol1).visibility = View.GONE
		bindExampleRow(
			row3.findViewById(ViewIds.viewCol1),
			AppUtils.getDrawable(R.drawable.ic_casino_failed_bet),
			AppUtils.getFormattedString(R.string.casino_tournament___consecutive_rounds, algorithm.winsToWinCounter - 1),
			AppUtils.getString(R.string.casino_tournament___bet_lost_caps)
		)

		row3.findViewById<ImageView>(ViewIds.operatorBeforeCol2).visibility = View.VISIBLE
		// This row joins its first two columns with a plus sign rather than an arrow, before the
		// equals sign.
		row3.findViewById<ImageView>(ViewIds.operatorBeforeCol2).setImageResource(R.drawable.ic_plus_add)
		bindExampleRow(
			row3.findViewById(ViewIds.viewCol2),
			AppUtils.getDrawable(R.drawable.ic_casino_successful_bet),
			String.format("1 %s", AppUtils.getString(R.string.casino_tournament___round)),
			AppUtils.getString(R.string.casino_tournament___bet_won_caps)
		)

		row3.findViewById<ImageView>(ViewIds.operatorBeforeCol3).visibility = View.VISIBLE
		row3.findViewById<ImageView>(ViewIds.operatorBeforeCol3).setImageResource(R.drawable.ic_equals)
		bindExampleRow(
			row3.findViewById(ViewIds.viewCol3),
			AppUtils.getDrawable(R.drawable.icon_gains_points),
			AppUtils.getString(R.string.casino___points),
			"0"
		)
	}

	/**
	 * Shows a single row only: a bet of minStake, either result, equals the points value. Rows 2
	 * and 3 are hidden with GONE so that no space is left for them.
	 */
	private fun bindPointsPerRoundExample(algorithm: CasinoTournamentAlgorithmDto) {
		pointsTitleText.text = AppUtils.getString(R.string.casino___points_per_round)
		pointsValueText.text = algorithm.pointsText
		exampleText.text = algorithm.exampleText
		row1.visibility = View.VISIBLE
		row2.visibility = View.GONE
		row3.visibility = View.GONE

		row1.findViewById<ImageView>(ViewIds.operatorBeforeCol1).visibility = View.GONE
		// Unlike the minimum bet header in bind, this always formats minStake, even when it is
		// zero.
		bindExampleRow(
			row1.findViewById(ViewIds.viewCol1),
			AppUtils.getDrawable(R.drawable.ic_casino_example),
			AppUtils.getString(R.string.casino_tournament___bet),
			CurrencyFormatter.formatFloatCurrency(algorithm.minStake, algorithm.currencySymbol)
		)

		row1.findViewById<ImageView>(ViewIds.operatorBeforeCol2).visibility = View.VISIBLE
		row1.findViewById<ImageView>(ViewIds.operatorBeforeCol2).setImageResource(R.drawable.ic_arrow_forward_white)
		bindExampleRow(
			row1.findViewById(ViewIds.viewCol2),
			AppUtils.getDrawable(R.drawable.ic_casino_either_result),
			AppUtils.getString(R.string.casino_tournament___round),
			AppUtils.getString(R.string.casino_tournament___win_loss_caps)
		)

		row1.findViewById<ImageView>(ViewIds.operatorBeforeCol3).visibility = View.VISIBLE
		row1.findViewById<ImageView>(ViewIds.operatorBeforeCol3).setImageResource(R.drawable.ic_equals)
		bindExampleRow(
			row1.findViewById(ViewIds.viewCol3),
			AppUtils.getDrawable(R.drawable.icon_gains_points),
			AppUtils.getString(R.string.casino___points),
			algorithm.points.toString()
		)
	}

	/**
	 * Shows two bets whose stakes add up to algorithm.stake. Row 1 is a fixed first bet of
	 * MINIMUM_BET_FOR_PRICETYPE_HANDICAP that scores 0 on its own. Row 2 is the remaining bet,
	 * together with the combined stake. Row 3 is the resulting points.
	 */
	private fun bindStakeExample(algorithm: CasinoTournamentAlgorithmDto) {
		pointsTitleText.text = AppUtils.getString(R.string.casino___points)
		pointsValueText.text = algorithm.pointsText
		exampleText.text = algorithm.exampleText
		row1.visibility = View.VISIBLE
		row2.visibility = View.VISIBLE
		row3.visibility = View.VISIBLE

		// This is the remainder after the fixed first bet. Example: a stake of 2.0 gives 2.0 - 0.5
		// = 1.5, and the stake column then reads the formatted 2.0 with "(0.50 + 1.50)" beneath
		// it. A stake below 0.5 gives a negative remainder, which is displayed as computed.
		val secondBetValue = algorithm.stake - MINIMUM_BET_FOR_PRICETYPE_HANDICAP

		row1.findViewById<ImageView>(ViewIds.operatorBeforeCol1).visibility = View.GONE
		bindExampleRow(
			row1.findViewById(ViewIds.viewCol1),
			AppUtils.getDrawable(R.drawable.ic_casino_example),
			String.format("%s 1", AppUtils.getString(R.string.casino_tournament___bet)),
			CurrencyFormatter.formatFloatCurrency(MINIMUM_BET_FOR_PRICETYPE_HANDICAP, algorithm.currencySymbol)
		)

		row1.findViewById<ImageView>(ViewIds.operatorBeforeCol2).visibility = View.VISIBLE
		row1.findViewById<ImageView>(ViewIds.operatorBeforeCol2).setImageResource(R.drawable.ic_arrow_forward_white)
		bindExampleRow(
			row1.findViewById(ViewIds.viewCol2),
			AppUtils.getDrawable(R.drawable.ic_casino_either_result),
			AppUtils.getString(R.string.casino_tournament___round),
			AppUtils.getString(R.string.casino_tournament___win_loss_caps)
		)

		row1.findViewById<ImageView>(ViewIds.operatorBeforeCol3).visibility = View.VISIBLE
		row1.findViewById<ImageView>(ViewIds.operatorBeforeCol3).setImageResource(R.drawable.ic_equals)
		bindExampleRow(
			row1.findViewById(ViewIds.viewCol3),
			AppUtils.getDrawable(R.drawable.icon_gains_points),
			AppUtils.getString(R.string.casino___points),
			0.toString()
		)

		row2.findViewById<ImageView>(ViewIds.operatorBeforeCol1).visibility = View.GONE
		bindExampleRow(
			row2.findViewById(ViewIds.viewCol1),
			AppUtils.getDrawable(R.drawable.ic_casino_example),
			String.format("%s 2", AppUtils.getString(R.string.casino_tournament___bet)),
			CurrencyFormatter.formatFloatCurrency(secondBetValue, algorithm.currencySymbol)
		)

		row2.findViewById<ImageView>(ViewIds.operatorBeforeCol2).visibility = View.VISIBLE
		row2.findViewById<ImageView>(ViewIds.operatorBeforeCol2).setImageResource(R.drawable.ic_arrow_forward_white)
		bindExampleRow(
			row2.findViewById(ViewIds.viewCol2),
			AppUtils.getDrawable(R.drawable.ic_casino_either_result),
			AppUtils.getString(R.string.casino_tournament___round),
			AppUtils.getString(R.string.casino_tournament___win_loss_caps)
		)

		row2.findViewById<ImageView>(ViewIds.operatorBeforeCol3).visibility = View.VISIBLE
		row2.findViewById<ImageView>(ViewIds.operatorBeforeCol3).setImageResource(R.drawable.ic_equals)
		// The third column swaps the points icon for a stake-amount icon. Its subtitle rebuilds
		// the sum from the same two values, so it always matches the headline stake up to currency
		// formatting.
		bindExampleRow(
			row2.findViewById(ViewIds.viewCol3),
			AppUtils.getDrawable(R.drawable.ic_casino_stake_amount),
			AppUtils.getString(R.string.casino_tournament___stake_amount),
			CurrencyFormatter.formatFloatCurrency(
				algorithm.stake,
				algorithm.currencySymbol
			),
			String.format(
				"(%s + %s)",
				CurrencyFormatter.formatFloatCurrency(
					MINIMUM_BET_FOR_PRICETYPE_HANDICAP,
					algorithm.currencySymbol
				),
				CurrencyFormatter.formatFloatCurrency(
					secondBetValue,
					algorithm.currencySymbol
				)
			)
		)

		// Row 3 begins with an equals sign in front of its first column, so this row reads as the
		// result of the rows above it.
		row3.findViewById<ImageView>(ViewIds.operatorBeforeCol1).visibility = View.VISIBLE
		row3.findViewById<ImageView>(ViewIds.operatorBeforeCol1).setImageResource(R.drawable.ic_equals)
		bindExampleRow(
			row3.findViewById(ViewIds.viewCol1),
			AppUtils.getDrawable(R.drawable.icon_gains_points),
			AppUtils.getString(R.string.casino___points),
			algorithm.points.toString()
		)

		// Only the first column of row 3 is used. The other two columns and their operators are
		// hidden explicitly.
		row3.findViewById<ImageView>(ViewIds.operatorBeforeCol2).visibility = View.GONE
		row3.findViewById<View>(ViewIds.viewCol2).visibility = View.GONE
		row3.findViewById<ImageView>(ViewIds.operatorBeforeCol3).visibility = View.GONE
		row3.findViewById<View>(ViewIds.viewCol3).visibility = View.GONE
	}

	/**
	 * Shows a single row with fixed amounts taken from the companion constants rather than from
	 * the DTO. A won bet of BET_WINNING_EXAMPLES leads to winnings of
	 * BET_RESULTS_WINNING_EXAMPLES, which gives the points. The points title uses the per-round
	 * label, as in bindPointsPerRoundExample.
	 */
	private fun bindWinningsExample(algorithm: CasinoTournamentAlgorithmDto) {
		pointsTitleText.text = AppUtils.getString(R.string.casino___points_per_round)
		pointsValueText.text = algorithm.pointsText
		exampleText.text = algorithm.exampleText
		row1.visibility = View.VISIBLE
		row2.visibility = View.GONE
		row3.visibility = View.GONE

		row1.findViewById<ImageView>(ViewIds.operatorBeforeCol1).visibility = View.GONE
		// The amount is placed in the title line, joined to the bet label by a space, while the
		// value line carries the won label.
		bindExampleRow(
			row1.findViewById(ViewIds.viewCol1),
			AppUtils.getDrawable(R.drawable.ic_casino_successful_bet),
			String.format(
				"%s %s",
				AppUtils.getString(R.string.casino_tournament___bet),
				CurrencyFormatter.formatFloatCurrency(
					BET_WINNING_EXAMPLES,
					algorithm.currencySymbol
				)
			),
			AppUtils.getString(R.string.casino_tournament___bet_won_caps)
		)

		row1.findViewById<ImageView>(ViewIds.operatorBeforeCol2).visibility = View.VISIBLE
		row1.findViewById<ImageView>(ViewIds.operatorBeforeCol2).setImageResource(R.drawable.ic_arrow_forward_white)
		bindExampleRow(
			row1.findViewById(ViewIds.viewCol2),
			AppUtils.getDrawable(R.drawable.ic_casino_winnings),
			AppUtils.getString(R.string.casino_tournament___winnings),
			CurrencyFormatter.formatFloatCurrency(
				BET_RESULTS_WINNING_EXAMPLES,
				algorithm.currencySymbol
			)
		)

		row1.findViewById<ImageView>(ViewIds.operatorBeforeCol3).visibility = View.VISIBLE
		row1.findViewById<ImageView>(ViewIds.operatorBeforeCol3).setImageResource(R.drawable.ic_equals)
		// The points value is the literal "21" and is not computed. The subtitle computes the
		// ratio instead: 8.3 / 0.4 = 20.75, rendered as "(8.30/0.40 =20.75)". String.format uses
		// the default locale here, so the decimal separator may be a comma.
		bindExampleRow(
			row1.findViewById(ViewIds.viewCol3),
			AppUtils.getDrawable(R.drawable.icon_gains_points),
			AppUtils.getString(R.string.casino___points),
			21.toString(),
			String.format(
				"(%.2f/%.2f =%.2f)",
				BET_RESULTS_WINNING_EXAMPLES,
				BET_WINNING_EXAMPLES,
				BET_RESULTS_WINNING_EXAMPLES / BET_WINNING_EXAMPLES
			)
		)
	}

	/**
	 * The description comes from the caller and is not taken from the DTO. The header is filled
	 * before the example so that it appears for every algorithmType, including the ones without an
	 * example builder.
	 */
	fun bind(description: String, algorithm: CasinoTournamentAlgorithmDto) {
		typeIcon.setImageDrawable(TournamentFormatter.getTournamentTypeIcon(algorithm.algorithmType))
		typeNameText.text = algorithm.algorithmTypeName
		descriptionText.text = description

		// A minStake of zero or below shows the generic dash instead of a formatted amount.
		minBetText.text = if (algorithm.minStake > 0f)
			CurrencyFormatter.formatFloatCurrency(
				algorithm.minStake,
				algorithm.currencySymbol
			)
		else
			AppUtils.getString(R.string.generic_dash)

		// The when has no else branch. For any type other than 1 to 5, no builder runs, and the
		// points texts, example text and rows keep what the layout or an earlier bind left.
		when (algorithm.algorithmType) {
			1 -> bindPointsPerRoundExample(algorithm)
			2 -> bindStakeExample(algorithm)
			3 -> bindWinningsExample(algorithm)
			4 -> bindWinLossStreakExample(algorithm)
			5 -> bindConsecutiveRoundsExample(algorithm)
		}
	}

	/**
	 * These are fixed example amounts used only by the stake and winnings examples. They are
	 * passed to CurrencyFormatter with the DTO's currency symbol and do not come from the DTO
	 * themselves.
	 */
	companion object {
		private const val BET_WINNING_EXAMPLES = 0.4f
		private const val BET_RESULTS_WINNING_EXAMPLES = 8.3f
		private const val MINIMUM_BET_FOR_PRICETYPE_HANDICAP = 0.5f
	}
}
