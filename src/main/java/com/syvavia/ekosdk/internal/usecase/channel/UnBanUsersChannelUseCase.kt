/*
 * Validates the channel ID and user list, then unbans those users from a channel. A validation
 * failure becomes an immediate Completable.error, and the repository is then never created or
 * called.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import arrow.core.Either
import arrow.core.left
import arrow.core.right

import com.syvavia.core.utils.validation.ErrorValidator
import com.syvavia.ekosdk.internal.repository.channel.ChannelModerationRepository

import io.reactivex.Completable

internal class UnBanUsersChannelUseCase {

    fun execute(channelId: String, userIds: List<String>): Completable {
        val validator = ErrorValidator()
        // Starts as success and each failed check overwrites it, so the list check, which runs
        // last, wins: an empty channelId with an empty userIds ends with the list error message.
        var result: Either<Throwable, Unit> = Unit.right()
        // Each parameter is validated by its type; a failure replaces the result with an error
        listOf(channelId, userIds).forEach { param ->
            when (param) {
                is String -> ErrorValidator.checkStringNotEmpty(validator, param) {
                    // The validator's user-facing message is wrapped in a plain Throwable, so
                    // callers receive no typed exception.
                    result = Throwable(it.userMessage).left()
                }
                is Long -> ErrorValidator.checkFileSize(validator, param) {
                    result = Throwable(it.userMessage).left()
                }
                else -> ErrorValidator.checkListNotEmpty(validator, param) {
                    result = Throwable(it.userMessage).left()
                }
            }
        }
        // Copying result into a local val lets when smart-cast it, because a var captured and
        // changed in lambdas cannot be smart-cast.
        return when (val error = result) {
            is Either.Left -> Completable.error(error.a)
            is Either.Right -> {
                val moderation = ChannelModerationRepository()
                // ignoreElement drops the emitted value, keeping only completion or error.
                moderation.unbanUsers(channelId, userIds).ignoreElement()
            }
        }
    }
}
