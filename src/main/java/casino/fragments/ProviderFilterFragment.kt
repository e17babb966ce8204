/*
 * Shows each provider as a tappable chip in a flow layout and toggles isSelected directly on the
 * ProviderDto objects it was given, so the caller's objects carry the choice. Clear deselects
 * every provider, while back and close both leave through the navigator or, failing that, the
 * casino flow. The list is reported to the listener in onStop, so the caller hears about changes
 * each time this screen stops rather than at each tap.
 */
package casino.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import casino.models.ProviderDto

import com.kaizengaming.betano.R

import gr.valdelor.sportsbook.ViewIds
import common.widgets.FlowLayout

class ProviderFilterFragment : BaseCasinoFragment() {

    companion object Factory {
        fun create(providers: List<ProviderDto>,
                   listener: OnProvidersSelectedListener
        ): ProviderFilterFragment {
            val fragment = ProviderFilterFragment()
            // The list is new, but it holds the caller's ProviderDto objects, so toggling
            // selection here changes them for the caller too.
            fragment.providers.addAll(providers)
            fragment.listener = listener
            return fragment
        }
    }

    interface OnProvidersSelectedListener {
        fun onProvidersSelected(providers: List<ProviderDto>)
    }

    interface Navigator {
        fun onBack()
    }

    private var navigator: Navigator? = null
    var listener: OnProvidersSelectedListener? = null
    val providers: MutableList<ProviderDto> = mutableListOf()
    /**
     * Kept index-aligned with providers by addProviderViews; onClearClick looks up each chip by
     * the provider's index.
     */
    val providerViews: MutableList<View> = mutableListOf()

    lateinit var filtersFlowLayout: FlowLayout

    fun setNavigator(navigator: Navigator) {
        this.navigator = navigator
    }

    private fun goBack() {
        navigator?.onBack() ?: dependencyComponent.getCasinoFlow().navigateBack()
    }

    private fun onBackClick(view: View) {
        goBack()
    }

    private fun onCloseClick(view: View) {
        goBack()
    }

    private fun onClearClick(view: View) {
        // Only providers that were selected are repainted; the rest already show the disabled
        // look.
        providers.forEachIndexed { index, it ->
            if (it.isSelected) {
                it.isSelected = false
                updateFilterView(it, providerViews[index])
            }
        }
    }

    private fun updateFilterView(providerDto: ProviderDto, view: View) {
        // Selected chips get the enabled background with g700 text, and unselected chips get the
        // disabled background with g200 text.
        if (providerDto.isSelected) {
            view.findViewById<LinearLayout>(ViewIds.searchFilterItemLayout).setBackgroundResource(R.drawable.bg_rounded_filters_enabled)
            view.findViewById<TextView>(ViewIds.searchFilterItemName).setTextColor(resources.getColor(R.color.g700))
        } else {
            view.findViewById<LinearLayout>(ViewIds.searchFilterItemLayout).setBackgroundResource(R.drawable.bg_rounded_filters_disabled)
            view.findViewById<TextView>(ViewIds.searchFilterItemName).setTextColor(resources.getColor(R.color.g200))
        }
    }

    private fun addProviderViews() {
        // Cleared first so that each call rebuilds the chips in the same order as providers, one
        // per provider.
        providerViews.clear()
        providers.forEach { provider ->
            val view = LayoutInflater.from(context)
                .inflate(R.layout.search_filter_item, filtersFlowLayout, false)
            view.findViewById<TextView>(ViewIds.searchFilterItemName).text = provider.providerName
            view.setOnClickListener {
                onProviderClicked(provider, view, it)
            }
            updateFilterView(provider, view)
            filtersFlowLayout.addView(view)
            providerViews.add(view)
        }
    }

    private fun onProviderClicked(provider: ProviderDto, providerView: View, view: View) {
        // The flag is flipped on the shared object and the same chip is repainted at once.
        provider.isSelected = !provider.isSelected
        updateFilterView(provider, providerView)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.casino_search_filters_layout, container, false)

        filtersFlowLayout = view.findViewById(ViewIds.fragmentSearchFiltersFlowLayout)
        view.findViewById<View>(ViewIds.searchFiltersBack).setOnClickListener(this::onBackClick)
        view.findViewById<ImageView>(ViewIds.searchFiltersClose).setOnClickListener(this::onCloseClick)
        view.findViewById<TextView>(ViewIds.searchFiltersClear).setOnClickListener(this::onClearClick)

        addProviderViews()

        return view
    }

    override fun onStop() {
        super.onStop()
        // Fires on every stop, including when nothing changed or the app goes to the background,
        // and passes the whole list rather than only the selected providers.
        listener?.onProvidersSelected(providers)
    }

}
