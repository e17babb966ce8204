/*
 * Builds and fills the footer section of a screen. The constructor inflates the layout, finds its
 * child views, hides or wires the upcoming-events row, and creates a legal view through the view
 * factory. bindData then stores the lists from a FooterDto, shows the last login time, and fills
 * the sponsor, logo, payment and article containers, each only while that container is still
 * empty. Clicks on articles and logos go out to the registered LinkListeners, and the
 * upcoming-events click goes to sbOnlyListeners. Self-exclusion listeners and each added link
 * listener are handed on to the legal view.
 */
package common.views.footer

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.kaizengaming.betano.R

import common.dependencyinjection.ViewFactory
import common.helpers.AppUtils
import common.helpers.SessionManager
import common.image_processing.ImageLoader
import common.models.FooterDto
import common.views.common.BaseListenerView
import common.views.footer.FooterContract.LinkListener
import common.views.footer.FooterContract.UpcomingEventsListener
import common.views.legal.LegalViewBase
import common.views.selfexclusion.interfaces.SelfExclusionView
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel

import gr.valdelor.sportsbook.ViewIds
import common.widgets.FlowLayout

class FooterView(
        private val inflater: LayoutInflater,
        group: ViewGroup?,
        private val selfExclusionViewModel: SelfExclusionViewModel?,
        private val viewFactory: ViewFactory,
        private val imageUtils: ImageLoader
) : BaseListenerView<LinkListener, UpcomingEventsListener>(), FooterContract {

    /**
     * Nullable, unlike the lists below; a null value hides the sponsor label and adds no sponsor
     * logos.
     */
    private var sponsorImageUrls: ArrayList<String>? = null
    /**
     * These are set only in bindData, which must run before any add method reads them; each add
     * method is called only from bindData, after the assignments.
     */
    private lateinit var footerLogos: ArrayList<FooterDto.FooterLogo>
    private lateinit var footerArticles: ArrayList<FooterDto.FooterArticle>
    private lateinit var footerPaymentMethods: ArrayList<FooterDto.FooterPaymentMethod>
    override fun getRootView(): View = rootView

    private val rootView: View

    private val upcomingEventsContainer: ViewGroup
    private val sponsorLabel: TextView
    private val loginTimeView: TextView
    private val sponsorsLogosContainer: LinearLayout
    private val otherLogosContainer: LinearLayout
    private val paymentProvidersContainer: LinearLayout
    private val footerFlow: FlowLayout
    private val smallPrintView: TextView
    private var legalView : LegalViewBase

    init {
        // attachToRoot is false, so the view is not added to group here; group only supplies
        // layout parameters.
        this.rootView = inflater.inflate(R.layout.footer_live_overview, group, false)

        this.upcomingEventsContainer = rootView.findViewById(R.id.cv_upcoming_events) as ViewGroup

        // For the casino product the upcoming-events row is hidden and gets no click listener;
        // otherwise each click notifies every listener in sbOnlyListeners.
        if (AppUtils.getProductName() == "casino") {
            upcomingEventsContainer.visibility = View.GONE
        } else {
            upcomingEventsContainer.setOnClickListener {
                for(listener in sbOnlyListeners) {
                    listener.onUpcomingEventsClick()
                }
            }
        }

        sponsorLabel = rootView.findViewById(R.id.tv_sponsor_label) as TextView
        loginTimeView = rootView.findViewById(R.id.tv_login_time) as TextView
        sponsorsLogosContainer = rootView.findViewById(R.id.footer_sponsors_logos_container) as LinearLayout
        otherLogosContainer = rootView.findViewById(R.id.footer_other_logos_container) as LinearLayout
        paymentProvidersContainer = rootView.findViewById(R.id.footer_payment_providers_container) as LinearLayout
        footerFlow = rootView.findViewById(R.id.flow_footer) as FlowLayout
        smallPrintView = rootView.findViewById(R.id.footer_small_print) as TextView

        val container = rootView.findViewById(ViewIds.legal_container) as FrameLayout
        // The legal view is created once here and reused by each bindData call, which re-attaches
        // its root to this same container.
        this.legalView = viewFactory.createLegalView(container, imageUtils, selfExclusionViewModel)

    }

    private fun addFooterArticles() {
        // Runs only while the flow has no children, so a second bindData keeps the first set of
        // articles and adds no duplicates.
        footerFlow.takeIf { it.childCount == 0 }?.let {
            for (i in footerArticles.indices) {
                // isLoggedIn null shows the article to everyone, true shows it only while the
                // session is logged in, and false never shows it.
                if (footerArticles[i].isLoggedIn == null || (footerArticles[i].isLoggedIn == true && SessionManager.getInstance().isLoggedIn)) {
                    val articleView = LayoutInflater.from(context).inflate(R.layout.footer_article_text, footerFlow, false)
                    val articleText = articleView.findViewById<TextView>(R.id.articleText)
                    articleText.text = footerArticles[i].title
                    val articleUrl = footerArticles[i].articleUrl
                    articleText.setOnClickListener { v: View? -> onArticleClicked(articleUrl, v) }
                    footerFlow.addView(articleView)
                    // A separator follows every shown article, including the last one.
                    val articleSeparator = inflater.inflate(R.layout.footer_article_seperator, footerFlow, false)
                    footerFlow.addView(articleSeparator)
                }
            }
        }
    }

    private fun onArticleClicked(url: String?, @Suppress("UNUSED_PARAMETER") v: View?) {
        // The url must not be null. For a url containing myaccount, the text after the first
        // occurrence is passed on: /myaccount/deposit splits into / and /deposit, giving /deposit.
        // A url ending in myaccount yields an empty string, because the trailing empty part is
        // dropped and getOrElse falls back.
        if (url!!.contains("myaccount")) {
            for(listener in listeners) {
                listener.openAccountPage(url.split("myaccount".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().getOrElse(1) { "" })
            }
        } else {
            for(listener in listeners) {
                listener.openLink(url)
            }
        }
    }

    private fun addFooterLogos() {
        otherLogosContainer.takeIf { it.childCount == 0 }?.let {
            for (i in footerLogos.indices) {
                val imageUrl = footerLogos[i].imageUrl
                val logoView = inflater.inflate(R.layout.row_footer_sponsors, otherLogosContainer, false)

                val imageView = logoView.findViewById<ImageView>(R.id.sponsorImg)

                imageUtils.loadUrlDefault(context, imageUrl, imageView)

                // The double negation reduces to a non-empty check, so the external handler is set
                // only when externalUrl is non-empty.
                if (!AppUtils.isNonEmptyString(footerLogos[i].externalUrl).not()) {
                    val externalUrl = footerLogos[i].externalUrl
                    imageView.setOnClickListener { v: View? -> onLogoExternalClicked(externalUrl, v) }
                }

                // This is set after the external handler, and the second setOnClickListener
                // replaces the first. A logo with both urls therefore opens its article link.
                if (!AppUtils.isNonEmptyString(footerLogos[i].articleUrl).not()) {
                    val articleUrl = footerLogos[i].articleUrl
                    imageView.setOnClickListener { v: View? -> onLogoArticleClicked(articleUrl, v) }
                }

                otherLogosContainer.addView(logoView)
            }
        }
    }

    /**
     * Asserts with !! that the url is non-null; addFooterLogos attaches this handler only after
     * its non-empty check.
     */
    private fun onLogoArticleClicked(articleUrl: String?, @Suppress("UNUSED_PARAMETER") v: View?) {
        for(listener in listeners) {
            listener.openLink(articleUrl!!)
        }
    }

    private fun onLogoExternalClicked(externalUrl: String?, @Suppress("UNUSED_PARAMETER") v: View?) {
        for(listener in listeners) {
            listener.openExternalLink(externalUrl!!)
        }
    }

    private fun addPaymentMethods() {
        // Each payment method adds one row, with its icon loaded by URL and its provider name as
        // text.
        paymentProvidersContainer.takeIf { it.childCount == 0 }?.let {
            for (i in footerPaymentMethods.indices) {

                val sponsorItem = inflater.inflate(R.layout.row_footer_payment_methods, paymentProvidersContainer, false)
                val sponsorImg = sponsorItem.findViewById<ImageView>(R.id.paymentProviderImg)
                val sponsorText = sponsorItem.findViewById<TextView>(R.id.paymentProviderName)

                imageUtils.loadUrlDefault(context, footerPaymentMethods[i].paymentIcon, sponsorImg)
                sponsorText.text = footerPaymentMethods[i].providerName

                paymentProvidersContainer.addView(sponsorItem)
            }
        }
    }

    private fun addSponsorLogos() {
        sponsorsLogosContainer.takeIf { it.childCount == 0 }?.let {
            // The sponsor label shows only when the list exists and holds at least one url; a null
            // or empty list hides it.
            sponsorImageUrls?.takeIf { it.size > 0 }?.let {
                sponsorLabel.visibility = View.VISIBLE
            } ?: run { sponsorLabel.visibility = View.GONE}

            sponsorImageUrls?.let { urls ->
                for (i in urls.indices) {
                    val logoView = inflater.inflate(R.layout.row_footer_sponsors, sponsorsLogosContainer, false)
                    val imageView = logoView.findViewById<ImageView>(R.id.sponsorImg)
                    imageUtils.loadUrlDefault(context, urls[i], imageView)
                    sponsorsLogosContainer.addView(logoView)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bindData(footer: FooterDto?, selfExclusionState: Boolean) {

        // A null footer returns before any field is set, so the views keep whatever they showed
        // before.
        if (null == footer) {
            return
        }
        this.sponsorImageUrls = footer.sponsorImageUrls
        this.footerLogos = footer.footerLogos
        this.footerArticles = footer.footerArticles
        this.footerPaymentMethods = footer.paymentMethods
        //Set login time if any!
        SessionManager.getInstance().user?.let {
            val lastLoginTime = it.lastLoginTime
            // A positive timestamp shows the label text, a space and the time formatted as
            // dd/MM/yyyy, HH:mm:ss. A zero or negative value hides the view, and so does having no
            // user.
            if (lastLoginTime > 0) {
                loginTimeView.visibility = View.VISIBLE
                val loginText = AppUtils.getString(R.string.generic___last_login_time) + " " + AppUtils.formatTimestamp(lastLoginTime, "dd/MM/yyyy, HH:mm:ss")
                loginTimeView.text = loginText
            } else {
                loginTimeView.visibility = View.GONE
            }
        } ?: run {
            loginTimeView.visibility = View.GONE
        }

        addSponsorLogos()
        addFooterLogos()
        addPaymentMethods()
        // With no aboutUs content, the law text and the article links are shown. With aboutUs
        // present, the small print is hidden and no articles are added.
        if (footer.aboutUs == null || footer.aboutUs.isEmpty()) {
            smallPrintView.visibility = View.VISIBLE
            smallPrintView.text = footer.lawText
            addFooterArticles()
        } else {
            smallPrintView.visibility = View.GONE
        }

        (footer.aboutUs == null || footer.aboutUs.isEmpty()).takeIf { it && !selfExclusionState}?.let { rootView.findViewById<FrameLayout>(ViewIds.legal_container).visibility = View.GONE } ?:
        run {
            // Reached when aboutUs has content or selfExclusionState is true; only an empty
            // aboutUs with no self-exclusion hides the container. removeAllViews runs first
            // because a view that still has a parent cannot be added again, and the legal view's
            // root is re-added on each call.
            rootView.findViewById<FrameLayout>(ViewIds.legal_container).visibility = View.VISIBLE
            legalView.setBackgroundRes(R.color.transparent)
            rootView.findViewById<FrameLayout>(ViewIds.legal_container).removeAllViews()
            rootView.findViewById<FrameLayout>(ViewIds.legal_container).addView(legalView.getRootView())
            legalView.populateAboutUsData(footer)
            legalView.setSelfExclusionState(selfExclusionState)
        }


    }

    /**
     * Besides the base registration, the listener is passed to the legal view, so its footer items
     * report through the same LinkListener.
     */
    override fun addListener(listener: LinkListener) {
        super.addListener(listener)
        legalView.onFooterItemSelected(listener)
    }

    /**
     * These four methods delegate straight to the legal view, which keeps the self-exclusion
     * listeners and handlers.
     */
    override fun addEventListener(listener: SelfExclusionView.StateListener) = legalView.addSelfExclusionListener(listener)
    override fun addDialogListener(listener: SelfExclusionView.ActionListener?) = legalView.addSelfExclusionHandler(listener)
    override fun removeEventListener(listener: SelfExclusionView.StateListener) = legalView.removeSelfExclusionListener(listener)
    override fun removeDialogListener(listener: SelfExclusionView.ActionListener?) = legalView.removeSelfExclusionHandler(listener)
}
