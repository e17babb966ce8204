/*
 * Retrofit declaration of a single POST that sends a stream session body with an X-API-Key header
 * and completes without returning a value.
 */
package com.syvavia.ekosdk.internal.api;

import com.syvavia.ekosdk.internal.api.http.request.StreamSessionRequest;

import io.reactivex.Completable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface EkoStreamApi {

    @POST("api/v3/user-event/video-streaming")
    Completable sendStreamSession(@Header("X-API-Key") String authorization, @Body StreamSessionRequest request);
}
