/*
 * Persists an EkoUserQueryDto by writing its files first and then its users, each through its own
 * list persister. persist forwards to persistQuery, and both return null.
 */
package com.syvavia.ekosdk.internal.api.mapper;

public final class UserQueryPersister {
    static {
        // Reading EkoUserSingleMapper.MAPPER triggers that interface's static initialization when
        // this class loads.
        EkoUserSingleMapper mapper = EkoUserSingleMapper.MAPPER;
    }

    public static java.lang.Void persistQuery(com.syvavia.ekosdk.internal.api.dto.EkoUserQueryDto dto) {
        com.syvavia.ekosdk.internal.api.mapper.EkoFileListPersister.persist(dto.getFiles());
        com.syvavia.ekosdk.internal.api.mapper.EkoUserListPersister.persist(dto.getUsers());
        return null;
    }

    public static java.lang.Void persist(com.syvavia.ekosdk.internal.api.dto.EkoUserQueryDto dto) {
        return persistQuery(dto);
    }
}
