/*
 * Holds a nullable popup action type from the JSON key popupActionType.
 */
package common.models

import com.google.gson.annotations.SerializedName

class RCActionTypeDto {
    @SerializedName("popupActionType") var popupActionType: Int? = null
}
