/*
 * Holds an API key and the time it was last set. Every instance carries the fixed id
 * SINGLETON_API_KEY_ID, whatever is passed to setId.
 */
package com.syvavia.ekosdk.internal.data.model;

import com.syvavia.ekosdk.internal.util.EkoPreconditions;

public class EkoApiKey {

  private static final String SINGLETON_API_KEY_ID = "SINGLETON_API_KEY_ID";

  private String id;
  private String apiKey;
  private long updateAt;

  public static String currentApiKeyId() {
    return SINGLETON_API_KEY_ID;
  }

  public EkoApiKey() {
    id = currentApiKeyId();
    // Epoch milliseconds at construction; setUpdateAt can overwrite it.
    updateAt = System.currentTimeMillis();
  }

  public String getApiKey() {
    return apiKey;
  }

  public String getId() {
    // Returns the constant directly rather than the id field.
    return currentApiKeyId();
  }

  public long getUpdateAt() {
    return updateAt;
  }

  public void setApiKey(String apiKey) {
    this.apiKey = EkoPreconditions.checkValidId(apiKey, "apiKey");
  }

  public void setId(String id) {
    // The argument is ignored; the field is reset to the constant, keeping the id identical across
    // instances.
    this.id = currentApiKeyId();
  }

  public void setUpdateAt(long updateAt) {
    this.updateAt = updateAt;
  }

  public static EkoApiKey create(String apiKey) {
    EkoApiKey ekoApiKey = new EkoApiKey();
    ekoApiKey.setApiKey(apiKey);

    return ekoApiKey;
  }
}
