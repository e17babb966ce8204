package com.elvivik.socialcloud.sdk.core

import co.elvivik.rxupload.FileProperties
import com.elvivik.socialcloud.sdk.core.file.AmityFileInfo
import com.elvivik.socialcloud.sdk.core.file.fileString

/**
 * An uploaded file (a file message or a file post), known by its file id.
 */
class AmityFile(fileProperties: FileProperties) : AmityFileInfo(fileProperties.fileString("fileId")) {
}
