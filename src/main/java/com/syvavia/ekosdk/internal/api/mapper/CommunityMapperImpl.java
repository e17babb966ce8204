/*
 * Converts a server community into a CommunityEntity and picks which of two entities to keep when
 * one is already stored. map takes untyped objects and casts, so anything but an EkoCommunityDto
 * fails with a ClassCastException; the untyped update casts both entities and forwards to the
 * typed one.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.EkoCategoryIds;
import com.syvavia.ekosdk.internal.api.dto.EkoCommunityDto;
import com.syvavia.ekosdk.internal.entity.CommunityEntity;

import java.util.List;

/**
 * Stateless singleton: builds a community entity from a server community, field for field; an
 * update keeps the newer of the stored and the fresh entity.
 */
public final class CommunityMapperImpl implements EkoCommunityMapper {
  public static final CommunityMapperImpl INSTANCE = new CommunityMapperImpl();

  private CommunityMapperImpl() {}

  @Override
  public Object map(Object from) {
    EkoCommunityDto dto = (EkoCommunityDto) from;
    CommunityEntity entity = new CommunityEntity();
    // communityId, mid and path are set only when present, so a null one leaves that field at the
    // new entity's default; tags below follow the same rule.
    if (dto.getCommunityId() != null) {
      entity.setCommunityId(dto.getCommunityId());
    }
    if (dto.getMid() != null) {
      entity.setMid(dto.getMid());
    }
    if (dto.getPath() != null) {
      entity.setPath(dto.getPath());
    }
    entity.setChannelId(dto.getChannelId());
    entity.setUserId(dto.getUserId());
    entity.setDisplayName(dto.getDisplayName());
    entity.setDescription(dto.getDescription());
    entity.setAvatarFileId(dto.getAvatarFileId());
    entity.setOfficial(dto.isOfficial());
    entity.setPublic(dto.isPublic());
    entity.setOnlyAdminCanPost(dto.getOnlyAdminCanPost());
    if (dto.getTags() != null) {
      entity.setTags(dto.getTags());
    }
    entity.setMetadata(dto.getMetadata());
    entity.setPostsCount(dto.getPostsCount());
    entity.setMembersCount(dto.getMembersCount());
    entity.setJoined(dto.isJoined());
    entity.setDeleted(dto.isDeleted());
    entity.setNeedApprovalOnPostCreation(dto.getNeedApprovalOnPostCreation());
    // Missing category ids become an empty EkoCategoryIds, so this field is never null after
    // mapping.
    entity.setCategoryIds(dto.getCategoryIds() != null ? dto.getCategoryIds() : new EkoCategoryIds());
    entity.setEditedAt(dto.getEditedAt());
    entity.setCreatedAt(dto.getCreatedAt());
    entity.setUpdatedAt(dto.getUpdatedAt());
    return entity;
  }

  @Override
  public List map(List list) {
    return MapperDefaults.mapList(this, list);
  }

  @Override
  public Object update(Object oldObject, Object newObject) {
    return update((CommunityEntity) oldObject, (CommunityEntity) newObject);
  }

  /**
   * If either timestamp is null the fresh entity wins; for example stored 10:05 against fresh
   * 10:00 keeps the stored one, while equal times keep the fresh one.
   */
  @Override
  public CommunityEntity update(CommunityEntity previous, CommunityEntity current) {
    // a stored community newer than the fresh one is kept
    if (previous.getUpdatedAt() != null && current.getUpdatedAt() != null
        && previous.getUpdatedAt().isAfter(current.getUpdatedAt())) {
      return previous;
    }
    return current;
  }
}
