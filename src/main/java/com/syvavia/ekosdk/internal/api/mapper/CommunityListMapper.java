/*
 * Singleton EkoCommunityListMapper whose single-object map casts its argument to CommunityListDto
 * and passes it to CommunityListPersister. Mapping therefore means persisting. List mapping and
 * updates are left to MapperDefaults.
 */
package com.syvavia.ekosdk.internal.api.mapper;

public final class CommunityListMapper implements EkoCommunityListMapper {
    public static final CommunityListMapper INSTANCE = new CommunityListMapper();

    private CommunityListMapper() {
    }

    @Override
    public final java.lang.Object map(java.lang.Object dto) {
        // Any argument that is not a CommunityListDto throws ClassCastException.
        // CommunityListPersister.persist always returns null, so this returns null too.
        return CommunityListPersister.persist((com.syvavia.ekosdk.internal.api.dto.CommunityListDto) dto);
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
