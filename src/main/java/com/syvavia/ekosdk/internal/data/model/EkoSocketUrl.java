/*
 * Keeps one socket URL as a single stored record. The id is a fixed constant for every instance,
 * so a new save overwrites the earlier entry instead of adding one. create validates the URL
 * through its setter.
 */
package com.syvavia.ekosdk.internal.data.model;

import com.syvavia.ekosdk.internal.util.EkoPreconditions;

public class EkoSocketUrl {
    private static final String SINGLETON_SOCKET_URL_ID = "SINGLETON_SOCKET_URL_ID";

    private String id = currentSocketUrlId();
    private String socketUrl;
    /**
     * Starts as the creation time in epoch milliseconds until setUpdateAt replaces it.
     */
    private long updateAt = System.currentTimeMillis();

    public static EkoSocketUrl create(String socketUrl) {
        final EkoSocketUrl entity = new EkoSocketUrl();
        entity.setSocketUrl(socketUrl);
        return entity;
    }

    public String getId() {
        return currentSocketUrlId();
    }

    // The id is always the singleton id, whatever is passed in.
    public void setId(String ignore_) {
        this.id = currentSocketUrlId();
    }

    public String getSocketUrl() {
        return socketUrl;
    }

    public void setSocketUrl(String socketUrl) {
        // The stored value is whatever checkValidId returns for the given URL.
        this.socketUrl = EkoPreconditions.checkValidId(socketUrl, "socketUrl");
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }

    public static String currentSocketUrlId() {
        return SINGLETON_SOCKET_URL_ID;
    }
}
