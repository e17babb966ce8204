/*
 * Shows the same event actions as a popup menu anchored to the view instead of separate buttons,
 * reusing the base class's listener list and progress handling. showPopupMenu must run first,
 * because it inflates the menu, binds three items by position and routes item clicks to listeners,
 * and the other methods here read the fields it sets. The base button handling is bypassed:
 * setStatsUrl does nothing, and populateData and setPushToggle change menu groups and icons
 * without calling the base versions. notifyDataChanged then displays the menu with its icons
 * forced on.
 */
package common.views.eventactions.views

import android.annotation.SuppressLint
import android.content.ContextWrapper
import android.view.MenuItem
import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.helpers.LoadingDialog
import common.views.eventactions.interfaces.EventActionsView
import gr.valdelor.sportsbook.helpers.TutorialHelper

class EventActionsMenuView constructor(anchorView: View, tutorialManager: TutorialHelper?) :
    EventActionsBaseView(anchorView, tutorialManager), EventActionsView {

    private lateinit var popupMenu: PopupMenu
    private lateinit var contextWrapper: ContextWrapper
    /**
     * Off-state icon for setPushToggle; it stays 0 until setFavoriteEnabled sets it.
     */
    private var alarmIcon = 0
    private lateinit var notificationsMenuItem: MenuItem
    private lateinit var myLiveMenuItem: MenuItem
    private lateinit var statsMenuItem: MenuItem
    /**
     * Separate from the base class's private statsUrl; populateData here fills this one, and the
     * stats menu item passes it on.
     */
    private lateinit var statsUrl: String

    /**
     * Overridden as empty, so the base chat-button visibility and chat tutorial never run for the
     * menu view.
     */
    override fun setStatsUrl(url: String?) {
    }

    fun showPopupMenu(contextWrapper: ContextWrapper, menuRes: Int) {
        popupMenu = PopupMenu(contextWrapper, view)
        popupMenu.inflate(menuRes)
        // Created here so the inherited setProgressVisible has a dialog even if the base
        // clearNotifications is never called.
        progressDialog = LoadingDialog(view.context)
        this.contextWrapper = contextWrapper
        popupMenu.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.menu_notifications -> for (l in listeners) {
                    l.onDismiss()
                }

                R.id.menu_stats -> for (l in listeners) {
                    l.showError(statsUrl)
                }

                // Every listener is cast, so selecting this item requires all registered listeners
                // to implement EventActionsView.EventActionsExtendedView.
                R.id.menu_favorite -> for (l in listeners) {
                    (l as EventActionsView.EventActionsExtendedView).refreshData()
                }
            }
            // Returning false reports the click as not consumed by this listener.
            false
        }
        // Menu items are looked up by their position in the inflated menu
        notificationsMenuItem = popupMenu.menu
            .getItem(2)
        myLiveMenuItem = popupMenu.menu
            .getItem(0)
        statsMenuItem = popupMenu.menu
            .getItem(1)
    }

    public override fun setPushToggle(enable: Boolean) {
        // enable picks the gold bell; otherwise the icon last chosen by setFavoriteEnabled is
        // used.
        notificationsMenuItem.setIcon(if (enable) R.drawable.ic_bell_gold else alarmIcon)
    }

    @SuppressLint("RestrictedApi")
    override fun notifyDataChanged() {
        // MenuPopupHelper and MenuBuilder are restricted library classes, hence the suppression;
        // the helper is used because it can force item icons to show.
        val lpop = MenuPopupHelper(
            contextWrapper,
            popupMenu.menu as MenuBuilder, view
        )
        lpop.setForceShowIcon(true)
        lpop.show()
    }

    public override fun setPushEnabled(enable: Boolean) {
        if (popupMenu.menu
                .size() == 0
        ) {
            // An empty menu leaves the item unchanged.
            return
        }
        myLiveMenuItem.setIcon(if (enable) R.drawable.ic_golden_star else R.drawable.ic_notifications_star)
        myLiveMenuItem.title =
            AppUtils.getString(if (enable) R.string.live_event___remove_from_my_live else R.string.live_event___add_to_my_live)
    }

    public override fun setStatsVisible(visible: Boolean) {
        statsMenuItem.setIcon(if (visible) R.drawable.ic_stats_white else R.drawable.ic_stats_black)
    }

    public override fun populateData(
        hideNotifications: Boolean,
        hideStats: Boolean,
        hideFavorite: Boolean, statsUrl: String, statsUrlFixed: String?
    ) {
        // Visibility is set per menu group rather than per item; statsUrlFixed is not used.
        popupMenu.menu
            .setGroupVisible(R.id.group_notifications, !hideNotifications)
        popupMenu.menu
            .setGroupVisible(R.id.group_stats, !hideStats)
        popupMenu.menu
            .setGroupVisible(R.id.group_favorite, !hideFavorite)
        this.statsUrl = statsUrl
    }

    public override fun setFavoriteEnabled(enable: Boolean) {
        alarmIcon = if (enable) R.drawable.ic_notifications_alarm else R.drawable.ic_menu_pre_notifications_off
    }

}
