/*
 * Shows a popup in the custom popup dialog style. onCreate must inflate the layout before it looks
 * up the dismiss button, and that button closes the dialog.
 */
package casino.dialogs

import android.content.Context
import android.os.Bundle
import android.view.View
import com.google.android.material.button.MaterialButton
import com.kaizengaming.betano.R
import common.helpers.BaseDialog
import gr.valdelor.sportsbook.ViewIds

class GameNotSupportedDialog(context: Context) : BaseDialog(
  context, R.style.CustomPopupDialog
) {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.game_not_supported_on_portrait_dialog)
    val buttonCancel = findViewById<MaterialButton>(ViewIds.dismissButton)
    buttonCancel.setOnClickListener { onCloseClicked(it) }
  }

  /**
   * Ignores the clicked view and simply dismisses the dialog.
   */
  private fun onCloseClicked(view: View) = dismiss()
}
