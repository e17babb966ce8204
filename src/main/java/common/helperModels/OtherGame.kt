/*
 * Holds a game entry whose name and shouldShowTutorial can change while the other fields stay
 * fixed.
 */
package common.helperModels

import android.graphics.drawable.Drawable

data class OtherGame(var name: String,
                     val icon: Drawable,
                     val color: Int,
                     val id: Int,
                     var shouldShowTutorial: Boolean)
