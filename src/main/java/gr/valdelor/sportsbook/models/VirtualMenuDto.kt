/*
 * Extends a copy of a SportDto with a virtual menu's grouping key, racing flag and event list, and
 * builds its field map from those fields.
 */
package gr.valdelor.sportsbook.models

import common.helpers.AppUtils
import common.models.BaseModelDto

import gr.valdelor.sportsbook.models.events.VirtualEventDto

import java.util.ArrayList
import java.util.HashMap

class VirtualMenuDto(sportDto: SportDto) : SportDto(sportDto) {
    // Field names are the JSON keys read by Gson and by the field map
    private var gb: String? = null

    private var rc: Boolean = false

    var ve: ArrayList<VirtualEventDto>? = null

    fun getVirtualEvents(): ArrayList<VirtualEventDto>? {
        return ve
    }

    val isRacing: Boolean
        get() = rc

    val groupBy: String
        get() {
            // Reading gb into a local val lets the null check smart-cast it; a null or empty key
            // falls back to "s", so "" gives "s" and "x" gives "x".
            val gb = this.gb
            return if (gb.isNullOrEmpty()) "s" else gb
        }


    /**
     * Rebuilds the map from this object's fields through AppUtils.toFieldMap, then calls
     * initModelMap on nested BaseModelDto values and on BaseModelDto elements of ArrayList values
     * such as ve; exceptions are logged, not rethrown.
     */
    override fun initModelMap() {
        if (mModelMap == null) {
            mModelMap = HashMap()
        }
        try {
            mModelMap = AppUtils.toFieldMap(this)
            for ((_, value) in mModelMap!!) {
                if (value != null && value is BaseModelDto) {
                    value.initModelMap()
                } else if (value is ArrayList<*>) {
                    for (obj in value) {
                        if (obj is BaseModelDto) {
                            obj.initModelMap()
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            AppUtils.logException(ex)
        }
    }
}
