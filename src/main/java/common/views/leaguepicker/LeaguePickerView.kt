/*
 * Shows a searchable, selectable list of leagues and reports user actions to registered
 * LeaguePicker.Listener objects. Typed search text goes only to listeners; the list itself is
 * filtered only when setFilterText is called. The adapter reports each selection back through
 * onSelectionChanged, which stores it in leagues and enables the buttons, and the confirm button
 * sends that stored list. showSportsIds switches between the empty state and the list with its
 * action buttons, and the keyboard is hidden on Done or when the search box loses focus.
 */
package common.views.leaguepicker

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import common.views.common.BaseListenerView
import gr.valdelor.sportsbook.ViewIds
import gr.valdelor.sportsbook.adapters.ItemType
import gr.valdelor.sportsbook.models.SportsIdDto

class LeaguePickerView(
    inflater: LayoutInflater,
    parent: ViewGroup
) : BaseListenerView<LeaguePicker.Listener, Void>(), LeaguePicker,
    ItemType.LeaguePickerListener,
    TextView.OnEditorActionListener,
    View.OnFocusChangeListener {

    /**
     * Inflated without attaching to parent; the caller adds it through getRootView.
     */
    private val rootView: View =
        inflater.inflate(R.layout.league_picker_view, parent, false)
    private val leagueAdapter = ItemType(
        context,
        true,
        true,
        null,
        null
    )
    /**
     * Last selection reported by the adapter; empty until onSelectionChanged runs, and sent as-is
     * on confirm.
     */
    private var leagues: List<String> = listOf()

    init {
        rootView.findViewById<RecyclerView>(ViewIds.leaguesRecyclerView)
            .layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
        // Registering this view lets the adapter call onSelectionChanged and onEmptyStateChanged.
        leagueAdapter.setListener(this)
        rootView.findViewById<RecyclerView>(ViewIds.leaguesRecyclerView)
            .adapter = leagueAdapter
        // Confirm and reset stay disabled until the adapter reports a non-empty selection.
        setButtonsEnabled(false)
        rootView.findViewById<FrameLayout>(ViewIds.confirmButton)
            .setOnClickListener {
                listeners.forEach {
                    it.onLeaguesConfirmed(leagues)
                }
            }
        rootView.findViewById<AppCompatImageButton>(ViewIds.resetButton)
            .setOnClickListener { leagueAdapter.initializeData() }

        rootView.findViewById<AppCompatEditText>(ViewIds.searchInput)
            .setOnEditorActionListener(this)
        rootView.findViewById<AppCompatEditText>(ViewIds.searchInput)
            .onFocusChangeListener = this

        rootView.findViewById<AppCompatImageView>(ViewIds.clearSearchButton)
            .setOnClickListener {
                // Setting empty text fires onTextChanged, so listeners also get "" when the clear
                // button is pressed.
                rootView.findViewById<AppCompatEditText>(ViewIds.searchInput)
                    .text = Editable.Factory.getInstance()
                    .newEditable("")
            }
        rootView.findViewById<AppCompatEditText>(ViewIds.searchInput)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    val search = s?.toString() ?: ""
                    // Fires on every keystroke; this view does not filter the list here, so the
                    // list changes only when setFilterText is called.
                    notifySearchListeners(search)
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
    }

    private fun notifySearchListeners(search: String) {
        listeners.forEach {
            it.onSearchChanged(search)
        }
    }

    private fun setButtonsEnabled(enable: Boolean) {
        rootView.findViewById<FrameLayout>(ViewIds.confirmButton).isEnabled = enable
        rootView.findViewById<AppCompatImageButton>(ViewIds.resetButton).isEnabled = enable
    }

    /**
     * Filters the adapter and shows the clear button only when there is text: "" hides it, "ab"
     * shows it.
     */
    override fun setFilterText(filterText: String) {
        leagueAdapter.applySearch(filterText)
        rootView.findViewById<AppCompatImageView>(ViewIds.clearSearchButton).visibility =
            if (filterText.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * An empty selection disables both buttons again; for example, clearing all leagues after
     * picking two turns confirm off.
     */
    override fun onSelectionChanged(leagueDto: List<String>) {
        this.leagues = leagueDto
        setButtonsEnabled(leagueDto.isNotEmpty())
    }

    override fun onEmptyStateChanged(limitDialogShow: Boolean) {
    }

    override fun getRootView(): View = rootView

    /**
     * Only handles AppCompatEditText. On Done it hides the keyboard, sends the current text to
     * listeners and returns true to consume the action. Any other action returns false and gets
     * default handling.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (v !is AppCompatEditText) return false
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            try {
                val im = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                im.hideSoftInputFromWindow(v.windowToken, 0)
            } catch (e: Exception) {
            }

            // onTextChanged has already sent this text, so listeners get the same search a second
            // time on Done.
            notifySearchListeners(v.text.toString())
            return true
        }
        return false
    }

    /**
     * When focus leaves the search box the keyboard is hidden; if v is null the cast to
     * InputMethodManager throws, and the catch swallows it.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            try {
                val im = v?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                im.hideSoftInputFromWindow(v?.windowToken, 0)
            } catch (e: Exception) {
            }
        }
    }

    override fun onSportClicked(sport: String?, leagues: ArrayList<String>?) {
    }

    /**
     * The list and actions appear only for a non-null dto with at least one top league or region
     * group; for example, no top leagues but one region group still shows the list. The loading
     * view is hidden in both branches.
     */
    override fun showSportsIds(sportsDto: SportsIdDto?) {
        if (sportsDto != null
            && (!sportsDto.topLeagues.isNullOrEmpty()
                    || !sportsDto.regionGroups.isNullOrEmpty())
        ) {
            rootView.findViewById<View>(ViewIds.emptyView).visibility =
                View.GONE
            rootView.findViewById<View>(ViewIds.loadingView).visibility =
                View.GONE
            rootView.findViewById<RecyclerView>(ViewIds.leaguesRecyclerView).visibility =
                View.VISIBLE
            rootView.findViewById<LinearLayout>(ViewIds.actionsContainer).visibility =
                View.VISIBLE
            leagueAdapter.setSport(sportsDto)
            // The whole list is redrawn after the new sport data is set.
            leagueAdapter.notifyDataSetChanged()
        } else {
            rootView.findViewById<View>(ViewIds.emptyView).visibility =
                View.VISIBLE
            rootView.findViewById<View>(ViewIds.loadingView).visibility =
                View.GONE
            rootView.findViewById<RecyclerView>(ViewIds.leaguesRecyclerView).visibility =
                View.GONE
            rootView.findViewById<LinearLayout>(ViewIds.actionsContainer).visibility =
                View.GONE
        }
    }
}
