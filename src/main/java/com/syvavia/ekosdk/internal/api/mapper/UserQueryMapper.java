/*
 * Singleton EkoUserSingleMapper that treats mapping as persisting. It casts the argument to
 * EkoUserQueryDto and passes it to UserQueryPersister. List and update handling come from
 * MapperDefaults.
 */
package com.syvavia.ekosdk.internal.api.mapper;

public final class UserQueryMapper implements EkoUserSingleMapper {
    public static final UserQueryMapper INSTANCE = new UserQueryMapper();

    private UserQueryMapper() {
    }

    @Override
    public final java.lang.Object map(java.lang.Object dto) {
        // UserQueryPersister.persist always returns null, so the mapped result is always null.
        return UserQueryPersister.persist((com.syvavia.ekosdk.internal.api.dto.EkoUserQueryDto) dto);
    }

    @Override
    public java.util.List map(java.util.List list) {
        return MapperDefaults.mapList(this, list);
    }

    @Override
    public Object update(Object obj, Object updateDto) {
        return MapperDefaults.pickUpdate(this, obj, updateDto);
    }
}
