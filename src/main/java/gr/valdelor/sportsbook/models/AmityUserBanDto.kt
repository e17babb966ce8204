/*
 * Gson model of a user's ban state. Each public getter turns a null backing field into a fallback
 * value, so callers never see null.
 */
package gr.valdelor.sportsbook.models

import com.google.gson.annotations.SerializedName

data class AmityUserBanDto(
        @SerializedName("isBanned") private val _isBanned: Boolean? = true,
        @SerializedName("isPermanentBanned") private val _isPermanentBanned: Boolean? = true,
        @SerializedName("startDateInMillis") private val _startDateInMillis: Long? = 0,
        @SerializedName("endDateInMillis") private val _endDateInMillis: Long? = 0,
        @SerializedName("banCount") private val _banCount: Int? = 0,
        @SerializedName("tempBanRemain") private val _tempBanRemain: Int? = 0,
) {

    val banCount: Int
        get() = _banCount ?: 0

    /**
     * A null end time comes back as 0, and so does a null start time below.
     */
    val endDateInMillis: Long
        get() = _endDateInMillis ?: 0

    val startDateInMillis: Long
        get() = _startDateInMillis ?: 0

    val tempBanRemain: Int
        get() = _tempBanRemain ?: 0

    /**
     * A missing or null flag reads as banned rather than unbanned. The same fallback holds for
     * isPermanentBanned.
     */
    val isBanned: Boolean
        get() = _isBanned ?: true

    val isPermanentBanned: Boolean
        get() = _isPermanentBanned ?: true
}
