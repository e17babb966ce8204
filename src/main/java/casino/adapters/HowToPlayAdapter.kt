/*
 * Builds a vertical list of tournament info sections in a fixed order: how-to-play with a
 * horizontal strip of eligible games, tournament rules with an example, quick rules, and terms.
 * Each setter stores its data in adapter fields and calls updateItem with its section type.
 * prepareItems turns whichever fields are set into TypedItem rows, and getItemViewType maps each
 * row's type to the holder created in onCreateViewHolder. Binding reads those same fields, so
 * state lives in the adapter rather than in the recycled holders: the games strip's scroll
 * position, its cached CategoryAdapter and the terms expanded flag.
 */
package casino.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import casino.models.CasinoTournamentAlgorithmDto
import casino.viewModels.GameViewModel
import casino.viewModels.HowToPlaySectionViewModel
import casino.views.TournamentAlgorithmViewHolder
import com.kaizengaming.betano.R
import common.adapters.TypedItemAdapter
import common.adapters.TypedItemAdapter.TypedItem
import common.helpers.AppUtils
import common.image_processing.ImageLoader
import common.viewholders.TermsViewHolder

/**
 * Also acts as the ItemSelectionListener handed to HowToPlayViewHolder, so the games strip reports
 * its settled position back here.
 */
