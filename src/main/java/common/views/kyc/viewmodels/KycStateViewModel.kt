/*
 * Copies a KYC state and its two messages into the fields inherited from LimitsViewModelBase, then
 * publishes notifications built from the same values; isKycComplete reads two of those inherited
 * flags.
 */
package common.views.kyc.viewmodels

import common.models.KycStateDto
import common.views.limits.viewmodels.LimitsViewModelBase

class KycStateViewModel : LimitsViewModelBase() {
    fun showKycState(
        state: KycStateDto,
        mainText: String,
        actionText: String,
        isActiveViewType: Boolean
    ) {
        actionPending = true
        limitType = state.daysToExpire
        mainMessage = mainText
        actionMessage = actionText
        // notification view type: 7 for the active style, 5 otherwise
        val buildNotifications = buildNotifications(
            state.daysToExpire,
            mainText,
            actionText, if (isActiveViewType) 7 else 5
        )
        myAccountPath = state.myAccountPath
        // Publishing comes after all fields are set, so observers reacting to the new
        // notifications already see the updated messages and path.
        notificationsLiveData.value = buildNotifications
    }

    fun isKycComplete(): Boolean {
        // Only showKycState sets actionPending here; limitReached is never set in this class, so
        // the result also depends on the base.
        return actionPending && limitReached
    }
}
