/*
 * Shows one league's events in a bottom sheet. The league is taken from an EventDto that
 * newInstance packs into the fragment arguments. onViewCreated reads those arguments, binds the
 * views, wires the clicks and the list, and only then builds a presenter from the injected factory
 * using the sport and league ids, with this fragment passed as the third argument. The
 * ViewModelListView callbacks (showItems, showSearchResults, setLoading) do nothing once the
 * fragment is detached or has no view. Tapping an event always closes the sheet, and it calls the
 * change listener first only when a different event was picked.
 */
package gr.valdelor.sportsbook.fragments

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.kaizengaming.betano.R
import common.interfaces.SubcomponentProvider as DiActivityComponent
import gr.valdelor.sportsbook.adapters.RegularEventAdapter
import gr.valdelor.sportsbook.helpers.SportIcons
import gr.valdelor.sportsbook.interfaces.EmptyMarker
import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.interfaces.ViewModelListView
import gr.valdelor.sportsbook.models.events.EventDto
import gr.valdelor.sportsbook.presenters.LeaguePresenter
import gr.valdelor.sportsbook.viewModels.EventViewModel
import javax.inject.Inject

class LeagueBottomSheetFragment(onChangeEventListener: (String) -> Unit = {}) :
    BottomSheetDialogFragment(), ViewModelListView {

    private var bottomSheetDialog: BottomSheetDialog? = null
    private var presenter: EmptyMarker? = null
    // Compares the tapped id with the event the sheet was opened for. If the sheet was opened from
    // event "42" and "42" is tapped, it only closes; if "43" is tapped, the listener gets "43" and
    // then the sheet closes.
    private val adapter = RegularEventAdapter { eventId ->
        if (eventId == this.eventId) {
            dismiss()
        } else {
            onChangeEventListener(eventId)
            dismiss()
        }
    }

    private lateinit var leagueTextView: TextView
    private lateinit var topBarLinearLayout: LinearLayout
    private lateinit var spaceView: View
    private lateinit var sportsIconImageView: ImageView
    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar

    // These four fields start empty and are filled from the arguments in onViewCreated and
    // createPresenter. A missing key leaves the field as an empty string.
    private var sportId: String = ""
    private var leagueName: String = ""
    private var leagueId: String = ""
    // This id decides whether a tap counts as a change of event, and it is handed to the adapter
    // with each list in showItems.
    private var eventId: String = ""

    @Inject
    lateinit var presenterFactory: LeaguePresenter.Factory

    @Inject
    lateinit var networkServiceController: RemoteApi

    companion object {
        fun newInstance(
            event: EventDto, onChangeEventListener: (String) -> Unit
        ): LeagueBottomSheetFragment {
            val fragment = LeagueBottomSheetFragment(onChangeEventListener)
            // The label joins the region and the league description with " - ". For example,
            // region "Europe" and league "Cup" become "Europe - Cup".
            fragment.arguments = bundleOf(
                "sport_id" to event.sportId,
                "league_name" to event.regionName + " - " + event.leagueDescription,
                "league_id" to event.leagueId,
                "event_id" to event.eventId
            )
            return fragment
        }
    }

    private fun onTopBarClicked(v: View) {
        dismiss()
    }

    private fun onSpaceClicked(v: View) {
        dismiss()
    }

    private fun bindViews(view: View) {
        sportsIconImageView = view.findViewById(R.id.sport_icon_iv)
        val bottomSheetContainer: ViewGroup = view.findViewById(R.id.cl_bottom_sheet_container)
        leagueTextView = view.findViewById(R.id.league_tv)
        recyclerView = view.findViewById(R.id.recyclerView)
        topBarLinearLayout = view.findViewById(R.id.ll_topbar)
        spaceView = view.findViewById(R.id.v_space)
        progressBar = view.findViewById(R.id.progressBar)
    }

    // Must run after bindViews, because setSportIcon writes to sportsIconImageView, and a lateinit
    // property read before it is assigned throws.
    private fun createPresenter(args: Bundle?): EmptyMarker {
        sportId = args?.getString("sport_id").orEmpty()
        leagueId = args?.getString("league_id").orEmpty()
        // The icon resource is chosen from the sport id alone.
        setSportIcon(SportIcons.getInstance().getSportIcon(sportId))
        return presenterFactory.create(sportId, leagueId, this)
    }

    // Runs each time the dialog is shown. The cast holds because onCreateDialog hands back a
    // BottomSheetDialog.
    private fun onDialogShow(dialog: DialogInterface) {
        val d = dialog as BottomSheetDialog
        bottomSheetDialog = d
        val bottomSheet = d.findViewById<View>(R.id.design_bottom_sheet)
        // Clears the sheet container's background, so only the inflated layout draws its own
        // background.
        bottomSheet?.setBackgroundResource(android.R.color.transparent)

        bottomSheet?.let {
            val behavior = BottomSheetBehavior.from(it)
            // Opens fully expanded. The peek height is set to the sheet's height at show time, so
            // a collapse does not stop at a shorter height, and being hideable lets a drag close
            // the sheet.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.peekHeight = it.height
            behavior.isHideable = true
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog {
        val default = super.onCreateDialog(savedInstanceState)
        // The show listener is attached before the dialog is returned, so onDialogShow applies the
        // sheet settings on every show.
        default.setOnShowListener(::onDialogShow)
        return default as BottomSheetDialog
    }

    private fun setLeagueName(leagueName: String) {
        leagueTextView.text = leagueName
    }

    private fun setSportIcon(sportIconResource: Int) {
        sportsIconImageView.setImageResource(sportIconResource)
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
    }


    private fun setClickListeners() {
        topBarLinearLayout.setOnClickListener(::onTopBarClicked)
        spaceView.setOnClickListener(::onSpaceClicked)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as? DiActivityComponent)?.subcomponent?.injectSportsbookFragment12(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_sheet_league, container, false)
    }

    // Presenter callbacks can arrive after the sheet is dismissed, so each UI callback checks this
    // first.
    private fun canUpdateUi(): Boolean = isAdded && activity != null && view != null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the label and the event id are read here; sport_id and league_id are read in
        // createPresenter.
        arguments?.let {
            leagueName = it.getString("league_name").orEmpty()
            eventId = it.getString("event_id").orEmpty()
        }
        bindViews(view)
        setClickListeners()
        setupRecyclerView()
        setLeagueName(leagueName)

        // Comes last, so the views, the listeners and the adapter are ready before the presenter
        // exists.
        presenter = createPresenter(arguments)
    }

    override fun showItems(eventViewModels: List<EventViewModel>) {
        if(!canUpdateUi()) return
        // An empty list closes the sheet through showSearchResults instead of showing an empty
        // list.
        if (eventViewModels.isEmpty()) {
            showSearchResults()
            return
        }

        adapter.setEvents(eventViewModels, eventId)
    }

    override fun showSearchResults() {
       if(!canUpdateUi()) return

       dismiss()
    }

    override fun setLoading(loading: Boolean) {
        if(!canUpdateUi()) return

        if (loading) {
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
        }
    }
}
