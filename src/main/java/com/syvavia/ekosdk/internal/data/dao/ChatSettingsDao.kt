/*
 * Declares a reactive lookup of one chat setting by its id, plus a full wipe, on top of the shared
 * object DAO.
 */
package com.syvavia.ekosdk.internal.data.dao

import com.syvavia.ekosdk.internal.ChatSettingsEntity

import io.reactivex.Flowable

internal abstract class ChatSettingsDao : EkoObjectDao<ChatSettingsEntity>() {

    abstract fun getChatSettings(settingId: String): Flowable<ChatSettingsEntity>

    abstract override fun deleteAll()
}
