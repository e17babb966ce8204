/*
 * Reconciles one page of reactions for a reference with the local reaction table. convert decodes
 * the page and maps its results to entities. It then classifies the page by whether it has a next
 * token, a previous token and items. NO_DATA deletes every stored reaction of the reference. Any
 * other type selects the stored slice the page covers, and persistReaction splits that slice into
 * rows to delete, update and insert, applied in one transaction.
 */
package com.syvavia.ekosdk.internal.api.socket.call;

import com.elvivik.socialcloud.sdk.core.reaction.ReactionReferenceType;
import com.elvivik.socialcloud.sdk.socket.model.SocketResponse;
import com.syvavia.ekosdk.internal.api.dto.EkoReactionAndUserListDto;
import com.syvavia.ekosdk.internal.api.dto.EkoReactionQueryResultDto;
import com.syvavia.ekosdk.internal.api.mapper.EkoObjectMapper;
import com.syvavia.ekosdk.internal.api.mapper.EkoReactionMapper;
import com.syvavia.ekosdk.internal.data.UserDatabase;
import com.syvavia.ekosdk.internal.data.dao.EkoReactionDao;
import com.syvavia.ekosdk.internal.data.model.EkoReactionEntity;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ReactionQueryConverter implements ResponseConverter<EkoReactionQueryResultDto> {

    /**
     * Fetched once from UserDatabase when the converter is constructed.
     */
    private final EkoReactionDao reactionDao;
    final String referenceId;
    final String referenceType;
    /**
     * Id that bounds the stored slice for REGULAR_PAGE, LAST_PAGE and EMPTY_LAST_PAGE.
     */
    final String lastMapReactionId;

    /**
     * Each constant is one (hasNextToken, hasPrevToken, hasItem) combination. Six of the eight
     * combinations are listed. A next token with no items, with or without a previous token, has
     * no constant and resolves to NO_DATA.
     */
    public enum PERSIST_PAGE_TYPE {
        NO_DATA(false, false, false),
        ONE_PAGE(false, false, true),
        FIRST_PAGE(true, false, true),
        REGULAR_PAGE(true, true, true),
        LAST_PAGE(false, true, true),
        EMPTY_LAST_PAGE(false, true, false);

        boolean hasNextToken;
        boolean hasPrevToken;
        boolean hasItem;

        PERSIST_PAGE_TYPE(boolean hasNextToken, boolean hasPrevToken, boolean hasItem) {
            this.hasNextToken = hasNextToken;
            this.hasPrevToken = hasPrevToken;
            this.hasItem = hasItem;
        }
    }

    public ReactionQueryConverter(String referenceId, String referenceType, String lastMapReactionId) {
        reactionDao = UserDatabase.get().reactionDao();
        this.referenceId = referenceId;
        this.referenceType = referenceType;
        this.lastMapReactionId = lastMapReactionId;
    }

    @Override
    public EkoReactionQueryResultDto convert(SocketResponse response) {
        EkoReactionQueryResultDto reactionQueryDto = response.getData(EkoReactionQueryResultDto.class);

        // getToken() must be non-null, or this throws NullPointerException.
        String nextToken = reactionQueryDto.getToken().getNext();
        String prevToken = reactionQueryDto.getToken().getPrevious();

        List<EkoReactionEntity> reactionsPersistCandidates = getMapper().map(reactionQueryDto.getResults());
        PERSIST_PAGE_TYPE persistPageType;
        // Null and empty tokens both count as absent. Example: next "n1", no previous token, three
        // items gives (true, false, true), which is FIRST_PAGE.
        persistPageType = getPersistPageType(!StringUtils.isEmpty(nextToken), !StringUtils.isEmpty(prevToken), reactionsPersistCandidates != null && !reactionsPersistCandidates.isEmpty());

        // For NO_DATA, the whole reference is cleared by referenceId and referenceType instead of
        // being reconciled.
        if (persistPageType == PERSIST_PAGE_TYPE.NO_DATA) {
            removeAllReactions(referenceId, referenceType);
        } else {
            persistReactionByPageType(persistPageType, reactionsPersistCandidates);
        }
        return reactionQueryDto;
    }

    public EkoObjectMapper<EkoReactionAndUserListDto, List<EkoReactionEntity>> getMapper() {
        return EkoReactionMapper.MAPPER;
    }

    /**
     * Scans the constants in declaration order and returns the first exact match. If nothing
     * matches, the result stays NO_DATA.
     */
    private PERSIST_PAGE_TYPE getPersistPageType(boolean hasNextToken, boolean hasPrevToken, boolean hasItem) {
        PERSIST_PAGE_TYPE persistPageType = PERSIST_PAGE_TYPE.NO_DATA;
        for (PERSIST_PAGE_TYPE persistType : PERSIST_PAGE_TYPE.values()) {
            if (persistType.hasNextToken == hasNextToken && persistType.hasPrevToken == hasPrevToken && persistType.hasItem == hasItem) {
                persistPageType = persistType;
                break;
            }
        }
        return persistPageType;
    }

    /**
     * Selects the stored rows the page covers, using boundaries defined by the DAO queries.
     * ONE_PAGE takes every row of the reference. FIRST_PAGE takes rows after the page's last
     * reaction id. REGULAR_PAGE takes rows between that id and lastMapReactionId. Both last-page
     * types take rows before lastMapReactionId.
     */
    private void persistReactionByPageType(PERSIST_PAGE_TYPE persistPageType, List<EkoReactionEntity> reactionsPersistCandidates) {
        List<EkoReactionEntity> reactionsInPersistenceLayer = new ArrayList<>();

        switch (persistPageType) {
            case NO_DATA:
            case ONE_PAGE:
                reactionsInPersistenceLayer = reactionDao.getAllByReferenceTypeAndReferenceId(referenceType, referenceId);
                break;
            case FIRST_PAGE:
                // FIRST_PAGE and REGULAR_PAGE both require items, so the candidate list is
                // non-empty here.
                String lastReactionDtoReactionId = reactionsPersistCandidates.get(reactionsPersistCandidates.size() - 1).getReactionId();
                reactionsInPersistenceLayer = reactionDao.getAllAfterReactionId(lastReactionDtoReactionId);
                break;
            case REGULAR_PAGE:
                lastReactionDtoReactionId = reactionsPersistCandidates.get(reactionsPersistCandidates.size() - 1).getReactionId();
                reactionsInPersistenceLayer = reactionDao.getAllBetweenReactionId(lastReactionDtoReactionId, lastMapReactionId);
                break;
            case EMPTY_LAST_PAGE:
            case LAST_PAGE:
                reactionsInPersistenceLayer =
                        reactionDao.getAllBeforeReactionId(lastMapReactionId);
                break;
        }
        persistReaction(reactionsInPersistenceLayer, reactionsPersistCandidates);
    }

    private void persistReaction(List<EkoReactionEntity> reactionsInPersistenceLayer, List<EkoReactionEntity> reactionsPersistCandidates) {
        // Candidates are re-created with this converter's reference type, keyed by id
        Map<String, EkoReactionEntity> reactionsToSave = Maps.newHashMap();
        for (EkoReactionEntity entity : reactionsPersistCandidates) {
            EkoReactionEntity reaction = EkoReactionEntity.create(entity.getReactionId(),
                    ReactionReferenceType.Companion.enumOf(referenceType), entity.getReferenceId(),
                    entity.getReactionName(), entity.getUserId(), entity.getUserDisplayName(), entity.getCreatedAt(),
                    entity.getUpdatedAt());
            // Keyed by getId. When two candidates share an id, the later one overwrites the
            // earlier.
            reactionsToSave.put(entity.getId(), reaction);
        }

        List<EkoReactionEntity> reactionsToUpdate = new ArrayList<>();
        List<EkoReactionEntity> reactionsToDelete = new ArrayList<>();
        // Example: stored a, b, c and candidates b, c, d. b and c go to update with their
        // candidate versions, a goes to delete, and d is left for insert.
        for (EkoReactionEntity entity :
                reactionsInPersistenceLayer) {
            String id = entity.getId();
            if (reactionsToSave.containsKey(id)) {
                reactionsToUpdate.add(reactionsToSave.get(id));
                // Removing matched ids leaves only the unmatched candidates in the map.
                reactionsToSave.remove(id);
            } else {
                reactionsToDelete.add(entity);
            }
        }

        List<EkoReactionEntity> reactionsToInsert = new ArrayList<>(reactionsToSave.values());

        // The transaction applies the delete, update and insert together, in that order, so a
        // failure leaves none of them applied.
        UserDatabase.get().runInTransaction(() -> {
            deleteReactions(reactionsToDelete);
            updateReactions(reactionsToUpdate);
            insertReactions(reactionsToInsert);
        });
    }

    /**
     * Used only for NO_DATA pages.
     */
    private void removeAllReactions(String referenceId, String referenceType) {
        reactionDao.deleteByReferenceId(referenceId, referenceType);
    }

    private void deleteReactions(List<EkoReactionEntity> reactionsToDelete) {
        reactionDao.delete(reactionsToDelete);
    }

    private void updateReactions(List<EkoReactionEntity> reactionsToUpdate) {
        reactionDao.update(reactionsToUpdate);
    }

    private void insertReactions(List<EkoReactionEntity> reactionsToInsert) {
        reactionDao.insert(reactionsToInsert);
    }
}
