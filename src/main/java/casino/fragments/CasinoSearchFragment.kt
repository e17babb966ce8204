/*
 * Runs a casino game search screen that, once its view is built, loads recommended games and the
 * provider list. It then sends the typed term and the selected providers to the search request and
 * shows the matches in a grid. When a search finds nothing or fails, the grid falls back to the
 * recommended games. The same ProviderDto objects are handed to the provider filter flow, and the
 * next query here reads the isSelected flags set there. Before the listener is told about a
 * selected game, the game is checked against the excluded games read from the arguments in
 * onCreate.
 */
package casino.fragments

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.recyclerview.widget.GridLayoutManager

import casino.adapters.CategoryAdapter
import casino.controllers.CasinoApiRequests
import casino.decorators.GridSpacingDecoration
import casino.models.CasinoSearchProvidersAndGamesDto
import casino.models.CasinoSearchResponseDto
import casino.models.ProviderDto
import casino.viewModels.GameViewModel
import casino.views.casinosearch.CasinoSearchBase

import com.kaizengaming.betano.R

import common.helpers.AppUtils
import com.android.volley.VolleyError
import common.helpers.SuccessCallback
import common.models.BaseResponse
import common.image_processing.ImageLoader
import common.interfaces.SubcomponentProvider
import common.models.GenericGameParcel

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class CasinoSearchFragment : BaseCasinoFragment(), CasinoSearchBase.CasinoSearchListener {

    companion object Factory
    {
        // The excluded list goes into the arguments bundle, which Android keeps when the fragment
        // is recreated; the listener and transitionEnabled are plain fields and are not kept. A
        // null list sets no arguments, and onCreate then falls back to an empty list.
        fun create(
            listener: OnGameSelectedListener,
            excludedGames: ArrayList<GenericGameParcel>?
        ): CasinoSearchFragment {
            val fragment = CasinoSearchFragment()
            fragment.transitionEnabled = true
            fragment.gameSelectedListener = listener
            excludedGames?.let {
                val args = Bundle()
                args.putParcelableArrayList("EXCLUDED_GAMES_PARCEL_LIST", excludedGames)
                fragment.arguments = args
            }
            return fragment
        }
    }

    interface OnGameSelectedListener {
        fun onGameSelected(game: GameViewModel)
    }

    interface Navigator {
        fun goBack()
        fun showProviderFilters(
            providers: List<ProviderDto>,
            listener: ProviderFilterFragment.OnProvidersSelectedListener
        )
    }

    /**
     * When null, navigation falls back to the casino flow from dependencyComponent.
     */
    private var navigator: Navigator? = null
    var gameSelectedListener: OnGameSelectedListener? = null
    /**
     * Assigned in onCreateView, so any method that uses it must run after the view has been
     * created.
     */
    lateinit var mView: CasinoSearchBase
    private var searchQuery: String = ""
    lateinit var mAdapter: CategoryAdapter

    lateinit var imageUtils: ImageLoader

    /**
     * This is the same list object the adapter is built with, so later searches replace its
     * contents in place rather than swapping the list.
     */
    val gameResults = mutableListOf<GameViewModel>()
    val recommendedGames = mutableListOf<GameViewModel>()
    val providers = mutableListOf<ProviderDto>()
    private lateinit var excludedGames: List<GenericGameParcel>

    fun setNavigator(navigator: Navigator) {
        this.navigator = navigator
    }

    /**
     * The subcomponent is used only if the activity provides one; otherwise nothing is injected
     * here.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as? SubcomponentProvider)?.subcomponent?.injectCasinoFragment4(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Landscape uses 5 columns and any other orientation uses 2, matching the counts chosen in
        // onCreateView.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mView.setGridSpanCount(5)
        } else {
            mView.setGridSpanCount(2)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        excludedGames = arguments?.getParcelableArrayList<GenericGameParcel>(
            "EXCLUDED_GAMES_PARCEL_LIST"
        ) ?: listOf()
        sharedElementEnterTransition =
                TransitionInflater.from(context).inflateTransition(android.R.transition.move)
    }

    // Spaces are sent as %20 instead of the '+' produced by URLEncoder
    private fun encodeQuery(query: String): String {
        // For example, "slot games" becomes "slot+games" from URLEncoder and then "slot%20games".
        // If UTF-8 were rejected, the raw query is sent unchanged.
        return try {
            URLEncoder.encode(query, "UTF-8")
                .replace("+", "%20")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            query
        }
    }

    private fun loadProvidersAndGames() {
        mView.showLoading()
        // On failure, only the loading state is cleared and the error message is hidden;
        // recommendedGames and providers keep whatever they held before.
        CasinoApiRequests<CasinoSearchProvidersAndGamesDto>().searchProvidersAndGames(object : SuccessCallback<BaseResponse<CasinoSearchProvidersAndGamesDto>>() { override fun accept(it: BaseResponse<CasinoSearchProvidersAndGamesDto>?) {
            mView.hideLoading()
            // Missing parts of the response add nothing. Recommended games are replaced; providers
            // are filled only once, so the shared objects keep their selection.
            recommendedGames.clear()
            recommendedGames.addAll(
                it?.data?.search?.recommendedGames?.map { game -> GameViewModel(game) } ?: mutableListOf()
            )
            if (providers.isEmpty()) {
                providers.addAll(it?.data?.search?.providers ?: mutableListOf())
            }
            showRecommendedGames()
        } }, object : SuccessCallback<VolleyError>() { override fun accept(it: VolleyError?) {
            mView.hideLoading()
            mView.hideErrorMessage()
        } })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        mView = dependencyComponent.getViewFactory().createCasinoSearchView(container)

        loadProvidersAndGames()

        mAdapter = CategoryAdapter(imageUtils, gameResults, CategoryAdapter.ListType.GRID)
        mAdapter.setGameClickListener(object : CategoryAdapter.GameClickListener {
            override fun onGameSelected(selectedGame: GameViewModel) {
                hideKeyboard()
                // A game counts as already playing only when both gameCode and tableId match, so
                // the same game on another table can still be chosen.
                val alreadyPlaying: Boolean = excludedGames.any {
                    it.gameCode == selectedGame.gameCode && it.tableId == selectedGame.tableId
                }
                if(alreadyPlaying) {
                    AppUtils.showToastForApp(
                        AppUtils.getString(R.string.casino_search__already_playing_this_game_play_another_game)
                    )
                    return
                }
                gameSelectedListener?.onGameSelected(selectedGame)
            }
        })
        val spanCount = if (AppUtils.isPortrait()) {
            2
        } else {
            5
        }

        mView.setupResults(
            mAdapter,
            GridLayoutManager(context, spanCount),
            GridSpacingDecoration(
                resources.getDimensionPixelSize(R.dimen.generic_margin_large), 0
            )
        )

        return mView.getRootView()
    }

    override fun onStart() {
        super.onStart()
        // View events reach this fragment only between onStart and onStop, because the listener is
        // removed again in onStop.
        mView.addListener(this)
    }

    override fun onStop() {
        super.onStop()
        mView.removeListener(this)
    }

    override fun onCloseClicked() {
        hideKeyboard()
        navigateBack()
    }

    private fun navigateBack() {
        navigator?.goBack() ?: dependencyComponent.getCasinoFlow().navigateBack()
    }

    private fun hideKeyboard() {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    /**
     * The term is stored so that provider changes can re-run it later. If the term is empty and no
     * provider is selected, no request is sent. An empty term with two selected providers still
     * searches, sending an empty query and the two provider ids.
     */
    override fun onQuerySubmitted(searchTerm: String) {
        searchQuery = searchTerm

        val selectedProvidersCount = providers.count { it.isSelected }

        if (searchTerm.isEmpty() && selectedProvidersCount == 0) {
            mView.hideEmptyMessage()
            showDefaultResults()
            return
        }

        mView.showLoading()
        searchGames(searchTerm)
    }

    /**
     * Clearing filters in the search view opens the provider picker rather than resetting the
     * selections here.
     */
    override fun onFiltersCleared() {
        hideKeyboard()
        openProviderFilters()
    }

    override fun onProvidersChanged() {
        onQuerySubmitted(searchQuery)
    }

    private fun searchGames(query: String) {
        // The request carries the URL-encoded query and the selected providers' ids as strings,
        // read at call time.
        val requests = CasinoApiRequests<CasinoSearchResponseDto>()

        requests.searchGames(object : SuccessCallback<BaseResponse<CasinoSearchResponseDto>>() { override fun accept(it: BaseResponse<CasinoSearchResponseDto>?) {
                mView.hideLoading()

                // A null response, missing data or an empty list are all treated as no results. In
                // that case gameResults keeps its previous matches while the grid shows the
                // recommended games.
                val games = it?.data?.games?.map { game -> GameViewModel(game) }
                if (games.isNullOrEmpty()) {
                    mView.showEmptyMessage()
                    mView.hideLoading()
                    showRecommendedGames()
                } else {
                    mView.hideEmptyMessage()
                    gameResults.clear()
                    gameResults.addAll(games)
                    mView.hideErrorMessage()
                    // gameResults is refilled before the adapter gets the new list, so both hold
                    // the same matches.
                    mAdapter.setGames(games)
                }
            } }, object : SuccessCallback<VolleyError>() { override fun accept(it: VolleyError?) {
                mView.showEmptyMessage()
                mView.hideLoading()
                showRecommendedGames()
            } }, encodeQuery(query), providers.filter { it.isSelected }.map { it.providerId.toString() }
        )
    }

    private fun showRecommendedGames() {
        // The recommended games replace whatever the grid showed, and the view's error message is
        // shown alongside them.
        mView.showErrorMessage()
        mAdapter.setGames(recommendedGames)
    }

    private fun showDefaultResults() {
        // Reached when the query is empty and no provider is selected, and shows the same
        // recommended list.
        mView.showErrorMessage()
        mAdapter.setGames(recommendedGames)
    }

    private fun openProviderFilters() {
        // The listener shows the chosen providers in the search view and re-runs the last stored
        // query with the new selection.
        val listener = object : ProviderFilterFragment.OnProvidersSelectedListener {
            override fun onProvidersSelected(providers: List<ProviderDto>) {
                mView.showSelectedProviders(providers)
                onQuerySubmitted(searchQuery)
            }
        }

        navigator?.showProviderFilters(providers, listener)
            ?: dependencyComponent.getCasinoFlow().openProviderList(providers, listener)
    }

}
