/*
 * Shows promotional shortcuts as cards, with range shortcuts first and text block shortcuts after
 * them. setShortcuts copies the input list, rebuilds the rows through prepareItems and refreshes
 * the view. Each row is a ShortcutItem that carries its shortcut, its type and whether its
 * separator shows. Tapping a card passes the bound shortcut to the listener, which is a public var
 * read at click time.
 */
package casino.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import casino.viewModels.RangeViewModel
import casino.viewModels.TextBlockViewModel
import casino.viewModels.TextViewModel
import com.airbnb.lottie.LottieAnimationView
import com.kaizengaming.betano.R
import common.adapters.TypedItemAdapter
import common.adapters.TypedItemAdapter.TypedItem
import common.image_processing.ImageLoader

class ImageShortcutAdapter(private val imageLoader: ImageLoader,
                           var listener: ShortcutClickListener?) :
    TypedItemAdapter<ImageShortcutAdapter.ShortcutItem>() {

    companion object {
        private const val TYPE_RANGE = 0
        private const val TYPE_TEXT = 1
    }

    /**
     * Row type; selected only controls the separator's visibility here, and the type defaults to
     * -1 when not given.
     */
    inner class ShortcutItem(type: Int = -1,
                             val shortcut: TextViewModel,
                             var selected: Boolean = false) : TypedItem(type)

    interface ShortcutClickListener {
        fun onShortcutClicked(shortcut: TextViewModel)
    }

    private inner class ShortcutViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var shortcut: TextViewModel? = null
        private val container = itemView.findViewById<CardView>(R.id.cv_container)
        private val image = itemView.findViewById<LottieAnimationView>(R.id.iv_image)
        private val title = itemView.findViewById<TextView>(R.id.tv_title)
        private val separator = itemView.findViewById<View>(R.id.view_separator)

        /**
         * The click reads whichever shortcut was bound last, so a recycled holder reports its
         * current item; nothing is sent before the first bind.
         */
        init {
            container.setOnClickListener {
                shortcut?.let { listener?.onShortcutClicked(it) }
            }
        }

        fun bind(listItem: ShortcutItem) {
            shortcut = listItem.shortcut
            title.text = listItem.shortcut.getTitle()
            separator.visibility = if (listItem.selected) {
                View.VISIBLE
            }
            else {
                View.GONE
            }
            when {
                // A range shortcut takes its image from the resource id returned by getMax, and a
                // text block loads its footer as an image URL. Any other case hides the image,
                // including a text block with an empty footer.
                listItem.type == TYPE_RANGE && listItem.shortcut is RangeViewModel -> {
                    image.visibility = View.VISIBLE
                    image.setImageResource(listItem.shortcut.getMax())
                }
                listItem.type == TYPE_TEXT && listItem.shortcut is TextBlockViewModel
                        && listItem.shortcut.getFooter().isNotEmpty() -> {
                    image.visibility = View.VISIBLE
                    imageLoader.loadUrlDefault(image.context, listItem.shortcut.getFooter(), image)
                }
                else -> image.visibility = View.GONE
            }

        }
    }

    /**
     * Copies the elements, so later changes to the caller's list don't affect the rows until
     * setShortcuts is called again.
     */
    fun setShortcuts(navigationShortcuts: List<TextViewModel>) {
        shortcuts.clear()
        shortcuts.addAll(navigationShortcuts)
        prepareItems()
        safeNotifyDataChanged()
    }

    private val shortcuts = mutableListOf<TextViewModel>()

    /**
     * Shortcuts other than RangeViewModel and TextBlockViewModel are dropped, and input order is
     * kept only within each group. For example, two ranges and three text blocks give five rows
     * with index 1 marked; with no ranges no row is marked, since lastOrNull on the empty list is
     * null.
     */
    override fun prepareItems() {
        items.clear()
        shortcuts.filterIsInstance<RangeViewModel>().forEach {
            items.add(ShortcutItem(TYPE_RANGE, it))
        }
        // Separator after the last image shortcut
        items.lastOrNull()?.selected = true
        shortcuts.filterIsInstance<TextBlockViewModel>().forEach {
            items.add(ShortcutItem(TYPE_TEXT, it))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ShortcutViewHolder) {
            holder.bind(items[position])
        }
    }

    /**
     * Both types share one layout and holder, and bind tells them apart by type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            TYPE_RANGE, TYPE_TEXT -> ShortcutViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.col_casino_promotional_shortcut, parent, false))
            else -> throw RuntimeException("Unhandled case in onCreateViewHolder")
        }
}
