/*
 * Gson-mapped selection of a mission bet with every field nullable, plus a helper that turns the
 * numeric result code into a lowercase label.
 */
package gr.valdelor.sportsbook.models.missions

import com.google.gson.annotations.SerializedName

data class MissionSelectionDto(
    @SerializedName("odd")
    val odd: Float?,

    @SerializedName("sn")
    val selectionName: String?,

    @SerializedName("mn")
    val marketName: String?,

    @SerializedName("en")
    val eventName: String?,

    @SerializedName("si")
    val sportId : String?,

    @SerializedName("ip")
    val inPlay : Boolean?,

    @SerializedName("sr")
    val selectionResult: Int?  //  0=won, 1=lost, 2=void, 3=placed, 4=handicap, 5=wonwon, 6=lostvoid, 7=lostlost
){

    fun getSelectionResultString(): String {
        // Code 2 has no branch of its own, so it, a null result and any code outside 0 to 7 all
        // fall through to else and read as void.
        return when(selectionResult){
            0 -> "won"
            1 -> "lost"
            3 -> "placed"
            4 -> "handicap"
            5 -> "wonwon"
            6 -> "lostvoid"
            7 -> "lostlost"
            else -> "void"
        }
    }

}
