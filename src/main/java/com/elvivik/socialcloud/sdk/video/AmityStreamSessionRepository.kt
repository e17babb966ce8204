/*
 * Returns stream session entities as a Flowable list, using a new
 * GetStreamSessionCollectionUseCase on each call.
 */
package com.elvivik.socialcloud.sdk.video

import com.syvavia.ekosdk.internal.usecase.stream.GetStreamSessionCollectionUseCase
import com.syvavia.ekosdk.stream.entity.EkoStreamSessionEntity
import io.reactivex.Flowable

class AmityStreamSessionRepository {

    fun getStreamCollection(): Flowable<List<EkoStreamSessionEntity>> {
        return GetStreamSessionCollectionUseCase().execute()
    }

}
