/*
 * Shows an editable list of casino category filters and reports the user's choice through
 * Listener. The filters come from the fragment arguments in onCreate, and the same object is
 * handed to FiltersAdapter when the view is built. Apply returns that object, close only notifies,
 * and clear asks the adapter to refresh. The clear button's enabled state follows the adapter's
 * resetVisible live data.
 */
package casino.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import casino.adapters.FiltersAdapter
import casino.viewModels.CasinoCategoryFilters
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.helpers.ParamsCallback
import common.interfaces.SubcomponentProvider
import common.widgets.DividerDecoration
import gr.valdelor.sportsbook.animations.ChangeAnimationsItemAnimator

class FiltersFragment : BaseCasinoFragment() {

    /**
     * Injected in onAttach and must be set before onCreateView, because setupRecyclerView passes
     * it to the adapter.
     */
    lateinit var analyticsEngine: ParamsCallback

    private lateinit var recyclerView: RecyclerView
    private lateinit var closeButton: View
    private lateinit var clearButton: View
    private lateinit var applyFiltersButton: View

    private lateinit var filters: CasinoCategoryFilters
    private lateinit var filtersAdapter: FiltersAdapter

    /**
     * Not saved in arguments, so after the fragment is recreated it is null until the host assigns
     * it again; clicks then do nothing.
     */
    var listener: Listener? = null

    private fun bindViews(v: View) {
        recyclerView = v.findViewById(R.id.rv_filters)
        closeButton = v.findViewById(R.id.iv_close)
        clearButton = v.findViewById(R.id.button_clear)
        applyFiltersButton = v.findViewById(R.id.button_apply_filters)

        closeButton.setOnClickListener(this::onCloseClicked)
        clearButton.setOnClickListener(this::onClearClicked)
        applyFiltersButton.setOnClickListener(this::onApplyClicked)
    }

    private fun onCloseClicked(view: View) {
        listener?.onClose()
    }

    private fun onClearClicked(view: View) {
        // The list is reset through the adapter only; filters is not replaced here.
        filtersAdapter.refresh()
    }

    private fun onApplyClicked(view: View) {
        // Passes the same instance the adapter was built with.
        listener?.onApply(filters)
    }

    private fun updateClearButton(resetVisible: Boolean) {
        // Inverted on purpose: the button is enabled when resetVisible emits false.
        clearButton.isEnabled = !resetVisible
    }

    /**
     * Needs bindViews to have run, so that recyclerView is set, and onCreate to have run, so that
     * filters is set.
     */
    private fun setupRecyclerView() {
        filtersAdapter = FiltersAdapter(filters, analyticsEngine)
        // Observing with viewLifecycleOwner ties the observer to this view's lifetime, not the
        // fragment's.
        filtersAdapter.resetVisible.observe(viewLifecycleOwner, this::updateClearButton)

        val c = recyclerView.context
        recyclerView.layoutManager = LinearLayoutManager(c)
        recyclerView.itemAnimator = ChangeAnimationsItemAnimator(false)
        recyclerView.addItemDecoration(
            DividerDecoration.Builder()
                .setTint(AppUtils.getColor(R.color.g400))
                .build()
        )
        recyclerView.adapter = filtersAdapter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as? SubcomponentProvider)?.subcomponent?.injectCasinoFragment5(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Works on a copy of the parcelled filters. With no arguments or no stored value, it
        // starts from a default CasinoCategoryFilters().
        filters = arguments?.getParcelable<CasinoCategoryFilters>(KEY_FILTERS)?.copy()
            ?: CasinoCategoryFilters()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(
            R.layout.casino_category_filters_layout, container, false
        )
        // bindViews must come first, since setupRecyclerView uses recyclerView.
        bindViews(v)
        setupRecyclerView()
        return v
    }

    interface Listener {
        fun onClose()
        fun onApply(filters: CasinoCategoryFilters)
    }

    companion object Factory {
        /**
         * Only the filters go into the arguments; listener must be set separately.
         */
        fun newInstance(filters: CasinoCategoryFilters): FiltersFragment {
            val f = FiltersFragment()

            val bundle = Bundle()
            bundle.putParcelable(KEY_FILTERS, filters)
            f.arguments = bundle

            return f
        }

        private const val KEY_FILTERS = "filters"
    }
}
