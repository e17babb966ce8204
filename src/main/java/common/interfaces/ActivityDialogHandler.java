/*
 * Declares running keyed work with a completion callback and showing a popup.
 */
package common.interfaces;

import android.app.Activity;

public interface ActivityDialogHandler {
    void executeWithCallback(String key, Callback2 callback);

    void showPopup(Activity activity);

    public interface Callback2 {
        void onComplete();
    }
}
