/*
 * Writes the parts of a CommunityListDto to local storage by handing each sub-list to its own list
 * persister. The order is fixed: files, categories, users, community memberships, the caller's own
 * memberships, communities, then feeds. persist forwards to persistQuery. Both are typed Void and
 * return null.
 */
package com.syvavia.ekosdk.internal.api.mapper;

public final class CommunityListPersister {
    static {
        // Reading EkoCommunityListMapper.MAPPER forces that interface's static initialization when
        // this class loads.
        EkoCommunityListMapper mapper = EkoCommunityListMapper.MAPPER;
    }

    public static java.lang.Void persistQuery(com.syvavia.ekosdk.internal.api.dto.CommunityListDto dto) {
        com.syvavia.ekosdk.internal.api.mapper.EkoFileListPersister.persist(dto.getFiles());
        com.syvavia.ekosdk.internal.api.mapper.EkoCommunityCategoryListPersister.persist(dto.getCategories());
        com.syvavia.ekosdk.internal.api.mapper.EkoUserListPersister.persist(dto.getUsers());
        com.syvavia.ekosdk.internal.api.mapper.EkoCommunityMembershipListPersister.persist(dto.getCommunityUsers());
        // The communities list goes through two persisters. It is handed first to
        // EkoMyCommunityMembershipPersister and then, on the next line, to the community list
        // persister.
        com.syvavia.ekosdk.internal.api.mapper.EkoMyCommunityMembershipPersister.persist(dto.getCommunities());
        com.syvavia.ekosdk.internal.api.mapper.EkoCommunityListPersister.persist(dto.getCommunities());
        com.syvavia.ekosdk.internal.api.mapper.EkoFeedListPersister.persist(dto.getFeeds());
        return null;
    }

    public static java.lang.Void persist(com.syvavia.ekosdk.internal.api.dto.CommunityListDto dto) {
        return persistQuery(dto);
    }
}