class HowToPlayAdapter(private val imageLoader: ImageLoader) : TypedItemAdapter<TypedItemAdapter.TypedItem>(),
    ItemSelectionListener {

    companion object {
        /**
         * Each constant is both a row's TypedItem type and the RecyclerView view type returned by
         * getItemViewType.
         */
        private const val TYPE_HOW_TO_PLAY = 1
        private const val TYPE_TOURNAMENT_RULES = 2
        private const val TYPE_QUICK_RULES = 3
        private const val TYPE_TERMS_AND_CONDITIONS = 4
    }

    /**
     * Returns the cached adapter if one exists, otherwise builds one from the current games (an
     * empty list when howToPlay is null) and caches it, so rebinding the how-to-play row keeps the
     * same CategoryAdapter instead of replacing it each time.
     */
    private fun getOrCreateCategoryAdapter(holder: HowToPlayViewHolder) = categoryAdapter
        ?: holder.createGamesAdapter(howToPlay?.getGames().orEmpty(), howToPlayListener).also {
            categoryAdapter = it
        }

    /**
     * More than four games makes the section expandable: 5 games gives true, while 4 or none gives
     * false.
     */
    private fun hasManyGames() = (howToPlay?.getGames()?.size ?: 0) > 4

    /**
     * Rebuilds rows in a fixed order no matter which setter ran last; a section appears only once
     * its data is set, and quick rules and terms are also skipped when their text is empty, e.g.
     * setTerms("", listener) adds no terms row.
     */
    override fun prepareItems() {
        items.clear()
        howToPlay?.let {
            items.add(TypedItem(type = TYPE_HOW_TO_PLAY))
        }
        algorithm?.let {
            items.add(TypedItem(type = TYPE_TOURNAMENT_RULES))
        }
        if (quickRules.isNotEmpty()) {
            items.add(TypedItem(type = TYPE_QUICK_RULES))
        }
        terms?.let {
            if (it.isNotEmpty()) {
                items.add(TypedItem(type = TYPE_TERMS_AND_CONDITIONS))
            }
        }
    }

    private var howToPlay: HowToPlaySectionViewModel? = null
    private var algorithm: CasinoTournamentAlgorithmDto? = null
    private var terms: String? = null
    private var howToPlayListener: HowToPlayListener? = null
    private var termsListener: LinkListener? = null
    /**
     * Filled by getOrCreateCategoryAdapter and cleared by setHowToPlay, so a new game list gets a
     * fresh adapter.
     */
    private var categoryAdapter: CategoryAdapter? = null
    /**
     * Index of the first fully visible game in the strip, saved by onItemSelected when scrolling
     * stops and applied on the next bind.
     */
    private var scrollPosition: Int = 0
    /**
     * One flag for the terms row, kept here so the expanded state survives holder recycling.
     */
    private var termsExpanded: Boolean = false
    private var quickRules: String = ""
    private var description: String = ""

    /**
     * Stores both values before updating, so the rules row, when bound, receives a matching
     * description and algorithm.
     */
    fun setTournamentRules(description: String, algorithm: CasinoTournamentAlgorithmDto) {
        this.description = description
        this.algorithm = algorithm
        updateItem(TYPE_TOURNAMENT_RULES)
    }

    fun setHowToPlay(howToPlaySection: HowToPlaySectionViewModel, listener: HowToPlayListener?) {
        howToPlay = howToPlaySection
        howToPlayListener = listener
        // Resetting the scroll position and dropping the cached adapter together makes the new
        // game list start at its first item instead of reusing the old adapter and offset.
        scrollPosition = 0
        categoryAdapter = null
        updateItem(TYPE_HOW_TO_PLAY)
    }

    /**
     * An empty string leaves the quick rules row out, per prepareItems.
     */
    fun setQuickRules(quickRulesDescription: String) {
        quickRules = quickRulesDescription
        updateItem(TYPE_QUICK_RULES)
    }

    /**
     * The terms holder's callback reads termsListener at click time, so replacing it takes effect
     * without recreating the holder.
     */
    fun setTerms(terms: String?, listener: LinkListener?) {
        this.terms = terms
        this.termsListener = listener
        updateItem(TYPE_TERMS_AND_CONDITIONS)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The row's section constant doubles as its view type, which onCreateViewHolder switches on.
     */
    override fun getItemViewType(position: Int): Int = items[position].type

    /**
     * Dispatches on the holder's class rather than on the position, pulling each section's data
     * from the adapter fields at bind time.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HowToPlayViewHolder) {
            holder.bind(howToPlay,
                getOrCreateCategoryAdapter(holder),
                scrollPosition,
                hasManyGames()
            )
        }
        else if (holder is TermsViewHolder) {
            holder.bind(terms, "",  termsExpanded, true)
        }
        else if (holder is RulesWithExampleViewHolder) {
            holder.bind(description, algorithm!!)
        }
        else if (holder is QuickRulesViewHolder) {
            holder.bindQuickRules(quickRules)
        }
        else {
            throw RuntimeException("Unhandled case in onCreateViewHolder")
        }
    }

    /**
     * Inflates a different row layout per section type; the how-to-play holder gets this adapter
     * as its scroll listener, and the terms holder gets an anonymous callback wired to adapter
     * state.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            TYPE_HOW_TO_PLAY -> HowToPlayViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_tournament_how_to_play_and_eligible_games, parent, false), this)
            TYPE_TOURNAMENT_RULES -> RulesWithExampleViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_casino_tournament_rules_with_example, parent, false))
            TYPE_QUICK_RULES -> QuickRulesViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_tournament_quick_rules, parent, false))
            TYPE_TERMS_AND_CONDITIONS -> TermsViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.row_tournament_terms_and_conditions, parent, false), object : TermsViewHolder.TermsListener {

                override fun onLinkClick(url: String) {
                    termsListener?.onLinkClicked(url)
                }

                // Stores the new state on the adapter and rebinds that row, so onBindViewHolder
                // passes the updated termsExpanded to the holder.
                override fun onToggled(expanded: Boolean, position: Int) {
                    termsExpanded = expanded
                    notifyItemChanged(position)
                }
            })
            else -> throw RuntimeException("Unhandled case in onCreateViewHolder")
        }

    /**
     * Called by the games strip when scrolling settles; it only stores the index, which the next
     * bind applies.
     */
    override fun onItemSelected(position: Int) {
        scrollPosition = position
    }

    /**
     * Inner class, so it can reach the adapter's imageLoader and howToPlayListener.
     */
    inner class HowToPlayViewHolder(itemView: View,
                                    val scrollListener: ItemSelectionListener) :
        RecyclerView.ViewHolder(itemView) {
        private val stepOneText = itemView.findViewById<TextView>(R.id.tv_step1)
        private val stepTwoText = itemView.findViewById<TextView>(R.id.tv_step2)
        private val stepThreeText = itemView.findViewById<TextView>(R.id.tv_step3)
        private val gamesList = itemView.findViewById<RecyclerView>(R.id.rv_eligible_games)
        private val titleHolder = itemView.findViewById<ViewGroup>(R.id.rl_participating_games_title_holder)
        private val gamesCountText = itemView.findViewById<TextView>(R.id.tv_num_of_elements)
        private val arrowIcon = itemView.findViewById<ImageView>(R.id.tv_category_arrow)

        init {
            // The strip scrolls horizontally inside a vertical list, with nested scrolling turned
            // off.
            gamesList.isNestedScrollingEnabled = false
            val eligibleGamesText = itemView.findViewById<TextView>(R.id.tv_eligible_games)
            gamesList.layoutManager = LinearLayoutManager(gamesList.context, LinearLayoutManager.HORIZONTAL, false)
            (gamesList.itemAnimator as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)
            gamesList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    // Records the position only once scrolling has stopped, so intermediate
                    // positions during a fling are not saved.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val layoutManager = gamesList.layoutManager as LinearLayoutManager
                        val firstCompletelyVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
                        scrollListener.onItemSelected(firstCompletelyVisible)
                    }
                }
            })
            titleHolder.isClickable = true
            titleHolder.isFocusable = true
            // Taps on the title go to onShowAllClicked; bind later sets clickability from the
            // expandable flag.
            titleHolder.setOnClickListener { view -> onTitleClicked(this@HowToPlayAdapter, view) }

            val allGamesButton = itemView.findViewById<LinearLayout>(R.id.all_games_btn)
        }

        /**
         * Reads the listener from the adapter at click time, so the one passed in the latest
         * setHowToPlay is used.
         */
        private fun onTitleClicked(adapter: HowToPlayAdapter, view: View) {
            adapter.howToPlayListener?.onShowAllClicked()
        }

        /**
         * Attaches the shared category adapter, scrolls to the saved position, and fills the step
         * texts and the game count; expandable controls whether the title accepts taps and whether
         * the arrow shows.
         */
        fun bind(section: HowToPlaySectionViewModel?,
                 categoryAdapter: CategoryAdapter,
                 position: Int,
                 expandable: Boolean) {
            gamesList.adapter = categoryAdapter
            gamesList.scrollToPosition(position)
            stepOneText.text = section?.getStep1().toString()
            stepTwoText.text = section?.getStep2().toString()
            stepThreeText.text = section?.getStep3().toString()
            // Shows the number of games, e.g. "6" for six games.
            gamesCountText.text = section?.getGames()?.size.toString()

            titleHolder.isClickable = expandable
            titleHolder.isFocusable = expandable
            arrowIcon.visibility = if (expandable) View.VISIBLE else View.GONE
        }

        /**
         * Wraps the games in a CategoryAdapter that forwards game clicks to the given listener;
         * the listener is captured when the adapter is built, which happens once per setHowToPlay
         * because the result is cached.
         */
        fun createGamesAdapter(games: List<GameViewModel>, listener: HowToPlayListener?): CategoryAdapter {
            return CategoryAdapter(imageLoader, games).also {
                it.setGameClickListener(object : CategoryAdapter.GameClickListener {
                    override fun onGameSelected(game: GameViewModel) {
                        listener?.onGameSelected(game)
                    }
                })
            }
        }

    }

    /**
     * Callbacks from the how-to-play row: a tapped game, and a tap on the games title.
     */
    interface HowToPlayListener {
        fun onGameSelected(game: GameViewModel)
        fun onShowAllClicked()
    }

    /**
     * Receives link URLs tapped inside the terms text.
     */
    interface LinkListener {
        fun onLinkClicked(url: String)
    }


    /**
     * Delegates all rendering to a TournamentAlgorithmViewHolder built over the same row view.
     */
    private inner class RulesWithExampleViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val rootView = view
        private val rulesView = TournamentAlgorithmViewHolder(rootView)

        fun bind(description: String, algorithm: CasinoTournamentAlgorithmDto) {
            rulesView.bind(description, algorithm)
        }
    }

    /**
     * Shows the quick rules text above six fixed tiles.
     */
    private inner class QuickRulesViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val rootView = view

        private val descriptionText = view.findViewById<TextView>(R.id.tv_quick_rules_description)

        private val realMoneyTile = view.findViewById<ViewGroup>(R.id.tile_real_money)
        private val canceledRoundsTile = view.findViewById<ViewGroup>(R.id.tile_canceled_rounds)
        private val bonusRoundsTile = view.findViewById<ViewGroup>(R.id.tile_bonus_rounds)
        private val freeSpinsTile = view.findViewById<ViewGroup>(R.id.tile_free_spins)
        private val goldenChipsTile = view.findViewById<ViewGroup>(R.id.tile_golden_chips)
        private val bonusMoneyTile = view.findViewById<ViewGroup>(R.id.tile_bonus_money)

        /**
         * Tile icons and captions never change, so they are set once at creation rather than on
         * every bind.
         */
        init {
            realMoneyTile.findViewById<ImageView>(de.valvidex.insights.R.id.image).setImageResource(R.drawable.icon_real_money)
            realMoneyTile.findViewById<TextView>(R.id.tv_description).text = AppUtils.getString(R.string.casino_tournament___real_money_caps)
            canceledRoundsTile.findViewById<ImageView>(de.valvidex.insights.R.id.image).setImageResource(R.drawable.icon_cancelled_rounds)
            canceledRoundsTile.findViewById<TextView>(R.id.tv_description).text = AppUtils.getString(R.string.casino_tournament___cancelled_rounds_caps)
            bonusRoundsTile.findViewById<ImageView>(de.valvidex.insights.R.id.image).setImageResource(R.drawable.icon_bonus_rounds)
            bonusRoundsTile.findViewById<TextView>(R.id.tv_description).text = AppUtils.getString(R.string.casino_tournament___bonus_rounds_caps)
            freeSpinsTile.findViewById<ImageView>(de.valvidex.insights.R.id.image).setImageResource(R.drawable.icon_free_spins)
            freeSpinsTile.findViewById<TextView>(R.id.tv_description).text = AppUtils.getString(R.string.casino_tournament___free_spins_caps)
            goldenChipsTile.findViewById<ImageView>(de.valvidex.insights.R.id.image).setImageResource(R.drawable.icon_golden_chips)
            goldenChipsTile.findViewById<TextView>(R.id.tv_description).text = AppUtils.getString(R.string.casino_tournament___golden_chips_caps)
            bonusMoneyTile.findViewById<ImageView>(de.valvidex.insights.R.id.image).setImageResource(R.drawable.icon_bonus_money)
            bonusMoneyTile.findViewById<TextView>(R.id.tv_description).text = AppUtils.getString(R.string.casino_tournament___bonus_money_caps)
        }

        /**
         * Only the description text changes between binds.
         */
        fun bindQuickRules(quickRulesDescription: String) {
            descriptionText.text = quickRulesDescription
        }
    }

}
