/*
 * Renders one unified offer row from a BetAdUnifiedOfferViewModel passed to bind: an image, an
 * optional title and subtitle, a gradient overlay and up to two action buttons. Taps on the image
 * and the two buttons become the action codes 1, 2 and 3. Each code is sent, with the row's
 * adapter position, to a single UnifiedOfferActionListener. The buttons, their labels and the
 * checkmark are nullable so the holder also works with layouts that omit them, and every use of
 * them goes through a null-safe call.
 */
package common.viewholders

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.image_processing.ImageLoader
import common.widgets.ClickableFrameLayout
import gr.valdelor.sportsbook.viewModels.BetAdUnifiedOfferViewModel

class UnifiedOfferViewHolder(
    itemView: View,
    private val imageUtils: ImageLoader,
    private val mOnItemSelectedListener: UnifiedOfferActionListener
) : RecyclerView.ViewHolder(itemView) {

    private val image: ImageView = itemView.findViewById<ImageView>(R.id.iv_main_image)
    private val title: TextView = itemView.findViewById<TextView>(R.id.tv_title)
    private val subtitle: TextView = itemView.findViewById<TextView>(R.id.tv_subtitle)
    /**
     * Nullable because findViewById returns null when the inflated layout has no view with this
     * id.
     */
    private val button1: ClickableFrameLayout? = itemView.findViewById<ClickableFrameLayout>(R.id.button_1)
    private val button2: ClickableFrameLayout? = itemView.findViewById<ClickableFrameLayout>(R.id.button_2)
    private val button1Text: TextView? = itemView.findViewById<TextView>(R.id.tv_button_1)
    private val button2Text: TextView? = itemView.findViewById<TextView>(R.id.tv_button_2)
    private val checkmark: ImageView? = itemView.findViewById<ImageView>(R.id.iv_checkmark)
    private val gradientOverlay: ImageView = itemView.findViewById<ImageView>(R.id.iv_gradient_overlay)

    init {
        image.setOnClickListener(::onMainImageClick)
        button1?.setOnClickListener(::onButton1Click)
        button2?.setOnClickListener(::onButton2Click)
    }

    private fun onMainImageClick(v: View) {
        notifyAction(1)
    }

    private fun onButton1Click(view: View) {
        notifyAction(2)
    }

    private fun onButton2Click(view: View) {
        notifyAction(3)
    }

    private fun notifyAction(action: Int) {
        // adapterPosition is read at tap time, so it follows moves within the adapter.
        // RecyclerView reports NO_POSITION (-1) while the row is being removed.
        mOnItemSelectedListener.onActionSelected(adapterPosition, action)
    }

    fun bind(betAdUnifiedOfferViewModel: BetAdUnifiedOfferViewModel, useGradient: Boolean = true) {
        val imgUrl = betAdUnifiedOfferViewModel.imageUrl
        // With a null or empty URL no load starts, so a recycled row keeps the image it showed
        // before.
        if (!imgUrl.isNullOrEmpty()) {
            imageUtils.loadUrlDefault(image.context, imgUrl, image)
        }
        val titleStr = betAdUnifiedOfferViewModel.title
        if (!titleStr.isNullOrEmpty()) {
            // Visibility is set in both branches so a recycled row does not keep a title from an
            // earlier offer.
            title.visibility = View.VISIBLE
            title.text = titleStr
        } else {
            title.visibility = View.GONE
        }
        val subtitleStr = betAdUnifiedOfferViewModel.subTitle
        if (!subtitleStr.isNullOrEmpty()) {
            subtitle.visibility = View.VISIBLE
            subtitle.text = subtitleStr
        } else {
            subtitle.visibility = View.GONE
        }

        // The overlay shows only when the caller allows gradients (the default is true) and the
        // model does not ask to hide it. For example, useGradient false hides it whatever
        // isHideGradient says.
        if (useGradient && !betAdUnifiedOfferViewModel.isHideGradient){
            gradientOverlay.visibility = View.VISIBLE
        }else{
            gradientOverlay.visibility = View.GONE
        }

        val primaryAction = betAdUnifiedOfferViewModel.primaryAction
        // A missing primary action, or one whose actionType is 4, hides the first button.
        // Otherwise the button is shown and styled by the branch on isEnabled.
        if (primaryAction != null && primaryAction.actionType != 4) {
            button1?.visibility = View.VISIBLE
            if (!primaryAction.isEnabled) {
                button1Text?.text = primaryAction.buttonName
                button1?.background = AppUtils.getDrawable(R.drawable.bg_unified_offer_main_action_enabled)
                button1Text?.setTextColor(AppUtils.getColor(R.color.white))
                button1?.isEnabled = true
                checkmark?.visibility = View.GONE
            } else {
                button1Text?.text = primaryAction.disabledButtonName
                checkmark?.setImageResource(R.drawable.checkmark)
                checkmark?.visibility = View.VISIBLE
                button1Text?.setTextColor(AppUtils.getColor(R.color.zeus))
                button1?.isEnabled = false
                checkmark?.let { ImageViewCompat.setImageTintList(it, ColorStateList.valueOf(AppUtils.getColor(R.color.zeus))) }
                button1?.background = AppUtils.getDrawable(R.drawable.bg_unified_offer_main_action_not_enabled)
            }
        } else {
            button1?.visibility = View.GONE
        }
        val secondary = betAdUnifiedOfferViewModel.secondaryAction
        // Same visibility rule as the primary action. Only the label depends on isEnabled here;
        // the second button's enabled state and background are not touched.
        if (secondary != null && secondary.actionType != 4) {
            button2?.visibility = View.VISIBLE
            button2Text?.text = if(!secondary.isEnabled) secondary.buttonName else  secondary.disabledButtonName
        } else {
            button2?.visibility = View.GONE
        }
    }

    /**
     * Receives the row position and an action code: 1 for the image, 2 for the first button and 3
     * for the second.
     */
    interface UnifiedOfferActionListener {
        fun onActionSelected(position: Int, action: Int)
    }

    companion object
}
