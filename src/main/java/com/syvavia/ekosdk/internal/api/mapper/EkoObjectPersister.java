package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.EkoObject;
import com.syvavia.ekosdk.internal.data.dao.EkoObjectDao;

import java.util.List;

/**
 * Stores mapped server objects: an object already stored is merged through the mapper's update
 * and updated, a new one is inserted.
 */
class EkoObjectPersister {

    @SuppressWarnings("unchecked")
    static <T extends EkoObject> void persistChanges(List<?> dtos, EkoObjectMapper mapper, EkoObjectDao<T> dao) {
        if (dtos == null) {
            return;
        }
        for (Object dto : dtos) {
            T fresh = (T) mapper.map(dto);
            T stored = dao.getByIdNow(fresh.getId());
            if (stored != null) {
                dao.update((T) mapper.update(stored, fresh));
            } else {
                dao.insert(fresh);
            }
        }
    }
}
