/*
 * Builds a CommunityCategoryEntity from an EkoCommunityCategoryDto by copying the timestamps,
 * category id, name, avatar file id, metadata and deleted flag one field at a time. transform is
 * an alias that forwards to toEntity.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoCommunityCategoryDto;

public final class CommunityCategoryEntityMapper {
    static {
        // Reading EkoCommunityCategoryMapper.MAPPER here makes the JVM initialize that interface
        // when this class is first loaded.
        EkoCommunityCategoryMapper mapper = EkoCommunityCategoryMapper.MAPPER;
    }

    /**
     * Fields are copied straight across with no checks, so a null dto throws NullPointerException
     * at the first getter.
     */
    public static com.syvavia.ekosdk.community.category.CommunityCategoryEntity toEntity(
            EkoCommunityCategoryDto communityCategoryDto) {
        final com.syvavia.ekosdk.community.category.CommunityCategoryEntity entity = new com.syvavia.ekosdk.community.category.CommunityCategoryEntity();

        entity.setCreatedAt(communityCategoryDto.getCreatedAt());
        entity.setUpdatedAt(communityCategoryDto.getUpdatedAt());
        entity.setCategoryId(communityCategoryDto.getCategoryId());
        entity.setName(communityCategoryDto.getName());
        entity.setAvatarFileId(communityCategoryDto.getAvatarFileId());

        entity.setMetadata(communityCategoryDto.getMetadata());

        entity.setDeleted(communityCategoryDto.getDeleted());
        return entity;
    }

    /**
     * Same result as toEntity, under a second name.
     */
    public static com.syvavia.ekosdk.community.category.CommunityCategoryEntity transform(
            EkoCommunityCategoryDto dto) {
        return toEntity(dto);
    }
}
