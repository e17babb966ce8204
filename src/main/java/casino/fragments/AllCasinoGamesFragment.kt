/*
 * Shows a grid of casino games under a header, with a row of removable filter chips. The games
 * come from a category slug through a remote presenter, or from a list handed in through a local
 * presenter. The companion's factories put title, slug and tab id into the arguments and fill the
 * games list before any view exists. onCreateView then binds views, builds the adapter over that
 * list and only then creates the presenter. Taps go to the presenter, which calls back through the
 * CasinoHubListView methods to update the grid, header, chips and loading state, or to pass
 * selections, filters and errors on to the Listener.
 */
package casino.fragments

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import casino.adapters.CategoryAdapter
import casino.decorators.GridSpacingDecoration
import casino.helpers.CasinoTabs
import casino.interfaces.CasinoHubListView
import casino.interfaces.TournamentDetailsView
import casino.presenters.AllCasinoGamesLocalPresenter
import casino.presenters.AllCasinoGamesRemotePresenter
import casino.viewModels.CasinoCategoryFilters
import casino.viewModels.GameViewModel
import casino.viewModels.TitledViewModel
import com.airbnb.lottie.LottieAnimationView
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.helpers.setFlowChildCount
import common.image_processing.ImageLoader
import common.interfaces.SubcomponentProvider
import common.widgets.FlowLayout
import java.util.Locale
import javax.inject.Inject
import rx.functions.Func1

class AllCasinoGamesFragment : BaseCasinoFragment(), CasinoHubListView {

  private lateinit var recyclerView: RecyclerView
  private lateinit var titleView: TextView
  private lateinit var subtitleView: TextView
  private lateinit var imageView: LottieAnimationView
  private lateinit var loadingView: View
  private lateinit var filtersButton: View
  private lateinit var appliedFiltersHolder: FlowLayout
  private lateinit var gamesAdapter: CategoryAdapter
  /**
   * Assigned only at the end of onCreateView, so the click handlers set up earlier reach it only
   * when they fire.
   */
  private lateinit var presenter: TournamentDetailsView

  /**
   * Held only in memory and not in the arguments; it is set by the factories or by setListener.
   */
  private var listener: Listener? = null

  @Inject
  lateinit var imageUtils: ImageLoader

  @Inject
  lateinit var remotePresenterFactory: AllCasinoGamesRemotePresenter.RemotePresenterFactory

  @Inject
  lateinit var localPresenterFactory: AllCasinoGamesLocalPresenter.LocalPresenterFactory

  /**
   * The same list instance is handed to both the adapter and the local presenter.
   */
  private val games = mutableListOf<GameViewModel>()

  override fun onAttach(context: Context) {
    super.onAttach(context)
    (activity as? SubcomponentProvider)?.subcomponent?.injectCasinoFragment3(this)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val view = inflater.inflate(R.layout.all_games_layout, container, false)
    bindViews(view)
    // Slug-based instances store no title, so this is empty until showBetSlip or showProgress sets
    // the header.
    titleView.text = arguments?.getString(KEY_TITLE, "")
    setupRecyclerView()
    presenter = createPresenter(arguments)
    return view
  }

  private fun bindViews(view: View) {
    recyclerView = view.findViewById(R.id.all_games_recycler_view)
    titleView = view.findViewById(R.id.all_games_title)
    subtitleView = view.findViewById(R.id.all_games_description)
    imageView = view.findViewById(R.id.img_header_image)
    loadingView = view.findViewById(R.id.view_loading)
    appliedFiltersHolder = view.findViewById(R.id.fl_applied_filters_holder)
    filtersButton = view.findViewById<View>(R.id.cv_filters).apply {
      setOnClickListener { presenter.hideLoading() }
    }
  }

  // A category slug means the games are fetched remotely; otherwise the games passed in are shown.
  private fun createPresenter(bundle: Bundle?): TournamentDetailsView {
    // newInstance never stores a slug, so its fragments always take the local branch; a missing
    // bundle or tab id yields -1.
    val title = bundle?.getString(KEY_TITLE, "").orEmpty()
    val tabId = bundle?.getInt(KEY_TAB_ID, -1) ?: -1
    val slug = bundle?.getString(KEY_SLUG_ID, "").orEmpty()
    return if (slug.isNotEmpty()) {
      remotePresenterFactory.createPresenter(tabId, slug, this)
    } else {
      localPresenterFactory.createPresenter(tabId, title, games, this)
    }
  }

  private fun setupRecyclerView() {
    // Always starts with two columns, even if the view is created in landscape; only
    // onConfigurationChanged switches it to three.
    recyclerView.layoutManager = GridLayoutManager(context, 2)
    val googleOrangeExtraLarge = resources.getDimensionPixelSize(R.dimen.generic_margin_large)
    // Spacing in pixels comes from the generic_margin_large dimension.
    recyclerView.addItemDecoration(GridSpacingDecoration(googleOrangeExtraLarge))
    gamesAdapter = CategoryAdapter(imageUtils, games, CategoryAdapter.ListType.GRID).also { adapter ->
      adapter.setGameClickListener(object : CategoryAdapter.GameClickListener {
        override fun onGameSelected(game: GameViewModel) {
          presenter.showPlayer(game)
        }
      })
    }
    recyclerView.adapter = gamesAdapter
  }

