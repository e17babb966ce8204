/*
 * Drives a row of event action buttons (notifications, stats, chat) for one event and forwards
 * their clicks to the registered listeners. clearNotifications must run first, because it binds
 * the buttons, creates the loading dialog and wires the click handlers, and setPushToggle,
 * populateData and setProgressVisible read the lateinit fields it sets. populateData decides which
 * buttons show and stores the stats URL used on click, while setStatsUrl decides whether the chat
 * button is visible and schedules its tutorial once. showNotifications opens a dialog whose
 * confirmed selections update the notification objects and are passed to listeners. While that
 * dialog is open, the shared dialogShowing flag makes setProgressVisible show loading inside it.
 */
package common.views.eventactions.views

import android.os.Handler
import android.view.View
import android.widget.ImageView
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.helpers.LoadingDialog
import common.helpers.SessionManager
import common.models.PushNotificationsForEventDto
import common.views.common.BaseListenerView
import common.views.eventactions.interfaces.EventActionsDisplay
import common.views.eventactions.interfaces.PushNotificationsView
import gr.valdelor.sportsbook.helpers.TutorialHelper
import gr.valdelor.sportsbook.helpers.dialogs.NotificationsDialog
import gr.valdelor.sportsbook.helpers.dialogs.SelectionsConfirmListener
import gr.valdelor.sportsbook.models.TutorialModel
import gr.valdelor.sportsbook.models.TutorialSequence

