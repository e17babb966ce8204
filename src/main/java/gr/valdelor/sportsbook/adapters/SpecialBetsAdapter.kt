/*
 * Lays out special bet cards in a RecyclerView, with adapter state shared by all holders: the item
 * list, the click listener, the column width and a selected flag. setItems stores the items and
 * the listener and rebinds everything. onBindViewHolder sizes each card from columnWidth and binds
 * it with first and last flags that control the edge margins. onVisibilityChanged flips the
 * selected flag and rebinds every row, and each holder recolours only when that flag differs from
 * the one it last applied.
 */
package gr.valdelor.sportsbook.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import common.helperModels.SpecialGame
import common.image_processing.ImageLoader
import common.helpers.AppUtils
import common.interfaces.VisibilityListener
import gr.valdelor.sportsbook.ViewIds
import kotlin.math.roundToInt

internal class SpecialBetsAdapter(
    private var selected: Boolean,
    private val highlighted: Boolean,
    private var columnWidth: Int,
    private val imageUtils: ImageLoader
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    VisibilityListener {

    private var listener: OnSpecialBetClickListener? = null
    private var items: List<SpecialGame> = listOf()


    interface OnSpecialBetClickListener {
        fun onSpecialBetClicked(specialId: Int)
    }

    private inner class SpecialBetViewHolder(
        itemView: View,
        private val highlighted: Boolean,
        val listener: OnSpecialBetClickListener?
    ) : RecyclerView.ViewHolder(itemView) {

        private var specialId: Int = 0
        /**
         * Tracks the colour state last applied, so bind skips repainting when it is unchanged. It
         * starts as false to match the applyColors call in init.
         */
        private var lastSelected: Boolean = false
        private val cardParent: CardView = itemView.findViewById(R.id.cv_parent)
        private val imageHolder: CardView = itemView.findViewById(R.id.cd_image_holder)
        private val image: ImageView = itemView.findViewById(R.id.img_special_bet_image)
        private val title: TextView = itemView.findViewById(R.id.tv_title)
        private val leftMargin: View = itemView.findViewById(R.id.leftMarginView)
        private val rightMargin: View = itemView.findViewById(R.id.rightMarginView)

        /**
         * Selected cards get dark backgrounds with white text. Unselected cards get a white card
         * with dark text, and the image holder is g400 when highlighted and g100 otherwise.
         */
        private fun applyColors(selected: Boolean) {
            if (selected) {
                imageHolder.setCardBackgroundColor(AppUtils.getColor(R.color.g800))
                cardParent.setCardBackgroundColor(AppUtils.getColor(R.color.g500))
                title.setTextColor(AppUtils.getColor(R.color.white))
            } else {
                cardParent.setCardBackgroundColor(AppUtils.getColor(R.color.white))
                title.setTextColor(AppUtils.getColor(R.color.g900))
                if (highlighted) {
                    imageHolder.setCardBackgroundColor(AppUtils.getColor(R.color.g400))
                } else {
                    imageHolder.setCardBackgroundColor(AppUtils.getColor(R.color.g100))
                }
            }
        }

        init {
            androidx.core.view.ViewCompat.setElevation(image, 20f)
            title.visibility = View.VISIBLE
            applyColors(lastSelected)
            // The click sends the id stored by the most recent bind, so a recycled holder reports
            // the item it now shows.
            cardParent.setOnClickListener {
                this@SpecialBetsAdapter.listener?.onSpecialBetClicked(specialId)
            }
        }

        fun bind(special: SpecialGame, isFirst: Boolean, isLast: Boolean, selected: Boolean) {
            specialId = special.id
            title.text = special.name
            // A local drawable skips the loader; otherwise imageUtils fetches the image from
            // imageUrl.
            if (special.hasLocalImage) image.setImageDrawable(special.icon) else imageUtils.loadUrlDefault(
                image.context,
                special.imageUrl,
                image
            )
            // The outer spacer views show only on the first and last cards. With three items,
            // position 0 gets the left margin and position 2 the right one; with a single item,
            // both show.
            if (isFirst) leftMargin.visibility = View.VISIBLE else leftMargin.visibility = View.GONE
            if (isLast) rightMargin.visibility = View.VISIBLE else rightMargin.visibility =
                View.GONE
            if (lastSelected != selected) {
                lastSelected = selected
                applyColors(selected)
            }
        }

    }

    private fun applyCardWidth(holder: RecyclerView.ViewHolder) {

        // A column width of 1000 gives a card width of 400. Zero returns early and leaves the
        // width as inflated.
        if (columnWidth == 0) return
        holder.itemView.findViewById<CardView>(ViewIds.specialBetCard).layoutParams.width =
            (columnWidth * 0.4).roundToInt()

    }

    override fun onVisibilityChanged(v: Boolean) {
        // Ignores repeated values, so rows are rebound only when the flag actually changes.
        if (selected == v) return
        selected = v
        // Rebinds every row with the new flag; the itemCount check skips the call when the list is
        // empty.
        if (itemCount > 0) notifyItemRangeChanged(0, itemCount)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        applyCardWidth(holder)
        when (holder) {
            is SpecialBetViewHolder -> holder.bind(
                items[position],
                position == 0,
                position == itemCount - 1,
                selected
            )
            else -> throw RuntimeException("Unhandled case in onBindViewHolder")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.column_special_bet, parent, false)
        // Clicks read the adapter's current listener, so a holder created before setItems uses the
        // listener set later.
        return SpecialBetViewHolder(view, highlighted, listener)
    }

    /**
     * Does not notify, so the new width applies only as rows are next bound.
     */
    fun setColumnWidth(width: Int) {
        columnWidth = width
    }

    fun setItems(itemList: List<SpecialGame>, listener: OnSpecialBetClickListener) {
        this.items = itemList
        this.listener = listener
        notifyDataSetChanged()
    }
}
