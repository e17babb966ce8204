/*
 * Callbacks for mission history taps, each receiving the tapped row's adapter position.
 */
package gr.valdelor.sportsbook.adapters

interface MissionActionListener {
    fun onMissionHistoryInfoClick(adapterPosition: Int)
    fun onMissionHistoryClick(adapterPosition: Int)
}
