/*
 * Collects login input: user, password, a session id exposed as the guid, and a numeric login
 * type.
 */
package common.models.options;

public class LoginOptions {
    /**
     * Stays 0 until setLoginType is called, and 0 is also the result for an unknown type name.
     */
    int type = 0;
    String sid, pass, user;

    /**
     * Maps the type name to a code, so "loginForm" gives 1, "auto" 2, "fingerprint" 3, and any
     * other text 0. A null name makes the String switch throw a NullPointerException.
     */
    private int getType(String type) {
        switch (type) {
            case "auto":
                return 2;
            case "loginForm":
                return 1;
            case "fingerprint":
                return 3;
        }
        return 0;
    }

    public String getGuid() {
        return sid;
    }

    public int getLoginType() {
        return type;
    }

    public String getPass() {
        return pass;
    }

    public String getUser() {
        return user;
    }

    public void setGuid(String guid) {
        this.sid = guid;
    }

    public void setLoginType(String type) {
        this.type = getType(type);
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
