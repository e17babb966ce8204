/*
 * Builds the casino search screen and turns user input into listener callbacks. Typed text is
 * trimmed, one-character queries are treated as empty, and the result is debounced through a
 * runnable posted on the input field. Pressing the keyboard search key sends the field's text
 * straight away instead. Provider chips come from showSelectedProviders. Clicking a chip flips
 * that provider's selection, removes the chip, updates the filter button and notifies listeners.
 */
package casino.views.casinosearch

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import casino.adapters.CategoryAdapter
import casino.models.ProviderDto
import com.kaizengaming.betano.R
import gr.valdelor.sportsbook.ViewIds
import common.widgets.FlowLayout

class CasinoSearchView constructor(
    private val layoutInflater: LayoutInflater,
    container: ViewGroup?
) : CasinoSearchBase() {
    
    companion object {
        /**
         * Delay in milliseconds after the last query change before listeners are told; each new
         * change restarts it.
         */
        private const val DEBOUNCE_MILLIS = 200L
    }

    /**
     * The container is passed with attachToRoot false, so the parent supplies layout params but
     * the caller must attach getRootView() itself.
     */
    private val rootView: View = layoutInflater.inflate(R.layout.fragment_casino_search, container, false)

    override fun getRootView(): View = rootView

    private val searchInput = rootView.findViewById<EditText>(ViewIds.searchInput)
    /**
     * Last normalized query that was scheduled; scheduleSearch compares against it, so a change
     * that trims to the same query, such as an added trailing space, posts nothing.
     */
    private var currentQuery: String = ""
    /**
     * Kept as a single instance so removeCallbacks can cancel the search this view posted earlier.
     */
    private val searchRunnable = Runnable { runSearch() }

    init {
        rootView.findViewById<ImageButton>(ViewIds.filterButton).setOnClickListener {
            notifyFiltersCleared()
        }
        rootView.findViewById<ImageButton>(ViewIds.closeButton).setOnClickListener {
            notifyCloseClicked()
        }
        // The filter button starts unselected; showSelectedProviders and toggleProviderFilter
        // later set it from whether any provider is selected.
        rootView.findViewById<ImageButton>(ViewIds.filterButton).isSelected = false

        searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Null text becomes an empty string, and the trimmed text goes through the
                // debounce.
                scheduleSearch(s?.trim()?.toString().orEmpty())
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })

        searchInput.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action is consumed; returning false for any other
                // action leaves it to default handling.
                return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    rootView.findViewById<EditText>(ViewIds.searchInput).clearFocus()
                    
                    for (listener in listeners) {
                        // Sends the field's text untrimmed and skips the one-character rule and
                        // the debounce; currentQuery and any search already posted are left as
                        // they are.
                        listener.onQuerySubmitted(searchInput.text?.toString().orEmpty())
                    }
                    true
                } else false
            }
        })
    }

    private fun notifyFiltersCleared() {
        for (listener in listeners) {
            listener.onFiltersCleared()
        }
    }

    private fun notifyCloseClicked() {
        for (listener in listeners) {
            listener.onCloseClicked()
        }
    }

    // Queries of one character count as empty; listeners hear of a changed query after a short delay.
    private fun scheduleSearch(query: String) {
        // For example, "a" becomes "", so typing "a" into an empty field schedules nothing, while
        // "ab" is scheduled.
        val normalizedQuery = if (query.length > 1) query else ""
        if (currentQuery == normalizedQuery) return

        currentQuery = normalizedQuery
        // Removing the earlier post means only the last change within 200 ms reaches listeners:
        // typing "ab" and then "abc" quickly produces a single onQuerySubmitted("abc").
        searchInput.removeCallbacks(searchRunnable)
        searchInput.postDelayed(searchRunnable, DEBOUNCE_MILLIS)
    }

    /**
     * Runs on the main thread once the delay ends and reads currentQuery at that moment, so it
     * reports the latest normalized query.
     */
    private fun runSearch() {
        for (listener in listeners) {
            listener.onQuerySubmitted(currentQuery)
        }
    }

    /**
     * Runs when a chip is clicked. It flips the provider's flag in place in the shared list and
     * drops the chip. It then recomputes the filter button from the whole list before notifying
     * listeners. For example, with two providers selected, clicking one leaves one selected, so
     * the button stays selected.
     */
    private fun toggleProviderFilter(
        provider: ProviderDto,
        chip: View,
        providers: List<ProviderDto>
    ) {
        provider.isSelected = !provider.isSelected
        rootView.findViewById<FlowLayout>(ViewIds.selectedProvidersLayout).removeView(chip)
        rootView.findViewById<ImageButton>(ViewIds.filterButton).isSelected = providers.count { it.isSelected } > 0
        for (listener in listeners) {
            listener.onProvidersChanged()
        }
    }

    override fun setupResults(
        adapter: CategoryAdapter,
        layoutManager: GridLayoutManager,
        itemDecoration: RecyclerView.ItemDecoration
    ) {
        rootView.findViewById<RecyclerView>(ViewIds.resultsList).layoutManager = layoutManager
        rootView.findViewById<RecyclerView>(ViewIds.resultsList).addItemDecoration(itemDecoration)
        rootView.findViewById<RecyclerView>(ViewIds.resultsList).adapter = adapter
    }

    /**
     * Requires setupResults to have installed a GridLayoutManager first; otherwise the cast
     * throws.
     */
    override fun setGridSpanCount(spanCount: Int) {
        (rootView.findViewById<RecyclerView>(ViewIds.resultsList).layoutManager as GridLayoutManager).spanCount = spanCount
    }

    override fun showLoading() {
        rootView.findViewById<FrameLayout>(ViewIds.loadingView).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        rootView.findViewById<FrameLayout>(ViewIds.loadingView).visibility = View.GONE
    }

    override fun showEmptyMessage() {
        rootView.findViewById<TextView>(ViewIds.emptyMessage).visibility = View.VISIBLE
    }

    override fun hideEmptyMessage() {
        rootView.findViewById<TextView>(ViewIds.emptyMessage).visibility = View.GONE
    }

    override fun showErrorMessage() {
        rootView.findViewById<TextView>(ViewIds.errorMessage).visibility = View.VISIBLE
    }

    override fun hideErrorMessage() {
        rootView.findViewById<TextView>(ViewIds.errorMessage).visibility = View.GONE
    }

    /**
     * Rebuilds the chips from scratch: it clears the layout, then adds one chip per selected
     * provider in list order.
     */
    override fun showSelectedProviders(providers: List<ProviderDto>) {
        rootView.findViewById<FlowLayout>(ViewIds.selectedProvidersLayout).removeAllViews()
        // The button is selected when at least one provider is selected; an empty list leaves it
        // unselected.
        rootView.findViewById<ImageButton>(ViewIds.filterButton).isSelected = providers.count { it.isSelected } > 0
        providers.filter { it.isSelected }.forEach { provider ->
            val chip = layoutInflater.inflate(
                R.layout.search_filter_item,
                rootView.findViewById<FlowLayout>(ViewIds.selectedProvidersLayout),
                false
            )
            chip.findViewById<TextView>(ViewIds.filterItemName).text = provider.providerName
            chip.findViewById<ImageView>(ViewIds.filterItemIcon).visibility = View.VISIBLE
            chip.setOnClickListener {
                // The chip keeps the full providers list, so a toggle recounts over every
                // provider, not only those shown.
                toggleProviderFilter(provider, chip, providers)
            }
            rootView.findViewById<FlowLayout>(ViewIds.selectedProvidersLayout).addView(chip)
        }
    }
}
