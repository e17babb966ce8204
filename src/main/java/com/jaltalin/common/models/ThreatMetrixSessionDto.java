/*
 * Carries one session identifier string behind a getter and setter pair.
 */
package com.jaltalin.common.models;

public class ThreatMetrixSessionDto {

    private String i;

    public String getSessionId() {
        return i;
    }

    public void setSessionId(String sessionId) {
        this.i = sessionId;
    }
}
