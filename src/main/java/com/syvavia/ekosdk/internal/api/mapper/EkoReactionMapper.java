package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoReactionAndUserListDto;
import com.syvavia.ekosdk.internal.data.model.EkoReactionEntity;

import java.util.List;

/**
 * Turns a reaction page (reactions per reference, each with its reactors) into reaction rows,
 * storing the page's users on the way.
 */
public interface EkoReactionMapper extends EkoObjectMapper<EkoReactionAndUserListDto, List<EkoReactionEntity>> {

  EkoReactionMapper MAPPER = ReactionAndUserListDtoMapper.INSTANCE;
}
