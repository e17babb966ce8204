/*
 * Shows a refreshable list of offers for one special competition, identified by a subdomain and
 * relative URL stored in the fragment arguments. The host activity injects the network and image
 * dependencies on attach. onViewCreated then builds the view model and observes its offers and
 * errors, and onResume configures it from the arguments and fetches. Each load replaces the list
 * adapter, and swipe-to-refresh triggers another fetch. Clicks either request login or open the
 * offer in a web view, while fetch errors go to an optional listener.
 */
package gr.valdelor.sportsbook.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.VolleyError
import com.kaizengaming.betano.R
import common.adapters.SpecialCompetitionOffersAdapter
import common.helpers.SessionManager
import common.image_processing.ImageLoader
import common.interfaces.SubcomponentProvider as DiActivityComponent
import gr.valdelor.sportsbook.activities.BaseActivity
import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.models.OfferDto
import gr.valdelor.sportsbook.models.specialCompetition.SpecialCompetitionOffersHolderDto
import gr.valdelor.sportsbook.viewModels.SpecialCompetitionOffersViewModel
import gr.valdelor.sportsbook.viewModels.factories.SpecialCompetitionOffersViewModelFactory
import javax.inject.Inject

class SpecialCompetitionOffersFragment : SportsbookBaseFragment() {

    /**
     * Set only when the host activity provides a subcomponent (see onAttach); passed to the view
     * model factory in onViewCreated.
     */
    @set:Inject
    lateinit var networkServiceController: RemoteApi

    /**
     * Handed to the adapter built in showOffers for loading offer images.
     */
    @set:Inject
    lateinit var imageUtils: ImageLoader

    /**
     * Created in onViewCreated, which runs before onResume, so onResume and refreshOffers can rely
     * on it being set.
     */
    private lateinit var offersViewModel: SpecialCompetitionOffersViewModel

    private lateinit var offersRecyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Receives fetch errors from onOffersFailed; while it is null, errors are dropped.
     */
    var errorListener: OffersErrorListener? = null

    companion object {
        /**
         * Both strings are read back in onResume under the same keys, so the keys must stay in
         * step.
         */
        fun create(subDomain: String, relativeUrl: String): SpecialCompetitionOffersFragment {
            val fragment = SpecialCompetitionOffersFragment()
            val arguments = Bundle()
            arguments.putString("special_competition_subdomain", subDomain)
            arguments.putString("special_competition_relative_url", relativeUrl)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs only for hosts implementing the subcomponent interface; with any other
        // host the injected fields stay unset.
        if (activity is DiActivityComponent) {
            (activity as DiActivityComponent).subcomponent.inject(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root: View = inflater.inflate(R.layout.fragment_special_competition_offers, container, false)
        offersRecyclerView = root.findViewById(R.id.rv_offers)
        offersRecyclerView.layoutManager = LinearLayoutManager(context)
        swipeRefreshLayout = root.findViewById(R.id.srl_refresh)
        // A swipe refetches through the view model; the spinner is cleared in showOffers once new
        // data arrives.
        swipeRefreshLayout.setOnRefreshListener(this::refreshOffers)

        return root
    }

    private fun refreshOffers() {
        offersViewModel.fetchOffers(false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the fragment reconfigures and refetches. Missing
        // keys fall back to empty strings, and with no arguments nothing is fetched.
        arguments?.let {
            val subdomain = it.getString("special_competition_subdomain", "")
            val relativeUrl = it.getString("special_competition_relative_url", "")
            offersViewModel.configure(subdomain, relativeUrl)
            offersViewModel.fetchOffers()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val factory = SpecialCompetitionOffersViewModelFactory(networkServiceController)
        offersViewModel = ViewModelProvider(this, factory)[SpecialCompetitionOffersViewModel::class.java]
        // Observers are tied to the view lifecycle, so they are removed when the view is destroyed
        // and added again on the next onViewCreated.
        offersViewModel.getOffers().observe(viewLifecycleOwner, this::onOffersLoaded)
        offersViewModel.getErrors().observe(viewLifecycleOwner, this::onOffersFailed)
    }

    private fun requestLogin() {
        // Login opens only when the context is a BaseActivity; otherwise the tap does nothing.
        if (context is BaseActivity) {
            (context as BaseActivity).openLoginScreen()
        }
    }

    private fun openOffer(dto: OfferDto) {
        // An offer that navigates to the account opens without preselection. For example,
        // navigateToMyAccount() returning true gives false here.
        val userPreSelectedOffer = !dto.navigateToMyAccount()
        val value: String = dto.id
        component.getSportsBookFlow().openWebView("", value, userPreSelectedOffer)
    }

    private fun onOffersLoaded(dto: SpecialCompetitionOffersHolderDto?) {
        // Null emissions are ignored, so the current list stays in place.
        dto?.let { showOffers(it) }
    }

    private fun showOffers(dto: SpecialCompetitionOffersHolderDto) {
        // Skips results that arrive after the fragment is detached, because the adapter and views
        // need a context.
        if (!this.isAdded || context == null) {
            return
        }

        val adapter = SpecialCompetitionOffersAdapter(imageUtils, object: SpecialCompetitionOffersAdapter.SpecialCompetitionOffersListener {
            override fun onOfferClicked(offer: OfferDto, logoOnClick: Boolean) {
                // A logo tap from a logged-out user goes to login; every other tap opens the
                // offer.
                if (logoOnClick && !SessionManager.getInstance().isLoggedIn) {
                    requestLogin()
                } else {
                    openOffer(offer)
                }
            }
        })

        // A new adapter is built for each load rather than updating the previous one.
        offersRecyclerView.adapter = adapter
        swipeRefreshLayout.isRefreshing = false
        adapter.setData(dto)
    }

    private fun onOffersFailed(error: VolleyError) {
        errorListener?.onError(error)
    }

    /**
     * Implemented by whoever sets errorListener, so it can react to failed offer fetches.
     */
    interface OffersErrorListener {
        fun onError(error: VolleyError)
    }
}
