/*
 * Carries a session id string in sid through one getter and one setter.
 */
package common.models.options;

public class ThreatMetrixOptions {
    String sid;

    public String getSessionId() {
        return sid;
    }

    public void setSessionId(String sessionId) {
        this.sid = sessionId;
    }
}
