package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoMessageDto;

import java.util.List;

/**
 * Stores the messages of a pushed message event (created, updated, deleted) the same way as those
 * of a query reply.
 */
class EkoMessageListEventPersister extends EkoObjectPersister {

    static void persist(List<EkoMessageDto> messages) {
        EkoMessageListPersister.persist(messages);
    }
}
