/*
 * A loading dialog with the custom popup style that the user cannot cancel, so only code can
 * dismiss it.
 */
package common.helpers

import android.content.Context
import android.os.Bundle
import com.kaizengaming.betano.R

open class LoadingDialog(c: Context) : BaseDialog(c, R.style.CustomPopupDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        setContentView(R.layout.loading_full)
    }
}
