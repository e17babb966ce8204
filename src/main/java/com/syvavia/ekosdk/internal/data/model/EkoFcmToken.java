package com.syvavia.ekosdk.internal.data.model;

/**
 * The device's FCM push token; one row.
 */
public class EkoFcmToken {

    private final String token;

    public EkoFcmToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
