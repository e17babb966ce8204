package com.elvivik.socialcloud.sdk.core.file

/**
 * The extra headers and form params an upload sends with its file.
 */
interface AmityUploaderParams {

    fun getUploadHeaders(): Map<String, Any>

    fun getUploadParams(): Map<String, Any>
}
