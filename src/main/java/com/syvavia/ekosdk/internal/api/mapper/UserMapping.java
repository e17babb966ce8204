/*
 * Copies user DTO fields into a new UserEntity and picks which of two stored users to keep by
 * updatedAt. convert serves mapping, and castAndUpdate serves the untyped update path.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.UserEntity;
import com.syvavia.ekosdk.internal.api.dto.EkoUserDto;

public final class UserMapping {

  // Forces the mapper interface to be initialized.
  static {
    EkoUserMapper mapper = EkoUserMapper.MAPPER;
  }

  public static UserEntity toEntity(EkoUserDto dto) {
    UserEntity entity = new UserEntity();
    entity.setUserId(dto.getUserId());
    entity.setMid(dto.getMid());
    entity.setPath(dto.getPath());
    entity.setDisplayName(dto.getDisplayName());
    entity.setRoles(dto.getRoles());
    entity.setPermissions(dto.getPermissions());
    entity.setAvatarFileId(dto.getAvatarFileId());
    entity.setAvatarCustomUrl(dto.getAvatarCustomUrl());
    entity.setDescription(dto.getDescription());
    entity.setFlagCount(dto.getFlagCount());
    entity.setMetadata(dto.getMetadata());
    // A null global ban flag skips the setter, leaving the value a fresh UserEntity holds.
    if (dto.isGlobalBan() != null) {
      entity.setGlobalBan(dto.isGlobalBan());
    }
    entity.setCreatedAt(dto.getCreatedAt());
    entity.setUpdatedAt(dto.getUpdatedAt());
    return entity;
  }

  public static UserEntity selectNewer(
      final EkoUserMapper userMapper, final UserEntity oldEntity, final UserEntity newEntity) {
    // The new entity wins on a later or equal updatedAt. With old 10:00 and new 10:05 the result
    // is new; with new 09:55 it is old. A null updatedAt on the new entity throws
    // NullPointerException.
    return (newEntity.getUpdatedAt().isAfter(oldEntity.getUpdatedAt())
            || newEntity.getUpdatedAt().isEqual(oldEntity.getUpdatedAt()))
        ? newEntity
        : oldEntity;
  }

  public static Object castAndUpdate(
      final EkoUserMapper userMapper, final Object oldObject, final Object newObject) {
    // An argument that is not a UserEntity throws ClassCastException; the call resolves to the
    // typed update overload.
    return userMapper.update((UserEntity) oldObject, (UserEntity) newObject);
  }

  public static UserEntity convert(EkoUserDto dto) {
    return toEntity(dto);
  }
}
