/*
 * Runs an IDnow identity check and reports back when it ends. showPopup sets the SDK language and
 * server and initializes it with the activity. executeWithCallback keeps the callback and starts
 * the ident for a URL with this object as the result listener, and onIdentResult then calls
 * onComplete.
 */
package common.helpers;

import android.app.Activity;

import common.interfaces.ActivityDialogHandler;

import de.valvidex.core.IDnowConfig;
import de.valvidex.core.IDnowResult;
import de.valvidex.core.IDnowSDK;

public class IDnowIdentVerifier
    implements ActivityDialogHandler, IDnowSDK.IDnowResultListener {

    private final SessionManager userRepository;

    private ActivityDialogHandler.Callback2 callback;

    public IDnowIdentVerifier(SessionManager userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    public void executeWithCallback(String url, ActivityDialogHandler.Callback2 callback) {
        // Only the latest callback is kept, so a second call replaces the first before its result
        // arrives.
        this.callback = callback;
        IDnowSDK.getInstance().startIdent(
            url,
            this
        );
    }

    @Override
    public void showPopup(Activity activity) {
        // The language is the user's culture when a user exists and that culture is non-empty;
        // otherwise it is "en".
        IDnowConfig config = IDnowConfig.Builder.getInstance()
            .withLanguage(
                (userRepository.getUser() != null
                    && AppUtils.isNonEmptyString(userRepository.getUser().getCulture()))
                    ? userRepository.getUser().getCulture()
                    : "en"
            ).build();

        // A local backend set by app.baseUrlOverride serves the verification too; without it the SDK's own servers.
        IDnowSDK.setCustomServer(ApiConfig.getBaseUrlOverride());
        IDnowSDK.getInstance().initialize(activity, config);
    }

    @Override
    public void onIdentResult(IDnowResult result) {
        // onComplete runs for any result, success or not, because the result is never inspected.
        if (callback != null) {
            callback.onComplete();
        }
    }
}
