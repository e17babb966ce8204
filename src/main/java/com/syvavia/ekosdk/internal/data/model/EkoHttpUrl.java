/*
 * Holds an HTTP URL string and the time it was last set. Every instance carries the fixed id
 * SINGLETON_HTTP_URL_ID, however setId is called.
 */
package com.syvavia.ekosdk.internal.data.model;

import com.syvavia.ekosdk.internal.util.EkoPreconditions;

public class EkoHttpUrl {

  private static final String SINGLETON_HTTP_URL_ID = "SINGLETON_HTTP_URL_ID";

  private String id;
  private String httpUrl;
  private long updateAt;

  public static String currentHttpUrlId() {
    return SINGLETON_HTTP_URL_ID;
  }

  public EkoHttpUrl() {
    id = currentHttpUrlId();
    // Epoch milliseconds at construction; setUpdateAt can replace it.
    updateAt = System.currentTimeMillis();
  }

  public String getHttpUrl() {
    return httpUrl;
  }

  public String getId() {
    // Returns the constant, not the id field.
    return currentHttpUrlId();
  }

  public long getUpdateAt() {
    return updateAt;
  }

  public void setHttpUrl(String httpUrl) {
    // Keeps the value EkoPreconditions.checkValidId returns for the URL.
    this.httpUrl = EkoPreconditions.checkValidId(httpUrl, "httpUrl");
  }

  public void setId(String id) {
    // The argument is discarded and the field reset to the constant.
    this.id = currentHttpUrlId();
  }

  public void setUpdateAt(long updateAt) {
    this.updateAt = updateAt;
  }

  public static EkoHttpUrl create(String httpUrl) {
    EkoHttpUrl ekoHttpUrl = new EkoHttpUrl();
    ekoHttpUrl.setHttpUrl(httpUrl);

    return ekoHttpUrl;
  }
}
