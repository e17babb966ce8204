/*
 * Runs when fingerprint login returns the loaded user and hands the original redirect action to
 * the activity's onLoginRedirected hook; the response itself is not read.
 */
package gr.valdelor.sportsbook.activities;

import common.helpers.SuccessCallback;
import common.models.BaseResponse;
import common.models.UserDto;

class UserLoadedListener extends SuccessCallback<BaseResponse<UserDto>> {

    final FingerprintLoginCallback loginCallback;

    UserLoadedListener(FingerprintLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void accept(BaseResponse<UserDto> result) {
        loginCallback.activity.onLoginRedirected(loginCallback.action);
    }

}
