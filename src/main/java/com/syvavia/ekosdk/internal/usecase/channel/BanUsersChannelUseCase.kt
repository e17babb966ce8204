/*
 * Bans users from a channel after checking that the channel id is not empty and the user list is
 * not empty. Each failing check overwrites one shared result with an error, so only the last
 * failure is reported. If every check passes, the ban request runs and its result value is
 * dropped.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.syvavia.core.utils.validation.ErrorValidator
import com.syvavia.ekosdk.internal.repository.channel.ChannelModerationRepository
import io.reactivex.Completable

internal class BanUsersChannelUseCase {
    fun execute(channelId: String, userIds: List<String>): Completable {
        val validator = ErrorValidator()
        // Starts as success and becomes an error only when a check calls its error callback.
        var result: Either<Throwable, Unit> = Unit.right()
        listOf(channelId, userIds).forEach { toValidate ->
            run {
                when (toValidate) {
                    is String -> ErrorValidator.checkStringNotEmpty(validator, toValidate) { amityError -> result = Throwable(amityError.userMessage).left() }
                    is Long -> ErrorValidator.checkFileSize(validator, toValidate) { amityError -> result = Throwable(amityError.userMessage).left() }
                    else -> ErrorValidator.checkListNotEmpty(validator, toValidate) { amityError -> result = Throwable(amityError.userMessage).left() }
                }
            }
        }

        // Copying into a local allows a smart cast; a Left becomes a failed Completable and the
        // repository is never called.
        return when (val validationResult = result) {
            is Either.Right -> ChannelModerationRepository().banUsers(channelId, userIds).ignoreElement()
            is Either.Left -> Completable.error(validationResult.a)
        }
    }
}
