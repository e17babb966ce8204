/*
 * Retrofit declaration of a session call: it POSTs a device registration body with the API key in
 * the X-API-Key header. It returns the whole Response in a Single so callers can read the status
 * code and headers, not only the decoded body.
 */
package com.syvavia.ekosdk.internal.api;

import com.syvavia.ekosdk.internal.api.http.request.RegisterDeviceRequest;
import com.syvavia.ekosdk.internal.api.http.request.RegisterDeviceResponse;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface EkoAuthApi {

    @POST("api/v3/sessions")
    Single<Response<RegisterDeviceResponse>> registerDevice(@Header("X-API-Key") String apiKey, @Body RegisterDeviceRequest request);
}
