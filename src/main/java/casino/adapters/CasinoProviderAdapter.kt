/*
 * Builds a vertical list of casino lobby rows from the games, categories and search query that
 * callers set: an optional search shortcut, one horizontal strip per category, an all-games strip,
 * the footer and a no-results message. Each setter stores its data and then calls prepareItems,
 * which rebuilds the typed row list from scratch before the list is notified. Nested adapters are
 * cached across binds. The all-games strip keeps one games adapter, refreshed only when a dirty
 * flag is set, and each category id keeps one adapter together with its last idle scroll position.
 * The footer holder registers with the footer operation and rebinds itself when data arrives,
 * while attach and detach manage its self-exclusion listener.
 */
package casino.adapters

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.kaizengaming.betano.R
import casino.viewModels.CategoryViewModel
import casino.viewModels.GameViewModel
import common.adapters.TypedItemAdapter
import common.dependencyinjection.ViewFactory
import common.helpers.AppConfigStore
import common.helpers.AppUtils
import common.helpers.SiteConfigManager
import common.image_processing.ImageLoader
import common.models.CommonSbCasinoConfiguration
import common.models.FooterDto
import common.operation.footer.FooterOperation
import common.views.footer.FooterContract
import common.views.selfexclusion.interfaces.SelfExclusionView
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel
import gr.valdelor.sportsbook.ViewIds

/**
 * live chooses LOBBY_LIVE or LOBBY_RNG for every category adapter. Listeners are set later through
 * setters and read when events happen, so a null listener simply drops the event.
 */
