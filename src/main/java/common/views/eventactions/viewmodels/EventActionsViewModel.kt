/*
 * Holds the event actions state and drives a PushNotificationsView from a
 * PushNotificationsRepository. At construction it records whether the sport id is among the stored
 * push ids. That flag, together with pushEnabled, shapes showStats. loadNotifications and
 * updatePushSubscription show progress before a repository call and hide it in the callback.
 * refreshPushEnabled and refreshEventActions cast the view to EventActionsView, so that view type
 * is required for them.
 */
package common.views.eventactions.viewmodels

import common.helpers.SessionManager
import common.helpers.SuccessCallback
import common.models.PushNotificationsForEventDto
import common.views.eventactions.interfaces.EventActionsView
import common.views.eventactions.interfaces.PushNotificationsRepository
import common.views.eventactions.interfaces.PushNotificationsView

import java.util.Locale

class EventActionsViewModel(
    // view interface.
    private val viewInterface: PushNotificationsView,
    // interface for data fetching.
    private val pushNotificationsInterface: PushNotificationsRepository,
    private val sportId: String,
    private var pushEnabled: Boolean,
    private val statsHidden: Boolean,
    private var notificationsOn: Boolean,
    private var pushAllowed: Boolean,
    private val eventId: String,
    isFromPush: Boolean,
    private val statsUrl: String
) {

    /**
     * Stays false unless init finds a match or setSportMatched is called.
     */
    private var sportMatched = false

    init {
        // Skipped when push is disabled or the screen was opened from a push. The ids are compared
        // to sportId ignoring case, using the default locale. The loop does not stop at a match,
        // and later ids never reset the flag.
        if (pushEnabled && !isFromPush) {
            val pushNotificationsInterfacePushNotificationIds = pushNotificationsInterface.getPushNotificationIds()
            if (pushNotificationsInterfacePushNotificationIds != null) {
                for (ids in pushNotificationsInterfacePushNotificationIds) {
                    if (ids.lowercase(Locale.getDefault()) == sportId.lowercase(Locale.getDefault()))
                        setSportMatched(true)
                }
            }
        }
    }

    /**
     * Result callback for loadNotifications. It hides the progress shown there, then passes the
     * list on.
     */
    private fun handleNotifications(data: List<PushNotificationsForEventDto>) {
        val view = viewInterface
        view.setProgressVisible(false)
        this.viewInterface.showNotifications(data)
    }

    fun isSportMatched(): Boolean {
        return sportMatched
    }

    fun loadNotifications() {
        // With push disabled, no progress is shown and no request is made.
        if (!this.pushEnabled)
            return

        val view = this.viewInterface
        view.setProgressVisible(true)
        this.pushNotificationsInterface.loadNotifications(this.eventId,
                this::handleNotifications)
    }

    fun setSportMatched(sportMatched: Boolean) {
        this.sportMatched = sportMatched
    }

    /**
     * Sends notificationsOn, which togglePushEnabled flips, not pushEnabled. It throws a
     * ClassCastException if the view is not an EventActionsView.
     */
    fun refreshPushEnabled() {
        (viewInterface as EventActionsView).setPushEnabled(notificationsOn)
    }

    /**
     * One callback serves as both success and error, so progress is hidden whatever the outcome.
     * Exactly one id uses the single-id call, and any other count uses the multiple call. Enabling
     * sets pushAllowed to true at once, without waiting for the result. Disabling leaves it
     * unchanged.
     */
    fun updatePushSubscription(ids: ArrayList<Int>, setActive: Boolean) {
        val finalRequestCallback = object : SuccessCallback<Unit>() {

            override fun accept(t: Unit?) {
                pushNotificationsInterface.getPushNotificationIds()

                viewInterface.setProgressVisible(false)
            }
        }
        viewInterface.setProgressVisible(true)

        if (setActive) {
            if (ids.size == 1)
                pushNotificationsInterface.enablePush(this.eventId, ids[0], finalRequestCallback, finalRequestCallback)
            else
                pushNotificationsInterface.enableMultiplePush(this.eventId, ids, finalRequestCallback, finalRequestCallback)
            pushAllowed = true
        } else {
            if (ids.size == 1)
                pushNotificationsInterface.disablePush(this.eventId, ids[0], finalRequestCallback, finalRequestCallback)
            else
                pushNotificationsInterface.disableMultiplePush(this.eventId, ids, finalRequestCallback, finalRequestCallback)
        }
    }

    fun showStats() {
        // The first argument is true when the sport did not match or push is off. For example,
        // pushEnabled true with no match gives true. Stats are visible unless statsHidden, and
        // sportLabel stays null.
        viewInterface.populateData(!sportMatched || !pushEnabled, statsUrl.isEmpty(), !this.statsHidden, this.statsUrl)
    }

    /**
     * Logged-out users get a null stats URL, whatever was passed in.
     */
    fun setChatChannelId(url: String?) {
        val isUserLoggedIn = SessionManager.getInstance().isLoggedIn
        if (isUserLoggedIn)
            this.viewInterface.setStatsUrl(url)
        else
            this.viewInterface.setStatsUrl(null)
    }

    /**
     * Changes only the stored value; the view sees it on the next updatePushToggle.
     */
    fun setPushAllowed(pushAllowed: Boolean) {
        this.pushAllowed = pushAllowed
    }

    fun updatePushToggle() {
        viewInterface.setPushToggle(pushAllowed)
    }

    /**
     * Requires the view to be an EventActionsView, like refreshPushEnabled.
     */
    fun refreshEventActions() {
        (viewInterface as EventActionsView).notifyDataChanged()
    }

    /**
     * Flips only the stored flag; refreshPushEnabled must be called to show it.
     */
    fun togglePushEnabled() {
        this.notificationsOn = !this.notificationsOn
    }
}
