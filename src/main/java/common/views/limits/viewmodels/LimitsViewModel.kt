/*
 * Keeps a set of limit timestamps for one limits id, saved as JSON through LimitsStorage, and a
 * list of notifications shown through LimitsView. The fetch methods reload the stored limits and
 * send them through RemoteApi. On success, fields whose flag is false are cleared and saved, and
 * if the message should be shown, a notification is added or replaced by its type.
 * pendingResponses and notifications are parallel lists kept aligned by type, and acknowledging a
 * notification copies its response timestamp into the flagged fields. setLimitsId must receive an
 * id other than -1 before any fetch or notice does anything.
 */
package common.views.limits.viewmodels

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import common.views.limits.interfaces.LimitsStorage
import common.views.limits.interfaces.LimitsView
import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.models.LimitFlagsDto
import gr.valdelor.sportsbook.models.LimitsDto
import gr.valdelor.sportsbook.models.LimitsMessageDto
import gr.valdelor.sportsbook.models.LimitsMyAccountDto
import gr.valdelor.sportsbook.models.NotificationViewDto
import gr.valdelor.sportsbook.models.RequestLimitsContainerDto
import gr.valdelor.sportsbook.models.ResponseLimitsContainerDto

/**
 * The enabled flags decide which fetches and warnings run, and a notificationLimit of 0 suppresses
 * the error and timeout notices.
 */
