/*
 * Holds an immutable shortcut entry whose isVirtuals flag defaults to false.
 */
package common.helperModels

import android.graphics.drawable.Drawable

data class HubShortcut(val name: String,
                       val icon: Drawable,
                       val id: Int,
                       val isVirtuals: Boolean = false)
