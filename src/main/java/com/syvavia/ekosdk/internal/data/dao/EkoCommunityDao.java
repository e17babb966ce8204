/*
 * Adds category handling and sort-option translation on top of the generic object DAO for
 * communities. Every insert and update, single or batch, first writes through the parent class. It
 * then hands the same communities to EkoCategoryDao.update, together with a
 * community-with-category DAO taken from UserDatabase. The public query methods delegate to
 * package-private abstract Impl methods that a subclass supplies, and the paged ones first turn an
 * AmityCommunitySortOption into two boolean flags: display name and first created.
 */
package com.syvavia.ekosdk.internal.data.dao;

import androidx.paging.DataSource;

import com.elvivik.socialcloud.sdk.social.community.AmityCommunitySortOption;
import com.syvavia.ekosdk.internal.data.UserDatabase;
import com.syvavia.ekosdk.internal.data.model.EkoCategoryEntity;
import com.syvavia.ekosdk.internal.entity.CommunityEntity;

import io.reactivex.Flowable;

import java.util.List;

public abstract class EkoCommunityDao extends EkoObjectDao<CommunityEntity> {

    /**
     * Resolved when the DAO instance is created, so UserDatabase.get() must already return the
     * database by then; the same link DAO is reused for every write below.
     */
    private final EkoCommunityWithCategoryDao communityWithCategoryDao = UserDatabase.get().communityWithCategoryDao();

    @Override
    abstract public void deleteAll();

    @Override
    public void insert(CommunityEntity community) {
        // The community rows are written before the category step runs, so that step is handed
        // entities that have already been stored.
        super.insert(community);

        // EkoCategoryEntity::create is passed as the factory for the category step to use.
        EkoCategoryDao.update(community, communityWithCategoryDao, EkoCategoryEntity::create);
    }

    @Override
    public void insert(List<CommunityEntity> community) {
        super.insert(community);

        // Batch form: the whole list is written first, then goes to the category step in one call.
        EkoCategoryDao.update(community, communityWithCategoryDao, EkoCategoryEntity::create);
    }

    @Override
    public void update(CommunityEntity community) {
        super.update(community);

        EkoCategoryDao.update(community, communityWithCategoryDao, EkoCategoryEntity::create);
    }

    @Override
    public void update(List<CommunityEntity> community) {
        super.update(community);

        EkoCategoryDao.update(community, communityWithCategoryDao, EkoCategoryEntity::create);
    }

    /**
     * The single-id lookup is reached through getByIdNow, which forwards the id unchanged.
     */
    abstract CommunityEntity getByIdNowImpl(String id);

    @Override
    public CommunityEntity getByIdNow(String id) {
        return getByIdNowImpl(id);
    }

    abstract List<CommunityEntity> getByIdsNowImpl(List<String> ids);

    /**
     * Overload for many ids that is not an override; it returns whatever the subclass query
     * returns, in that query's order.
     */
    public List<CommunityEntity> getByIdNow(List<String> ids) {
        return getByIdsNowImpl(ids);
    }

    abstract DataSource.Factory<Integer, CommunityEntity> getAllByCategoryIdImpl(String categoryId, String currentUserId, boolean isSortByDisplayName, boolean isSortByCreatedACS, Boolean isDeleted);

    /**
     * True only for DISPLAY_NAME, so null or any other option gives false. An == comparison never
     * yields null, so unboxing into the boolean parameters cannot fail.
     */
    private Boolean isSortByDisplayName(AmityCommunitySortOption sortBy) {
        return sortBy == AmityCommunitySortOption.DISPLAY_NAME;
    }

    /**
     * True only for FIRST_CREATED. DISPLAY_NAME gives the pair (true, false), FIRST_CREATED gives
     * (false, true) and anything else gives (false, false); what each pair sorts by is decided in
     * the subclass query.
     */
    private Boolean isSortByCreatedACS(AmityCommunitySortOption sortBy) {
        return sortBy == AmityCommunitySortOption.FIRST_CREATED;
    }

    public DataSource.Factory<Integer, CommunityEntity> getAllByCategoryId(String categoryId, String currentUserId, AmityCommunitySortOption sortBy, Boolean isDeleted) {
        // The identity map leaves every row unchanged while returning a factory of the declared
        // public type; isDeleted passes through as is, including null.
        return getAllByCategoryIdImpl(categoryId, currentUserId, isSortByDisplayName(sortBy), isSortByCreatedACS(sortBy), isDeleted).map(input -> input);
    }

    abstract DataSource.Factory<Integer, CommunityEntity> getAllByCategoryIdForMemberImpl(String categoryId, String currentUserId, boolean isSortByDisplayName, boolean isSortByCreatedACS, Boolean isDeleted);

