/*
 * Wraps an inflated homepage header layout: the child views are looked up once at construction,
 * taps on the two text labels are forwarded to an optional listener, and bind() fills the
 * description and images from a HomepageHeader. Click wiring happens only in init, so bind() can
 * be called again for new data without registering listeners twice.
 */
package casino.views

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import casino.viewModels.HomepageHeader

import com.kaizengaming.betano.R

import common.helpers.AppUtils
import common.image_processing.ImageLoader

/**
 * The listener is nullable; when it is null, taps on the labels are still consumed but nothing is
 * notified.
 */
class HomepageHeaderView(
    view: ViewGroup,
    private val imageUtils: ImageLoader,
    private val listener: HomepageHeaderListener?
) {
    interface HomepageHeaderListener {
        fun onHowItWorksClicked()
        fun onTermsClicked()
    }

    private val container: ViewGroup = view

    private val howItWorksText: TextView = view.findViewById(R.id.tv_how_it_works)
    private val termsText: TextView = view.findViewById(R.id.tv_terms)
    private val headerImage: ImageView = view.findViewById(R.id.iv_header)
    private val backgroundImage: ImageView = view.findViewById(R.id.img_background)
    private val descriptionText: TextView = view.findViewById(R.id.tv_description)

    init {
        howItWorksText.setOnClickListener { handleHowItWorksClick(it) }
        termsText.setOnClickListener { handleTermsClick(it) }
    }

    private fun handleHowItWorksClick(view: View) {
        listener?.onHowItWorksClicked()
    }

    private fun handleTermsClick(view: View) {
        listener?.onTermsClicked()
    }

    /**
     * An empty background URL falls back to a solid background colour. An empty header image URL
     * leaves headerImage exactly as it was, so it keeps whatever an earlier bind() loaded.
     */
    fun bind(homepageHeader: HomepageHeader) {
        descriptionText.text = homepageHeader.description
        if (homepageHeader.backgroundImageUrl.isNotEmpty()) {
            imageUtils.loadUrlDefault(backgroundImage.context, homepageHeader.backgroundImageUrl,backgroundImage)
        } else {
            backgroundImage.setBackgroundColor(AppUtils.getColor(R.color.uctBackgroundColor))
        }

        if (homepageHeader.imageUrl.isNotEmpty()) {
            imageUtils.loadUrlDefault(headerImage.context, homepageHeader.imageUrl, headerImage)
        }
    }
}
