package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoReactionAndUserListDto;

import java.util.List;

public final class ReactionAndUserListDtoMapper implements EkoReactionMapper {
  public static final ReactionAndUserListDtoMapper INSTANCE = new ReactionAndUserListDtoMapper();

  private ReactionAndUserListDtoMapper() {}

  @Override
  public List<Void> map(EkoReactionAndUserListDto source) {
    return ReactionAndUserMapping.convert(source);
  }

  @Override
  public List<List<Void>> map(List<? extends EkoReactionAndUserListDto> source) {
    return MapperDefaults.mapList(this, source);
  }

  @Override
  public List<Void> update(List<Void> origin, List<Void> update) {
    return MapperDefaults.pickUpdate(this, origin, update);
  }
}
