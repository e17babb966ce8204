/*
 * Models each item an upload stream can emit; the non-COMPLETE cases use Nothing so that, with
 * covariant T, they fit any result type.
 */
package com.elvivik.socialcloud.sdk.core.file

import com.elvivik.socialcloud.sdk.core.error.AmityException

sealed class AmityUploadResult<out T : AmityFileInfo> {
    data class PROGRESS(val uploadInfo: AmityUploadInfo) : AmityUploadResult<Nothing>()
    data class COMPLETE<out T : AmityFileInfo>(val file: T) : AmityUploadResult<T>()
    data class ERROR(val error: AmityException) : AmityUploadResult<Nothing>()
    object CANCELLED : AmityUploadResult<Nothing>()
}
