package com.elvivik.socialcloud.sdk.core.file

import android.net.Uri

/**
 * Starts uploads: each call gives the builder of one upload of the uri's content.
 */
class AmityFileRepository internal constructor() {

    fun uploadImage(uri: Uri): AmityImageUploadService.Builder = AmityImageUploadService.Builder().fileUri(uri)

    fun uploadFile(uri: Uri): AmityFileUploadService.Builder = AmityFileUploadService.Builder().fileUri(uri)

    fun uploadAudio(uri: Uri): AmityAudioUploadService.Builder = AmityAudioUploadService.Builder().fileUri(uri)
}
