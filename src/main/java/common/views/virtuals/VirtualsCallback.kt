/*
 * Declares the callbacks a virtual-sports screen uses to report favorite toggles, hiding, bet
 * selections and changes to its header texts.
 */
package common.views.virtuals

import gr.valdelor.sportsbook.helpers.VirtualSportsManager

interface VirtualsCallback {

    fun onFavoriteChanged(favorite: Boolean)
    fun onHide()
    fun onBetSelected(listener: VirtualSportsManager.VirtualSportsListener)
    fun onTitleChanged(title: String)
    fun onSubtitleChanged(subtitle: String)
    fun onStatusChanged(status: String)

}
