/*
 * Maps chat settings DTOs to ChatSettingsEntity through the shared ChatSettingsDtoMapper instance
 * exposed as MAPPER.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.ChatSettingsEntity;
import com.syvavia.ekosdk.internal.api.dto.ChatSettingsDto;

public interface EkoChatSettingsMapper extends EkoObjectMapper<ChatSettingsDto, ChatSettingsEntity> {
  EkoChatSettingsMapper MAPPER = ChatSettingsDtoMapper.INSTANCE;
}
