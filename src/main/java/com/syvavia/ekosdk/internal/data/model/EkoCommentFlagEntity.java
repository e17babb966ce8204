/*
 * Keeps the server's flag summary for one comment next to a local record of whether the current
 * user flagged it. isFlaggedByMe answers from the two together. When the summary says the user
 * might have flagged it and its hash differs from the last synced hash, it starts an RPC, stores
 * the answer in localFlag and writes the entity through the comment flag DAO. Without a summary it
 * clears localFlag in the background.
 */
package com.syvavia.ekosdk.internal.data.model;

import com.syvavia.ekosdk.EkoFlag;
import com.syvavia.ekosdk.EkoObject;
import com.syvavia.ekosdk.internal.EkoLocalFlag;
import com.syvavia.ekosdk.internal.api.EkoSocket;
import com.syvavia.ekosdk.internal.api.socket.request.IsCommentFlaggedRequest;
import com.syvavia.ekosdk.internal.data.UserDatabase;
import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

public class EkoCommentFlagEntity extends EkoObject {

  private String commentId;

  /**
   * Read from JSON under the key hashFlag.
   */
  @SerializedName("hashFlag")
  private EkoFlag flag;

  private EkoLocalFlag localFlag;

  public String getCommentId() {
    return commentId;
  }

  public EkoFlag getFlag() {
    return flag;
  }

  public EkoLocalFlag getLocalFlag() {
    return localFlag;
  }

  public void setCommentId(String commentId) {
    this.commentId = commentId;
  }

  public void setFlag(EkoFlag flag) {
    this.flag = flag;
  }

  public void setLocalFlag(EkoLocalFlag localFlag) {
    this.localFlag = localFlag;
  }

  @Override
  public String getId() {
    // Always null.
    return null;
  }

  @Override
  public int hashCode() {
    // Combines the superclass hash with both flag fields, matching the fields equals adds.
    return Objects.hashCode(super.hashCode(), flag, localFlag);
  }

  @Override
  public boolean equals(Object obj) {
    if (super.equals(obj)) {
      EkoCommentFlagEntity entity = (EkoCommentFlagEntity) obj;
      return Objects.equal(flag, entity.flag)
          && Objects.equal(localFlag, entity.localFlag);
    }
    return false;
  }

  public boolean isFlaggedByMe() {
    if (flag != null) {
      boolean mightFlaggedByMe = flag.mightFlaggedByMe();
      if (localFlag == null) {
        // Created lazily so the hash comparison below and the RPC callback have an object to read
        // and write.
        localFlag = new EkoLocalFlag();
      }
      // The RPC is sent only when flag.expired returns true for the request. Example: server hash
      // h2 and synced hash h1 start a check, and true is returned at once; after the reply sets
      // the synced hash to h2, later calls use the cached answer.
      if (mightFlaggedByMe && !Objects.equal(flag.getHash(), localFlag.getSyncedUpHash())) {
        // Ask the server whether this comment is flagged by the current user and store the answer
        Single.just(new IsCommentFlaggedRequest(commentId))
            .filter(flag::expired)
            .flatMapSingleElement(EkoSocket::rpc)
            .doOnSuccess(response -> {
              // Runs only on a successful reply. On an error or a filtered-out request, localFlag
              // keeps its old hash, so the next call with the same server hash checks again.
              localFlag.setFlaggedByMe(response.getData().get("result").getAsBoolean());
              localFlag.setSyncedUpHash(flag.getHash());
              UserDatabase.get().commentFlagDao().update(this);
            })
            .subscribe(response -> {}, throwable -> {});

        // Answers true before the server replies.
        return true;
      }

      // Hashes match, so the cached answer counts only while the server summary still says the
      // user might have flagged it.
      return mightFlaggedByMe && localFlag.isFlaggedByMe();
    } else {
      if (localFlag != null) {
        // Clears the local record and persists the change on an io thread; the method returns
        // false without waiting.
        Completable.fromAction(() -> {
          localFlag = null;
          UserDatabase.get().commentFlagDao().update(this);
        }).subscribeOn(Schedulers.io()).subscribe();
      }
      return false;
    }
  }
}
