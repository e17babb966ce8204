/*
 * Flattens a reaction-and-user list DTO into one EkoReactionEntity per reactor, attaching each
 * reactor's display name from the DTO's user list. convert is the entry point and returns a new
 * ArrayList.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.elvivik.socialcloud.sdk.core.reaction.ReactionReferenceType;
import com.syvavia.ekosdk.internal.api.dto.EkoReactionAndUserListDto;
import com.syvavia.ekosdk.internal.api.dto.EkoReactionDto;
import com.syvavia.ekosdk.internal.api.dto.EkoReactorDto;
import com.syvavia.ekosdk.internal.api.dto.EkoUserDto;
import com.syvavia.ekosdk.internal.data.model.EkoReactionEntity;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ReactionAndUserMapping {

  // Forces the mapper interface to be initialized.
  static {
    EkoReactionMapper mapper = EkoReactionMapper.MAPPER;
  }

  public static List<EkoReactionEntity> toReactionEntities(EkoReactionAndUserListDto dto) {
    List<EkoUserDto> userDtos = dto.getUsers();
    // Maps each user id to a display name; when two users share an id, the later one in the list
    // wins.
    Map<String, String> userNameMap = Maps.newHashMap();

    for (EkoUserDto userDto : userDtos) {
      userNameMap.put(userDto.getUserId(), userDto.getDisplayName());
    }

    List<EkoReactionEntity> reactionEntities = new ArrayList<>();
    // The reference type and id come from the outer reaction and the rest from each reactor. For
    // example, two reactions with two and one reactors give three entities, in list order.
    for (EkoReactionDto reactionDto : dto.getReactions()) {
      for (EkoReactorDto reactor : reactionDto.getReactors()) {
        reactionEntities.add(
            EkoReactionEntity.create(
                reactor.getReactionId(),
                ReactionReferenceType.valueOf(reactionDto.getReferenceType()),
                reactionDto.getReferenceId(),
                reactor.getReactionName(),
                reactor.getUserId(),
                userNameMap.get(reactor.getUserId()),
                reactor.getCreatedAt(),
                reactor.getUpdatedAt()
            )
        );
      }
    }
    return reactionEntities;
  }

  public static List<EkoReactionEntity> convert(EkoReactionAndUserListDto dto) {
    return toReactionEntities(dto);
  }
}
