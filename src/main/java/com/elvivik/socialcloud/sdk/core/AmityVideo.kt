package com.elvivik.socialcloud.sdk.core

import co.elvivik.rxupload.FileProperties
import com.elvivik.socialcloud.sdk.core.file.AmityFileInfo
import com.elvivik.socialcloud.sdk.core.file.fileString

/**
 * An uploaded video (a video post), one file per quality.
 */
class AmityVideo(fileProperties: FileProperties?) :
    AmityFileInfo(fileProperties?.fileString("fileId")) {
    /**
     * The qualities a video post may hold; apiString is the key under the post's videoFileId.
     */
    enum class Quality(val apiString: String) {
        ORIGINAL("original"),
        HIGH("high"),
        MEDIUM("medium"),
        LOW("low")
    }
}
