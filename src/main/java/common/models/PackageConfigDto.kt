/*
 * Holds app package names for Play Store and AppGallery read from JSON, and the getters turn null
 * into an empty string.
 */
package common.models

import com.google.gson.annotations.SerializedName

data class PackageConfigDto(
    @SerializedName("playStorePackageName") private val _playStore: String? = "",
    @SerializedName("appGalleryPackageName") private val _appGallery: String? = ""
    ) {

    val appGallery : String
        get() = _appGallery ?: ""
    val playStore : String
        get() = _playStore ?: ""
}
