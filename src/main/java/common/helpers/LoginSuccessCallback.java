package common.helpers;

import common.models.BaseResponse;
import common.models.UserDto;

/**
 * Closes the dialog first, without its dismiss listener's cancel runnable, then passes the
 * entered password on. With a null callback it only closes.
 */
class LoginSuccessCallback extends SuccessCallback<BaseResponse<UserDto>> {

    final PasswordSubmitListener listener;

    LoginSuccessCallback(PasswordSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(BaseResponse<UserDto> userDtoBaseResponse) {
        listener.dialog.setOnDismissListener(null);
        listener.dialog.dismiss();
        if(listener.shower.callback != null)
            listener.shower.callback.accept(String.valueOf(listener.shower.passwordField.getText()));
    }
}