    public DataSource.Factory<Integer, CommunityEntity> getAllByCategoryIdForMember(String categoryId, String currentUserId, AmityCommunitySortOption sortBy, Boolean isDeleted) {
        // The member and non-member variants translate the sort option in the same way; how they
        // differ lives in the subclass queries.
        return getAllByCategoryIdForMemberImpl(categoryId, currentUserId, isSortByDisplayName(sortBy), isSortByCreatedACS(sortBy), isDeleted).map(input -> input);
    }

    abstract DataSource.Factory<Integer, CommunityEntity> getAllByCategoryIdForNonMemberImpl(String categoryId, String currentUserId, boolean isSortByDisplayName, boolean isSortByCreatedACS, Boolean isDeleted);

    public DataSource.Factory<Integer, CommunityEntity> getAllByCategoryIdForNonMember(String categoryId, String currentUserId, AmityCommunitySortOption sortBy, Boolean isDeleted) {
        return getAllByCategoryIdForNonMemberImpl(categoryId, currentUserId, isSortByDisplayName(sortBy), isSortByCreatedACS(sortBy), isDeleted).map(input -> input);
    }

    abstract DataSource.Factory<Integer, CommunityEntity> getAllByKeywordImpl(String keyword, boolean isSortByDisplayName, boolean isSortByCreatedACS, Boolean isDeleted);

    public DataSource.Factory<Integer, CommunityEntity> getAllByKeyword(String keyword, AmityCommunitySortOption sortBy, Boolean isDeleted) {
        // The keyword variants translate the sort option the same way; how the keyword is matched
        // is left to the subclass query.
        return getAllByKeywordImpl(keyword, isSortByDisplayName(sortBy), isSortByCreatedACS(sortBy), isDeleted).map(input -> input);
    }

    abstract DataSource.Factory<Integer, CommunityEntity> getAllByKeywordForMemberImpl(String keyword, boolean isSortByDisplayName, boolean isSortByCreatedACS, Boolean isDeleted);

    public DataSource.Factory<Integer, CommunityEntity> getAllByKeywordForMember(String keyword, AmityCommunitySortOption sortBy, Boolean isDeleted) {
        return getAllByKeywordForMemberImpl(keyword, isSortByDisplayName(sortBy), isSortByCreatedACS(sortBy), isDeleted).map(input -> input);
    }

    abstract DataSource.Factory<Integer, CommunityEntity> getAllByKeywordForNonMemberImpl(String keyword, boolean isSortByDisplayName, boolean isSortByCreatedACS, Boolean isDeleted);

    public DataSource.Factory<Integer, CommunityEntity> getAllByKeywordForNonMember(String keyword, AmityCommunitySortOption sortBy, Boolean isDeleted) {
        return getAllByKeywordForNonMemberImpl(keyword, isSortByDisplayName(sortBy), isSortByCreatedACS(sortBy), isDeleted).map(input -> input);
    }

    abstract Flowable<CommunityEntity> getByCommunityIdImpl(String communityId);

    public Flowable<CommunityEntity> getByCommunityId(String communityId) {
        return getByCommunityIdImpl(communityId);
    }

    abstract void updateIsJoinedImpl(String communityId, Boolean isJoined);

    /**
     * Two overloads, one with an explicit joined flag and one without, each forwarding straight to
     * its own abstract query.
     */
    public void updateIsJoined(String communityId, Boolean isJoined) {
        updateIsJoinedImpl(communityId, isJoined);
    }

    abstract void updateIsJoinedImpl(String communityId);

    public void updateIsJoined(String communityId) {
        updateIsJoinedImpl(communityId);
    }

    abstract void deleteByCommunityIdImpl(String communityId);

    /**
     * Deletes by id alone, forwarding directly to the subclass query.
     */
    public void deleteByCommunityId(String communityId) {
        deleteByCommunityIdImpl(communityId);
    }

    abstract DataSource.Factory<Integer, CommunityEntity> getRecommendedCommunityCollectionImpl();

    /**
     * The recommended and trending lists take no sort or filter arguments and are returned without
     * the identity map.
     */
    public DataSource.Factory<Integer, CommunityEntity> getRecommendedCommunityCollection() {
        return getRecommendedCommunityCollectionImpl();
    }

    abstract DataSource.Factory<Integer, CommunityEntity> getTrendingCommunityCollectionImpl();

    public DataSource.Factory<Integer, CommunityEntity> getTrendingCommunityCollection() {
        return getTrendingCommunityCollectionImpl();
    }

}
