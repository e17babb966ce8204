/*
 * Pairs a NavigationType with a JSONObject payload, mapped by Gson names "type" and "data".
 */
package gr.valdelor.sportsbook.helpers.deeplinks

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

data class NavigationModel(
    @SerializedName("type")
    val type: NavigationType,
    @SerializedName("data")
    var data: JSONObject
)
