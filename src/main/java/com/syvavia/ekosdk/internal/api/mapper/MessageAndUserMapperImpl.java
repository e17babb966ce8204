/*
 * Singleton mapper that stores a message-and-user list DTO through MessageAndUserPersistence,
 * which uses the plain message persister. List mapping and updates go to ObjectMapping.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoMessageAndUserListDto;

import java.util.List;

public final class MessageAndUserMapperImpl implements EkoMessageAndUserMapper {
  public static final MessageAndUserMapperImpl INSTANCE = new MessageAndUserMapperImpl();

  private MessageAndUserMapperImpl() {}

  @Override
  public final Object map(Object from) {
    // Throws ClassCastException for input of another type, and returns the null that persist
    // yields.
    return MessageAndUserPersistence.persist((EkoMessageAndUserListDto) from);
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
