/*
 * Holds a flag summary sent as a Bloom filter (Base64 bits plus bit and hash counts) and can test
 * whether the current user's id might be in it. It also offers a per-request throttle backed by
 * one static LRU map shared by every instance.
 */
package com.syvavia.ekosdk;

import android.util.Base64;
import android.util.LruCache;

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest;
import com.syvavia.ekosdk.internal.api.hash.EkoBloomFilter;
import com.syvavia.ekosdk.internal.data.model.EkoAccountCache;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class EkoFlag {

  /**
   * The throttle window in milliseconds, one second.
   */
  private final static long EXPIRE_TIME = 1000;
  @SerializedName("bits")
  private int bitSize;
  @SerializedName("hashes")
  private int hashSize;
  private String hash;

  /**
   * Holds up to 100 requests; create returns 0 for a missing key, so a never-seen or evicted
   * request reads as 0.
   */
  private static final LruCache<SocketRequest, Long> timeMap = new LruCache<SocketRequest, Long>(
      100) {
    @Override
    protected Long create(SocketRequest key) {
      return 0L;
    }
  };

  @Override
  public boolean equals(Object other) {
    if (other == null) {
      return false;
    }
    if (other == this) {
      return true;
    }
    if (!(other.getClass() == getClass())) {
      return false;
    }
    EkoFlag otherFlag = (EkoFlag) other;
    // Equality covers all three serialized fields, matching the fields hashed in hashCode.
    return Objects.equal(this.hash, otherFlag.hash) &&
        Objects.equal(this.bitSize, otherFlag.bitSize) &&
        Objects.equal(this.hashSize, otherFlag.hashSize);
  }

  /**
   * Returns true for a request seen for the first time or more than EXPIRE_TIME ms after its
   * last recorded time, and records the current time in that case.
   */
  public boolean expired(SocketRequest request) {
    long now = DateTime.now().getMillis();
    long lastTime = timeMap.get(request);
    // The stored time is refreshed only when the window has passed: recorded at 5000, a call at
    // 5800 gives 800, not over 1000, so false and 5000 stays; a call at 6100 gives 1100, so true
    // and 6100 is stored.
    if (lastTime > 0) {
      boolean isExpired = (now - lastTime) > EXPIRE_TIME;
      if (isExpired) {
        timeMap.put(request, now);
      }
      return isExpired;
    }

    timeMap.put(request, now);
    return true;
  }

  public int getBitSize() {
    return bitSize;
  }

  public String getHash() {
    return hash;
  }

  public int getHashSize() {
    return hashSize;
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(hash, bitSize, hashSize);
  }

  /**
   * A Bloom filter can report false positives but not false negatives, so true means the user may
   * have flagged and false means they did not.
   */
  public boolean mightFlaggedByMe() {
    EkoBloomFilter filter = new EkoBloomFilter.Builder(
        Base64.decode(hash, Base64.DEFAULT),
        bitSize, hashSize)
        .build();
    String myId = EkoAccountCache.getMyUserId().get();
    return filter.mightContains(myId);
  }

  public void setBitSize(int bitSize) {
    this.bitSize = bitSize;
  }

  public void setHash(String hash) {
    this.hash = hash;
  }

  public void setHashSize(int hashSize) {
    this.hashSize = hashSize;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("hash", hash)
        .add("bitSize", bitSize)
        .add("hashSize", hashSize)
        .toString();
  }
}
