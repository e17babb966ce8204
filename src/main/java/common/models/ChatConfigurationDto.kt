/*
 * Chat settings read from JSON with nullable backing fields.
 */
package common.models

import com.google.gson.annotations.SerializedName

class ChatConfigurationDto(
    @SerializedName("apiKey")
    private val _apiKey: String? = null,

    @SerializedName("termsArticleId")
    private val _termsArticleId: Int? = -1
) {
    fun getApiKey(): String? = _apiKey

    /**
     * Null and -1 both give an empty string; any other id, such as 42, becomes "42".
     */
    fun getTermsArticleId(): String = if (_termsArticleId != null && _termsArticleId != -1) _termsArticleId.toString() else ""
}
