/*
 * Bottom sheet that lists push-notification options for an event, with a master switch over the
 * pre-selected ones. setNotifications, called after onCreate, inflates one item per option. It
 * keeps each view in notificationViews at the same index as its entry in notifications and sorts
 * the views into two flow layouts. Tapping an item or the switch flips isCustomerSubscribed on the
 * affected entries, redraws their icons and reports the changed indices to the listener.
 * syncMasterSwitch then keeps the switch checked exactly when every pre-selected option is
 * subscribed.
 */
package gr.valdelor.sportsbook.helpers.dialogs

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import com.kaizengaming.betano.R
import common.helpers.AnimatedDialog
import common.models.PushNotificationsForEventDto
import common.widgets.FlowLayout
import gr.valdelor.sportsbook.ViewIds

open class NotificationsDialog(
    private val context: Context,
    theme: Int,
    val listener: SelectionsConfirmListener,
) :  AnimatedDialog(context, theme, R.style.CustomPopupDialogAnimation, Gravity.BOTTOM) {

    /**
     * This is set just before a programmatic setChecked, so the switch listener ignores that one
     * callback and clears the flag.
     */
    var updating: Boolean = false
    private var notifications : MutableList<PushNotificationsForEventDto> = ArrayList()
    private val notificationViews : MutableList<View> = ArrayList()

    companion object {
        private val bellBlue = R.drawable.ic_bell_blue
        private val bellWhite = R.drawable.ic_bell_white_notifications

        private val sportsbookFootball = R.drawable.sportsbook_football

        private val yellowCard = R.drawable.yellow_card
        private val redCard = R.drawable.red_card
        private val whistleMoon = R.drawable.whistle_moon
        private val whistle = R.drawable.whistle

        // Icons per push notification id as (unselected, selected); -1 holds the fallback icons
        private val subscriptionIconMap : HashMap<Int, Pair<Int, Int>> = hashMapOf(
            -1 to Pair(bellBlue, bellWhite),
            7 to Pair(bellBlue, bellWhite),
            1 to Pair(sportsbookFootball, sportsbookFootball),
            2 to Pair(R.drawable.corner_moon, R.drawable.corner_white_notifications),
            3 to Pair(yellowCard, yellowCard),
            4 to Pair(redCard, redCard),
            5 to Pair(bellBlue, bellWhite),
            6 to Pair(whistleMoon, whistle),
            9 to Pair(whistleMoon, whistle),
            11 to Pair(whistleMoon, whistle),
            10 to Pair(bellBlue, bellWhite),
            12 to Pair(whistleMoon, whistle),
            13 to Pair(bellBlue, bellWhite),
            14 to Pair(whistleMoon, whistle),
            15 to Pair(bellBlue, bellWhite),
            16 to Pair(bellBlue, bellWhite)
        )
    }

    open fun getOwnerContext() : Context {
        return context
    }

    /**
     * z is the subscribed state: true gives the filled background, the white title and the second
     * icon of the pair. An id missing from the map falls back to the -1 pair, so id 8 gets
     * bellBlue when unsubscribed and bellWhite when subscribed.
     */
    private fun bindNotificationIcon(view: View, z: Boolean, notificationId: Int){
        view.findViewById<LinearLayout>(ViewIds.holder).setBackgroundResource(
            if(z) R.drawable.bg_rounded_moon_edges_filled else R.drawable.bg_rounded_moon_edges)
        view.findViewById<TextView>(ViewIds.notification_title).setTextColor(
            getOwnerContext().getResources().getColor(if(z) R.color.white else R.color.moon))
        view.findViewById<ImageView>(ViewIds.notification_icon).setImageResource(
            (if (z) subscriptionIconMap[notificationId]?.second else subscriptionIconMap[notificationId]?.first)
                ?: if (z) subscriptionIconMap[-1]!!.second else subscriptionIconMap[-1]!!.first
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.notifications_custom_dialog)

        findViewById<Switch>(ViewIds.all_notifications).setOnCheckedChangeListener { compoundButton, z ->
            if (updating) {
                updating = false
                return@setOnCheckedChangeListener
            }

            val changed = ArrayList<Int>()
            // Only pre-selected entries whose state differs from z are flipped, and other entries
            // are left alone. With z true and pre-selected entries 0 (subscribed) and 2 (not), the
            // listener gets [2].
            if(0 < notifications.size) {
                for(i in 0 until notifications.size){
                    if(notifications[i].isPreSelected) {
                        //it's z which is the flag in the all_notifications switch
                        if (z && !notifications[i].isCustomerSubscribed || !z && notifications[i].isCustomerSubscribed) {
                            changed.add(i)
                            notifications[i].isCustomerSubscribed = !notifications[i].isCustomerSubscribed
                            //and update interface view
                            val notificationView = notificationViews[i]
                            val customerId = notifications[i].pushNotificationId
                            bindNotificationIcon(notificationView, notifications[i].isCustomerSubscribed, customerId.toInt())
                        }
                    }
                }
            }
            // The listener is called even when nothing changed, and then it receives an empty
            // list.
            listener.onSelectionsConfirmed(changed, z)
        }
    }

    fun setNotifications(notifications: List<PushNotificationsForEventDto>) {
        // The caller's list object is kept, so the subscription flips below change the same
        // entries the caller holds.
        this.notifications = notifications as MutableList<PushNotificationsForEventDto>

        if (0 < notifications.size) {
            for(i in notifications.indices) {
                val view = layoutInflater.inflate(R.layout.notification_item, findViewById<FlowLayout>(ViewIds.pre_selected_id), false)
                (view.findViewById<View>(ViewIds.notification_title) as TextView).text = notifications[i].pushNotificationDescription
                val customerId = notifications[i].pushNotificationId
                bindNotificationIcon(view, notifications[i].isCustomerSubscribed, customerId.toInt())

                notificationViews.add(view)

                // Pre-selected items go to pre_selected and all others to pre_selected_id, which
                // is also the inflation parent used for layout params.
                if (notifications[i].isPreSelected) {
                    findViewById<FlowLayout>(ViewIds.pre_selected).addView(view)
                } else {
                    findViewById<FlowLayout>(ViewIds.pre_selected_id).addView(view)
                }

                view.setOnClickListener {

                    // Each tap reports just this index with its new state and then resyncs the
                    // master switch.
                    notifications[i].isCustomerSubscribed = !notifications[i].isCustomerSubscribed
                    val notificationView = view
                    val customerId = notifications[i].pushNotificationId
                    bindNotificationIcon(notificationView, notifications[i].isCustomerSubscribed, customerId.toInt())

                    listener.onSelectionsConfirmed(arrayListOf(i), notifications[i].isCustomerSubscribed)

                    syncMasterSwitch()
                }
            }
        }

        // This also runs for an empty list. With no pre-selected entries nothing is unsubscribed,
        // so the switch ends up checked.
        syncMasterSwitch()
    }

    private fun syncMasterSwitch() {
        val allSwitch = findViewById<Switch>(ViewIds.all_notifications).isChecked
        // This is true when at least one pre-selected entry is unsubscribed, and the switch should
        // then be off. Two pre-selected entries with one unsubscribed give true, so the switch is
        // set unchecked.
        val nSubbed = notifications.firstOrNull { it.isPreSelected && !it.isCustomerSubscribed } != null

        if (allSwitch != !nSubbed) {
            // The flag is set only when the state actually changes, so the listener is sure to
            // fire and clear it.
            updating = true
            findViewById<Switch>(ViewIds.all_notifications).setChecked(!nSubbed)
        }
    }

    fun setLoading(b: Boolean) {
        findViewById<ProgressBar>(ViewIds.pb_notifications_loading).visibility = if (b) View.VISIBLE else View.GONE
    }

}
