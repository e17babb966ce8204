/*
 * A singleton mapper that turns one reaction response into a list of reaction entities through
 * ReactionAndUserMapping, so mapping a list of responses gives a list of lists.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoReactionAndUserListDto;
import com.syvavia.ekosdk.internal.data.model.EkoReactionEntity;

import java.util.List;

public final class ReactionAndUserListDtoMapper implements EkoReactionMapper {
  public static final ReactionAndUserListDtoMapper INSTANCE = new ReactionAndUserListDtoMapper();

  private ReactionAndUserListDtoMapper() {}

  @Override
  public List<EkoReactionEntity> map(EkoReactionAndUserListDto source) {
    // This returns whatever list ReactionAndUserMapping.convert produces for this response.
    return ReactionAndUserMapping.convert(source);
  }

  @Override
  public List<List<EkoReactionEntity>> map(List<? extends EkoReactionAndUserListDto> source) {
    // Each response becomes its own inner list, and the lists are not flattened.
    return MapperDefaults.mapList(this, source);
  }

  @Override
  public List<EkoReactionEntity> update(List<EkoReactionEntity> origin, List<EkoReactionEntity> update) {
    // The incoming list replaces the stored list wholesale, with no merge of individual reactions.
    return MapperDefaults.pickUpdate(this, origin, update);
  }
}
