package co.elvivik.rxupload.service.api

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Url

/**
 * One multipart POST to the given path (relative to the registry's base url): the file part plus
 * one text part per form param.
 */
@JvmSuppressWildcards
interface MultipartUploadApi {

    @Multipart
    @POST
    fun upload(
        @Url path: String,
        @HeaderMap headers: Map<String, Any>,
        @Part file: MultipartBody.Part,
        @PartMap params: Map<String, RequestBody>
    ): Call<ResponseBody>
}
