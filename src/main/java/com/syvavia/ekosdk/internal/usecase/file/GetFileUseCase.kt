/*
 * Wraps fetching one file entity by ID in a Single that runs the fetch on each subscription.
 */
package com.syvavia.ekosdk.internal.usecase.file

import com.syvavia.ekosdk.internal.EkoFileEntity

import io.reactivex.Single

internal class GetFileUseCase {

    fun execute(fileId: String): Single<EkoFileEntity> {
        return Single.fromCallable(FileFetcher(fileId))
    }
}
