/*
 * Holds prepared AmityException instances, each pairing a fixed message with an AmityError code.
 * They are built once, when the object is first used, and are then shared by every caller.
 */
package com.syvavia.core.utils.validation

import com.elvivik.socialcloud.sdk.core.error.AmityError
import com.elvivik.socialcloud.sdk.core.error.AmityException

object ValidationErrors {

    val badRequestError =
        AmityException.create("Bad Request!", null, AmityError.BAD_REQUEST_ERROR)

    val forbiddenError =
        AmityException.create("Forbidden Error!", null, AmityError.FORBIDDEN_ERROR)

    val itemNotFoundError =
        AmityException.create("Item not found!", null, AmityError.ITEM_NOT_FOUND)

    /**
     * Uses the same code as valueEmptyError, so callers can tell the two apart only by message.
     */
    val nullPointerError =
        AmityException.create(
            "NullPointerException!",
            null,
            AmityError.INVALID_PARAMETER
        )

    val valueEmptyError =
        AmityException.create(
            "Value is empty!",
            null,
            AmityError.INVALID_PARAMETER
        )
}
