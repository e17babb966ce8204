/*
 * Moves the child views of each ViewPager page at different speeds while the page scrolls, which
 * gives a layered parallax effect. ViewPager calls transformPage for each attached page with its
 * position relative to the current page: 0 when the page is centered, -1 one page width to the
 * left and 1 one width to the right. Each layer found in the page gets a translation of position
 * times a per-layer factor times the page width, and some layers also fade. Layers that a page
 * lacks are skipped, so one transformer can serve pages with different layouts.
 */
package gr.valdelor.sportsbook.transformers

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.ViewPager

import com.kaizengaming.betano.R

import gr.valdelor.sportsbook.ViewIds

class ParallaxPageTransformer : ViewPager.PageTransformer {
    override fun transformPage(view: View, position: Float) {
        // Only pages that are at least partly visible are moved; each layer shifts at its own rate
        if (!(position < -1f) && position <= 1f) {
            val boy: ImageView? = view.findViewById(ViewIds.boy)
            if (boy != null) {
                // Factor 1 means that at position 0.5 on a 1080 px page this layer is offset 540
                // px. title1 uses 1.5 (810 px) and title2 uses 2 (1080 px), so layers with larger
                // factors drift faster.
                boy.translationX = position * 1f * view.width
            }

            val title1: TextView? = view.findViewById(ViewIds.title1)
            if (title1 != null) {
                title1.translationX = position * 1.5f * view.width
            }

            val title2: TextView? = view.findViewById(ViewIds.title2)
            if (title2 != null) {
                title2.translationX = position * 2f * view.width
            }



            // The logo moves on both axes in opposite directions: at position 0.25 on a 1000 px
            // page it shifts 250 px down and 250 px left.
            val logo: AppCompatImageView? = view.findViewById(R.id.iv_logo)
            if (logo != null) {
                logo.translationY = position * view.width
            }
            if (logo != null) {
                logo.translationX = -position * view.width
            }





            // The negative factor moves izzo0 against the scroll, as izzo2 also moves, while izzo1
            // moves with it.
            val izzo0: ImageView? = view.findViewById(ViewIds.izzo0)
            if (izzo0 != null) {
                izzo0.translationX = -position * 2f * view.width
            }

            // Alpha is 1 when the page is centered and falls to 0 at |position| 0.5; for example,
            // position 0.25 gives 0.5.
            val izzo0fade: ImageView? = view.findViewById(ViewIds.izzo0)
            if (izzo0fade != null) {
                izzo0fade.alpha = (1 - (Math.abs(position) * 2))
            }

            val izzo1: ImageView? = view.findViewById(ViewIds.izzo1)
            if (izzo1 != null) {
                izzo1.translationX = position * 2f * view.width
            }

            val izzo1fade: ImageView? = view.findViewById(ViewIds.izzo1)
            if (izzo1fade != null) {
                izzo1fade.alpha = (1 - (Math.abs(position) * 2))
            }

            val izzo2: ImageView? = view.findViewById(ViewIds.izzo2)
            if (izzo2 != null) {
                izzo2.translationX = -position * 2f * view.width
            }

            val izzo2fade: ImageView? = view.findViewById(ViewIds.izzo2)
            if (izzo2fade != null) {
                izzo2fade.alpha = (1 - (Math.abs(position) * 2))
            }

            val izzx1: ImageView? = view.findViewById(ViewIds.izzx1)
            if (izzx1 != null) {
                izzx1.translationX = position * 1.5f * view.width
            }

            val izzx1fade: ImageView? = view.findViewById(ViewIds.izzx1)
            if (izzx1fade != null) {
                izzx1fade.alpha = (1 - (Math.abs(position) * 2))
            }

            val izzx2: ImageView? = view.findViewById(ViewIds.izzx2)
            if (izzx2 != null) {
                // izzx2 moves vertically instead of horizontally, upward as position grows.
                izzx2.translationY = -position * 2f * view.width
            }

            val grayText: TextView? = view.findViewById(ViewIds.grayText)
            if (grayText != null) {
                grayText.translationX = position * 1.5f * view.width
            }

            val blackText: TextView? = view.findViewById(ViewIds.blackText)
            if (blackText != null) {
                blackText.translationX = position * 2f * view.width
            }

            val title3: TextView? = view.findViewById(ViewIds.title3)
            if (title3 != null) {
                // At factor 2.5 this is the fastest horizontal layer on the page.
                title3.translationX = position * 2.5f * view.width
            }


            val cv: CardView? = view.findViewById(ViewIds.cardView)
            if (cv != null) {
                // The card slides one page width vertically per unit of position, downward for
                // pages to the right of center.
                cv.translationY = position * view.width
            }
        }
    }
}