open class EventActionsBaseView : BaseListenerView<EventActionsDisplay, Void?>,
    PushNotificationsView {
    override fun getRootView(): View = rootView

    private val rootView: View
    lateinit var progressDialog: LoadingDialog
    private lateinit var notificationsButton: ImageView
    private lateinit var statsButton: ImageView
    private var chatButton: ImageView? = null
    /**
     * True only from the moment showNotificationsDialog opens the dialog until its dismiss
     * listener runs; setProgressVisible uses it to pick which dialog shows loading.
     */
    private var dialogShowing = false
    private lateinit var statsUrl: String
    private var eventId: String? = null
    /**
     * Set once the chat tutorial has been scheduled, or skipped for lack of a tutorial manager, so
     * later setStatsUrl calls never schedule it again.
     */
    private var tutorialShown = false
    /**
     * Set by requestPushPermission; it is called with true when the notifications dialog opens and
     * with false when it is dismissed.
     */
    var notificationsStateListener: ((Boolean) -> Unit)? = null
    private lateinit var notificationsDialog: NotificationsDialog

    val tutorialManager: TutorialHelper?
    val view: View

    /**
     * view and rootView hold the same passed view, and clearNotifications later looks up the
     * buttons inside it.
     */
    constructor(view: View, tutorialManager: TutorialHelper?) {
        this@EventActionsBaseView.view = view
        this@EventActionsBaseView.rootView = view
        this@EventActionsBaseView.tutorialManager = tutorialManager
    }

    override fun requestPushPermission(callback: (Boolean) -> Unit) {
        notificationsStateListener = callback
    }

    override fun setPushToggle(enable: Boolean) {
        notificationsButton.isSelected = enable
    }

    override fun setStatsUrl(eventId: String?) {
        // Chat is visible only for a non-blank event id with a logged-in session user, so eventId
        // "" or a null user hides it; a layout without btn_chat leaves chatButton null and skips
        // this.
        if (chatButton != null) {
            chatButton!!.setVisibility(
                if (eventId != null && !eventId.isBlank() && SessionManager.getInstance()
                        .user != null
                ) View.VISIBLE else View.GONE
            )
        }
        this.eventId = eventId
        // The chat tutorial is shown once, the first time the chat button is visible
        if (!tutorialShown && chatButton != null && chatButton!!.getVisibility() == View.VISIBLE) {
            tutorialShown = true
            // tutorialShown is already true at this point, so with no tutorial manager the
            // tutorial is skipped for good on this instance.
            if (tutorialManager == null) return

            // Runs 400 ms later on the Looper of the calling thread, and the anchor is looked up
            // again at that time.
            Handler().postDelayed({
                val anchor = view.findViewById<View>(R.id.btn_chat)
                val tutorialModel =
                    TutorialModel(
                        anchor,
                        AppUtils.getString(R.string.chatbox_tutorial_title),
                        AppUtils.getString(R.string.chatbox_tutorial_description),
                        null, true
                    )
                val tutorials: MutableList<TutorialModel> = ArrayList<TutorialModel>()
                tutorials.add(tutorialModel)
                val tutorialSequence = TutorialSequence(tutorials, "sportsbook_chat_tutorial")
                tutorialManager.showTutorials(tutorialSequence, 44) { }
            }, 400)
        }
    }

    override fun showNotifications(notifications: List<PushNotificationsForEventDto>) {
        // An empty list shows a single-button message dialog instead of the selection dialog.
        if (notifications.isEmpty()) {

            AppUtils.showConfirmDialogWithCancel(
                rootView.context,
                "",
                AppUtils.getString(R.string.generic___empty_notifications_msg),
                AppUtils.getString(android.R.string.ok),
                "",
                true,
                null, null, false
            )
        } else {
            showNotificationsDialog(notifications)
        }
    }

    private fun showNotificationsDialog(notifications: List<PushNotificationsForEventDto>) {
        val dialogListener: SelectionsConfirmListener =
            object : SelectionsConfirmListener {
                // selection holds indexes into notifications; for example, selection [0, 2] with b
                // true marks items 0 and 2 subscribed and sends their pushNotificationId values as
                // ints to every listener.
                override fun onSelectionsConfirmed(selection: ArrayList<Int>, b: Boolean) {
                    AppUtils.initAnalytics("LiveEvent", "pushSubscription")
                    for (n in selection) {
                        notifications.get(n).isCustomerSubscribed = b
                    }

                    val ids: MutableList<Int> = ArrayList<Int>(selection.size)
                    for (n in selection) {
                        ids.add(notifications.get(n).pushNotificationId.toInt())
                    }
                    for (l in listeners) {
                        // Each listener gets its own copy of the ids list.
                        l.setSelectedIds(ArrayList<Int>(ids), b)
                    }

                    // hasAny is recomputed over the whole list, not just the selection, so
                    // unsubscribing some items still reports true while any other item stays
                    // subscribed.
                    var hasAny = false
                    for (n in notifications) {
                        if (n.isCustomerSubscribed) {
                            hasAny = true
                            break
                        }
                    }
                    for (l in listeners) {
                        l.setSubscribed(hasAny)
                    }
                }
            }
        notificationsDialog = NotificationsDialog(
            view.context,
            R.style.CustomPopupDialog,
            dialogListener
        )
        // dialogShowing becomes true only after notificationsDialog is assigned, so the dialog
        // branch of setProgressVisible reads an initialised field.
        dialogShowing = true
        notificationsStateListener?.let { it(dialogShowing) }
        notificationsDialog.show()
        notificationsDialog.setOnDismissListener { dialog ->
            dialogShowing = false
            notificationsStateListener?.let { it(dialogShowing) }
        }
        notificationsDialog.setNotifications(notifications)
    }

    override fun populateData(
        hideNotifications: Boolean,
        hideStats: Boolean,
        hideFavorite: Boolean, statsUrl: String, statsUrl2: String?
    ) {
        notificationsButton.visibility = if (hideNotifications) View.GONE else View.VISIBLE
        statsButton.visibility = if (hideStats) View.GONE else View.VISIBLE
        // Stored for the stats click handler wired in clearNotifications; hideFavorite and
        // statsUrl2 are not used here.
        this.statsUrl = statsUrl
    }

    override fun setProgressVisible(visible: Boolean) {
        // While the notifications dialog is open, loading is shown inside it rather than in the
        // separate progress dialog.
        if (dialogShowing) {
            notificationsDialog.setLoading(visible)
        } else {
            if (visible) {
                progressDialog.show()
            } else {
                progressDialog.dismiss()
            }
        }
    }

    public override fun clearNotifications() {
        // The buttons and the progress dialog are created here, so this must be called before any
        // method that reads these lateinit fields.
        notificationsButton = view.findViewById(R.id.btn_notifications)
        statsButton = view.findViewById(R.id.btn_stats)
        chatButton = view.findViewById<ImageView?>(R.id.btn_chat)
        progressDialog = LoadingDialog(view.context)
        notificationsButton.setOnClickListener(View.OnClickListener {
            for (l in listeners) {
                l.onDismiss()
            }
        })
        statsButton.setOnClickListener(View.OnClickListener {
            for (l in listeners) {
                l.showError(statsUrl)
            }
        })
        if (chatButton != null) {
            chatButton!!.setOnClickListener(View.OnClickListener {
                for (l in listeners) {
                    // eventId is asserted non-null; setStatsUrl makes the chat button visible only
                    // for a non-blank eventId.
                    l.showMessage(eventId!!)
                }
            })
        }
    }
}
