/*
 * Adds short serialized fields for virtual events to EventDto, with readable getters over them.
 * When the model map is built, the parent's entries go in first, then this object's fields are
 * copied in, and each nested DTO builds its own map.
 */
package gr.valdelor.sportsbook.models.events

import common.helpers.AppUtils
import common.models.BaseModelDto

class VirtualEventDto : EventDto() {
    var sk: String = ""
    /**
     * Defaults to -1 when not set; timeRemaining returns it unchanged.
     */
    var tr: Int = -1
    var sum: String = ""
    var sg: String = ""

    // Readable aliases for the short serialized fields
    val subscriptionKey: String
        get() = sk
    val timeRemaining: Int
        get() = tr
    val streamUrl: String
        get() = sum
    val silkGroup: String
        get() = sg

    override fun initModelMap() {
        // The parent map is filled first, so this object's fields are added on top of it.
        super.initModelMap()
        try {
            AppUtils.copyFieldsToMap(mModelMap, this)
            // Nested DTOs, whether held directly or inside an ArrayList, build their own maps;
            // other collection types are skipped.
            for ((_, value) in mModelMap) {
                when (value) {
                    is BaseModelDto -> value.initModelMap()
                    is ArrayList<*> -> {
                        for (obj in value) {
                            if (obj is BaseModelDto) {
                                obj.initModelMap()
                            }
                        }
                    }
                }
            }
        } catch (t: Exception) {
            // Any exception is logged and swallowed, so the map may be left only partly filled.
            AppUtils.logException(t)
        }
    }
}
