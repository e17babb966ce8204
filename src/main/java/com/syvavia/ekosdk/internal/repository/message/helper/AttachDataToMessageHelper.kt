/*
 * Exposes MessageRepositoryHelper.attachDataToEkoMessage as an EkoConverter, filling user, file
 * and reaction data on the given entity.
 */
package com.syvavia.ekosdk.internal.repository.message.helper

import com.syvavia.core.utils.EkoConverter
import com.syvavia.ekosdk.internal.EkoMessageEntity

internal class AttachDataToMessageHelper : EkoConverter<EkoMessageEntity>() {
    override fun apply(input: EkoMessageEntity): EkoMessageEntity {
        return MessageRepositoryHelper().attachDataToEkoMessage(input)
    }

}
