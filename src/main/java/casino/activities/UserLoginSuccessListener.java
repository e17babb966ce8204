package casino.activities;

import common.helpers.SuccessCallback;
import common.models.BaseResponse;
import common.models.UserDto;

/**
 * On successful fingerprint login, passes the original redirection action to the activity's
 * handleLoginRedirection hook.
 */
class UserLoginSuccessListener extends SuccessCallback<BaseResponse<UserDto>> {

    final FingerprintLoginCallback callback;

    UserLoginSuccessListener(FingerprintLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(BaseResponse<UserDto> userDto) {
        callback.activity.handleLoginRedirection(callback.action);
    }
}
