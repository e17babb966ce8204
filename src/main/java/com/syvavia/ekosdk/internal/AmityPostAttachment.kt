/*
 * Value pairing an optional file id with an attachment type string.
 */
package com.syvavia.ekosdk.internal

data class AmityPostAttachment(var fileId: String?, var type: String)
