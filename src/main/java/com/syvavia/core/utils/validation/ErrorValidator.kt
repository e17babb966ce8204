/*
 * Checks a value and reports a failure through a callback instead of throwing; nothing is called
 * when the check passes. The public companion functions take a validator instance and forward to
 * its private checks. Each failing check picks a prepared AmityException and converts it with
 * toErrorData into an EkoErrorData for the callback. Values of a type a check does not expect pass
 * silently.
 */
package com.syvavia.core.utils.validation

import com.elvivik.socialcloud.sdk.core.error.AmityError
import com.elvivik.socialcloud.sdk.core.error.AmityException

class ErrorValidator {

    companion object {

        /**
         * validate is list not empty
         * @param list
         */
        fun checkListNotEmpty(
            errorValidator: ErrorValidator,
            list: Any?,
            onValidationError: (EkoErrorData) -> Unit
        ) {
            // The companion can reach the private validators because it is nested in the same
            // class.
            errorValidator.validateListNotEmpty(list, onValidationError)
        }

        /**
         * validate is string is not empty
         * @param string
         */
        fun checkStringNotEmpty(
            errorValidator: ErrorValidator,
            string: Any?,
            onValidationError: (EkoErrorData) -> Unit
        ) {
            errorValidator.validateStringNotEmpty(string, onValidationError)
        }

        /**
         * validate is file size within the allowed range
         * @param fileSize
         */
        fun checkFileSize(
            errorValidator: ErrorValidator,
            fileSize: Any?,
            onValidationError: (EkoErrorData) -> Unit
        ) {
            errorValidator.validateFileSize(fileSize, onValidationError)
        }
    }

    /**
     * Rebuilds the exception as an AmityException whose cause carries the error type's name. The
     * user message comes from the original message, the developer message from that name, and the
     * code from AmityError.from.
     */
    private fun toErrorData(throwable: Throwable): EkoErrorData {
        AmityError.from(throwable).let { errorType ->
            AmityException.create(
                throwable.localizedMessage,
                Throwable(errorType.name),
                errorType.getCode()
            ).let { errorResponse ->
                return EkoErrorData(
                    userMessage = errorResponse.localizedMessage,
                    devMessage = errorResponse.cause?.message.toString(),
                    errorCode = errorType.getCode()
                )
            }
        }
    }

    /**
     * validate is list is not empty
     * @param any
     */
    private fun <T> validateListNotEmpty(any: T, onValidationError: (EkoErrorData) -> Unit) {
        // Null is reported as an invalid parameter. A non-null value that is not a List passes, so
        // a Set or an array is never checked for emptiness.
        if (any == null) {
            onValidationError.invoke(toErrorData(ValidationErrors.nullPointerError))
        } else if (any is List<*> && any.isEmpty()) {
            onValidationError.invoke(toErrorData(ValidationErrors.valueEmptyError))
        }
    }

    /**
     * validate is string is not empty
     * @param any
     */
    private fun <T> validateStringNotEmpty(any: T, onValidationError: (EkoErrorData) -> Unit) {
        // Null and "" fail; any non-String value, such as a StringBuilder, passes unchecked.
        if (any == null) {
            onValidationError.invoke(toErrorData(ValidationErrors.nullPointerError))
        } else if (any is String && any.isEmpty()) {
            onValidationError.invoke(toErrorData(ValidationErrors.valueEmptyError))
        }
    }

    /**
     * validate is file size between 0 and 1 GB
     * @param any
     */
    private fun <T> validateFileSize(any: T, onValidationError: (EkoErrorData) -> Unit) {
        // Only a Long is range-checked, so an Int size of -5 raises no error while -5L does.
        if (any == null) {
            onValidationError.invoke(toErrorData(ValidationErrors.nullPointerError))
        } else if (any is Long) {
            // The limit is 1024 * 1024 * 1024 = 1,073,741,824 bytes (1 GB), which still fits in an
            // Int. Exactly 1 GB passes; 1,073,741,825L or -1L fails.
            if (any > (1024 * 1024 * 1024) || any < 0) {
                AmityError.FILE_SIZE_EXCEEDED.let {
                    // The message puts the size first, for example "2000000000 File size
                    // exceeded!".
                    AmityException.create(
                        "%s".format("$any File size exceeded!"),
                        null,
                        it
                    ).let {
                        // The code sent to the callback comes from AmityError.from on this
                        // exception, not straight from FILE_SIZE_EXCEEDED.
                        onValidationError.invoke(toErrorData(it))
                    }
                }
            }
        }
    }
}
