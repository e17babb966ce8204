/*
 * Feeds a mission details list that mixes rewards, progress, rules, notes and bets sections with a
 * legal footer. Each entry in items is a model object, and its class decides the view type, which
 * decides the holder built and how it is bound. Click callbacks from the constructor go to the
 * bets, notes and rules holders. Callers fill the list through getItems and must notify changes
 * themselves. Footer holders are stopped when they detach from the window.
 */
package gr.valdelor.sportsbook.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import common.dependencyinjection.ViewFactory
import common.helpers.SessionManager
import common.helpers.SiteConfigManager
import common.image_processing.ImageLoader
import common.models.CommonSbCasinoConfiguration
import common.models.FooterDto
import common.operation.footer.FooterOperation
import common.viewholders.FooterViewHolder
import gr.valdelor.sportsbook.models.MissionDetailsBetsModel
import gr.valdelor.sportsbook.models.MissionDetailsNotesModel
import gr.valdelor.sportsbook.models.MissionDetailsRewardsModel
import gr.valdelor.sportsbook.models.MissionDetailsRulesModel
import gr.valdelor.sportsbook.models.missions.MissionBetRowDto
import gr.valdelor.sportsbook.models.missions.ProgressBarModel

class MissionDetailsAdapter(
    private val imageUtils: ImageLoader,
    private val fetchFooterDataOperation: FooterOperation,
    private val viewFactory: ViewFactory,
    private val betIdClicked: (model: MissionBetRowDto) -> Unit,
    private val articleClicked: (url: String) -> Unit,
    private val rulesClicked: (url: String) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Entries are listed in display order and may be of different types. getItems returns this
     * same instance, so outside changes show up directly but still need a notify call.
     */
    private val items: MutableList<Any> = mutableListOf()

    /**
     * The view-type ids 0 to 5 must stay distinct, because RecyclerView pools and reuses holders
     * by this value.
     */
    private var rewardsType: Int = 0
    private val progressType: Int = 1
    private val rulesType: Int = 2
    private val notesType: Int = 3
    private val betsType: Int = 4
    private val footerType: Int = 5

    /**
     * Handed to each FooterViewHolder at the moment it is created, so later changes don't reach
     * holders that already exist.
     */
    private var footer: FooterDto? = null

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        // The checks run in a fixed order, and any object that is none of the five model classes
        // maps to the footer. For example, a String or a FooterDto placed in items gives type 5.
        return when {
            items[position] is MissionDetailsRewardsModel -> rewardsType
            items[position] is ProgressBarModel -> progressType
            items[position] is MissionDetailsBetsModel -> betsType
            items[position] is MissionDetailsRulesModel -> rulesType
            items[position] is MissionDetailsNotesModel -> notesType
            else -> footerType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each branch casts on the assumption that onCreateViewHolder built the matching holder
        // for this type. The footer branch ignores items[position] and only triggers loadFooter.
        when {
            getItemViewType(position) == rewardsType ->
                (holder as MissionDetailsRewardsViewHolder).bind(items[position] as MissionDetailsRewardsModel)
            getItemViewType(position) == rulesType ->
                (holder as MissionRulesViewHolder).bind(items[position] as MissionDetailsRulesModel)
            getItemViewType(position) == progressType ->
                (holder as MissionProgressViewHolder).bind(items[position] as ProgressBarModel)
            getItemViewType(position) == notesType ->
                (holder as MissionNotesViewHolder).bind(items[position] as MissionDetailsNotesModel)
            getItemViewType(position) == betsType ->
                (holder as MissionBetsViewHolder).bind(items[position] as MissionDetailsBetsModel)
            getItemViewType(position) == footerType -> (holder as FooterViewHolder).loadFooter()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            rewardsType -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.mission_details_rewards_item, parent, false)
                // Only the rewards holder gets a second view, which comes from the view factory.
                val sportsBookView = viewFactory.createSportsBookView(parent)
                MissionDetailsRewardsViewHolder(view, sportsBookView)
            }
            rulesType -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.mission_details_rules_item, parent, false)
                MissionRulesViewHolder(view,
                    rulesClicked)
            }
            notesType -> {
                val view =
                        LayoutInflater.from(parent.context).inflate(R.layout.mission_details_notes_item, parent, false)
                MissionNotesViewHolder(view,
                    articleClicked)
            }
            betsType -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.mission_details_bets_section_layout, parent, false)
                MissionBetsViewHolder(view, betIdClicked)
            }
            progressType -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.mission_details_progress_item, parent, false)
                MissionProgressViewHolder(view)
            }
            else -> {
                val footerView = viewFactory.createLegalView(parent, imageUtils)
                // The flag is read once per footer holder at creation, so a later login or logout
                // is not reflected until a new footer holder is made. The cast throws if the
                // config is of another type.
                val isPanicButtonEnabled = (SiteConfigManager.getInstance().serverConfig as CommonSbCasinoConfiguration).panicButtonEnabled() && SessionManager.getInstance().isLoggedIn
                val footerViewHolder = FooterViewHolder(
                    footerView, footer, fetchFooterDataOperation,
                     isPanicButtonEnabled, null
                )
                footerViewHolder
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Only footer holders are stopped on detach; the other holders need no cleanup.
        if (holder is FooterViewHolder)
            holder.stop()
    }

    fun getItems() = items
    /**
     * Exposes the footer id so callers can tell footer positions apart from section rows.
     */
    fun getFooterType() = footerType

}