class LimitsViewModel(
    private val dataHelperInterface: LimitsStorage,
    private val networkServiceControllerIf: RemoteApi,
    private var viewInterface: LimitsView,
    private val depositEnabled: Boolean,
    private val lossEnabled: Boolean,
    private val timeEnabled: Boolean,
    private val notificationLimit: Int
) {
    /**
     * clearUnflaggedLimits and acknowledgeLimitNotification read this, so a fetch or
     * setDepositTimestamp must have assigned it first.
     */
    private lateinit var limits: LimitsDto
    /**
     * -1 means no id is set, and every fetch and notice method returns early while it is -1.
     */
    private var limitsId = -1
    /**
     * Entries share positions with notifications: index i in one list describes the same type as
     * index i in the other, and removeNotification depends on that.
     */
    private val pendingResponses = mutableListOf<ResponseLimitsContainerDto>()
    private val notifications = mutableListOf<NotificationViewDto>()
    /**
     * Taken once from the first notification added, with "/myaccount/" removed, so
     * "/myaccount/limits" becomes "limits"; later responses never change it.
     */
    private lateinit var myAccountPath: String

    private fun loadLimitsDto(): LimitsDto {
        val gson = createGson()
        val stored = dataHelperInterface.getLimits(limitsId)
        // An empty stored string means nothing was saved yet, so a default LimitsDto is used.
        return if (stored.isNotEmpty()) {
            gson.fromJson(stored, LimitsDto::class.java)
        } else {
            LimitsDto()
        }
    }

    private fun buildRequestContainer(): RequestLimitsContainerDto {
        // Reloading here replaces the in-memory limits too, so the request and later flag handling
        // work on the persisted state.
        limits = loadLimitsDto()
        return RequestLimitsContainerDto(limitsId, limits)
    }

    private fun buildNotificationView(
        response: ResponseLimitsContainerDto,
        isLimitsType: Boolean
    ): NotificationViewDto {
        return NotificationViewDto(
            response.messageDto.getMainMessage(),
            response.messageDto.getMyAccountDto().getMyAccountMessage(),
            if (isLimitsType) 15 else 0,
            response.messageDto.getMessageType() == "warning",
            response.type
        )
    }

    private fun createGson(): Gson {
        val builder = GsonBuilder()
        // Cleared fields are written as explicit nulls instead of being left out of the stored
        // JSON.
        builder.serializeNulls()
        builder.setPrettyPrinting()
        return builder.create()
    }

    private fun saveLimits(updatedLimits: LimitsDto) {
        val gson = createGson()
        val json = gson.toJson(updatedLimits)
        dataHelperInterface.saveLimits(limitsId, json)
    }

    /**
     * Only a flag that is explicitly false clears its field, and a null flag leaves it untouched;
     * the limits are saved even when nothing changed.
     */
    private fun clearUnflaggedLimits(flags: LimitFlagsDto) {
        if (flags.time80 != null && !flags.time80!!) {
            limits.time80 = null
        }
        if (flags.time100 != null && !flags.time100!!) {
            limits.time100 = null
        }
        if (flags.loss80 != null && !flags.loss80!!) {
            limits.loss80 = null
        }
        if (flags.loss100 != null && !flags.loss100!!) {
            limits.loss100 = null
        }
        if (flags.deposit80 != null && !flags.deposit80!!) {
            limits.deposit80 = null
        }
        if (flags.deposit100 != null && !flags.deposit100!!) {
            limits.deposit100 = null
        }
        saveLimits(limits)
    }

    private fun fetchLimitsSuccess(response: ResponseLimitsContainerDto) {
        // Clearing and saving happen before the message check, so storage updates even when no
        // notification is shown.
        clearUnflaggedLimits(response.limitFlags)

        if (!response.messageDto.getShouldShowMessage()) {
            return
        }

        addOrReplaceNotification(response, true)
    }

    private fun addOrReplaceNotification(
        response: ResponseLimitsContainerDto,
        showLong: Boolean
    ) {
        if (!::myAccountPath.isInitialized) {
            myAccountPath = response.messageDto.getMyAccountDto().getPath().replace("/myaccount/", "")
        }

        var pendingIndex = -1
        var notificationIndex = -1

        for ((i, item) in pendingResponses.withIndex()) {
            if (item.type == response.type) {
                pendingIndex = i
                break
            }
        }

        for ((x, item) in notifications.withIndex()) {
            if (item.type == response.type) {
                notificationIndex = x
                break
            }
        }

        // The entry is replaced only when the type is found in both lists, and it keeps its old
        // position. For example, with types [2, 4] a new type 4 goes back to index 1, while a new
        // type 3 is appended at index 2 in both lists.
        if (pendingIndex > -1 && notificationIndex > -1) {
            pendingResponses.removeAt(pendingIndex)
            notifications.removeAt(notificationIndex)
        } else {
            pendingIndex = pendingResponses.size
            notificationIndex = notifications.size
        }

        pendingResponses.add(pendingIndex, response)
        notifications.add(notificationIndex, buildNotificationView(response, showLong))

        // false here, unlike refreshNotifications, which passes true for the same list.
        viewInterface.showNotifications(notifications, false)
    }

    fun setDepositTimestamp(timestamp: String, is80: Boolean) {
        // Loading first keeps the other stored fields, so only one deposit field changes.
        limits = loadLimitsDto()

        if (is80) {
            limits.deposit80 = timestamp
        } else {
            limits.deposit100 = timestamp
        }

        saveLimits(limits)
    }

    fun acknowledgeLimitNotification(type: Int, keepPending: Boolean) {
        var notificationIndex = -1
        var pendingIndex = -1

        for ((i, item) in notifications.withIndex()) {
            if (item.type == type) {
                notificationIndex = i
                break
            }
        }

        for ((x, item) in pendingResponses.withIndex()) {
            if (item.type == type) {
                pendingIndex = x
                break
            }
        }

        // If the type is missing from either list, the method returns without saving anything.
        if (notificationIndex < 0 || notificationIndex >= notifications.size
            || pendingIndex < 0 || pendingIndex >= pendingResponses.size
        ) {
            return
        }

        val flags = pendingResponses[pendingIndex].limitFlags
        val timestamp = pendingResponses[pendingIndex].timestamp

        // This mirrors clearUnflaggedLimits: each flag that is true records the pending response's
        // timestamp instead of clearing it.
        if (flags.time80 != null && flags.time80!!) {
            limits.time80 = timestamp
        }
        if (flags.time100 != null && flags.time100!!) {
            limits.time100 = timestamp
        }
        if (flags.loss80 != null && flags.loss80!!) {
            limits.loss80 = timestamp
        }
        if (flags.loss100 != null && flags.loss100!!) {
            limits.loss100 = timestamp
        }
        if (flags.deposit80 != null && flags.deposit80!!) {
            limits.deposit80 = timestamp
        }
        if (flags.deposit100 != null && flags.deposit100!!) {
            limits.deposit100 = timestamp
        }

        saveLimits(limits)

        // Both branches drop the entry from both lists, but only removeNotification also calls
        // showLimitAmount with the index.
        if (!keepPending) {
            removeNotification(notificationIndex)
        } else {
            pendingResponses.removeAt(pendingIndex)
            notifications.removeAt(notificationIndex)
        }
    }

    fun removeNotification(index: Int) {
        // With -1 nothing is removed and only the view is told. Otherwise the same index is
        // removed from both lists, relying on their alignment.
        if (index > -1) {
            notifications.removeAt(index)
            pendingResponses.removeAt(index)
        }
        viewInterface.showLimitAmount(index)
    }

    private fun fetchLimitsFail(error: VolleyError) {
    }

    fun fetchTimeLimits() {
        if (limitsId == -1 || !timeEnabled) {
            return
        }

        val requestBody = buildRequestContainer()

        // The three fetches call different RemoteApi methods, and only the loss fetch passes an
        // extra argument, 2.
        networkServiceControllerIf.fetchTimeLossLimits(
            requestBody,
            successCallback = this::fetchLimitsSuccess,
            errorCallback = this::fetchLimitsFail
        )
    }

    fun fetchLossLimits() {
        if (limitsId == -1 || !lossEnabled) {
            return
        }

        val requestBody = buildRequestContainer()

        networkServiceControllerIf.fetchLimitsUpdate(
            requestBody,
            2,
            this::fetchLimitsSuccess,
            this::fetchLimitsFail
        )
    }

    fun fetchDepositLimits() {
        if (limitsId == -1 || !depositEnabled) {
            return
        }

        val requestBody = buildRequestContainer()

        networkServiceControllerIf.fetchDepositLimits(
            requestBody,
            successCallback = this::fetchLimitsSuccess,
            errorCallback = this::fetchLimitsFail
        )
    }

    fun getNotificationLimit(): Int {
        return notificationLimit
    }

    fun getNotifications(): MutableList<NotificationViewDto> {
        return notifications
    }

    fun showDepositWarning(limitsMessageDto: LimitsMessageDto) {
        // This needs both lossEnabled and depositEnabled. Using type 2 makes it replace any
        // existing notification of type 2 instead of adding a second one.
        if (limitsId == -1 || !lossEnabled || !depositEnabled) {
            return
        }

        val fakeResponse = ResponseLimitsContainerDto(
            limitsId.toString(),
            limitTypes = LimitFlagsDto(),
            messageInfo = limitsMessageDto
        )
        fakeResponse.type = 2

        addOrReplaceNotification(fakeResponse, false)
    }

    fun showErrorNotice() {
        if (limitsId == -1 || notificationLimit == 0) {
            return
        }

        val myAccount = LimitsMyAccountDto()
        val message = LimitsMessageDto(true, "error", checkYourLimits = myAccount)
        val fakeResponse = ResponseLimitsContainerDto(limitsId.toString(), messageInfo = message)
        // Error and timeout notices share type 4, so whichever comes later replaces the other in
        // place.
        fakeResponse.type = 4

        addOrReplaceNotification(fakeResponse, true)
    }

    fun showTimeoutNotice() {
        if (limitsId == -1 || notificationLimit == 0) {
            return
        }

        val message = LimitsMessageDto(true)
        val fakeResponse = ResponseLimitsContainerDto(limitsId.toString(), messageInfo = message)
        fakeResponse.type = 4

        addOrReplaceNotification(fakeResponse, true)
    }

    fun openMyAccount() {
        // myAccountPath is set only by addOrReplaceNotification, so at least one notification must
        // have been added before this is called.
        viewInterface.showError(myAccountPath)
    }

    fun removeNotificationByType(type: Int) {
        var index = -1
        for ((x, notification) in notifications.withIndex()) {
            if (notification.type == type) {
                index = x
                break
            }
        }
        // If no notification has the type, index stays -1 and only the view is notified.
        removeNotification(index)
    }

    fun refreshNotifications() {
        viewInterface.showNotifications(notifications, true)
    }

    fun setNotificationDuration(duration: Int, type: Int) {
        // Only the first notification of that type is changed, and nothing happens if none
        // matches.
        val item = notifications.find { it.type == type }
        item?.duration = duration
    }

    fun setViewInterface(limitsInterface: LimitsView) {
        viewInterface = limitsInterface
    }

    fun setLimitsId(id: Int) {
        // Repeating the current id does nothing. Switching between two ids other than -1 keeps the
        // existing lists, and only -1 clears them and tells the view -1.
        if (id == limitsId) {
            return
        }

        limitsId = id

        if (id == -1) {
            pendingResponses.clear()
            notifications.clear()
            viewInterface.showLimitAmount(-1)
        }
    }
}
