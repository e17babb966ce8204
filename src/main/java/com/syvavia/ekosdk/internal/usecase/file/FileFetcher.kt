package com.syvavia.ekosdk.internal.usecase.file

import com.elvivik.socialcloud.sdk.core.error.AmityError
import com.elvivik.socialcloud.sdk.core.error.AmityException
import com.syvavia.ekosdk.internal.EkoFileEntity
import com.syvavia.ekosdk.internal.data.UserDatabase
import java.util.concurrent.Callable

/**
 * Reads one stored file (files arrive with the replies that reference them); a file that is not
 * stored fails with ITEM_NOT_FOUND.
 */
internal class FileFetcher(private val fileId: String) : Callable<EkoFileEntity> {

    override fun call(): EkoFileEntity {
        return UserDatabase.get().fileDao().getByIdNow(fileId)
                ?: throw AmityException.create("file not found", null, AmityError.ITEM_NOT_FOUND)
    }
}
