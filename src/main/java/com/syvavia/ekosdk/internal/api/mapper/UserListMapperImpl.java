/*
 * Singleton mapper that stores a user list DTO through UserListPersistence and returns that call's
 * null, while list mapping and updates go to ObjectMapping.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoUserListDto;

import java.util.List;

public final class UserListMapperImpl implements EkoUserListMapper {
  public static final UserListMapperImpl INSTANCE = new UserListMapperImpl();

  private UserListMapperImpl() {}

  @Override
  public final Object map(Object from) {
    // Input of other types throws ClassCastException here.
    return UserListPersistence.persist((EkoUserListDto) from);
  }

  @Override
  public List map(List list) {
    return ObjectMapping.mapList(this, list);
  }

  @Override
  public Object update(Object oldObject, Object newObject) {
    return ObjectMapping.update(this, oldObject, newObject);
  }
}
