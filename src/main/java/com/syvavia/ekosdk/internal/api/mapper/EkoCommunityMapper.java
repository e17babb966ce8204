/*
 * Community mapper backed by CommunityMapperImpl.INSTANCE, with an extra update step over the
 * previous and current CommunityEntity.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.entity.CommunityEntity;

public interface EkoCommunityMapper extends EkoObjectMapper {

  EkoCommunityMapper MAPPER = CommunityMapperImpl.INSTANCE;

  CommunityEntity update(CommunityEntity previous, CommunityEntity current);
}
