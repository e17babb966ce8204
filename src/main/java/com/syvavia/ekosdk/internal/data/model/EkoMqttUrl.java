/*
 * Holds one MQTT URL as a single stored record. Every instance reports the same constant id, so
 * saving a new one replaces the previous row instead of adding another.
 */
package com.syvavia.ekosdk.internal.data.model;

import com.syvavia.ekosdk.internal.util.EkoPreconditions;

public class EkoMqttUrl {
    private static final String SINGLETON_MQTT_URL_ID = "SINGLETON_MQTT_URL_ID";

    private String id = currentMqttUrlId();
    private String mqttUrl;
    /**
     * Defaults to the construction time in epoch milliseconds.
     */
    private long updateAt = System.currentTimeMillis();

    public static EkoMqttUrl create(String mqttUrl) {
        final EkoMqttUrl entity = new EkoMqttUrl();
        entity.setMqttUrl(mqttUrl);
        return entity;
    }

    public String getId() {
        return currentMqttUrlId();
    }

    // The id is always the singleton id, whatever is passed in.
    public void setId(String ignore_) {
        this.id = currentMqttUrlId();
    }

    public String getMqttUrl() {
        return mqttUrl;
    }

    public void setMqttUrl(String mqttUrl) {
        // The URL is passed to checkValidId, and the value that call returns is what gets stored.
        this.mqttUrl = EkoPreconditions.checkValidId(mqttUrl, "mqttUrl");
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }

    public static String currentMqttUrlId() {
        return SINGLETON_MQTT_URL_ID;
    }
}
