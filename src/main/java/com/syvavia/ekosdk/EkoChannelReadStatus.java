package com.syvavia.ekosdk;

import com.google.common.base.Objects;

/**
 * Channel x User read status.
 */
public enum EkoChannelReadStatus {

  /**
   * User is viewing the channel.
   */
  READING("reading"),

  /**
   * User is not viewing the channel.
   */
  NOT_READING("not_reading"),

  UNKNOWN("unknown");

  private final String apiKey;

  EkoChannelReadStatus(String apiKey) {
    this.apiKey = apiKey;
  }

  /**
   * A null key, an unrecognised key and "unknown" all map to UNKNOWN.
   */
  public static EkoChannelReadStatus fromApiKey(String apiKey) {
    if (Objects.equal(READING.apiKey, apiKey)) {
      return READING;
    }

    if (Objects.equal(NOT_READING.apiKey, apiKey)) {
      return NOT_READING;
    }

    return UNKNOWN;
  }

  public String getApiKey() {
    return apiKey;
  }
}