  override fun showPlayers(games: List<GameViewModel>) {
    gamesAdapter.setGames(games)
  }

  override fun showOffers(activeFilters: List<TitledViewModel>) {
    when {
      // An empty list hides the chip row entirely.
      activeFilters.isEmpty() -> appliedFiltersHolder.visibility = View.GONE
      else -> with(appliedFiltersHolder) {
        visibility = View.VISIBLE
        // Each index from 0 to size - 1 is then read with getChildAt, so this call must leave at
        // least that many children. For example, three filters need three chips.
        setFlowChildCount(R.layout.casino_category_applied_filter_item, activeFilters.size)
        activeFilters.forEachIndexed { index, filter ->
          val chip = getChildAt(index).also {
            it.findViewById<TextView>(R.id.tv_filter_name).text = filter.getTitle()
          }
          // The chip is removed right away, before the presenter reacts; the next showOffers call
          // syncs the row again.
          chip.setOnClickListener {
            appliedFiltersHolder.removeView(chip)
            presenter.showTournament(filter)
          }
        }
      }
    }

  }

  override fun clearList() {
    AppUtils.showToastForApp(AppUtils.getString(R.string.generic___error))
    // The elvis branch runs only when no listener is set, and then allowsChildLoading is called
    // instead.
    listener?.onError() ?: allowsChildLoading()
  }

  fun setListener(listener: AllCasinoGamesFragment.Listener) {
    this.listener = listener
  }

  override fun showBetSlip(title: String, gameCount: Int, imageUrl: String) {
    titleView.text = title
    subtitleView.visibility = View.VISIBLE
    // For a count of 12 this gives "12 " followed by the localized casino___games string.
    subtitleView.text = String.format(
      Locale.getDefault(), "%d %s", gameCount, AppUtils.getString(
        R.string.casino___games
      )
    )
    // An empty URL hides the header image instead of loading it.
    if (imageUrl.isNotEmpty()) {
      imageView.visibility = View.VISIBLE
      imageUtils.loadUrlDefault(imageView.context, imageUrl, imageView)
    } else {
      imageView.visibility = View.GONE
    }
  }

  override fun hideBetSlip() {
    // Hides the filters button; onRefresh shows it again.
    filtersButton.visibility = View.GONE
  }

  override fun addPlayer(game: GameViewModel) {
    listener?.onGameSelected(game)
  }

  override fun showProgress(title: String, gameCount: Int, iconRes: Int) {
    titleView.text = title
    subtitleView.visibility = View.VISIBLE
    subtitleView.text = String.format(
      Locale.getDefault(), "%d %s", gameCount, AppUtils.getString(
        R.string.casino___games
      )
    )
    // A negative value such as -1 hides the image; zero or more is looked up as a tab icon.
    if (iconRes >= 0) {
      imageView.visibility = View.VISIBLE
      imageView.setImageDrawable(CasinoTabs.getTabIcon(iconRes))
    } else {
      imageView.visibility = View.GONE
    }
  }

  override fun addInfo(filters: CasinoCategoryFilters) {
    // Does nothing without a listener; otherwise the listener gets a callback that passes the
    // applied filters back to presenter.showInfo.
    listener?.applyFilters(filters) { appliedFilters -> presenter.showInfo(appliedFilters) }
  }

  override fun setLoading(isLoading: Boolean) {
    with(loadingView) { visibility = if (isLoading) View.VISIBLE else View.GONE }
  }

  override fun onRefresh() {
    filtersButton.visibility = View.VISIBLE
  }

  /**
   * Only the layout manager is replaced; the adapter and the spacing decoration stay attached.
   */
  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      recyclerView.layoutManager = GridLayoutManager(context, 3)
    } else {
      recyclerView.layoutManager = GridLayoutManager(context, 2)
    }
  }

  interface Listener {
    fun onError()
    fun onGameSelected(game: GameViewModel)
    /**
     * The Func1 lets the host return the filters the user applied, which addInfo forwards to the
     * presenter.
     */
    fun applyFilters(filters: CasinoCategoryFilters, appliedFilters: Func1<CasinoCategoryFilters, Unit>)
  }

  companion object FACTORY {

    private const val KEY_TITLE: String = "title"
    private const val KEY_SLUG_ID: String = "slug"
    private const val KEY_TAB_ID: String = "tabId"

    /**
     * Stores only slug and tab id, so createPresenter picks the remote presenter and the title
     * starts empty.
     */
    fun newInstanceBySlug(
      categorySlug: String,
      tabId: Int,
      listener: Listener
    ): AllCasinoGamesFragment {
      return AllCasinoGamesFragment().apply {
        arguments = Bundle().apply {
          putString(KEY_SLUG_ID, categorySlug)
          putInt(KEY_TAB_ID, tabId)
        }
        setListener(listener)
      }
    }

    fun newInstance(
      games: List<GameViewModel>,
      title: String,
      tabId: Int,
      listener: Listener
    ): AllCasinoGamesFragment {
      return AllCasinoGamesFragment().apply {
        arguments = Bundle().apply {
          putString(KEY_TITLE, title)
          putInt(KEY_TAB_ID, tabId)
        }
        // The games are copied into the fragment's own list rather than the arguments, so they
        // exist only in this instance.
        this.games.addAll(games)

        setListener(listener)
      }
    }
  }
}
