/*
 * Binds a settled bet row. After the parent bind it fills the parts, final winnings and stake,
 * then colours the header and sets the status text from the final result string. It also binds the
 * title and, for match combo bets, the first part's event name, date and sport icon.
 */
package gr.valdelor.sportsbook.viewholders.bets

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.kaizengaming.betano.R

import common.helpers.AppUtils

import gr.valdelor.sportsbook.helpers.SportIcons
import gr.valdelor.sportsbook.models.BetDto
import gr.valdelor.sportsbook.viewModels.BetViewModel

class SettledBetViewHolder(view: View, listener: BetPartViewHolder.OnPartClickListener?) : BetPartViewHolder(view, listener)  {

	private val settledHeader = view.findViewById<View>(R.id.rl_bets_settled_header)
	private val multiplesName = view.findViewById<TextView>(R.id.tv_multiples_name)
	private val multiplesStatus = view.findViewById<TextView>(R.id.tv_multiples_status)

	private val eventContainer = view.findViewById<ViewGroup>(R.id.ll_event_container)
	private val eventName = view.findViewById<TextView>(R.id.tv_event_name)
	private val eventDate = view.findViewById<TextView>(R.id.tv_event_date)
	private val eventIcon = view.findViewById<ImageView>(R.id.iv_event_icon)

	private val partsSeparator = view.findViewById<View>(R.id.fl_parts_seperator)

	private fun bindResultStatus(dto: BetDto) {
		// The match is exact and case-sensitive. Any other value, including null, gets a grey
		// header with empty status text.
		when (dto.betFinalResult) {
			"Lose" -> {
				bindStatusText(AppUtils.getColor(R.color.danger), AppUtils.getString(R.string.bets___bet_status_lost))
			}
			"Win" -> {
				bindStatusText(AppUtils.getColor(R.color.zeus), AppUtils.getString(R.string.bets___bet_status_won))
				// Win and Cashout return early, so the fee row keeps whatever bindTaxAndFees set.
				// All other results fall through and hide it.
				bindTaxAndFees(dto)
				return
			}
			"Cashout" -> {
				bindStatusText(AppUtils.getColor(R.color.moon), AppUtils.getString(R.string.generic___cashout))
				bindTaxAndFees(dto)
				return
			}
			"Void" -> {
				bindStatusText(AppUtils.getColor(R.color.osloGrey), AppUtils.getString(R.string.bets___bet_status_void))
			}
			else -> bindStatusText(AppUtils.getColor(R.color.osloGrey), "")
		}
		feeHolder.visibility = View.GONE
	}

	private fun bindEvent(betDto: BetDto) {
		if (isMatchCombo(betDto) && !betDto.parts.isNullOrEmpty()) {
			val partDto = betDto.parts[0]
			eventContainer.visibility = View.VISIBLE
			partsSeparator.visibility = View.VISIBLE
			eventName.text = partDto.eventName
			eventDate.text = AppUtils.formatTimestamp(partDto.eventDatetime, "dd/MM/yy, HH:mm")
			eventIcon.setImageResource(SportIcons.getInstance().getSportIcon(partDto.sportId))
		} else {
			eventContainer.visibility = View.GONE
			// INVISIBLE keeps the separator's space in the layout, unlike GONE on the event
			// container.
			partsSeparator.visibility = View.INVISIBLE
		}
	}

	private fun bindStatusText(color: Int, text: String?) {
		// The header uses the status colour at 17% alpha, while the status text uses the full
		// colour.
		settledHeader.setBackgroundColor(AppUtils.colorWithAlpha(color, 0.17f))
		multiplesStatus.text = text
		multiplesStatus.setTextColor(color)
	}

	override fun bind(betViewModel: BetViewModel) {
		super.bind(betViewModel)
		winningsTitle.text = AppUtils.getString(R.string.bets___winnings)
		val betDto = betViewModel.bet
		bindParts(partsContainer, betDto, true, false)
		showWinningsAmount(betDto.finalWinnings)
		// Unlike the cashout holder, the stake shown here is the placed amount alone, not
		// multiplied by the number of lines.
		showBetAmount(AppUtils.formatNumber(betDto.placedAmount.toDouble()))
		bindResultStatus(betDto)
		bindTitle(betDto, multiplesName)
		bindEvent(betDto)
	}

}
