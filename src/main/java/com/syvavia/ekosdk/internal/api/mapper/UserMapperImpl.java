/*
 * Singleton mapper from user DTOs to UserEntity through UserMapping. Its update keeps whichever of
 * two entities has the later updatedAt, and the new one on a tie.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.UserEntity;
import com.syvavia.ekosdk.internal.api.dto.EkoUserDto;

import java.util.List;

public final class UserMapperImpl implements EkoUserMapper {
  public static final UserMapperImpl INSTANCE = new UserMapperImpl();

  private UserMapperImpl() {}

  @Override
  public final Object map(Object from) {
    return UserMapping.convert((EkoUserDto) from);
  }

  @Override
  public List map(List list) {
    return ObjectMapping.mapList(this, list);
  }

  @Override
  public UserEntity update(UserEntity oldEntity, UserEntity newEntity) {
    return UserMapping.selectNewer(this, oldEntity, newEntity);
  }

  @Override
  public Object update(Object oldObject, Object newObject) {
    // The untyped overload casts both arguments and reaches the typed update above, so both paths
    // share its newer-wins rule.
    return UserMapping.castAndUpdate(this, oldObject, newObject);
  }
}
