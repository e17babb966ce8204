/*
 * Keeps the server's flag summary for one message together with a local record of whether the
 * current user flagged it. When the summary says the user might have flagged it and its hash
 * differs from the hash last synced, isFlaggedByMe sends an RPC and returns true at once. The
 * reply is saved into localFlag and written through the message flag DAO. Without a summary,
 * localFlag is cleared and persisted on an io thread.
 */
package com.syvavia.ekosdk.internal.data.model;

import android.annotation.SuppressLint;

import com.syvavia.ekosdk.EkoFlag;
import com.syvavia.ekosdk.EkoObject;
import com.syvavia.ekosdk.internal.EkoLocalFlag;
import com.syvavia.ekosdk.internal.api.EkoSocket;
import com.syvavia.ekosdk.internal.api.socket.request.IsMessageFlaggedRequest;
import com.syvavia.ekosdk.internal.data.UserDatabase;
import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

public class EkoMessageFlag extends EkoObject {

  private String messageId;

  /**
   * Read from JSON under the key hashFlag.
   */
  @SerializedName("hashFlag")
  private EkoFlag flag;

  private EkoLocalFlag localFlag;

  public String getMessageId() {
    return messageId;
  }

  public EkoFlag getFlag() {
    return flag;
  }

  public EkoLocalFlag getLocalFlag() {
    return localFlag;
  }

  public void setMessageId(String messageId) {
    this.messageId = messageId;
  }

  public void setFlag(EkoFlag flag) {
    this.flag = flag;
  }

  public void setLocalFlag(EkoLocalFlag localFlag) {
    this.localFlag = localFlag;
  }

  @Override
  public String getId() {
    return null;
  }

  /**
   * The RPC and the clear-out run asynchronously; neither subscription is kept, so the return
   * value never waits for them.
   */
  @SuppressLint("CheckResult")
  public boolean isFlaggedByMe() {
    if (flag != null) {
      boolean mightFlaggedByMe = flag.mightFlaggedByMe();
      if (localFlag == null) {
        // Created lazily so the comparison and the reply handler have an object to work on.
        localFlag = new EkoLocalFlag();
      }
      // The request goes out only when flag.expired returns true for it. Example: server hash h5
      // against synced hash h4 triggers the check and returns true. Once the reply stores h5, the
      // cached answer is used.
      if (mightFlaggedByMe && !Objects.equal(flag.getHash(), localFlag.getSyncedUpHash())) {
        // Ask the server whether this message is flagged by the current user and store the answer
        Single.just(new IsMessageFlaggedRequest(messageId))
            .filter(flag::expired)
            .flatMapSingleElement(EkoSocket::rpc)
            .subscribe(response -> {
              // Success handler; errors are only printed, so the synced hash stays old and a later
              // call checks again.
              localFlag.setFlaggedByMe(response.getData().get("result").getAsBoolean());
              localFlag.setSyncedUpHash(flag.getHash());
              UserDatabase.get().messageFlagDao().update(this);

            }, Throwable::printStackTrace);

        // Reports flagged before the server has answered.
        return true;
      }

      // With hashes in sync, the cached answer holds only while the summary still says the user
      // might have flagged it.
      return mightFlaggedByMe && localFlag.isFlaggedByMe();
    } else {
      if (localFlag != null) {
        // Drops the local record because the server no longer sends a summary, then saves the
        // entity on an io thread.
        Completable.fromAction(() -> {
          localFlag = null;
          UserDatabase.get().messageFlagDao().update(this);
        }).subscribeOn(Schedulers.io()).subscribe();
      }
      return false;
    }
  }

  @Override
  public int hashCode() {
    // Mixes the superclass hash with both flag fields, mirroring equals.
    return Objects.hashCode(super.hashCode(), flag, localFlag);
  }

  @Override
  public boolean equals(Object obj) {
    if (super.equals(obj)) {
      EkoMessageFlag entity = (EkoMessageFlag) obj;
      return Objects.equal(flag, entity.flag)
          && Objects.equal(localFlag, entity.localFlag);
    }
    return false;
  }

}
