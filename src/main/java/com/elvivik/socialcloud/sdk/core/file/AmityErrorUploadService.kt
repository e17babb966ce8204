package com.elvivik.socialcloud.sdk.core.file

/**
 * A failed upload as the multipart uploader reports it in its exception message:
 * {"errorCode": http status, "errorBody": the server's error JSON as text}.
 */
internal class AmityErrorUploadService(val errorCode: Int, val errorBody: String?)
