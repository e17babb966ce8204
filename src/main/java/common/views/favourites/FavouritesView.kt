/*
 * Renders a collapsible favourites section: a header with add, edit and expand controls, and one
 * row per league with a checkbox and a tappable title. showLeagues rebuilds the rows when the list
 * differs. The checkboxes feed selectedLeagues, which drives both the single-sport lock across
 * checkBoxesBySport and the enabled state of the show-selected button. Header, toggle and row
 * clicks go to every registered listener, and checking a box also sends an analytics event through
 * analyticsEngine. applyTheme restyles the header and existing rows, while populateLeagues styles
 * new rows from isDarkTheme, so both paths agree.
 */
package common.views.favourites

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.widget.ImageViewCompat
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.helpers.ParamsCallback
import common.helpers.hubfragment.SportsbookHubEvents
import common.views.common.BaseListenerView
import common.widgets.ClickableFrameLayout
import gr.valdelor.sportsbook.helpers.SportIcons
import gr.valdelor.sportsbook.models.LeagueDescriptionDto

/**
 * The layout is inflated with attachToRoot false, so parent only supplies layout params and the
 * caller must add getRootView() to its own hierarchy.
 */
class FavouritesView(
    val inflater: LayoutInflater,
    parent: ViewGroup?,
    private var isDarkTheme: Boolean,
    private var analyticsEngine: ParamsCallback
) : BaseListenerView<FavouritesContract.Listener, Void>(), FavouritesContract {

    override fun getRootView(): View = rootView


    private val rootView: View =
        inflater.inflate(R.layout.widget_favorites, parent, false)

    /**
     * Last list accepted by showLeagues and the baseline for hasLeaguesChanged; starting empty
     * means a first empty list counts as unchanged and leaves the default header from init in
     * place.
     */
    private var currentLeagues: List<LeagueDescriptionDto> = emptyList()

    /**
     * Leagues whose checkbox is currently checked, in checking order; this same list instance is
     * what onShowSelectedRequested receives.
     */
    private val selectedLeagues = mutableListOf<LeagueDescriptionDto>()

    /**
     * Checkboxes grouped by sportId, filled by addCheckBox as rows are built and cleared on each
     * rebuild; used to disable every other sport's boxes while a selection exists.
     */
    private val checkBoxesBySport =
        mutableMapOf<String, MutableList<CheckBox>>()

    private val containerLayout =
        rootView.findViewById<ConstraintLayout>(R.id.cl_container)

    private val titleText =
        rootView.findViewById<TextView>(R.id.tv_favorites_title)

    private val numberText =
        rootView.findViewById<TextView>(R.id.tv_favorites_number)

    private val toggleImage =
        rootView.findViewById<ImageView>(R.id.img_favorites_toggle)

    private val addImage =
        rootView.findViewById<ImageView>(R.id.img_favorites_add)

    private val editImage =
        rootView.findViewById<ImageView>(R.id.img_edit_favorites)

    private val titleSeparator =
        rootView.findViewById<View>(R.id.favorites_title_vertical_separator)

    private val contentHolder =
        rootView.findViewById<LinearLayout>(R.id.ll_favorites_content_holder)

    private val showSelectedButton =
        rootView.findViewById<ClickableFrameLayout>(R.id.button_show_selected_favorites)

    private val showSelectedText =
        rootView.findViewById<TextView>(R.id.tv_button_show_selected_favorites)

    /**
     * The header starts in its empty state before any leagues arrive; applyTheme here only styles
     * the header because no rows exist yet.
     */
    init {
        bindActionClicks()
        showDefaultHeader()
        applyTheme(isDarkTheme)
    }

    override fun showLeagues(leagues: List<LeagueDescriptionDto>) {
        // Rebuild the rows only when the league list differs from the shown one
        if (!hasLeaguesChanged(leagues)) return

        currentLeagues = leagues

        // Clearing the selection and sport map along with the views drops the old checkboxes, so
        // no stale box is later disabled or re-enabled; the button is reset to disabled below to
        // match the empty selection.
        selectedLeagues.clear()
        checkBoxesBySport.clear()
        contentHolder.removeAllViews()

        // Example: three leagues give a header reading (3), three rows collapsed until the toggle
        // is pressed, and a dimmed show-selected button; an empty list returns to the add-only
        // header.
        if (leagues.isNotEmpty()) {
            showLeagueCount(leagues.size)
            populateLeagues(leagues)
            setShowSelectedEnabled(false)
            // Rebinding on each rebuild replaces the previous click listener; the click reads
            // selectedLeagues at click time.
            bindShowSelectedClick()
        } else {
            showDefaultHeader()
        }
    }

    /**
     * Skips work when the theme is unchanged, since applyTheme reloads drawables and colours for
     * the header and every row.
     */
    override fun setDarkMode(dark: Boolean) {
        if (isDarkTheme != dark) {
            isDarkTheme = dark
            applyTheme(dark)
        }
    }

    private fun populateLeagues(leagues: List<LeagueDescriptionDto>) {
        for (league in leagues) {
            val row = inflater.inflate(
                R.layout.row_favourite_league2,
                contentHolder,
                false
            )

            // Styled before being added so it matches the current theme; later theme changes reach
            // it through applyTheme iterating contentHolder's children.
            styleLeagueRow(row, isDarkTheme)

            row.findViewById<ImageView>(R.id.img_favorite_sport_icon)
                .setImageResource(SportIcons.getInstance().getSportIcon(league.sportId))

            row.findViewById<TextView>(R.id.tv_favourite_league_title).text =
                league.leagueName

            // Tapping the row body opens that one league regardless of its checkbox state.
            row.findViewById<FrameLayout>(R.id.fl_favourite_league_content)
                .setOnClickListener {
                    listeners.forEach { it.onLeagueSelected(league) }
                }

            val checkBox = row.findViewById<CheckBox>(R.id.cb_favorite)

            checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    addSelectedLeague(league)

                    // The analytics event is sent only when a box is checked, never on unchecking.
                    analyticsEngine.accept(
                        SportsbookHubEvents
                            .selectFavouriteCompetitions(
                                league.leagueName,
                                league.leagueName
                            )
                    )

                } else {
                    removeSelectedLeague(league)
                }
            }

            addCheckBox(league, checkBox)

            contentHolder.addView(row)
        }

        // The last row has no separator below it
        contentHolder.getChildAt(contentHolder.childCount - 1)
            ?.findViewById<View>(R.id.separator)
            ?.visibility = View.GONE
    }

    /**
     * Example: checking a league of sport "1" while boxes of sports "1" and "2" exist disables
     * every sport "2" box and enables the button; sport "1" boxes stay usable so more of its
     * leagues can be added.
     */
    private fun addSelectedLeague(league: LeagueDescriptionDto) {
        selectedLeagues.add(league)
        disableOtherSports(league.sportId)
        setShowSelectedEnabled(true)
    }

    /**
     * Only removing the last checked league re-enables all boxes and dims the button; removing one
     * of several keeps the sport lock in place.
     */
    private fun removeSelectedLeague(league: LeagueDescriptionDto) {
        selectedLeagues.remove(league)
        if (selectedLeagues.isEmpty()) {
            enableAllCheckBoxes()
            setShowSelectedEnabled(false)
        }
    }

    // Selection is limited to leagues of a single sport
    private fun disableOtherSports(sportId: String) {
        for (entry in checkBoxesBySport) {
            if (entry.key != sportId) {
                entry.value.forEach { it.isEnabled = false }
            }
        }
    }

    /**
     * Re-enables every box across all sports, undoing disableOtherSports once the selection is
     * empty.
     */
    private fun enableAllCheckBoxes() {
        checkBoxesBySport.values
            .flatten()
            .forEach { it.isEnabled = true }
    }

    /**
     * Compares position by position on leagueId, leagueName and sportId only, so a reordered list
     * counts as changed while differences in any other field are ignored and cause no rebuild.
     */
    private fun hasLeaguesChanged(
        newLeagues: List<LeagueDescriptionDto>
    ): Boolean {

        // The size check comes first so the indexed loop below never reads past the end of
        // newLeagues.
        if (currentLeagues.size != newLeagues.size) return true

        for (i in currentLeagues.indices) {
            val a = currentLeagues[i]
            val b = newLeagues[i]

            if (a.leagueId != b.leagueId ||
                a.leagueName != b.leagueName ||
                a.sportId != b.sportId
            ) return true
        }

        return false
    }

    private fun addCheckBox(
        league: LeagueDescriptionDto,
        checkBox: CheckBox
    ) {
        // Creates a sport's list on first use, so the map holds only sports present in the shown
        // leagues.
        checkBoxesBySport.getOrPut(league.sportId) {
            mutableListOf()
        }.add(checkBox)
    }

    /**
     * Bound once from init; these listeners survive every rebuild because the header views are
     * never recreated.
     */
    private fun bindActionClicks() {

        addImage.setOnClickListener {
            listeners.forEach { it.onAddRequested() }
        }

        editImage.setOnClickListener {
            listeners.forEach { it.onEditRequested() }
        }
    }

    /**
     * Empty state with only the add icon; numberText is INVISIBLE rather than GONE, so it still
     * takes its space in the layout.
     */
    private fun showDefaultHeader() {
        addImage.visibility = View.VISIBLE
        numberText.visibility = View.INVISIBLE
        editImage.visibility = View.GONE
        titleSeparator.visibility = View.GONE
        toggleImage.visibility = View.GONE
        showSelectedButton.visibility = View.GONE
    }

    private fun showSelectionHeader() {
        addImage.visibility = View.GONE
        numberText.visibility = View.VISIBLE
        editImage.visibility = View.VISIBLE
        titleSeparator.visibility = View.VISIBLE
        toggleImage.visibility = View.VISIBLE
        showSelectedButton.visibility = View.VISIBLE
    }

    /**
     * Switches to the populated header and starts collapsed: the toggle is reset to unselected,
     * and both rows and button stay hidden until the user expands them.
     */
    private fun showLeagueCount(count: Int) {
        showSelectionHeader()

        // For example, 12 leagues render as (12).
        numberText.text = "(%d)".format(count)

        toggleImage.isSelected = false
        hideSelectedLeagues()

        // The toggle's selected state serves as the expanded flag; each tap flips it and shows or
        // hides the rows and the button together.
        toggleImage.setOnClickListener {
            toggleImage.isSelected = !toggleImage.isSelected
            if (toggleImage.isSelected)
                showSelectedLeagues()
            else
                hideSelectedLeagues()
        }
    }

    private fun hideSelectedLeagues() {
        contentHolder.visibility = View.GONE
        showSelectedButton.visibility = View.GONE
    }

    private fun showSelectedLeagues() {
        contentHolder.visibility = View.VISIBLE
        showSelectedButton.visibility = View.VISIBLE
    }

    /**
     * Alpha is set on the first child only, dimming the content to 0.17 when disabled and 0.87
     * when enabled, while isEnabled also blocks clicks.
     */
    private fun setShowSelectedEnabled(enabled: Boolean) {
        if (enabled) {
            showSelectedButton.isEnabled = true
            showSelectedButton.getChildAt(0)?.alpha = 0.87f
        } else {
            showSelectedButton.isEnabled = false
            showSelectedButton.getChildAt(0)?.alpha = 0.17f
        }
    }

    private fun bindShowSelectedClick() {
        showSelectedButton.setOnClickListener {
            // With nothing selected, a click notifies no listener.
            if (selectedLeagues.isNotEmpty()) {
                listeners.forEach {
                    it.onShowSelectedRequested(selectedLeagues)
                }
            }
        }
    }

    /**
     * Both branches style the same views, so switching back and forth leaves no leftover styling;
     * in light mode the icon tints are cleared to null so the drawables' own colours show.
     */
    private fun applyTheme(dark: Boolean) {

        if (dark) {
            containerLayout.background =
                AppUtils.getDrawable(R.drawable.bg_hub_section_dark)

            titleText.setTextColor(
                AppUtils.getColor(R.color.white)
            )
            numberText.setTextColor(
                AppUtils.getColor(R.color.white)
            )

            ImageViewCompat.setImageTintList(
                toggleImage,
                ColorStateList.valueOf(
                    AppUtils.getColor(R.color.white)
                )
            )

            ImageViewCompat.setImageTintList(
                addImage,
                ColorStateList.valueOf(
                    AppUtils.getColor(R.color.g300)
                )
            )

            ImageViewCompat.setImageTintList(
                editImage,
                ColorStateList.valueOf(
                    AppUtils.getColor(R.color.g300)
                )
            )

            titleSeparator.setBackgroundColor(
                AppUtils.getColor(R.color.g400)
            )

            showSelectedText.setTextColor(
                AppUtils.getColor(R.color.white)
            )

            // Existing rows are restyled here; rows built later take the theme from
            // populateLeagues.
            contentHolder.children.forEach {
                styleLeagueRow(it, true)
            }

        } else {

            containerLayout.background =
                AppUtils.getDrawable(R.drawable.bg_hub_section)

            titleText.setTextColor(
                AppUtils.getColor(R.color.g900)
            )
            numberText.setTextColor(
                AppUtils.getColor(R.color.g900)
            )

            ImageViewCompat.setImageTintList(toggleImage, null)
            ImageViewCompat.setImageTintList(addImage, null)
            ImageViewCompat.setImageTintList(editImage, null)

            titleSeparator.setBackgroundColor(
                AppUtils.getColor(R.color.g300)
            )

            showSelectedText.setTextColor(
                AppUtils.getColor(R.color.g900)
            )

            contentHolder.children.forEach {
                styleLeagueRow(it, false)
            }
        }
    }

    /**
     * Only the row's content background and title colour depend on the theme; the sport icon and
     * checkbox are not touched here.
     */
    private fun styleLeagueRow(
        row: View,
        dark: Boolean
    ) {

        val content =
            row.findViewById<FrameLayout>(R.id.fl_favourite_league_content)

        val title =
            row.findViewById<TextView>(R.id.tv_favourite_league_title)

        if (dark) {

            content.background =
                AppUtils.getDrawable(
                    R.drawable.bg_rounded_g500
                )

            title.setTextColor(
                AppUtils.getColor(R.color.white)
            )

        } else {

            content.background =
                AppUtils.getDrawable(
                    R.drawable.bg_rounded_white
                )

            title.setTextColor(
                AppUtils.getColor(R.color.g900)
            )
        }
    }
}
