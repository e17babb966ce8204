/*
 * Declares showing a titled message within a given Android context.
 */
package common.interfaces;

import android.content.Context;

public interface AlertPresenter {
    void showMessage(String title, String message, Context context);
}
