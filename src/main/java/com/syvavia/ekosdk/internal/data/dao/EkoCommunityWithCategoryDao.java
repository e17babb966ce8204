package com.syvavia.ekosdk.internal.data.dao;

import com.syvavia.ekosdk.internal.data.model.EkoCategoryEntity;

import java.util.List;

/**
 * Room DAO of `community_with_category`: one row per community and category id it carries.
 */
public abstract class EkoCommunityWithCategoryDao {

    abstract void insert(List<EkoCategoryEntity> links);

    /**
     * Drops the community's links to categories not among categoryIds.
     */
    abstract void retainAll(String communityId, String[] categoryIds);
}
