/*
 * Static setters that store collaborators in MyAccountActivity fields: a result callback and a
 * dialog handler.
 */
package common.activities;

import common.helpers.ParamsCallback;
import common.interfaces.ActivityDialogHandler;

public final class MyAccountActivityBinder {

    public static void setAccountResultHandler(MyAccountActivity activity, ParamsCallback personalizationManager) {
        activity.personalizationManager = personalizationManager;
    }

    public static void setAccountListener(MyAccountActivity activity, ActivityDialogHandler identVerifier) {
        activity.identVerifier = identVerifier;
    }

}
