/*
 * Holds the state of a bet view model: ids, items, text, counters, amount, odds and rules, plus
 * the backing dto that getModel returns. The rules setter replaces a null or empty list with a
 * one-entry list holding a no-rules string from resources. After any assignment, rules therefore
 * has at least one entry.
 */
package gr.valdelor.sportsbook.viewModels

import com.kaizengaming.betano.R

import common.helpers.AppUtils
import common.models.BaseModelDto

import java.util.ArrayList

open class BaseBetViewModel : BaseViewModel {
    var betIds: ArrayList<String>? = arrayListOf()
    var items: ArrayList<BetItem> = arrayListOf()
    var label: String? = null
    var description: String? = null
    var tabIndex = 0
    var count = 0
    var amount = 0f
    var timestamp: Long = 0
    var odds = 0f
    var isEnabled = false
    var rules: ArrayList<String>? = null
        set(rules) {
            field = rules
                    .takeUnless { it.isNullOrEmpty() }
                    ?: arrayListOf(AppUtils.getString(R.string.freebet___no_rules))
        }
    var maxStake: Long? = 0
    var dto: BaseModelDto? = null
    /**
     * Returns whatever dto was last assigned, or null until one is.
     */
    override fun getModel(): BaseModelDto? = dto

    constructor() {}


    fun setBetNames(betNames: ArrayList<ItemCallback>) {
    }

    class ItemCallback {
        fun onItemSelected(item: String) {}
        fun onItemRemoved(item: String) {}
    }

    class BetItem {
        var title: String? = null
        var subtitle: String? = null
    }
}
