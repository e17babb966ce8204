/*
 * Shows a given list of casino games in a grid with a title and a close button, and relays close
 * and game taps to a Listener. newInstance stores the title in the arguments, copies the games
 * into the fragment's list and sets the listener. onCreateView then fills the title, wires the
 * close button and builds the grid adapter over that list. The column count follows the
 * orientation when the view is created and again on each rotation.
 */
package casino.fragments

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import casino.adapters.CategoryAdapter
import casino.decorators.GridSpacingDecoration
import casino.viewModels.GameViewModel
import com.kaizengaming.betano.R
import common.image_processing.ImageLoader
import common.interfaces.SubcomponentProvider
import gr.valdelor.sportsbook.ViewIds
import javax.inject.Inject

class AllGamesModalFragment : BaseCasinoFragment() {

  /**
   * Public and nullable; when it is null, close and game taps are ignored.
   */
  var listener: Listener? = null

  @Inject
  lateinit var imageUtils: ImageLoader

  /**
   * Filled by newInstance before any view exists; the adapter reads this same list instance.
   */
  val games = ArrayList<GameViewModel>()

  override fun onAttach(context: Context) {
    super.onAttach(context)
    (activity as? SubcomponentProvider)?.subcomponent?.injectCasinoFragment7(this)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val resource = inflater.inflate(R.layout.all_games_modal_layout, container, false)
    resource.findViewById<TextView>(ViewIds.titleText).text = arguments?.getString(KEY_TITLE)
    resource.findViewById<ImageView>(ViewIds.closeButton).setOnClickListener { onCloseClicked(it) }
    setupRecycler(resource)
    return resource
  }

  /**
   * Returns Unit when no listener is set, so a tap does nothing.
   */
  private fun onCloseClicked(view: View) = listener?.onClose() ?: Unit

  private fun setupRecycler(view: View) {
    // Starts with three columns in landscape and two otherwise; onConfigurationChanged switches on rotation.
    val spanCount = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 3 else 2
    view.findViewById<RecyclerView>(ViewIds.gamesRecyclerView).layoutManager = GridLayoutManager(context, spanCount)

    val googleOrangeExtraLarge = resources.getDimensionPixelSize(R.dimen.generic_margin_large)
    // Spacing in pixels comes from the generic_margin_large dimension.
    view.findViewById<RecyclerView>(ViewIds.gamesRecyclerView).addItemDecoration(GridSpacingDecoration(googleOrangeExtraLarge))

    val adapter = CategoryAdapter(imageUtils, games, CategoryAdapter.ListType.GRID).also {
      it.setGameClickListener(object : CategoryAdapter.GameClickListener {
        // A tap with no listener set evaluates to Unit and has no effect.
        override fun onGameSelected(game: GameViewModel) = listener?.onGameSelected(game) ?: Unit
      })
    }
    view.findViewById<RecyclerView>(ViewIds.gamesRecyclerView).adapter = adapter

    adapter.notifyDataSetChanged()
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // Three columns in landscape and two otherwise, matching the count chosen in setupRecycler;
    // the adapter and decoration stay attached.
    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      requireView().findViewById<RecyclerView>(ViewIds.gamesRecyclerView).layoutManager = GridLayoutManager(
        context, 3
      )
    } else {
      requireView().findViewById<RecyclerView>(ViewIds.gamesRecyclerView).layoutManager = GridLayoutManager(
        context, 2
      )
    }
  }

  interface Listener {
    fun onClose()
    fun onGameSelected(game: GameViewModel)
  }

  companion object {

    private const val KEY_TITLE: String = "title"

    /**
     * Only the title goes into the arguments. The games are copied into the list, and the listener
     * is set after the apply block.
     */
    fun newInstance(
      games: List<GameViewModel>,
      title: String,
      listener: Listener
    ): AllGamesModalFragment {
      val fragment = AllGamesModalFragment().apply {
        arguments = Bundle().apply {
          putString(KEY_TITLE, title)
        }
        this.games.addAll(games)
      }
      fragment.listener = listener
      return fragment
    }
  }
}
