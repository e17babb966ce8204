package com.elvivik.socialcloud.sdk.core.file

import co.elvivik.rxupload.FileProperties

/**
 * A running upload's state (bytes sent so far, total, progress up to 99).
 */
class AmityUploadInfo(val fileProperties: FileProperties)
