/*
 * Shows the details of one offer, picked by an id passed in the fragment arguments, as a
 * pull-to-refresh list with an optional opt-in button. onCreateView binds the views, builds the
 * list adapter, then creates an OfferDetailsPresenter that gets the offer id and this fragment as
 * its OffersView. The OffersView callbacks switch the loading view, fill the adapter and style the
 * opt-in button. List clicks and action results are passed on to an OfferActionListener, while
 * SessionManager's Boolean updates become panel visibility on the presenter whenever the fragment
 * is shown.
 */
package common.fragments

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import casino.fragments.BaseCasinoFragment
import casino.viewModels.GameViewModel
import com.kaizengaming.betano.R
import common.adapters.DetailedOfferAdapter
import common.helpers.AppManager
import common.helpers.AppUtils
import common.helpers.ScrollToTopHelper
import common.helpers.SessionManager
import common.image_processing.ImageLoader
import common.interfaces.OffersView
import common.interfaces.PanelController
import common.interfaces.SubcomponentProvider
import common.models.CommonSbCasinoConfiguration
import common.models.offerdetails.RecyclerDetailedOfferItem
import common.presenters.OfferDetailsPresenter
import common.widgets.ClickableFrameLayout
import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.models.UnifiedOfferActionDto
import java.util.Locale
import java.util.Observable
import java.util.Observer

class DetailedOfferFragment : BaseCasinoFragment(), OffersView, Observer {

    private lateinit var contentView: View
    private lateinit var offerRefreshLayout: SwipeRefreshLayout
    private lateinit var offerRecyclerView: RecyclerView
    private lateinit var loadingView: View
    private lateinit var optInContainer: FrameLayout
	private lateinit var optInButton: ClickableFrameLayout
    private lateinit var optInButtonText: TextView
    private lateinit var optInButtonImage: ImageView

    lateinit var networkServiceController: RemoteApi
    lateinit var imageUtils: ImageLoader
    /**
     * Stays empty unless onCreate finds a non-null ARG_OFFER_ID, and is handed to the presenter as
     * it stands.
     */
    private var offerId: String = ""

