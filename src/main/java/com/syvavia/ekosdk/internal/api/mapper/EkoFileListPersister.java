/*
 * Writes a list of server files into the user database in one transaction, converting each with
 * FileEntityMappers and choosing update or insert by whether its file id is already stored.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.EkoFileEntity;
import com.syvavia.ekosdk.internal.api.dto.EkoFileDto;
import com.syvavia.ekosdk.internal.data.UserDatabase;
import com.syvavia.ekosdk.internal.data.dao.EkoFileDao;

import java.util.List;

/**
 * Stores the files of a reply or event; a stored file takes the new fields.
 */
class EkoFileListPersister extends EkoObjectPersister {

    static void persist(List<EkoFileDto> files) {
        // A null list writes nothing; an empty list opens a transaction that does no work.
        if (files == null) {
            return;
        }
        UserDatabase database = UserDatabase.get();
        EkoFileDao fileDao = database.fileDao();
        database.runInTransaction(() -> {
            for (EkoFileDto dto : files) {
                EkoFileEntity fresh = FileEntityMappers.toFileEntity(dto);
                EkoFileEntity stored = fileDao.getByIdNow(fresh.getFileId());
                if (stored != null) {
                    // The stored row and the fresh entity are merged by copyFileFields, and the
                    // merged result is what gets written.
                    fileDao.update(FileEntityMappers.copyFileFields(null, stored, fresh));
                } else {
                    fileDao.insert(fresh);
                }
            }
        });
    }
}
