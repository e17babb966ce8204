package com.syvavia.ekosdk.internal.data.model;

/**
 * The device's Baidu push registration; one row. The api key is stored first, the token, user id
 * and channel id once Baidu has answered.
 */
public class EkoBaiduToken {

    private String apiKey;
    private String token;
    private String userId;
    private String channelId;

    public EkoBaiduToken(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
