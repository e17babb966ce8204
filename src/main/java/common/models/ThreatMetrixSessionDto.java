/*
 * Holds one session id string in the private field i.
 */
package common.models;

public class ThreatMetrixSessionDto {
    private String i;

    public String getSessionId() {
        return this.i;
    }

    public void setSessionId(String sessionId) {
        this.i = sessionId;
    }
}
