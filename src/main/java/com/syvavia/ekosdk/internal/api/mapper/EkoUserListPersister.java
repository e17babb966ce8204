/*
 * Writes a batch of server users into the local user table inside a single database transaction,
 * passing the list through the user mapper and the shared persister's change-writing routine.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoUserDto;
import com.syvavia.ekosdk.internal.data.UserDatabase;

import java.util.List;

/**
 * Stores the users of a reply or event.
 */
class EkoUserListPersister extends EkoObjectPersister {

    static void persist(List<EkoUserDto> users) {
        UserDatabase database = UserDatabase.get();
        database.runInTransaction(() ->
                EkoObjectPersister.persistChanges(users, EkoUserMapper.MAPPER, database.userDao()));
    }
}
