/*
 * Holds a header's image URL, description and background image URL, each of which may be null, and
 * exposes them as non-null strings by turning null into an empty string. Equality, hashing and
 * toString work on the raw stored values, not on the getters.
 */
package casino.viewModels

class HomepageHeader(
    private val _imageUrl: String? = "",
    private val _description: String? = "",
    private val _backgroundImageUrl: String? = "",
) {

    val imageUrl: String get() = _imageUrl ?: ""
    val description: String get() = _description ?: ""
    val backgroundImageUrl: String get() = _backgroundImageUrl ?: ""

    /**
     * Compares the stored nullable values, not the getters, so a header built with null and one
     * built with an empty string read the same through the properties but are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomepageHeader) return false
        if (_imageUrl != other._imageUrl) return false
        if (_description != other._description) return false
        if (_backgroundImageUrl != other._backgroundImageUrl) return false
        return true
    }

    override fun hashCode(): Int {
        var result = _imageUrl?.hashCode() ?: 0
        result = 31 * result + (_description?.hashCode() ?: 0)
        result = 31 * result + (_backgroundImageUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UctHomepageHeader(_imageUrl=$_imageUrl, " +
            "_description=$_description, " +
            "_backgroundImageUrl=$_backgroundImageUrl)"
    }
}
