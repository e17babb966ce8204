/*
 * Shows the details of one mission bet row. newInstance stores the row as JSON in the fragment's
 * arguments, and onCreateView parses it back. It then shows the bet id, and builds either an
 * open-bet or a settled-bet holder, binds it and adds it to the container. The close button goes
 * back through the sportsbook flow.
 */
package gr.valdelor.sportsbook.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.gson.Gson
import com.kaizengaming.betano.R
import gr.valdelor.sportsbook.ViewIds
import gr.valdelor.sportsbook.models.BetDto
import gr.valdelor.sportsbook.models.missions.MissionBetRowDto
import gr.valdelor.sportsbook.viewModels.BetViewModel
import gr.valdelor.sportsbook.viewholders.bets.BetCashoutViewHolder
import gr.valdelor.sportsbook.viewholders.bets.BetPartViewHolder
import gr.valdelor.sportsbook.viewholders.bets.SettledBetViewHolder
import org.json.JSONException

class BetInfoFragment : SportsbookBaseFragment() {

    companion object {
        /**
         * The row is stored as JSON under the "model" key, and onCreateView reads that same key,
         * so the two must change together.
         */
        fun newInstance(betsModel: MissionBetRowDto): BetInfoFragment = BetInfoFragment().apply {
            arguments = Bundle().apply { putString("model", Gson().toJson(betsModel).toString()) }
        }
    }
    
    private fun onCloseClicked(view: View) {
        component.getSportsBookFlow()?.navigateBack()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.bet_info_fragment, container, false)
        v.findViewById<FrameLayout>(ViewIds.bet_info_close).setOnClickListener(::onCloseClicked)
        try {
            val dto = Gson().fromJson(arguments?.getString("model"), MissionBetRowDto::class.java)
            v.findViewById<TextView>(ViewIds.bet_info_bet_id).text = String.format("%s %s", getString(R.string.mission_details___betid), dto.betId)

            // Open bets reuse the cashout holder with its cashout views hidden, so nothing here
            // can be cashed out. Settled bets use the settled layout. Both layouts are inflated
            // without being attached, and the holder's itemView is added once, below.
            val holder : BetPartViewHolder = if (dto.isOpen) {
                val cont = inflater.inflate(R.layout.bets_open_container, v.findViewById<FrameLayout>(ViewIds.bet_info_container), false)
                BetCashoutViewHolder(cont, null, false).also {
                    it.hideCashoutViews()
                }
            } else {
                val contSettled = inflater.inflate(R.layout.bets_settled_container, v.findViewById<FrameLayout>(
                    ViewIds.bet_info_container), false)
                SettledBetViewHolder(contSettled, null)
            }
            // The row is wrapped in a BetDto and then a BetViewModel, because bind takes a view
            // model.
            holder.bind(BetViewModel(BetDto(dto)))
            v.findViewById<FrameLayout>(ViewIds.bet_info_container).addView(holder.itemView)

        } catch (e: JSONException) {
            // If parsing fails the flow navigates back, but the inflated view is still returned,
            // with whatever was filled in.
            component.getSportsBookFlow()?.navigateBack()
        }
      return v
    }

}
