/*
 * Shows a quick preview of one event. newInstance stores the event as JSON and turns on
 * transitions, and onAttach injects the view factory and image loader from the activity's
 * subcomponent. onCreateView builds the top section and the market list, decodes the event, binds
 * it to the top section and starts an async request for the event's top markets, whose reply fills
 * the adapter later. Close taps, details taps and view teardown are passed on to mListener, which
 * must be assigned before any of them happen. The fragment listens to the top section only between
 * onStart and onStop.
 */
package gr.valdelor.sportsbook.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.kaizengaming.betano.R
import common.dependencyinjection.ViewFactory
import common.helpers.SuccessCallback
import common.image_processing.ImageLoader
import common.models.FooterDto
import common.interfaces.SubcomponentProvider
import common.models.BaseResponse
import common.views.preeventtopsection.PreEventTopSectionBase
import common.widgets.ClickableFrameLayout
import gr.valdelor.sportsbook.ViewIds
import gr.valdelor.sportsbook.adapters.MarketSelectionAdapter
import gr.valdelor.sportsbook.controllers.SportsbookApi
import gr.valdelor.sportsbook.models.events.EventDto
import gr.valdelor.sportsbook.models.events.TopMarketsForEventDto
import gr.valdelor.sportsbook.viewModels.SelectionViewModel
import javax.inject.Inject

class EventPreviewFragment : SportsbookBaseFragment(), PreEventTopSectionBase.EventActionListener {

    /**
     * Both top-section actions are ignored in this preview.
     */
    override fun onAddToBetslip(selectionViewModel: SelectionViewModel?) {}
    override fun onLeagueInfoRequested() {}
    
    companion object {
        fun newInstance(event: EventDto): EventPreviewFragment = EventPreviewFragment().apply {
            arguments = Bundle().apply { putString("event", Gson().toJson(event)) }
            transitionEnabled = true
        }
    }

    @Inject
    lateinit var viewFactory: ViewFactory
    @Inject
    lateinit var imageUtils: ImageLoader
    private lateinit var fragmentView: View
    private lateinit var mTopSectionView: PreEventTopSectionBase
    private lateinit var adapter: MarketSelectionAdapter
    /**
     * This is lateinit and is never set here, so the host must assign it before a click or
     * onDestroyView, or those calls throw.
     */
    lateinit var mListener: EventPreviewListener
    lateinit var event: EventDto
    
    interface EventPreviewListener {
        fun onDetailsRequested(event: EventDto?)
        fun onCloseRequested()
        fun onViewDestroyed()
    }
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection only happens when the activity implements SubcomponentProvider. The injected
        // fields are read in onCreateView, so they must be set by then.
        val subcomponent = (activity as? SubcomponentProvider)?.subcomponent
        subcomponent?.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentView = inflater.inflate(R.layout.upcoming_event_quick_preview, container, false)
        // The adapter must exist before it is given to the RecyclerView and before loadMarkets,
        // whose callback binds into it.
        adapter = MarketSelectionAdapter(context, viewFactory, component.provideFooterOperation(SportsbookApi<FooterDto>()))
        mTopSectionView = component.getViewFactory().createPreEventTopSectionView(fragmentView.findViewById<FrameLayout>(ViewIds.quick_preview_top_section),
                imageUtils, null, this)
        fragmentView.findViewById<FrameLayout>(ViewIds.quick_preview_top_section).addView(mTopSectionView.getRootView())
        fragmentView.findViewById<RecyclerView>(ViewIds.quick_preview_markets).layoutManager = LinearLayoutManager(context)
        fragmentView.findViewById<RecyclerView>(ViewIds.quick_preview_markets).adapter = adapter
        // The event must be decoded before bindEvent and loadMarkets, because the request reads
        // eventId and sportId from it.
        event = Gson().fromJson(arguments?.getString("event"), EventDto::class.java)
        mTopSectionView.bindEvent(event)
        loadMarkets()
        fragmentView.findViewById<ImageView>(ViewIds.quick_preview_close).setOnClickListener(::onDismissClicked)
        fragmentView.findViewById<ClickableFrameLayout>(ViewIds.quick_preview_details).setOnClickListener(::onDetailsClicked)
        return fragmentView
    }

    private fun onDetailsClicked(view: View) {
        mListener.onDetailsRequested(event)
    }

    private fun onDismissClicked(view: View) {
        mListener.onCloseRequested()
    }

    private fun loadMarkets() {
        // A reply without an event leaves the market list empty. The error callback is null, so
        // failures are not handled here.
        SportsbookApi<TopMarketsForEventDto>().getEventTopMarkets(object : SuccessCallback<BaseResponse<TopMarketsForEventDto>>() {
            override fun accept(response: BaseResponse<TopMarketsForEventDto>?) {
                if (response?.data?.event != null) {
                    adapter.bindEvent(response.data.event)
                }
            }
        }, null, event.eventId, event.sportId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is told about teardown after the base class has finished its own.
        mListener.onViewDestroyed()
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with removal in onStop, so the top section only calls back while
        // the fragment is started.
        mTopSectionView.addListener(this)
    }

    override fun onStop() {
        super.onStop()
        mTopSectionView.removeListener(this)
    }

}
