package com.syvavia.ekosdk.internal.data.dao;

import com.syvavia.ekosdk.internal.api.dto.EkoInactiveChannelIdsDto;
import com.syvavia.ekosdk.internal.data.model.EkoAccount;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * Rows of `account`: one per user that logged in on this device; at most one is active.
 */
public abstract class EkoAccountDao {

    /**
     * The active account, emitted again on every change.
     */
    public abstract Flowable<EkoAccount> getCurrentAccountFlowable();

    public abstract Single<EkoAccount> getCurrentAccountSingle();

    public abstract Flowable<EkoAccount> getByIdFlowable(String userId);

    public abstract Flowable<List<EkoAccount>> getAll();

    public abstract EkoAccount getByIdNow(String userId);

    public abstract void insert(EkoAccount account);

    public abstract void update(EkoAccount account);

    public abstract void deactivateAllAccounts();

    /**
     * Makes userId's account the only active one, creating it (with this device's id) when it is
     * new; returns the stored account.
     */
    public EkoAccount activateAccount(String userId) {
        deactivateAllAccounts();
        EkoAccount account = getByIdNow(userId);
        if (account == null) {
            account = EkoAccount.create(userId);
            account.setActive(true);
            insert(account);
        } else {
            account.setActive(true);
            update(account);
        }
        return account;
    }

    /**
     * Marks userId's account inactive (its socket closes); its tokens stay.
     */
    public void deactivateAccount(String userId) {
        EkoAccount account = getByIdNow(userId);
        if (account != null) {
            account.setActive(false);
            update(account);
        }
    }

    /**
     * Marks userId's account inactive and drops its tokens.
     */
    public void logoutAccount(String userId) {
        EkoAccount account = getByIdNow(userId);
        if (account != null) {
            account.setActive(false);
            account.setAccessToken(null);
            account.setRefreshToken(null);
            update(account);
        }
    }

    /**
     * Stores the query value the server sent with the inactive channel ids, for the next query.
     */
    public void updateLastInactiveChannelIdsQuery(EkoInactiveChannelIdsDto dto) {
        EkoAccount account = getCurrentAccountSingle().onErrorReturnItem(EkoAccount.create("none")).blockingGet();
        if (account.isActive() && !java.util.Objects.equals(account.getLastInactiveChannelIdsQuery(), dto.getSince())) {
            account.setLastInactiveChannelIdsQuery(dto.getSince());
            update(account);
        }
    }

    /**
     * Removes what the device keeps for userId: after a global ban the account is logged out.
     */
    public void clearAllUserData(String userId) {
        logoutAccount(userId);
    }
}
