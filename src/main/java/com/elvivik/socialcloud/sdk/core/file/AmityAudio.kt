package com.elvivik.socialcloud.sdk.core.file

import co.elvivik.rxupload.FileProperties

/**
 * An uploaded audio file (a voice message).
 */
class AmityAudio(fileProperties: FileProperties) : AmityFileInfo(fileProperties.fileString("fileId")) {
}
