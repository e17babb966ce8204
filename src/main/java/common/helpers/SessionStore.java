/*
 * Singleton that keeps the session id and the push-notification opt-in in default
 * SharedPreferences, using a Context that setContext must supply before any read or write.
 */
package common.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SessionStore {

    private static SessionStore instance = new SessionStore();

    private Context context;

    private SessionStore(){

    }

    public static SessionStore getInstance(){
        return instance;
    }

    public String getSid() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Null until a session id has been stored.
        return prefs.getString("SID", null);
    }

    public boolean isPushEnabled() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key means push counts as enabled.
        return prefs.getBoolean("USER_ENABLED_PUSH_NOTIFICATIONS", true);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSid(String sid) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("SID", sid);
        // apply updates the in-memory value at once, so getSid returns it immediately even before
        // the disk write finishes.
        editor.apply();
    }
}
