/*
 * Singleton EkoMessageMapper that casts each object to EkoMessageDto and converts it with
 * MessageMapping.map. List mapping and updates are delegated to MapperDefaults.
 */
package com.syvavia.ekosdk.internal.api.mapper;

public final class MessageDtoMapper implements EkoMessageMapper {
    public static final MessageDtoMapper INSTANCE = new MessageDtoMapper();

    private MessageDtoMapper() {
    }

    @Override
    public final java.lang.Object map(java.lang.Object dto) {
        // An argument of any other type throws ClassCastException before MessageMapping is
        // reached.
        return MessageMapping.map((com.syvavia.ekosdk.internal.api.dto.EkoMessageDto) dto);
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
