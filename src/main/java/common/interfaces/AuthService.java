/*
 * Declares session handling: reading the session token and login state, logging in with
 * credentials, showing a login dialog and logging out.
 */
package common.interfaces;

import android.content.Context;

import common.activities.BaseActivity;
import common.helpers.SuccessCallback;
import common.models.BaseResponse;
import common.models.TerritoryDto;
import common.models.UserDto;

public interface AuthService {
    String getSessionToken();

    boolean isLoggedIn();

    /**
     * Login reports each outcome through its own callback: user, error, cancel, territory,
     * territory error, finish, message and warning.
     */
    void login(Context context, String username, String password, String extra, SuccessCallback<BaseResponse<UserDto>> onUser, SuccessCallback<String> onError, Runnable onCancel, SuccessCallback<TerritoryDto> onTerritory, SuccessCallback<String> onTerritoryError, Runnable onFinish, SuccessCallback<String> onMessage, SuccessCallback<String> onWarning);

    void showLoginDialog(BaseActivity activity, boolean silent, Runnable onSuccess, SuccessCallback<String> onError);

    void logout();
}
