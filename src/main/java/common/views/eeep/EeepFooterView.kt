/*
 * Builds a footer section from a FooterDto. It shows one row per aboutUs item and, when asked, a
 * flow of footer article links. bindFooter hides the section when there are no aboutUs items. It
 * fills rows and articles only while their containers are empty, so repeated binds keep what was
 * first added. Item rows with an external URL open WebViewActivity. Article taps go to the
 * registered LinkListener listeners, and URLs containing "myaccount" are sent to openAccountPage.
 */
package common.views.eeep

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.kaizengaming.betano.R

import common.activities.WebViewActivity
import common.helpers.SessionManager
import common.image_processing.ImageLoader
import common.models.FooterDto
import common.views.common.BaseListenerView
import common.views.footer.FooterContract

import gr.valdelor.sportsbook.ViewIds
import common.widgets.FlowLayout

class EeepFooterView(
    private val inflater: LayoutInflater,
    container: ViewGroup?,
    private val imageUtils: ImageLoader
) : BaseListenerView<FooterContract.LinkListener, Void?>(), EeepSectionView {


    /**
     * Inflated without attaching to the container, so the caller must add getRootView() to a
     * parent itself.
     */
    private val rootView = inflater.inflate(R.layout.eeep_layout, container, false)

    override fun getRootView(): View = rootView

    override fun bindFooter(data: FooterDto?, showFooterArticles: Boolean) {
        val footerArticles = data?.footerArticles
        val eeepList = data?.aboutUs
        // Null data, a null aboutUs list or an empty one all hide the whole section, footer
        // articles included.
        if (eeepList == null || eeepList.isEmpty()) {
            rootView.visibility = View.GONE
            return
        }
        val layout = rootView.findViewById<LinearLayout>(ViewIds.eeepContainer).findViewById<LinearLayout>(ViewIds.eeepItems)
        rootView.visibility = View.VISIBLE
        // Rows are built only on the first bind that reaches here. Later binds with other data
        // only change visibility and keep the first rows and articles.
        if (layout.childCount == 0) {
            for (item in eeepList) {
                val eeepItemView = inflater.inflate(R.layout.eeep_item_layout, rootView.findViewById<LinearLayout>(ViewIds.eeepItems), false)
                eeepItemView.findViewById<TextView>(ViewIds.eeepItemDescription).text = item.description
                // A blank or null image URL hides the image, so the row shows only its
                // description.
                if (item.imageUrl.isNullOrBlank()) {
                    eeepItemView.findViewById<ImageView>(ViewIds.eeepItemImage).visibility = View.GONE
                } else {
                    eeepItemView.findViewById<ImageView>(ViewIds.eeepItemImage).visibility = View.VISIBLE
                    imageUtils.loadUrlDefault(rootView.context, item.imageUrl, eeepItemView.findViewById<ImageView>(ViewIds.eeepItemImage))
                }
                // Only items with a non-blank external URL are clickable. Their URL and a
                // JavaScript flag go to WebViewActivity as extras.
                if (!item.externalUrl.isNullOrBlank()) {
                    eeepItemView.setOnClickListener {
                        val intent = Intent(context, WebViewActivity::class.java).apply {
                            putExtra("url", item.externalUrl)
                            putExtra("javascriptEnabled", true)
                        }
                        // context is read at click time. When it is null, no activity is started.
                        context?.startActivity(intent)
                    }
                }

                rootView.findViewById<LinearLayout>(ViewIds.eeepContainer).findViewById<LinearLayout>(ViewIds.eeepItems).addView(eeepItemView)
            }
            // Articles need a non-empty list and the showFooterArticles flag, and they are
            // considered only while rows are being built for the first time.
            if (footerArticles != null && footerArticles.isNotEmpty() && showFooterArticles) {
                addFooterArticles(footerArticles)
            }
        }
    }

    private fun addFooterArticles(footerArticles: List<FooterDto.FooterArticle>) {
        val flowfooter = rootView.findViewById<FlowLayout>(R.id.flow_footer)
        // Articles are added once, so later calls do not duplicate them.
        if (flowfooter.childCount == 0) {
            for (article in footerArticles) {
                // A null isLoggedIn shows the article to everyone. false always skips it. true
                // shows it only while SessionManager reports a logged-in session.
                if (article.isLoggedIn != null) {
                    if (!article.isLoggedIn!! || !SessionManager.getInstance().isLoggedIn)
                        continue
                }
                val textView = LayoutInflater.from(context).inflate(R.layout.footer_article_text, flowfooter, false)
                val tv: TextView = textView.findViewById(R.id.articleText)
                tv.text = article.title

                val url = article.articleUrl
                tv.setOnClickListener {
                    // The text after the first "myaccount" goes to openAccountPage. For example,
                    // "/site/myaccount/deposit" yields "/deposit". A URL ending in "myaccount"
                    // leaves only an empty trailing piece, which is dropped, so getOrElse yields
                    // "".
                    if (url.contains("myaccount")) {
                        for (listener in listeners) {
                            listener.openAccountPage(url.split("myaccount".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().getOrElse(1) { "" })
                        }
                    } else {
                        for (listener in listeners) listener.openLink(url)
                    }
                }
                flowfooter.addView(textView)
                // A separator follows every article, the last one included.
                flowfooter.addView(inflater.inflate(R.layout.footer_article_seperator, flowfooter, false))
            }
        }
    }
}
