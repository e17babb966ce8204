package gr.valdelor.sportsbook.helpers.dialogs

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageButton
import gr.valdelor.sportsbook.ViewIds

/**
 * A dialog that holds a custom layout. The layout will have to have root id layout_close_dialog
 * and tapping outside the layout will dismiss the dialog.
 */
open class CloseableDialog(activity: Activity, theme: Int, private val layoutResId: Int, private val gravity: Int) : Dialog(activity, theme) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title feature must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(true)
        window?.setGravity(gravity)
        // A transparent window background leaves only the layout visible, placed by the gravity
        // set above.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The layout must contain both layout_close_dialog and bt_close. A missing id makes
        // findViewById return null and the listener call throw.
        setContentView(layoutResId)

        // Close the popup when the user taps outside the layout_close_dialog
        findViewById<FrameLayout>(ViewIds.layout_close_dialog).setOnClickListener { dismiss() }

        // Close the popup when the user taps the close button
        findViewById<ImageButton>(ViewIds.bt_close).setOnClickListener { dismiss() }
    }
}
