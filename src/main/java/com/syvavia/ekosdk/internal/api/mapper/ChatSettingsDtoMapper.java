/*
 * A singleton mapper that turns chat settings DTOs into settings entities through
 * ChatSettingsEntityMappers, maps lists element by element, and on update keeps the incoming
 * entity.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.ChatSettingsEntity;
import com.syvavia.ekosdk.internal.api.dto.ChatSettingsDto;

import java.util.List;

public final class ChatSettingsDtoMapper implements EkoChatSettingsMapper {
  public static final ChatSettingsDtoMapper INSTANCE = new ChatSettingsDtoMapper();

  private ChatSettingsDtoMapper() {}

  @Override
  public ChatSettingsEntity map(ChatSettingsDto source) {
    return ChatSettingsEntityMappers.toChatSettingsEntity(source);
  }

  @Override
  public List<ChatSettingsEntity> map(List<? extends ChatSettingsDto> source) {
    return MapperDefaults.mapList(this, source);
  }

  @Override
  public ChatSettingsEntity update(ChatSettingsEntity origin,
      ChatSettingsEntity update) {
    // pickUpdate ignores origin and returns update.
    return MapperDefaults.pickUpdate(this, origin, update);
  }
}
