/*
 * Singleton mapper that stores a message-and-user list DTO through MessageAndUserEventPersistence,
 * so its messages go to the event persister. List mapping and updates go to ObjectMapping.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoMessageAndUserListDto;

import java.util.List;

public final class MessageAndUserEventMapperImpl implements EkoMessageAndUserEventMapper {
  public static final MessageAndUserEventMapperImpl INSTANCE = new MessageAndUserEventMapperImpl();

  private MessageAndUserEventMapperImpl() {}

  @Override
  public final Object map(Object from) {
    // Input of another type throws ClassCastException; the returned value is persist's null.
    return MessageAndUserEventPersistence.persist((EkoMessageAndUserListDto) from);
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
