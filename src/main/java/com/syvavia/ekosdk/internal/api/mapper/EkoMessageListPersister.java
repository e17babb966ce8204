/*
 * Writes query-reply messages and their flag rows: messages go through EkoObjectPersister with
 * EkoMessageMapper, then each message gets a flag row built from its server flag.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoMessageDto;
import com.syvavia.ekosdk.internal.data.UserDatabase;
import com.syvavia.ekosdk.internal.data.dao.EkoMessageFlagDao;
import com.syvavia.ekosdk.internal.data.model.EkoMessageFlag;

import java.util.List;

/**
 * Stores the messages of a query reply, each with its flag record.
 */
class EkoMessageListPersister extends EkoObjectPersister {

    static void persist(List<EkoMessageDto> messages) {
        if (messages == null) {
            return;
        }
        UserDatabase database = UserDatabase.get();
        // Both loops run in one transaction, so a failure in either rolls back the messages as
        // well as the flags.
        database.runInTransaction(() -> {
            EkoObjectPersister.persistChanges(messages, EkoMessageMapper.MAPPER, database.messageDao());
            EkoMessageFlagDao messageFlagDao = database.messageFlagDao();
            for (EkoMessageDto message : messages) {
                EkoMessageFlag flag = new EkoMessageFlag();
                flag.setMessageId(message.getMessageId());
                flag.setFlag(message.getFlag());
                EkoMessageFlag existingFlag = messageFlagDao.getByMessageIdNow(message.getMessageId());
                if (existingFlag != null) {
                    // The server flag is refreshed, but the locally kept flag of the existing row
                    // carries over; a new row gets no local flag copied.
                    flag.setLocalFlag(existingFlag.getLocalFlag());
                    messageFlagDao.update(flag);
                } else {
                    messageFlagDao.insert(flag);
                }
            }
        });
    }
}
