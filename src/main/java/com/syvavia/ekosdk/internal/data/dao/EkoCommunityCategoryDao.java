package com.syvavia.ekosdk.internal.data.dao;

import androidx.paging.DataSource;

import com.syvavia.ekosdk.community.category.CommunityCategoryEntity;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO of `community_category`.
 */
public abstract class EkoCommunityCategoryDao extends EkoObjectDao<CommunityCategoryEntity> {

    /**
     * The categories (with the deletion state when isDeleted is given) by name, else oldest
     * first (isSortByCreatedACS), else newest first.
     */
    abstract DataSource.Factory<Integer, CommunityCategoryEntity> getAllImpl(boolean isSortByDisplayName,
                                                                           boolean isSortByCreatedACS, Boolean isDeleted);

    abstract List<CommunityCategoryEntity> getByIdsNowImpl(List<String> categoryIds);

    @Override
    public CommunityCategoryEntity getByIdNow(String id) {
        List<CommunityCategoryEntity> categories = getByIdsNowImpl(Collections.singletonList(id));
        return categories.isEmpty() ? null : categories.get(0);
    }

    @Override
    public List<CommunityCategoryEntity> getByIdsNow(List<String> ids) {
        return getByIdsNowImpl(ids);
    }
}
