/*
 * Shared single holder for one AuthService; setListener replaces the previous one, and getListener
 * returns null until a listener is set.
 */
package common.helpers;

import common.interfaces.AuthService;

public class ListenerHolder {
    private static ListenerHolder instance = new ListenerHolder();

    private AuthService listener;

    public static ListenerHolder getInstance() {
        return instance;
    }

    public AuthService getListener() {
        return listener;
    }

    public void setListener(AuthService listener) {
        this.listener = listener;
    }
}
