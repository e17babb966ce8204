/*
 * Gson-mapped unified offer id and participation type, both null until set.
 */
package common.models

import com.google.gson.annotations.SerializedName

class OfferParticipationDto {

    @SerializedName("unifiedOfferId")
    var offerId : Int? = null
    @SerializedName("participateType")
    var type : Int? = null

}