    /**
     * Nullable because setupAdapter skips creating it when the activity is missing or finishing,
     * in which case showOfferItems does nothing.
     */
    private var offerAdapter: DetailedOfferAdapter? = null
    private lateinit var offerPresenter: PanelController
    /**
     * Must be set through setOfferActionListener before any list click or showActionResult
     * arrives, or the lateinit read throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: OfferActionListener

    fun setOfferActionListener(listener: OfferActionListener) {
        this.listener = listener
    }

    override fun onAttach(context: Context) {
        // Injection happens here, before onCreateView, so networkServiceController and imageUtils
        // are ready for setupAdapter and initPresenter; if the activity is not a
        // SubcomponentProvider nothing is injected and those reads would throw.
        super.onAttach(context)
        (activity as? SubcomponentProvider)?.subcomponent?.injectCommonFragment(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            if (bundle.containsKey(ARG_OFFER_ID))
                offerId = bundle.getString(ARG_OFFER_ID) ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_detailed_offer, container, false)
        bindViews(rootView)
        // Runs after bindViews because it sets the layout manager and adapter on
        // offerRecyclerView.
        setupAdapter()
        // Runs after bindViews so that every view the OffersView callbacks touch is already bound
        // once the presenter exists and its panel is enabled.
        initPresenter()
        initRecyclerHelper(rootView)
        // Observable.addObserver ignores an observer that is already registered, so the extra add
        // in onHiddenChanged does not cause double updates.
        SessionManager.getInstance().addObserver(this)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        SessionManager.getInstance().deleteObserver(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // While hidden the fragment stops getting session updates and registers again when shown.
        if (!isHidden)
            SessionManager.getInstance().addObserver(this)
        else
            SessionManager.getInstance().deleteObserver(this)
    }

    private fun initRecyclerHelper(rootView: View) {
        val deviceSize = AppUtils.getScreenSize(activity)
        // Gets the second value of the screen-size array; the helper is not kept in a field.
        ScrollToTopHelper(offerRecyclerView, (rootView as ViewGroup), deviceSize[1], null, null)

    }

    private fun initPresenter() {
		// The cast throws ClassCastException if the server config is some other type.
		val configuration = AppManager.getInstance().serverConfig as CommonSbCasinoConfiguration
		val denyCasinoEmbedded = configuration.isCasinoInBrowser
        offerPresenter = OfferDetailsPresenter(offerId, networkServiceController, this, denyCasinoEmbedded).apply {
            setPanelEnabled(true)
        }
    }

    private fun setupAdapter() {
        // Without a live activity no adapter is created, and the list stays empty.
        if (activity != null && !activity!!.isFinishing) {
            offerRecyclerView.layoutManager = LinearLayoutManager(activity)
            offerAdapter = DetailedOfferAdapter(imageUtils, activity as Context).apply {
                setListener(object : DetailedOfferAdapter.Listener {
                    // Each adapter callback is passed on unchanged to the OfferActionListener.
                    override fun onOfferActionClick(unifiedOfferAction: UnifiedOfferActionDto, offerId: String) {
                        listener.onOfferAction(unifiedOfferAction, offerId)
                    }

                    override fun onGamesOpened(games: List<GameViewModel>) {
                        listener.onGamesSelected(games)
                    }

                    override fun onUrlClick(url: String) {
                        listener.onUrlOpened(url)
                    }

                    override fun onGameClick(game: GameViewModel) {
                        listener.onGameClick(game)
                    }
                })
            }
            offerRecyclerView.adapter = offerAdapter
        }
    }

    private fun bindViews(rootView: View) {
        contentView = rootView.findViewById(R.id.cl_content_holder)
        offerRefreshLayout = rootView.findViewById(R.id.srl_refresh)
        offerRecyclerView = rootView.findViewById(R.id.rv_offer)
        loadingView = rootView.findViewById(R.id.view_loading)
        optInContainer = rootView.findViewById(R.id.fl_opt_in_container)
        optInButton = rootView.findViewById<ClickableFrameLayout>(R.id.cfl_opt_in_button).apply {
            // The clicked view is passed along but onOptInClick does not use it.
            setOnClickListener { onOptInClick(it) }
        }
        optInButtonText = rootView.findViewById(R.id.tv_opt_in_button_text)
        optInButtonImage = rootView.findViewById(R.id.iv_button_drawable)
        // A pull gesture calls onRefresh, which sets the refresh spinner itself.
        offerRefreshLayout.setOnRefreshListener { onRefresh() }
    }

    private fun onOptInClick(view: View) {
        offerPresenter.onPanelDismissed()
    }

    private fun onRefresh() {
        offerRefreshLayout.isRefreshing = true
        // Refresh calls setPanelEnabled with false, while initPresenter uses true.
        offerPresenter.setPanelEnabled(false)
    }

    override fun setLoading(loading: Boolean) {
        // The pull-to-refresh spinner is only cleared when loading ends; loadingView and
        // contentView are always shown one at a time.
        if (!loading && offerRefreshLayout.isRefreshing) offerRefreshLayout.isRefreshing = false

        loadingView.visibility = if (loading) View.VISIBLE else View.GONE
        contentView.visibility = if (loading) View.GONE else View.VISIBLE
    }

    override fun showOfferItems(offerDetail: List<RecyclerDetailedOfferItem>) {
        offerAdapter?.setItems(offerDetail)
    }

    override fun showActionResult(unifiedOfferAction: UnifiedOfferActionDto, offerId: String) {
        listener.onOfferAction(unifiedOfferAction, offerId)
    }

    override fun showEmptyState() {
        // An empty offer closes the screen through a back press.
        activity?.onBackPressed()
    }

    override fun hideOffers() {
        // Only a participation error toast is shown; no view is hidden here.
        AppUtils.showToastForApp(AppUtils.getString(R.string.unified_offers___participation_error))
    }

    interface OfferActionListener {
        fun onOfferAction(offerAction: UnifiedOfferActionDto, offerId: String)
        fun onGamesSelected(games: List<GameViewModel>)
        fun onUrlOpened(url: String?)
        fun onGameClick(game: GameViewModel)
    }

    override fun showOfferDetails(offerAction: UnifiedOfferActionDto?) {
        // The opt-in area is shown only for a non-null action whose isVisible is true; a null or
        // hidden action takes the run branch and hides both container and button.
        offerAction?.takeIf { it.isVisible }?.let {
            optInContainer.visibility = View.VISIBLE
            optInButton.visibility = View.VISIBLE

            // With isEnabled false: buttonName in white on the action colour, clickable, no icon.
            // With true: disabledButtonName with a tinted checkmark, a non-clickable button and a
            // clickable container. Either name being null makes the !! throw NullPointerException.
            if (!it.isEnabled) {
                optInButtonText.text = it.buttonName!!.uppercase(Locale.getDefault())
                optInButtonText.setTextColor(AppUtils.getColor(R.color.white))
                optInButton.setBackgroundColor(AppUtils.getColor(R.color.actionButtonColor))
                optInButton.isClickable = true
                optInButtonImage.visibility = View.GONE
            } else {
                optInButtonText.text = it.disabledButtonName!!.uppercase(Locale.getDefault())
                optInButtonImage.setImageResource(R.drawable.checkmark)
                optInButtonImage.visibility = View.VISIBLE
                optInButtonText.setTextColor(AppUtils.getColor(R.color.zeus))
                optInContainer.isClickable = true
                optInButton.isClickable = false
                ImageViewCompat.setImageTintList(optInButtonImage, ColorStateList.valueOf(AppUtils.getColor(R.color.zeus)))
                optInButton.setBackgroundColor(AppUtils.getColor(R.color.zeusa18))
            }
        } ?: run {
            optInContainer.visibility = View.GONE
            optInButton.visibility = View.GONE
        }
    }

    override fun update(o: Observable?, arg: Any?) {
        // Only a SessionManager notification with a Boolean argument is handled; any other is
        // ignored.
        if (o is SessionManager && arg is Boolean) {
            onSessionStateChanged(arg)
        }
    }

    private fun onSessionStateChanged(authorized: Boolean) {
        // For example, a notification of true calls setPanelVisible(true), and false calls
        // setPanelVisible(false).
        offerPresenter.setPanelVisible(authorized)
    }

    companion object {
        /**
         * The same key is written by newInstance and read in onCreate.
         */
        private const val ARG_OFFER_ID = "offer_id"

        /**
         * Use this instead of the constructor so that onCreate can read the offer id from the
         * arguments.
         */
        fun newInstance(offerId: String): DetailedOfferFragment {
            val bundle = Bundle().apply {
                putString(ARG_OFFER_ID, offerId)
            }
            return DetailedOfferFragment().apply { arguments = bundle }
        }
    }
}
