/*
 * Shows hub shortcuts as a strip of cards with click callbacks. setShortcuts stores the shortcut
 * list and listener, then rebuildItems turns it into typed entries that getItemViewType and
 * onBindViewHolder read by position. With two or more shortcuts, spacer entries frame the cards,
 * while a single shortcut gets a full-screen layout instead. The selected flag is the highlight
 * state shared by every card and is changed through onVisibilityChanged, which rebinds all rows.
 */
package gr.valdelor.sportsbook.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.kaizengaming.betano.R

import common.helperModels.HubShortcut
import common.helpers.AppUtils
import common.interfaces.VisibilityListener

import kotlin.math.roundToInt

class HubShortcutsAdapter(
    private var width: Int,
    private var selected: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), VisibilityListener {

    companion object {
        const val VIEW_TYPE_LARGE_MARGIN = 0
        const val VIEW_TYPE_SHORTCUT = 1
        const val VIEW_TYPE_MARGIN = 2
        private const val VIEW_TYPE_SHORTCUT_FULL_SCREEN = 3
    }

    private var listener: HubShortcutListener? = null

    /**
     * One list entry: its view type and, for shortcut entries, the index into shortcuts; spacer
     * entries keep position -1.
     */
    inner class HubShortcutItem(
        var type: Int = -1,
        var position: Int = -1
    )

    private var shortcuts = listOf<HubShortcut>()
    private var items = mutableListOf<HubShortcutItem>()

    /**
     * Binds one shortcut card. highlighted holds the background state last applied, so bind
     * repaints only when the adapter's selected flag differs from it.
     */
    private inner class HubShortcutViewHolder(itemView: View, private var highlighted: Boolean, val listener: HubShortcutListener?) : RecyclerView.ViewHolder(itemView) {

        private var shortcutIndex = 0
        private var isToggle = false

        private val cardView: CardView = itemView.findViewById(R.id.cv_parent)
        private val imageView: ImageView = itemView.findViewById(R.id.img_hub_shortcut_image)
        private val titleView: TextView = itemView.findViewById(R.id.tv_hub_shortcut_title)

        init {
            titleView.visibility = View.VISIBLE
            applyBackground(highlighted)
            itemView.setOnClickListener { view -> onItemClick(this, view) }
        }

        /**
         * Reports to the adapter's current listener rather than the one given to the constructor,
         * so a listener replaced by setShortcuts reaches existing cards. Toggle cards call
         * onToggleClicked; others pass the shortcut's id, not its list position.
         */
        private fun onItemClick(hubShortcutViewHolder: HubShortcutViewHolder, view: View) {
            if (hubShortcutViewHolder.isToggle) {
                this@HubShortcutsAdapter.listener?.onToggleClicked()
            } else {
                this@HubShortcutsAdapter.listener?.onShortcutSelected(hubShortcutViewHolder.shortcutIndex)
            }
        }

        /**
         * Reads the highlighted field, not the argument, so callers must set the field first, as
         * bind does.
         */
        private fun applyBackground(highlighted: Boolean) {
            if (this.highlighted) {
                cardView.setCardBackgroundColor(AppUtils.getColor(R.color.g700))
            } else {
                cardView.setCardBackgroundColor(AppUtils.getColor(R.color.g800))
            }
        }

        fun bind(hubShortcut: HubShortcut, highlighted: Boolean) {
            titleView.text = hubShortcut.name
            shortcutIndex = hubShortcut.id
            imageView.setImageDrawable(hubShortcut.icon)
            // isVirtuals makes this card call onToggleClicked when clicked.
            isToggle = hubShortcut.isVirtuals

            if (this.highlighted != highlighted) {
                this.highlighted = highlighted
                applyBackground(highlighted)
            }
        }
    }
    private inner class MarginViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    private inner class LargeMarginViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Builds a blank view whose width comes from a dimension resource and whose height wraps
     * content; it only adds space around the cards.
     */
    private fun createSpacer(parent: ViewGroup, largeMargin: Boolean): View {
        val spacer = View(parent.context)

        val marginResource = if (largeMargin) {
            R.dimen.generic_margin_large
        } else {
            R.dimen.generic_margin
        }

        val margin = parent.context.resources.getDimension(marginResource)
        spacer.layoutParams = LinearLayout.LayoutParams(margin.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        return spacer
    }

    fun interface HubShortcutListener {
        fun onShortcutSelected(index: Int)

        /**
         * Has an empty default, so a lambda that handles only onShortcutSelected is enough.
         */
        fun onToggleClicked() {}
    }

    fun setShortcuts(hubShortcutTabs: List<HubShortcut>, listener: HubShortcutListener) {
        shortcuts = hubShortcutTabs
        this.listener = listener
        // Entries are rebuilt before the notify so getItemCount and getItemViewType already
        // reflect the new list.
        rebuildItems()
        notifyDataSetChanged()
    }

    private fun rebuildItems() {
        items.clear()

        for (i in shortcuts.indices) {
            items.add(HubShortcutItem(VIEW_TYPE_SHORTCUT, i))
        }

        // Spacers are added only for two or more shortcuts: three shortcuts give five entries
        // (large margin, three cards, margin). One shortcut stays a single entry, and an empty
        // list gives none.
        if (items.size > 1) {
            items.add(0, HubShortcutItem(VIEW_TYPE_LARGE_MARGIN))
            items.add(HubShortcutItem(VIEW_TYPE_MARGIN))
        }
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        // An unchanged state returns early so rows are not rebound for nothing.
        if (selected == isVisible) {
            return
        }

        selected = isVisible

        if (itemCount > 0) {
            // Every row is rebound so each card's bind compares its highlight with the new
            // selected value.
            notifyItemRangeChanged(0, itemCount)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val type = items[position].type
        // A shortcut entry becomes the full-screen type only when it is the sole entry, which
        // rebuildItems produces only for exactly one shortcut.
        return if (type == VIEW_TYPE_SHORTCUT && items.size == 1) VIEW_TYPE_SHORTCUT_FULL_SCREEN else type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HubShortcutViewHolder -> {
                applyItemWidth(holder)
                // The entry maps adapter position back to a shortcut: with three shortcuts,
                // adapter position 1 is shortcut 0 because of the leading spacer.
                val shortcut = shortcuts[items[position].position]
                holder.bind(shortcut, selected)
            }
            is LargeMarginViewHolder -> {
                // Do nothing
            }
            is MarginViewHolder -> {
                // Do nothing
            }
            else -> {
                throw RuntimeException("Unhandled case in onBindViewHolder")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            VIEW_TYPE_LARGE_MARGIN -> {
                val spacer = createSpacer(parent, true)
                return LargeMarginViewHolder(spacer)
            }

            VIEW_TYPE_SHORTCUT, VIEW_TYPE_SHORTCUT_FULL_SCREEN -> {
                // VIEW_TYPE_SHORTCUT means several shortcuts. A lone shortcut uses the full-screen
                // layout.
                val itemView = if (viewType == VIEW_TYPE_SHORTCUT) {
                    LayoutInflater.from(parent.context).inflate(R.layout.column_hub_shortcut_normal, parent, false)
                } else {
                    LayoutInflater.from(parent.context).inflate(R.layout.column_hub_shortcut_full_screen, parent, false)
                }
                // The card starts with the current selected value as its highlight; later binds
                // keep it in step.
                return HubShortcutViewHolder(itemView, selected, listener)
            }

            VIEW_TYPE_MARGIN -> {
                val spacer = createSpacer(parent, false)
                return MarginViewHolder(spacer)
            }

            else -> {
                throw RuntimeException("Unhandled case in onCreateViewHolder")
            }
        }
    }

    /**
     * Stores the width without notifying; it takes effect on the next bind.
     */
    fun setWidth(width: Int) {
        this.width = width
    }

    private fun applyItemWidth(hubShortcutViewHolder: HubShortcutViewHolder) {
        // A width of 0 means none was set, so the layout's own width is kept.
        if (width == 0) {
            return
        }

        // Two shortcuts split the width after removing 20 dp: width 1080 at density 3 gives (1080
        // - 60) * 0.5 = 510 px each. Three or more get 27.5% each, e.g. 297 px. A single shortcut
        // is left as laid out.
        if (shortcuts.size == 2) {
            val density = hubShortcutViewHolder.itemView.context.resources.displayMetrics.density
            val totalMargins = 10 * 2 * density
            hubShortcutViewHolder.itemView.layoutParams.width = ((width - totalMargins) * 0.5).roundToInt()
        } else if (shortcuts.size > 2) {
            hubShortcutViewHolder.itemView.layoutParams.width = (width * 0.275).roundToInt()
        }
    }
}
