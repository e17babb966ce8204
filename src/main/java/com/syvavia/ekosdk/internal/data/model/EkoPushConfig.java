/*
 * Describes a device's push notification registration for a user: a user id, a device id, and a
 * state that maps to and from the strings "registered" and "unregistered". Two configs are equal
 * when all three fields match.
 */
package com.syvavia.ekosdk.internal.data.model;

import com.google.common.base.Objects;

public class EkoPushConfig {

    public enum State {
        REGISTERED("registered"), UNREGISTERED("unregistered");

        /**
         * Wire string for the state, read by getApiKey and fromApiKey.
         */
        private final String apiKey;

        State(String apiKey) {
            this.apiKey = apiKey;
        }

        public String getApiKey() {
            return apiKey;
        }

        /**
         * Does a linear search over the states. An unknown or null key yields null rather than an
         * exception, so callers must handle null.
         */
        public static State fromApiKey(String apiKey) {
            for (State state : State.values()) {
                if (Objects.equal(apiKey, state.apiKey)) {
                    return state;
                }
            }
            return null;
        }
    }

    private String userId;
    private String deviceId;
    private State state;

    public EkoPushConfig(String userId, String deviceId, State state) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.state = state;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        // Uses an exact class comparison, so a subclass instance is never equal to a plain config.
        if (obj.getClass() != this.getClass()) {
            return false;
        }

        EkoPushConfig config = (EkoPushConfig) obj;
        return Objects.equal(userId, config.userId) &&
                Objects.equal(deviceId, config.deviceId) &&
                Objects.equal(state, config.state);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, which keeps the two consistent.
        return Objects.hashCode(userId, deviceId, state);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setState(State state) {
        this.state = state;
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public State getState() {
        return state;
    }
}
