/*
 * Holds a game entry built from either a local drawable or an image URL, with hasLocalImage
 * telling which.
 */
package common.helperModels

import android.graphics.drawable.Drawable

/**
 * The primary constructor is private, so the two constructors below turn a null name or URL into
 * an empty string.
 */
data class SpecialGame private constructor(
    val id: Int,
    val name: String,
    val icon: Drawable?,
    val imageUrl: String,
    val hasLocalImage: Boolean
) {
    constructor(id: Int, name: String?, icon: Drawable?) : this(id, name ?: "", icon, "", true)

    constructor(id: Int, name: String?, imageUrl: String?) : this(id, name ?: "", null, imageUrl ?: "", false)
}
