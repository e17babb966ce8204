/*
 * Error callback for fingerprint login: on a connectivity failure it clears the activity's pending
 * tab to Integer.MIN_VALUE and shows a generic connectivity alert on that activity.
 */
package casino.activities;

import com.kaizengaming.betano.R;

import common.helpers.AppUtils;
import common.helpers.SuccessCallback;

class ConnectivityErrorListener extends SuccessCallback<String> {

    final FingerprintLoginCallback callback;

    ConnectivityErrorListener(FingerprintLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(String s) {
        callback.activity.pendingTabId = Integer.MIN_VALUE;
        AppUtils.showAlertDialog(callback.activity, null, AppUtils.getString(R.string.generic___error_connectivity));
    }
}
