/*
 * Holds a shortcut id and title from keys "i" and "d"; the getters return -1 and "" when a field
 * is null.
 */
package casino.models

import com.google.gson.annotations.SerializedName

data class PromotionalShortcutDto(
    @SerializedName("i") private val _id: Int? = -1,
    @SerializedName("d") private val _title: String? = ""
) {
    val id: Int
        get() = _id ?: -1

    val title: String
        get() = _title ?: ""
}