class CasinoProviderAdapter(
    private val viewFactory: ViewFactory,
    private val fetchFooterDataOperation: FooterOperation,
    private val imageUtils: ImageLoader,
    private val selfExclusionViewModel: SelfExclusionViewModel,
    private val selfExclusionViewInterfaceListener: SelfExclusionView.ActionListener,
    private val live: Boolean
) : TypedItemAdapter<CasinoProviderAdapter.RowItem>() {

    /**
     * View type ids stored in RowItem.type and switched on in onCreateViewHolder; any other value
     * there throws a RuntimeException.
     */
    companion object {
        private const val ROW_NO_RESULTS = 0
        private const val ROW_SEARCH_SHORTCUT = 1
        private const val ROW_CATEGORY = 2
        private const val ROW_ALL_GAMES = 3
        private const val ROW_FOOTER = 4
    }

    interface SearchShortcutListener {

        fun onSearchClicked()
    }

    interface AllGamesListener {

        fun onGamesLoaded(games: List<GameViewModel>)
        fun onGameSelected(game: GameViewModel)
    }

    interface ScrollListener {

        fun onScrollPositionChanged(categoryId: Int, scrollPosition: Int)
    }

    interface CategoryListener {

        fun onCategorySelected(category: CategoryViewModel)
        fun onGameClicked(game: GameViewModel, category: CategoryViewModel)
    }

    /**
     * Null until setGames runs; setGames maps an empty input to emptyList, so after that call it
     * is never null.
     */
    private var games: List<GameViewModel>? = null
    private var categories: List<CategoryViewModel>? = null

    private var searchShortcutListener: SearchShortcutListener? = null
    /**
     * Only setSearchShortcutListener turns this on and only clearSearchShortcut turns it off;
     * neither rebuilds rows, so the change shows after the next prepareItems.
     */
    private var searchShortcutEnabled = false

    private var categoryListener: CategoryListener? = null
    private var allGamesListener: AllGamesListener? = null
    private var footerListener: FooterContract.LinkListener? = null

    /**
     * Shown by the no-results row; addProviderNoResultsRow sets it back to null whenever a
     * category row exists.
     */
    private var searchQuery: String? = null

    /**
     * Set to the most recently created footer holder in onCreateViewHolder.
     */
    private var footerHolder: FooterHolder? = null

    /**
     * setGames sets dirty and the next all-games bind clears it; only a dirty bind pushes the new
     * list into the cached games adapter.
     */
    private inner class AllGamesState {

        var allGamesAdapter: GamesAdapter? = null
        var dirty = false
    }

    private val allGamesState = AllGamesState()

    /**
     * Pairs a cached category adapter with the position saved when its strip last went idle; 0
     * until then.
     */
    private inner class CategoryAdapterState (val adapter: CategoryAdapter) {

        var scrollPosition = 0
    }

    /**
     * Keyed by category id and cleared by setCategories and clearCategories, so a new category
     * list starts with fresh adapters and scroll positions of 0.
     */
    private val categoryAdapters = LinkedHashMap<Int, CategoryAdapterState>()

    /**
     * position is the index into categories for category rows and stays -1 for every other row.
     */
    inner class RowItem(type: Int = -1, val position: Int = -1) : TypedItem(type)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ROW_NO_RESULTS -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_casino_provider_no_results, parent, false)
                NoResultsHolder(view)
            }
            ROW_SEARCH_SHORTCUT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_casino_search_shortcut, parent, false)
                SearchShortcutHolder(view)
            }
            ROW_CATEGORY -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_casino_game_category, parent, false)
                // Scroll reports are written back into categoryAdapters, so a category's position
                // outlives the holder that showed it.
                CategoryHolder(view, object : ScrollListener {
                    override fun onScrollPositionChanged(categoryId: Int, scrollPosition: Int) {
                        setCategoryScrollPosition(categoryId, scrollPosition)
                    }
                })
            }
            ROW_ALL_GAMES -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_casino_all_games, parent, false)
                AllGamesHolder(view)
            }
            ROW_FOOTER -> {
                val footerView = viewFactory.createFooterView(parent, selfExclusionViewModel, imageUtils)
                FooterHolder(footerView).also {
                    footerHolder = it
                }
            }
            else -> throw RuntimeException("Unhandled case in onCreateViewHolder")
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)

        if (holder is FooterHolder &&
            (SiteConfigManager.getInstance().serverConfig as CommonSbCasinoConfiguration).panicButtonEnabled()
        ) {
            // Removing before adding keeps the constructor's registration and this one from
            // stacking up when a footer holder is attached again.
            holder.removeSelfExclusionListener(selfExclusionViewInterfaceListener)
            holder.addSelfExclusionListener(selfExclusionViewInterfaceListener)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)

        // The self-exclusion listener is added when the footer holder is constructed or attached
        // and the panic button is enabled, and it is removed here on every detach.
        if (holder is FooterHolder) {
            holder.removeSelfExclusionListener(selfExclusionViewInterfaceListener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NoResultsHolder) {
            holder.setQuery(searchQuery)
        } else if (holder is CategoryHolder) {
            // Maps the list position to a category index; for example, with the search shortcut at
            // list position 0, list position 2 holds category index 1.
            val category = categories?.get(items[position].position)

            holder.bindCategory(category, getCategoryAdapter(holder, category), getCategoryScrollPosition(category))
        } else if (holder is AllGamesHolder) {
            // The dirty flag is consumed by exactly one all-games bind, so later rebinds do not
            // reload the same list.
            holder.bindAllGames(games, getOrCreateAllGamesAdapter(holder), allGamesState.dirty)

            allGamesState.dirty = false
        } else if (holder is SearchShortcutHolder) {

        } else if (holder is FooterHolder) {
            // Without loaded data the holder asks the footer operation to refresh, and the
            // holder's onFooterLoaded binds the result once it arrives.
            if (holder.footer == null) {
                fetchFooterDataOperation.refreshFooter(-1)
            } else {
                val footerView = holder.footerView

                // The second argument is true only for a logged-in user when the panic button is
                // enabled.
                footerView.bindData(
                    holder.footer,
                    AppConfigStore.getInstance().isLoggedIn() &&
                        (SiteConfigManager.getInstance().serverConfig as CommonSbCasinoConfiguration).panicButtonEnabled()
                )
            }
        }
    }

    /**
     * Adds the all-games row, and only when games is non-null and has at least one entry.
     */
    private fun addNoResultsRow() {
        if (!games.isNullOrEmpty()){
            items.add(RowItem(ROW_ALL_GAMES))
        }
    }

    private fun addFooterRow() {
        items.add(RowItem(ROW_FOOTER))
    }

    private fun addCategoryRows() {
        // One row per category index, in list order; null categories add no rows.
        categories?.let { categories ->
            for (index in categories.indices) {
                items.add(RowItem(ROW_CATEGORY, index))
            }
        }
    }

    private fun addSearchShortcutRow() {
        if (searchShortcutEnabled) {
            items.add(RowItem(ROW_SEARCH_SHORTCUT))
        }
    }

    // Puts the no-results row on top unless at least one category row exists
    private fun addProviderNoResultsRow() {
        // Example: the rows [SEARCH_SHORTCUT, FOOTER] contain no category row, so the result is
        // [NO_RESULTS, SEARCH_SHORTCUT, FOOTER] and the query is kept.
        var addRow = true
        if (!items.isEmpty()) {
            for (item in items) {
                if (item.type == ROW_CATEGORY) {
                    addRow = false
                    break
                }
            }
        }
        if (addRow) {
            items.add(0, RowItem(ROW_NO_RESULTS))
        } else {
            searchQuery = null
        }
    }

    /**
     * Creates the strip adapter once, from the first holder that binds, and reuses it afterwards;
     * later game lists reach it through the dirty flag in bindAllGames rather than through
     * recreation.
     */
    private fun getOrCreateAllGamesAdapter(holder: AllGamesHolder): GamesAdapter? {
        var adapter = allGamesState.allGamesAdapter
        if (adapter == null) {
            adapter = holder.createAllGamesAdapter(games, allGamesListener)
        }
        allGamesState.allGamesAdapter = adapter
        return adapter
    }

    /**
     * Reuses the adapter cached for the category id. A null category or null id gets a new,
     * uncached adapter on every bind, so its scroll position is not kept either.
     */
    private fun getCategoryAdapter(holder: CategoryHolder, category: CategoryViewModel?): CategoryAdapter {
        var adapterState: CategoryAdapterState? = null
        val categoryId = category?.getId()
        if (categoryId != null) {
            adapterState = categoryAdapters[categoryId]
        }
        return if (adapterState == null) {
            val adapter = holder.createCategoryAdapter(category, categoryListener)
            if (categoryId != null) {
                categoryAdapters.put(categoryId, CategoryAdapterState(adapter))
            }
            adapter
        } else {
            adapterState.adapter
        }

    }

    /**
     * Returns 0 for a null category, a null id or an id with no cached state.
     */
    private fun getCategoryScrollPosition(category: CategoryViewModel?): Int {
        val state = category?.getId()?.let {
            categoryAdapters[it]
        }

        return state?.scrollPosition ?: 0
    }

    private fun setCategoryScrollPosition(categoryId: Int, scrollPosition: Int) {
        // Ignored for ids with no cached state, such as categories without an id.
        categoryAdapters[categoryId]?.scrollPosition = scrollPosition
    }

    /**
     * Row order is search shortcut, categories, all games and footer, and then the no-results row
     * is inserted at index 0 if needed. That step must run last because it looks for category
     * rows. Example: with the shortcut enabled, two categories and non-empty games, the rows are
     * SEARCH_SHORTCUT, CATEGORY 0, CATEGORY 1, ALL_GAMES and FOOTER.
     */
    override fun prepareItems() {
        items.clear()
        addSearchShortcutRow()
        addCategoryRows()
        addNoResultsRow()
        addFooterRow()
        addProviderNoResultsRow()
    }

    /**
     * Dropping categoryListener silences header taps until setCategories runs again. Game clicks
     * in adapters already built still go to the listener they were created with.
     */
    fun clearCategories(notifyChanged: Boolean) {
        categories = null
        categoryListener = null
        categoryAdapters.clear()

        prepareItems()

        if (notifyChanged) {
            safeNotifyDataChanged()
        }
    }

    fun clearSearchShortcut() {
        searchShortcutListener = null
        searchShortcutEnabled = false
    }

    fun setGames(gamesList: List<GameViewModel>, allCasinoGamesListener: AllGamesListener) {
        games = if (gamesList.isEmpty()) emptyList() else gamesList
        allGamesListener = allCasinoGamesListener
        allGamesState.dirty = true

        prepareItems()
        safeNotifyDataChanged()
    }

    /**
     * Only footer holders constructed after this call pick the listener up, in their init block.
     */
    fun setFooterListener(footerViewCommonProductClickListener: FooterContract.LinkListener) {
        footerListener = footerViewCommonProductClickListener
    }

    fun setCategories(categories: List<CategoryViewModel>?, casinoCategoryListener: CategoryListener) {
        this.categories = categories
        categoryListener = casinoCategoryListener
        // Clearing the cache makes each category build a new adapter from the new list on its next
        // bind.
        categoryAdapters.clear()

        prepareItems()
        safeNotifyDataChanged()
    }

    fun clearSearchQuery() {
        setSearchQuery(null)
    }

    /**
     * With categories cleared, prepareItems adds the no-results row, which shows this query; the
     * list is notified once here because clearCategories is told not to notify.
     */
    fun setSearchQuery(query: String?) {
        searchQuery = query
        clearCategories(false)

        safeNotifyDataChanged()
    }

    /**
     * Rebuilds rows from the stored state; this is needed after setSearchShortcutListener or
     * clearSearchShortcut, which do not rebuild on their own.
     */
    fun refreshCategories() {
        prepareItems()
        safeNotifyDataChanged()
    }

    fun refreshRows() {
        prepareItems()
        safeNotifyDataChanged()
    }

    fun setSearchShortcutListener(listener: SearchShortcutListener?) {
        searchShortcutListener = listener
        searchShortcutEnabled = true
    }

    /**
     * Binds one category row: a clickable header with title, optional subtitle and icon, game
     * count and arrow, above a two-span horizontal strip whose adapter comes from the outer cache.
     */
    private inner class CategoryHolder(itemView: View,
                                       private val listener: ScrollListener) : RecyclerView.ViewHolder(itemView) {

        private var category: CategoryViewModel? = null

        private val headerHolder: ViewGroup = itemView.findViewById(R.id.ll_title_holder)
        private val gamesRecycler: RecyclerView = itemView.findViewById(R.id.rv_games)
        private val titleView: TextView = itemView.findViewById(R.id.tv_category_title)
        private val subtitleView: TextView = itemView.findViewById(R.id.tv_category_subtitle)
        private val iconView: LottieAnimationView = itemView.findViewById(R.id.iv_product_icon)
        private  val arrowView: ImageView = itemView.findViewById(R.id.tv_category_arrow)
        private val countContainer: ViewGroup = itemView.findViewById(R.id.cv_elements)
        private val countView: TextView = itemView.findViewById(R.id.tv_num_of_elements)

        /**
         * Span count of the strip; the item decoration below depends on it.
         */
        private val columnCount = 2
        private val spacing = AppUtils.getDimension(R.dimen.generic_margin_large).toInt()

        init {
            headerHolder.isClickable = true
            headerHolder.setFocusable(true)

            countContainer.visibility = View.VISIBLE

            gamesRecycler.isNestedScrollingEnabled = false
            gamesRecycler.layoutManager = StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.HORIZONTAL)

            val itemAnimator = gamesRecycler.itemAnimator

            // Turning off change animations stops the strip from cross-fading items when they
            // update.
            if (itemAnimator is SimpleItemAnimator) {
                itemAnimator.supportsChangeAnimations = false
            }

            // Reads category at click time, so a recycled holder reports the category it is bound
            // to now.
            headerHolder.setOnClickListener {
                category?.let {
                    categoryListener?.onCategorySelected(it)
                }
            }

            // Remembers the scroll position of the category once scrolling stops
            gamesRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(rv, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val layoutManager = gamesRecycler.layoutManager as StaggeredGridLayoutManager

                        val firstVisibleIndexes = layoutManager.findFirstVisibleItemPositions(null)
                        val lastVisibleIndexes = layoutManager.findLastVisibleItemPositions(null)

                        // The visible-position arrays hold one entry per span, and only span 0 is
                        // used. It falls back to that span's last visible item when the first is
                        // RecyclerView.NO_POSITION (-1).
                        val position =
                            if (firstVisibleIndexes[0] < 0) lastVisibleIndexes[0] else firstVisibleIndexes[0]
                        listener.onScrollPositionChanged(category!!.getId(), position)
                    }
                }
            })

            gamesRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    // Adds bottom spacing unless the adapter position is the last of each group of
                    // columnCount. For example, positions 0 and 2 get spacing, while 1 and 3 do
                    // not, and an unresolved position of -1 gives -1 % 2 = -1, so it also gets
                    // spacing.
                    if (columnCount > 0 && parent.getChildAdapterPosition(view) % columnCount != columnCount - 1) {
                        outRect.bottom = spacing
                    }
                }
            })
        }

        /**
         * The subtitle and icon are shown only when non-empty, and the arrow only when category is
         * non-null. The count text is the item count of the supplied adapter.
         */
        fun bindCategory(category: CategoryViewModel?, adapter: CategoryAdapter, scrollPosition: Int) {
            this.category = category

            titleView.text = category?.getTitle()

            val subTitle = category?.getSubTitle()
            val hasSubtitle = !subTitle.isNullOrEmpty()
            val hasIcon = !category?.getImageUrl().isNullOrEmpty()

            if (hasSubtitle) {
                subtitleView.visibility = View.VISIBLE
                subtitleView.text = subTitle
            } else {
                subtitleView.visibility = View.GONE
            }

            if (hasIcon) {
                iconView.visibility = View.VISIBLE

                imageUtils.loadUrlDefault(iconView.context, category?.getImageUrl(), iconView)
            } else {
                iconView.visibility = View.GONE
            }

            countView.text = adapter.itemCount.toString()

            if (category != null) {
                arrowView.visibility = View.VISIBLE
            } else {
                arrowView.visibility = View.GONE
            }

            gamesRecycler.adapter = adapter
            // Restores the saved idle position, which is 0 for categories without cached state.
            gamesRecycler.scrollToPosition(scrollPosition)
        }

        /**
         * The game click handler reads category from this holder at click time, not the viewModel
         * the adapter was built from. It calls the listener passed in here, not the current
         * categoryListener field.
         */
        fun createCategoryAdapter(viewModel: CategoryViewModel?, categoryListener: CategoryListener?): CategoryAdapter {
            return CategoryAdapter(
                imageUtils,
                viewModel?.getGames(),
                if (live) CategoryAdapter.ListType.LOBBY_LIVE else CategoryAdapter.ListType.LOBBY_RNG
            ).apply {
                setGameClickListener(object : CategoryAdapter.GameClickListener {

                    override fun onGameSelected(game: GameViewModel) {
                        category?.let { currentCategory ->
                            categoryListener?.onGameClicked(game, currentCategory)
                        }
                    }
                })
            }
        }
    }

    /**
     * Keeps the loaded footer data in footer, which onBindViewHolder uses to choose between
     * binding the data and requesting a refresh.
     */
    private inner class FooterHolder(val footerView: FooterContract) : RecyclerView.ViewHolder(footerView.getRootView()!!),
        FooterOperation.FooterListener {

        var footer: FooterDto? = null
            private set

        init {
            footerListener?.let {
                footerView.addListener(it)
            }

            // Registers as a footer listener at construction, before any bind can call
            // refreshFooter, so the loaded data reaches this holder.
            fetchFooterDataOperation.addListener(this)

            val configuration = SiteConfigManager.getInstance().serverConfig as CommonSbCasinoConfiguration

            if (configuration.panicButtonEnabled()) {
                addSelfExclusionListener(selfExclusionViewInterfaceListener)
            }
        }

        fun addSelfExclusionListener(listener: SelfExclusionView.ActionListener) {
            footerView.addDialogListener(listener)
        }

        fun removeSelfExclusionListener(listener: SelfExclusionView.ActionListener) {
            footerView.removeDialogListener(listener)
        }

        /**
         * Stores the data so later binds reuse it instead of refreshing, and applies the same
         * logged-in and panic-button flag as onBindViewHolder.
         */
        override fun onFooterLoaded(footer: FooterDto) {
            this.footer = footer
            footerView.bindData(
                footer,
                AppConfigStore.getInstance().isLoggedIn() &&
                    (SiteConfigManager.getInstance().serverConfig as CommonSbCasinoConfiguration).panicButtonEnabled()
            )
        }
    }

    /**
     * Shows all games in a three-row horizontal grid, plus a button that hands the full game list
     * to the listener.
     */
    private inner class AllGamesHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            val gamesRecycler = itemView.findViewById<RecyclerView>(
                ViewIds.allGamesRecyclerView
            )

            gamesRecycler.layoutManager = GridLayoutManager(itemView.context, 3, GridLayoutManager.HORIZONTAL, false)

            val allGames = itemView.findViewById<RelativeLayout>(ViewIds.allGamesButton)

            allGames.isFocusable = true
            allGames.isClickable = true

            allGames.setOnClickListener {
                // Passes an empty list when setGames has not run yet.
                allGamesListener?.onGamesLoaded(games ?: ArrayList())
            }
        }

        fun bindAllGames(games: List<GameViewModel>?, adapter: GamesAdapter?, dirty: Boolean) {
            val gamesRecycler = itemView.findViewById<RecyclerView>(ViewIds.allGamesRecyclerView)

            // The adapter is swapped only when it differs, rather than being reset on every bind.
            if (gamesRecycler.adapter != adapter) {
                gamesRecycler.adapter = adapter
            }

            // Only a dirty bind replaces the adapter's list and refreshes it fully; with a null
            // adapter nothing is pushed.
            if (dirty && adapter != null) {
                adapter.games = games ?: emptyList()
                adapter.notifyDataSetChanged()
            }
        }

        fun createAllGamesAdapter(games: List<GameViewModel>?, listener: AllGamesListener?): GamesAdapter {
            val gamesRecycler = itemView.findViewById<RecyclerView>(ViewIds.allGamesRecyclerView)

            return GamesAdapter(gamesRecycler.context, imageUtils).apply {
                this.games = games ?: emptyList()
                this.listener = listener
            }
        }
    }

    private inner class NoResultsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val queryView: TextView = itemView.findViewById(R.id.tv_no_items)

        /**
         * A null or empty query shows the default no-games text; otherwise the query itself is
         * shown.
         */
        fun setQuery(query: String?) {
            if (query.isNullOrEmpty()) {
                queryView.setText(R.string.casino___no_games)
            } else {
                queryView.text = query
            }
        }
    }

    private inner class SearchShortcutHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Taps go to whichever listener is set at tap time; after clearSearchShortcut they do
         * nothing.
         */
        private val searchParent: ViewGroup = itemView.findViewById<ViewGroup>(R.id.ll_search_parent).apply {
            setOnClickListener {
                searchShortcutListener?.onSearchClicked()
            }
        }
    }
}
