/*
 * Builds the search screen from an inflated layout, themes it for dark or light mode, and wires
 * its input field, button, overlay and results list to the listeners inherited from
 * SearchViewBase. Typing goes through scheduleSearch, which normalizes the text and posts a shared
 * Runnable with a 200 ms delay; notifySearch then reports currentQuery through onQueryChanged. The
 * keyboard's search action goes instead through EditorActionListener, and touches on the overlay
 * or list report onOverlayTouched. setupList must be called to give the list its adapter, which is
 * then told the theme.
 */
package common.views.search

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.interfaces.VisibilityListener
import gr.valdelor.sportsbook.ViewIds
import gr.valdelor.sportsbook.adapters.SearchResultsAdapter

class SearchViewImpl(
    private val inflater: LayoutInflater,
    private val parent: ViewGroup?,
    private val isDarkMode: Boolean
) : SearchViewBase() {

    /**
     * Initialized before the init block runs, because applyTheme and every lookup there read this
     * tree; with attachToRoot false the view is not added to parent.
     */
    private val rootView: View = inflater.inflate(R.layout.fragment_search, parent, false)
    private val debounceMs = 200L

    /**
     * Last query handed to the debounce; it starts empty, so a field holding one character or less
     * schedules nothing at first.
     */
    private var currentQuery = ""
    /**
     * Kept as one instance so removeCallbacks can cancel the exact Runnable posted earlier.
     */
    private val searchRunnable = Runnable { this.notifySearch() }

    init {
        applyTheme(isDarkMode)

        val v = rootView
        val editText = v.findViewById<EditText>(ViewIds.searchInput)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // no-op
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every keystroke lands here; trimming means that adding or removing surrounding
                // spaces alone does not change the query.
                this@SearchViewImpl.scheduleSearch(s?.trim()?.toString() ?: "")
            }

            override fun afterTextChanged(s: Editable?) {
                // no-op
            }
        })

        editText!!.setOnEditorActionListener(
            EditorActionListener(
                editText,
                this
            )
        )

        val searchButton = v.findViewById<ImageButton>(
            ViewIds.searchButton
        )
        searchButton!!.setOnClickListener { view ->
            this@SearchViewImpl.onSearchButtonClick(
                view
            )
        }

        val overlayClick = v.findViewById<RelativeLayout>(
            ViewIds.searchContainer
        )
        overlayClick.setOnTouchListener { view, event ->
            this@SearchViewImpl.onOverlayTouch(
                view,
                event
            )
        }

        val resultsTouch = v.findViewById<RecyclerView>(ViewIds.searchResults)
        resultsTouch.setOnTouchListener { view, event ->
            this@SearchViewImpl.onListTouch(
                view,
                event
            )
        }
    }

    private fun onSearchButtonClick(view: View?) {
        for (listener in listeners) {
            listener.onSearchClicked()
        }
    }

    /**
     * Returns true to consume the touch, so views beneath the overlay do not receive it.
     */
    private fun onOverlayTouch(view: View?, event: MotionEvent?): Boolean {
        for (listener in listeners) {
            listener.onOverlayTouched()
        }
        return true
    }

    /**
     * Returns false so the RecyclerView still handles the touch and can scroll, while listeners
     * are told of it as for the overlay.
     */
    private fun onListTouch(view: View?, event: MotionEvent?): Boolean {
        for (listener in listeners) {
            listener.onOverlayTouched()
        }
        return false
    }

    /**
     * Scales only the alpha channel: white (alpha 255) with 0.87 gives round(221.85) = 222, with
     * 0.37 gives round(94.35) = 94.
     */
    private fun withAlpha(color: Int, alpha: Float): Int {
        val a = Math.round(Color.alpha(color) * alpha)
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)
        return Color.argb(a, r, g, b)
    }

    // Queries of a single character are treated as empty; changes are debounced.
    private fun scheduleSearch(text: String) {
        // Example: typing "ab" posts a search; typing "abc" within 200 ms cancels that post and
        // reposts, so listeners get only "abc". Deleting down to one character turns the query
        // into "" and reports that once.
        var text = text
        if (text.length <= 1) {
            text = ""
        }

        // An unchanged query leaves any pending post untouched.
        if (currentQuery != text) {
            currentQuery = text
            val root = rootView
            // The pending post is removed before reposting so only the last change in any 200 ms
            // window reaches notifySearch.
            root.findViewById<EditText>(ViewIds.searchInput).removeCallbacks(searchRunnable)
            rootView.findViewById<EditText>(ViewIds.searchInput)
                .postDelayed(searchRunnable, debounceMs)
        }
    }

    /**
     * Runs from the EditText's message queue and reads currentQuery at that moment, not the text
     * that triggered the post.
     */
    private fun notifySearch() {
        for (listener in listeners) {
            listener.onQueryChanged(currentQuery)
        }
    }

    /**
     * Called from init with the constructor's flag; the light branch leaves the input's text and
     * hint colors as the layout sets them.
     */
    private fun applyTheme(darkMode: Boolean) {
        if (darkMode) {
            rootView.findViewById<View>(ViewIds.searchContainer)
                .setBackgroundColor(AppUtils.getColor(R.color.g900))
            ImageViewCompat.setImageTintList(
                rootView.findViewById(ViewIds.searchButton),
                ColorStateList.valueOf(AppUtils.getColor(R.color.white))
            )

            val activeColor = withAlpha(AppUtils.getColor( R.color.white), 0.87f)
            val inactiveColor = withAlpha(AppUtils.getColor( R.color.white), 0.37f)
            rootView.findViewById<EditText>(ViewIds.searchInput).setTextColor(activeColor)
            rootView.findViewById<EditText>(ViewIds.searchInput).setHintTextColor(inactiveColor)

            rootView.findViewById<View>(ViewIds.searchResults)
                .setBackgroundColor(AppUtils.getColor(R.color.g900))
            rootView.findViewById<View>(ViewIds.searchDivider)
                .setBackgroundColor(AppUtils.getColor(R.color.g300))
        } else {
            rootView.findViewById<View>(ViewIds.searchContainer)
                .setBackgroundColor(AppUtils.getColor(R.color.white))
            ImageViewCompat.setImageTintList(
                rootView.findViewById(ViewIds.searchButton),
                ColorStateList.valueOf(AppUtils.getColor(R.color.g900))
            )

            rootView.findViewById<View>(ViewIds.searchDivider)
                .setBackgroundColor(AppUtils.getColor(R.color.black))
            rootView.findViewById<View>(ViewIds.searchResults)
                .setBackgroundColor(AppUtils.getColor(R.color.white))
        }

        // Informs the list's adapter only if one is already set and implements VisibilityListener;
        // setupList makes the same call for the adapter it sets.
        val list = rootView.findViewById<RecyclerView>(ViewIds.searchResults)
        val adapter = list.adapter
        var visibilityListener = adapter as? VisibilityListener
        visibilityListener?.onVisibilityChanged(darkMode)
    }

    /**
     * Results can only show after this runs; the adapter is told isDarkMode right after being
     * attached.
     */
    override fun setupList(layoutManager: LinearLayoutManager, adapter: SearchResultsAdapter) {
        val list = rootView.findViewById<RecyclerView>(ViewIds.searchResults)
        list.layoutManager = layoutManager
        list.adapter = adapter
        adapter.onVisibilityChanged(isDarkMode)
    }

    public override fun getRootView(): View {
        return rootView
    }
}
