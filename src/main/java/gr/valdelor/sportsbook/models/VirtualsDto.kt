package gr.valdelor.sportsbook.models

import common.helpers.AppUtils
import common.models.BaseModelDto

import gr.valdelor.sportsbook.models.events.VirtualEventDto
import gr.valdelor.sportsbook.models.instantgames.VirtualsFooterDto

import java.util.ArrayList
import java.util.HashMap

class VirtualsDto : BaseModelDto() {

    // Field names are the JSON keys read by Gson and by the field map
    private var evs: List<VirtualEventDto>? = arrayListOf()
    private var men: List<VirtualMenuDto>? = arrayListOf()
    private var ssi: String? = ""
    private var e: VirtualEventDto = VirtualEventDto()
    private var ft: VirtualsFooterDto? = VirtualsFooterDto()

    var subKey: String
        get() = ssi ?: ""
        set(value) {
            ssi = value
        }
    var menuItems: List<VirtualMenuDto>
        get() = men ?: arrayListOf()
        set(list) {
            men = list
        }
    var event: VirtualEventDto
        get() = e
        set(event) {
            e = event
        }
    /**
     * A null ft yields a fresh default footer on every read; it is never stored back.
     */
    val footer: VirtualsFooterDto
        get() = ft ?: VirtualsFooterDto()


    @Suppress("UNCHECKED_CAST")
    fun getUpcomingEvents(): ArrayList<VirtualEventDto> {
        // Returns the stored list itself, not a copy, when evs is non-null. setUpcomingEvents
        // stores any other list as an ArrayList copy. When evs is null, a new empty list is returned
        // and is not stored.
        return (evs as ArrayList<VirtualEventDto>?) ?: ArrayList()
    }

    fun setUpcomingEvents(list: List<VirtualEventDto>) {
        evs = list as? ArrayList<VirtualEventDto> ?: ArrayList(list)
    }

    /**
     * Recurses into the event, the footer and the DTOs inside the ArrayList fields.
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
