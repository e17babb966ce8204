/*
 * Writes poll replies into the user database: persistQuery stores the reply's users before its
 * polls, and persist converts each poll and updates or inserts it by poll id inside one
 * transaction.
 */
package com.syvavia.ekosdk.internal.api.mapper

import com.syvavia.ekosdk.internal.api.dto.EkoPollDto
import com.syvavia.ekosdk.internal.api.dto.EkoPollQueryDto
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.entity.PollEntity

/**
 * Stores the polls of a reply; a stored poll is replaced by the fresh one.
 */
class EkoPollPersister {

    companion object {
        /**
         * Stores the users, then the polls of a poll call reply.
         */
        @JvmStatic
        fun persistQuery(dto: EkoPollQueryDto) {
            EkoUserListPersister.persist(dto.users)
            persist(dto.polls)
        }

        @JvmStatic
        fun persist(polls: List<EkoPollDto>?) {
            if (polls == null) {
                return
            }
            val database = UserDatabase.get()
            val pollDao = database.pollDao()
            database.runInTransaction {
                for (dto in polls) {
                    val fresh = toEntity(dto)
                    if (pollDao.getByIdNow(fresh.pollId) != null) {
                        pollDao.update(fresh)
                    } else {
                        pollDao.insert(fresh)
                    }
                }
            }
        }

        private fun toEntity(dto: EkoPollDto): PollEntity {
            return PollEntity().apply {
                // pollId, answerType, status and closedAt are set only when the server sent them,
                // so a missing one keeps the PollEntity default; userId and question fall back to
                // empty text and answers to an empty list.
                dto.pollId?.let { pollId = it }
                userId = dto.userId ?: ""
                question = dto.question ?: ""
                answers = dto.answers ?: emptyList()
                dto.answerType?.let { answerType = it }
                dto.status?.let { status = it }
                dto.closedAt?.let { closedAt = it }
                // These four values are copied as they come, with no fallback.
                isDeleted = dto.isDeleted
                isVoted = dto.isVoted
                createdAt = dto.createdAt
                updatedAt = dto.updatedAt
            }
        }
    }
}
