package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoStreamDto;
import com.syvavia.ekosdk.internal.data.UserDatabase;

import java.util.List;

/**
 * Stores the streams of a reply; a stored stream takes the new fields.
 */
class EkoStreamListPersister extends EkoObjectPersister {

    static void persist(List<EkoStreamDto> streams) {
        if (streams == null) {
            return;
        }
        UserDatabase database = UserDatabase.get();
        database.runInTransaction(() ->
                EkoObjectPersister.persistChanges(streams, EkoStreamEntityMapper.MAPPER, database.streamDao()));
    }
}
