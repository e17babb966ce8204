/*
 * Tracks whether the current user has flagged a user by pairing the server's flag hash with
 * locally kept flag state. isFlaggedByMe reads both and may launch a background server check. The
 * answer goes back into localFlag and is saved via the user flag DAO. Local state is cleared once
 * no server flag exists.
 */
package com.syvavia.ekosdk.internal.data.model;

import com.syvavia.ekosdk.EkoFlag;
import com.syvavia.ekosdk.EkoObject;
import com.syvavia.ekosdk.internal.EkoLocalFlag;
import com.syvavia.ekosdk.internal.api.EkoSocket;
import com.syvavia.ekosdk.internal.api.socket.request.IsUserFlaggedRequest;
import com.syvavia.ekosdk.internal.data.UserDatabase;
import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

public class EkoUserFlag extends EkoObject
{
    private String userId;
    @SerializedName("hashFlag") private EkoFlag flag;
    private EkoLocalFlag localFlag;

    @Override
    public String getId() {
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        // Adds flag and localFlag to the base equality; userId plays no part.
        return super.equals(obj) && Objects.equal(flag, ((EkoUserFlag)obj).flag) && Objects.equal(localFlag, ((EkoUserFlag)obj).localFlag);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode(), flag, localFlag);
    }

    public EkoFlag getFlag() {
        return flag;
    }

    public EkoLocalFlag getLocalFlag() {
        return localFlag;
    }

    public String getUserId() {
        return userId;
    }

    public void setFlag(EkoFlag flag) {
        this.flag = flag;
    }

    public void setLocalFlag(EkoLocalFlag localFlag) {
        this.localFlag = localFlag;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isFlaggedByMe() {
        if (flag != null) {
            boolean mightFlagByMe = flag.mightFlaggedByMe();
            if (localFlag == null) {
                localFlag = new EkoLocalFlag();
            }
            // The flag hash changed since the last sync: ask the server again in the background.
            if (mightFlagByMe && !Objects.equal(flag.getHash(), localFlag.getSyncedUpHash())) {
                // The request is sent only when flag.expired accepts it. The reply's "isFlagByMe"
                // boolean becomes the cached answer, and the current hash is stored as synced, so
                // this hash will not prompt another check.
                Single.just(new IsUserFlaggedRequest(getUserId()))
                        .filter(flag::expired)
                        .flatMapSingleElement(EkoSocket::rpc)
                        .doOnSuccess(messageResponse -> {
                            localFlag.setFlaggedByMe(messageResponse.getData().get("isFlagByMe").getAsBoolean());
                            localFlag.setSyncedUpHash(flag.getHash());
                            UserDatabase.get().userFlagDao().update(this);
                        })
                        .subscribe();
                // A possible flag is reported as flagged while the check is pending.
                return true;
            } else {
                // Here either the hash is synced or no flag is possible. For example,
                // mightFlagByMe false returns false regardless of the cached value.
                return mightFlagByMe && localFlag.isFlaggedByMe();
            }
        } else {
            if (localFlag != null) {
                // With no server flag, the leftover local state is cleared and persisted on the io
                // scheduler, while false is returned immediately.
                Completable.fromAction(() -> {
                    localFlag = null;
                    UserDatabase.get().userFlagDao().update(this);
                }).subscribeOn(Schedulers.io()).subscribe();
            }
            return false;
        }
    }
}
