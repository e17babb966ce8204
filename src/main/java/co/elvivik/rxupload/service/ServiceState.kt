/*
 * Holds the Retrofit instance and upload settings as mutable nullable fields, where null means
 * start has not run yet; the getters return null rather than throwing.
 */
package co.elvivik.rxupload.service

import co.elvivik.rxupload.RxUpload.UploadSettings
import retrofit2.Retrofit

internal object ServiceState {
    private var settings: UploadSettings? = null
    private var retrofit: Retrofit? = null

    fun getRetrofit() = retrofit
    fun getSettings() = settings
    fun setRetrofit(retrofit: Retrofit?) { this.retrofit = retrofit }
    fun setSettings(settings: UploadSettings?) { this.settings = settings }
}
